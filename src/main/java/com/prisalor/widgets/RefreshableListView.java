/*
 * A ListView that adds no behavior of its own; it only provides the two constructors the layout
 * inflater calls, with and without a default style.
 */
package com.prisalor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list view of the app's list screens.
 */
public class RefreshableListView extends ListView {

    public RefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
