package com.prisalor.model;

import java.util.List;

/**
 * The home data of one home tab: background image, sub-tabs and locations.
 */
public class App {
    private String imageUrl;
    private List<Tab> subTabs;
    private List<LocationItem> locations;

    /**
     * The lists are kept as given. subTabs is null when the JSON has no "tabs" array.
     */
    public App(String imageUrl, List<Tab> subTabs, List<LocationItem> locations) {
        this.imageUrl = imageUrl;
        this.subTabs = subTabs;
        this.locations = locations;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<Tab> getSubTabs() {
        return subTabs;
    }

    public List<LocationItem> getLocations() {
        return locations;
    }
}
