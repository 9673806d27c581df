package com.prisalor.model;

/**
 * One message of the app's inbox.
 */
public class MessageItem {
    private String title;

    /**
     * The title is all a message holds.
     */
    public MessageItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
