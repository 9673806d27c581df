package com.prisalor;

import android.app.Application;

import com.prisalor.api.AppCore;
import com.prisalor.api.UIHandler;
import com.prisalor.layout.R;
import com.prisalor.utils.JsonParserUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Fills AppCore with the app's code and tab list before any screen or service runs.
 */
public class AppMakerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The shared handler binds to the looper of its first caller: this is the main thread.
        UIHandler.get();
        // Application.onCreate runs before any activity or service is created, so LauncherActivity
        // and the message poll always find the tab list filled.
        AppCore.init(getString(R.string.app_code), JsonParserUtils.parseTabs(readTabs()));
    }

    private String readTabs() {
        try (InputStream in = getResources().openRawResource(R.raw.tabs);
             Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // file as one token.
            return scanner.useDelimiter("\\A").next();
        } catch (IOException e) {
            // Start-up stops here, because without the tab list the app has nothing to show.
            throw new IllegalStateException("res/raw/tabs.json is unreadable", e);
        }
    }
}
