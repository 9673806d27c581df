package com.prisalor.api;

import com.prisalor.model.Tab;

import java.util.List;

/**
 * The app's shared state: the cache and the UI settings. The application fills it when it starts.
 */
public class AppCore {
    /**
     * Starts with a null app code and an empty tab list, so getInstance() never returns null, even
     * before init().
     */
    private static AppCore instance = new AppCore(null, null);

    private final CachingManager cachingManager;
    private final UiSettings uiSettings = new UiSettings();

    private AppCore(String appCode, List<Tab> tabList) {
        cachingManager = new CachingManager(appCode, tabList);
    }

    public static AppCore getInstance() {
        return instance;
    }

    /**
     * Starts the app's state afresh with its code and tab list.
     */
    public static void init(String appCode, List<Tab> tabList) {
        // Replaces the whole instance, cache and UI settings included. Anyone still holding the
        // old instance keeps the old state.
        instance = new AppCore(appCode, tabList);
    }

    public CachingManager getCachingManager() {
        return cachingManager;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }
}
