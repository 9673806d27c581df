/*
 * Holds one tab's settings: a numeric id and a string tab id, label, url, item and section ids, a
 * view controller name, image, label color and four flags. JsonParserUtils.parseTabs is the
 * builder shown, and the fields never change after the constructor. Being Serializable lets a
 * whole Tab travel as an Intent extra, as StartTest reads it under "TAB".
 */
package com.prisalor.model;

import java.io.Serializable;

/**
 * One tab of the app as the content server configures it.
 */
public class Tab implements Serializable {
    /**
     * A fixed serialVersionUID keeps an instance readable when sent and received by the same class
     * version.
     */
    private static final long serialVersionUID = 1L;

    /**
     * parseTabs reads id with getLong and tabId with getString, so a tab object lacking either key
     * makes the whole tab list parse fail.
     */
    private long id;
    private String tabId;
    private String label;
    private String url;
    private String itemId;
    private String sectionId;
    private String viewController;
    private String tabImageUrl;
    private String tabLabelTextColor;
    /**
     * All four flags come from optBoolean, so a flag missing from the JSON is false.
     */
    private boolean active;
    private boolean callButton;
    private boolean directionButton;
    private boolean tellFriendButton;

    /**
     * Thirteen arguments in a fixed order matching the parseTabs call; the four trailing booleans
     * are easy to swap by mistake.
     */
    public Tab(long id, String tabId, String label, String url, String itemId, String sectionId,
               String viewController, String tabImageUrl, String tabLabelTextColor, boolean active,
               boolean callButton, boolean directionButton, boolean tellFriendButton) {
        this.id = id;
        this.tabId = tabId;
        this.label = label;
        this.url = url;
        this.itemId = itemId;
        this.sectionId = sectionId;
        this.viewController = viewController;
        this.tabImageUrl = tabImageUrl;
        this.tabLabelTextColor = tabLabelTextColor;
        this.active = active;
        this.callButton = callButton;
        this.directionButton = directionButton;
        this.tellFriendButton = tellFriendButton;
    }

    public long getId() {
        return id;
    }

    public String getTabId() {
        return tabId;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    public String getItemId() {
        return itemId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getViewController() {
        return viewController;
    }

    public String getTabImageUrl() {
        return tabImageUrl;
    }

    public String getTabLabelTextColor() {
        return tabLabelTextColor;
    }

    public boolean isActive() {
        return active;
    }

    public boolean hasCallButton() {
        return callButton;
    }

    public boolean hasDirectionButton() {
        return directionButton;
    }

    public boolean hasTellFriendButton() {
        return tellFriendButton;
    }
}
