package com.prisalor.api;

import android.graphics.Color;

/**
 * The app's look: the section bar colour and the home background.
 */
public class UiSettings {
    /**
     * This is the default until changed. Color.rgb sets alpha to 0xFF.
     */
    private int sectionBarColor = Color.rgb(0x1E, 0x5A, 0x96);
    private String homeBgUrl;

    public int getSectionBarColor() {
        return sectionBarColor;
    }

    public void setHomeBgUrl(String homeBgUrl) {
        this.homeBgUrl = homeBgUrl;
    }
}
