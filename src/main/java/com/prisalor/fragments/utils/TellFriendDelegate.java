/*
 * Attaches click listeners to two buttons inside the given panel. One sends the app's share text
 * through the system chooser. The other hides the panel with GONE, so the panel also gives up its
 * layout space. The panel must hold both button ids, or findViewById returns null and setting the
 * listener throws.
 */
package com.prisalor.fragments.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.prisalor.layout.R;

/**
 * Wires the tell-a-friend panel: one button shares the app's text, the other hides the panel.
 */
public class TellFriendDelegate {

    public static void initTellFriends(final Activity activity, final ViewGroup panel) {
        panel.findViewById(R.id.tell_friend_send_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.tell_friend_text));
                // createChooser asks the user to pick a sharing app each time, titled with the
                // tell_friend string.
                activity.startActivity(Intent.createChooser(send, activity.getString(R.string.tell_friend)));
            }
        });
        panel.findViewById(R.id.tell_friend_close_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                panel.setVisibility(View.GONE);
            }
        });
    }
}
