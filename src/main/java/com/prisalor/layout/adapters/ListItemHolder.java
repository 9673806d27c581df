package com.prisalor.layout.adapters;

import android.widget.TextView;

/**
 * Views of a list row, kept in the row's tag.
 */
public class ListItemHolder {

    /**
     * Holder for rows whose only view is the title text.
     */
    public static class CommonItem {
        private TextView textViewTitle;

        public TextView getTextViewTitle() {
            return textViewTitle;
        }

        public void setTextViewTitle(TextView textViewTitle) {
            this.textViewTitle = textViewTitle;
        }
    }
}
