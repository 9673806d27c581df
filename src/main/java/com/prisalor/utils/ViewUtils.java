/*
 * Static helpers that inflate a layout, turn color text into a color int, and open a link or a map
 * position in another app through an ACTION_VIEW intent.
 */
package com.prisalor.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

public class ViewUtils {

    public static View loadLayout(Context context, int layoutId) {
        // With a null root, the layout's own root layout parameters are dropped until the view is
        // added to a parent.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * Takes "RRGGBB" or "#RRGGBB".
     */
    public static int getColor(String color) {
        // "1A2B3C" becomes "#1A2B3C" before parsing; text that parseColor rejects throws
        // IllegalArgumentException, and a null color throws NullPointerException.
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }

    public static void openLinkInBrowser(Context context, String url) {
        startView(context, Uri.parse(url));
    }

    public static void openGoogleMap(Context context, String longitude, String latitude) {
        // Longitude is the first argument, but the query puts latitude first: openGoogleMap(ctx,
        // "10.5", "45.2") builds q=45.2,10.5.
        startView(context, Uri.parse("https://maps.google.com/maps?q=" + latitude + "," + longitude));
    }

    /**
     * Callers pass the application context, so the activity starts in a new task.
     */
    private static void startView(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Without this flag, starting an activity from a non-Activity context throws
        // AndroidRuntimeException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
