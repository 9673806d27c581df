/*
 * Base for tab screens: loadData runs a fixed chain of hooks that subclasses override. The chain
 * is preDataLoading, then canUseCachedData, then getRequestUrl; tryParseData and
 * handleInBackground run on the download thread, and updateControlsWithData runs back on the main
 * thread through UIHandler. With the defaults there is no cache and no url, so loadData returns
 * early and does nothing more. The other methods are shortcuts to AppCore's shared cache and UI
 * settings, the image manager and the holding SingleFragmentActivity.
 */
package com.prisalor.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.prisalor.activities.SingleFragmentActivity;
import com.prisalor.api.AppCore;
import com.prisalor.api.AppHttpUtils;
import com.prisalor.api.AsyncCallback;
import com.prisalor.api.CachingManager;
import com.prisalor.api.UIHandler;
import com.prisalor.api.UiSettings;
import com.prisalor.layout.R;
import com.prisalor.utils.ImageManager;

/**
 * A screen of one tab inside SingleFragmentActivity. loadData() uses the cached data when the
 * screen has it, else downloads getRequestUrl(), parses it in the background and fills the
 * controls on the main thread.
 */
public abstract class CommonFragment extends Fragment {
    protected ViewGroup root;
    protected String bitmapUrl;
    /**
     * The tab's TAB_SPECIAL_ID, set by preDataLoading at the start of each loadData; an override
     * of preDataLoading must call super to keep it set.
     */
    protected String tabId;

    /**
     * Must run on the main thread with the fragment attached, since it calls getActivity() and may
     * show a dialog. The activity is captured once here, and the callback uses that same object
     * later.
     */
    protected void loadData() {
        final Activity activity = getActivity();
        preDataLoading(activity);
        if (canUseCachedData()) {
            updateControlsWithData(activity);
            return;
        }
        String url = getRequestUrl();
        // A null url ends loading with no dialog and no message.
        if (url == null) {
            return;
        }
        // getHoldActivity's cast requires the holding activity to be a SingleFragmentActivity; the
        // dialog itself is optional.
        final ProgressDialog progressBar = getHoldActivity().getProgressBar();
        if (progressBar != null) {
            progressBar.show();
        }
        AppHttpUtils.executeGetRequest(url, new AsyncCallback<String>() {
            public void onResult(String result) {
                // Parsing runs here on the download thread, before posting, so the main thread
                // only touches views. A null body counts as failure without calling parse.
                final boolean parsed = result != null && parse(result);
                // Views and Toast need the main thread, and UIHandler was first created there by
                // the application.
                UIHandler.get().post(new Runnable() {
                    public void run() {
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                        if (parsed) {
                            updateControlsWithData(activity);
                        } else {
                            Toast.makeText(activity, R.string.data_loading_failure, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Wraps both background hooks. A false from tryParseData skips handleInBackground. A
     * RuntimeException from either hook is logged and counts as failure, so it ends in the failure
     * toast instead of escaping the download thread.
     */
    private boolean parse(String data) {
        try {
            if (!tryParseData(data)) {
                return false;
            }
            handleInBackground();
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    protected void preDataLoading(Activity holdActivity) {
        tabId = holdActivity.getIntent().getStringExtra("TAB_SPECIAL_ID");
    }

    /**
     * A subclass returns true when its data is already cached. That skips the download and the
     * dialog and fills the controls at once.
     */
    protected boolean canUseCachedData() {
        return false;
    }

    protected String getRequestUrl() {
        return null;
    }

    /**
     * Runs on the background thread; false when the data is not usable.
     */
    protected boolean tryParseData(String dataToParse) {
        return false;
    }

    protected void handleInBackground() {
    }

    protected void updateControlsWithData(Activity holdActivity) {
    }

    protected CachingManager cacher() {
        return AppCore.getInstance().getCachingManager();
    }

    protected UiSettings getUiSettings() {
        return AppCore.getInstance().getUiSettings();
    }

    protected ImageManager getImageManager() {
        return ImageManager.getInstance();
    }

    /**
     * Returns the same object as getImageManager.
     */
    protected ImageManager getImageDownloader() {
        return getImageManager();
    }

    protected SingleFragmentActivity getHoldActivity() {
        return (SingleFragmentActivity) getActivity();
    }

    protected Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }

    protected Intent getIntent() {
        return getActivity().getIntent();
    }

    protected void setCustomButtonStyle(Button button) {
        button.setBackgroundColor(getUiSettings().getSectionBarColor());
    }
}
