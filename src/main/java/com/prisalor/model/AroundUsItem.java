/*
 * Holds the parsed Around Us data: a list of points and three parallel arrays of button colors,
 * text colors and titles. The GREEN, RED and PURPLE constants index all three arrays, so each
 * getter reads slot 0, 1 or 2. Every array therefore needs at least three entries, or the getters
 * throw ArrayIndexOutOfBoundsException. The arrays and the list are stored as passed, with no
 * copy.
 */
package com.prisalor.model;

import java.util.List;

/**
 * The Around Us data: the points of interest and the green, red and purple filter buttons. The
 * button arrays hold green, red and purple in that order.
 */
public class AroundUsItem {
    /**
     * These indexes must follow the order of BUTTON_COLORS in JsonParserUtils, which fills slot 0
     * from the "green_" keys, slot 1 from "red_" and slot 2 from "purple_".
     */
    private static final int GREEN = 0;
    private static final int RED = 1;
    private static final int PURPLE = 2;

    /**
     * Colors are kept as the text read from JSON; they are not checked or converted here.
     */
    private String[] colors;
    private String[] textColors;
    /**
     * Titles may be "" because the parser reads them as optional, while colors and text colors are
     * required there.
     */
    private String[] titles;
    private List<PoiItem> poi;

    public AroundUsItem(String[] colors, String[] textColors, String[] titles, List<PoiItem> poi) {
        this.colors = colors;
        this.textColors = textColors;
        this.titles = titles;
        this.poi = poi;
    }

    public List<PoiItem> getPoi() {
        return poi;
    }

    public String getGreenColor() {
        return colors[GREEN];
    }

    public String getGreenTextColor() {
        return textColors[GREEN];
    }

    public String getGreenTitle() {
        return titles[GREEN];
    }

    public String getRedColor() {
        return colors[RED];
    }

    public String getRedTextColor() {
        return textColors[RED];
    }

    public String getRedTitle() {
        return titles[RED];
    }

    public String getPurpleColor() {
        return colors[PURPLE];
    }

    public String getPurpleTextColor() {
        return textColors[PURPLE];
    }

    public String getPurpleTitle() {
        return titles[PURPLE];
    }

    /**
     * One point of interest; its color equals the color of the button that shows it.
     */
    public static class PoiItem {
        private String name;
        private String description;
        private String color;
        /**
         * Latitude and longitude are text, and JsonParserUtils stores null, not "", when a point
         * has no coordinates, so readers must check for null before using them.
         */
        private String latitude;
        private String longitude;

        public PoiItem(String name, String description, String color, String latitude, String longitude) {
            this.name = name;
            this.description = description;
            this.color = color;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getColor() {
            return color;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
