/*
 * Turns JSON text into model objects: App, a list of Tab, AroundUsItem and a list of MessageItem.
 * Each public method catches JSONException and returns null, so one missing required key fails the
 * whole parse and gives no partial result. Optional keys use opt* methods and default to "" or
 * false. The private parseTabs serves both parseApp, for its "tabs" array, and the public
 * parseTabs, for a bare array.
 */
package com.prisalor.utils;

import com.prisalor.model.App;
import com.prisalor.model.AroundUsItem;
import com.prisalor.model.AroundUsItem.PoiItem;
import com.prisalor.model.LocationItem;
import com.prisalor.model.MessageItem;
import com.prisalor.model.Tab;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the content server's JSON. Each method returns null for text that is not its format.
 */
public class JsonParserUtils {
    /**
     * The order sets the array slots AroundUsItem reads (green 0, red 1, purple 2), and each name
     * prefixes the keys, for example "red" gives "red_color", "red_text_color" and "red_title".
     */
    private static final String[] BUTTON_COLORS = {"green", "red", "purple"};

    public static App parseApp(String data) {
        try {
            JSONObject json = new JSONObject(data);
            List<LocationItem> locations = new ArrayList<LocationItem>();
            // A missing "locations" key gives a null array; the loop condition then ends at once,
            // so the App gets an empty list.
            JSONArray array = json.optJSONArray("locations");
            for (int i = 0; array != null && i < array.length(); i++) {
                // An element that is not an object throws here, and the whole App becomes null.
                JSONObject location = array.getJSONObject(i);
                locations.add(new LocationItem(location.optString("city"), location.optString("state"),
                        location.optString("telephone"), location.optString("latitude"),
                        location.optString("longitude")));
            }
            // A missing "image" gives "". A missing "tabs" array makes parseTabs return null, so
            // subTabs can be null while locations is at worst empty.
            return new App(json.optString("image"), parseTabs(json.optJSONArray("tabs")), locations);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Parses an array of tab objects, as the app's tab list and a home tab's sub-tabs are written.
     */
    public static List<Tab> parseTabs(String data) {
        try {
            return parseTabs(new JSONArray(data));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A null array gives null, not an empty list.
     */
    private static List<Tab> parseTabs(JSONArray array) throws JSONException {
        if (array == null) {
            return null;
        }
        List<Tab> tabs = new ArrayList<Tab>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject tab = array.getJSONObject(i);
            // "id" and "tab_id" are required, and a single tab without them throws, making the
            // caller return null; every other key is optional.
            tabs.add(new Tab(tab.getLong("id"), tab.getString("tab_id"), tab.optString("label"),
                    tab.optString("url"), tab.optString("item_id"), tab.optString("section_id"),
                    tab.optString("view_controller"), tab.optString("image"),
                    tab.optString("label_color"), tab.optBoolean("active"),
                    tab.optBoolean("call_button"), tab.optBoolean("direction_button"),
                    tab.optBoolean("tell_friend_button")));
        }
        return tabs;
    }

    public static AroundUsItem parseAroundUsData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            String[] colors = new String[BUTTON_COLORS.length];
            String[] textColors = new String[BUTTON_COLORS.length];
            String[] titles = new String[BUTTON_COLORS.length];
            for (int i = 0; i < BUTTON_COLORS.length; i++) {
                // Both colors are required for each of the three buttons, while titles fall back
                // to "".
                colors[i] = json.getString(BUTTON_COLORS[i] + "_color");
                textColors[i] = json.getString(BUTTON_COLORS[i] + "_text_color");
                titles[i] = json.optString(BUTTON_COLORS[i] + "_title");
            }
            List<PoiItem> points = new ArrayList<PoiItem>();
            // "poi" is required here, unlike "locations" in parseApp, so data without it parses to
            // null.
            JSONArray array = json.getJSONArray("poi");
            for (int i = 0; i < array.length(); i++) {
                JSONObject poi = array.getJSONObject(i);
                points.add(new PoiItem(poi.optString("name"), poi.optString("description"),
                        poi.optString("color"), poi.optString("latitude", null),
                        poi.optString("longitude", null)));
            }
            return new AroundUsItem(colors, textColors, titles, points);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Every element needs a "title", so [{"title":"A"},{}] returns null rather than one message.
     */
    public static List<MessageItem> parseMessages(String data) {
        try {
            JSONArray array = new JSONArray(data);
            List<MessageItem> messages = new ArrayList<MessageItem>();
            for (int i = 0; i < array.length(); i++) {
                messages.add(new MessageItem(array.getJSONObject(i).getString("title")));
            }
            return messages;
        } catch (JSONException e) {
            return null;
        }
    }
}
