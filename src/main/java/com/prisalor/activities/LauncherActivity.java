/*
 * Scans the cached tab list once, in order, and keeps two picks: the first tab whose view
 * controller is the messages screen and the first active tab. The messages pick, if found, starts
 * MessagesService with its id and label. The active pick, if found, opens SingleFragmentActivity
 * with every field that screen and its fragments read from the intent.
 */
package com.prisalor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prisalor.api.AppCore;
import com.prisalor.api.MessagesService;
import com.prisalor.model.Tab;
import com.prisalor.utils.StringUtils;

/**
 * The app's entry: starts the message poll for the messages tab, opens the first active tab and
 * finishes.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tab first = null;
        Tab messages = null;
        for (Tab tab : AppCore.getInstance().getCachingManager().getTabList()) {
            // The null checks keep only the first match: with messages tabs at positions 2 and 5,
            // only the one at 2 is used. One tab can fill both roles.
            if (messages == null && "messagesviewcontroller".equals(tab.getViewController())) {
                messages = tab;
            }
            if (first == null && tab.isActive()) {
                first = tab;
            }
        }
        if (messages != null) {
            Intent service = new Intent(this, MessagesService.class);
            service.putExtra("TAB_UNIQUE_ID", messages.getId());
            service.putExtra("TAB_LABEL", messages.getLabel());
            startService(service);
        }
        if (first != null) {
            Intent intent = new Intent(this, SingleFragmentActivity.class);
            // URL goes in only when StringUtils.isNotEmpty accepts the tab's url, so a reader of
            // URL gets null rather than an empty value for a tab without one.
            if (StringUtils.isNotEmpty(first.getUrl())) {
                intent.putExtra("URL", first.getUrl());
            }
            intent.putExtra("TAB_UNIQUE_ID", first.getId());
            intent.putExtra("TAB_LABEL", first.getLabel());
            intent.putExtra("TAB_SPECIAL_ID", first.getTabId());
            intent.putExtra("ITEMID", first.getItemId());
            intent.putExtra("SECTIONID", first.getSectionId());
            intent.putExtra("TAB_FRAGMENT", first.getViewController());
            // The whole Tab is also passed as an extra, which the putExtra overloads allow only
            // for a Parcelable or Serializable value.
            intent.putExtra("TAB", first);
            startActivity(intent);
        }
        // Runs whether or not a screen was started, so the launcher never stays on the back stack.
        finish();
    }
}
