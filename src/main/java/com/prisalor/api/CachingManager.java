package com.prisalor.api;

import com.prisalor.model.MessageItem;
import com.prisalor.model.Tab;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the app's data in memory: its code, its tabs, downloaded data by key and the last message
 * list. The message poll and the screens' downloads use it from background threads.
 */
public class CachingManager {
    private final String appCode;
    private final List<Tab> tabList;
    /**
     * ConcurrentHashMap allows no null value, which is why saveData checks for one. A null key
     * throws.
     */
    private final Map<String, Object> data = new ConcurrentHashMap<String, Object>();
    /**
     * Volatile so that a list set by the poll thread is visible to the main thread. Readers copy
     * it to a local variable first.
     */
    private volatile List<MessageItem> messagesList;

    public CachingManager(String appCode, List<Tab> tabList) {
        this.appCode = appCode;
        // Never null, so callers can iterate over it without a check.
        this.tabList = tabList != null ? tabList : new ArrayList<Tab>();
    }

    public String getAppCode() {
        return appCode;
    }

    public List<Tab> getTabList() {
        return tabList;
    }

    public Object getData(String key) {
        return data.get(key);
    }

    /**
     * Returns false, and keeps nothing, for a null value.
     */
    public boolean saveData(String key, Object value) {
        if (value == null) {
            return false;
        }
        data.put(key, value);
        return true;
    }

    public List<MessageItem> getMessagesList() {
        return messagesList;
    }

    public void setMessagesList(List<MessageItem> messagesList) {
        this.messagesList = messagesList;
    }

    /**
     * True when the kept list holds a message with the same title.
     */
    public boolean isMessageStored(MessageItem item) {
        // The local copy means a concurrent setMessagesList() cannot swap the list in the middle
        // of the loop.
        List<MessageItem> kept = messagesList;
        if (kept != null) {
            for (MessageItem stored : kept) {
                // Matches on title only. The item passed in must not be null.
                if (stored != null && stored.getTitle().equals(item.getTitle())) {
                    return true;
                }
            }
        }
        return false;
    }
}
