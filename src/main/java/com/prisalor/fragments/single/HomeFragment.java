/*
 * Builds a tab's home screen from app info: a background image, a list of locations and a grid of
 * sub-tabs. The info comes either from the cache, through canUseCachedData, or from a request
 * parsed in tryParseData and then saved. Both use a key made from tabId, which preDataLoading
 * sets. updateControlsWithData sets the background, shows or hides the call, directions and
 * tell-a-friend buttons according to the Tab in the intent, and fills the grid. Call and
 * directions act at once when there is exactly one location; otherwise they show a list to pick
 * from.
 */
package com.prisalor.fragments.single;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisalor.activities.SingleFragmentActivity;
import com.prisalor.api.AppCore;
import com.prisalor.fragments.CommonFragment;
import com.prisalor.fragments.utils.TellFriendDelegate;
import com.prisalor.layout.R;
import com.prisalor.layout.adapters.AbstractAdapter;
import com.prisalor.layout.adapters.ListItemHolder;
import com.prisalor.model.App;
import com.prisalor.model.LocationItem;
import com.prisalor.model.Tab;
import com.prisalor.utils.JsonParserUtils;
import com.prisalor.utils.StringUtils;
import com.prisalor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends CommonFragment {
    /**
     * Grid that shows the sub-tab views collected in buttonList.
     */
    private GridView gallery;

    private String tabId;

    private Button callUsButton;
    private Button directionButton;
    private Button tellFriendButton;
    private ViewGroup tellFriendContentView;
    private ViewGroup homeLayoutContainer;

    private App appInfo;

    /**
     * Inflated sub-tab views. AppsAdapter returns them as they are, so the grid shows these exact
     * views and never recycles them.
     */
    private List<View> buttonList = new ArrayList<View>();

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(R.layout.home_layout, null);

        // Container that receives the downloaded background image.
        homeLayoutContainer = (ViewGroup) root.findViewById(R.id.home_layout_container);
        // initViews has to run first because initListeners attaches to the buttons it looks up.
        initViews();
        initListeners();
        loadData();

        return root;
    }

    @Override
    protected boolean canUseCachedData() {
        // The key is the prefix plus the tab id, so tabId "12" gives "APP_INFO_PROPERTY12". It
        // returns true only when something is stored under that key.
        appInfo = (App) cacher().getData("APP_INFO_PROPERTY" + tabId);
        return appInfo != null;
    }

    @Override
    protected void preDataLoading(Activity holdActivity) {
        tabId = holdActivity.getIntent().getStringExtra("TAB_SPECIAL_ID");
    }

    @Override
    protected String getRequestUrl() {
        return String.format(
                "https://appmaker.example/iphone/home.php?app_code=%s&version=4&tab_id=%s",
                cacher().getAppCode(), tabId);
    }

    @Override
    protected boolean tryParseData(String dataToParse) {
        appInfo = JsonParserUtils.parseApp(dataToParse);
        // Success is whatever saveData reports, so a parsed result counts as loaded only once it
        // has been stored under the same key that canUseCachedData reads.
        return cacher().saveData("APP_INFO_PROPERTY" + tabId, appInfo);
    }

    @Override
    protected void updateControlsWithData(Activity holdActivity) {
        setBackgrounds();
        // Without a Tab extra, the three buttons keep the visibility set in the layout.
        Tab tab = (Tab) holdActivity.getIntent().getSerializableExtra("TAB");
        if (tab != null) {
            callUsButton.setVisibility((tab.hasCallButton() ? View.VISIBLE
                    : View.GONE));
            directionButton.setVisibility((tab.hasDirectionButton() ? View.VISIBLE
                    : View.GONE));
            tellFriendButton.setVisibility((tab.hasTellFriendButton() ? View.VISIBLE
                    : View.GONE));
        }
        // The sub-tab grid is built only when the app info has a sub-tab list.
        if (appInfo.getSubTabs() != null) {
            addTabButtons(holdActivity);
        }

    }

    private void setBackgrounds() {
        // bitmapUrl is an inherited field. It is also recorded in the UI settings as the home
        // background URL.
        bitmapUrl = appInfo.getImageUrl();
        if (StringUtils.isNotEmpty(bitmapUrl)) {
            try {
                getImageManager().downloadBgUrl(bitmapUrl, homeLayoutContainer);
                AppCore.getInstance().getUiSettings().setHomeBgUrl(bitmapUrl);
            } catch (Exception e) {
                // A failed download is printed and ignored, so the rest of updateControlsWithData
                // still runs.
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        gallery = (GridView) root.findViewById(R.id.home_tab_gallery_view);
        // Gives the hold activity a new progress dialog that the user cannot cancel.
        getHoldActivity().setProgressBar(
                new ProgressDialog(getHoldActivity()));
        getHoldActivity().getProgressBar().setCancelable(false);
        tellFriendContentView = (ViewGroup) root
                .findViewById(R.id.tell_friends_content);
        callUsButton = (Button) root.findViewById(R.id.call_us_button);
        directionButton = (Button) root.findViewById(R.id.direction_button);
        tellFriendButton = (Button) root.findViewById(R.id.tell_friend_button);
        setCustomButtonStyle(callUsButton);
        setCustomButtonStyle(directionButton);
        setCustomButtonStyle(tellFriendButton);

        TellFriendDelegate.initTellFriends(getHoldActivity(),
                tellFriendContentView);
    }

    private void initListeners() {
        // Each button gets its own listener instance, but every instance picks its action by
        // comparing the clicked view with the three buttons.
        callUsButton.setOnClickListener(getOnClickListener());
        directionButton.setOnClickListener(getOnClickListener());
        tellFriendButton.setOnClickListener(getOnClickListener());
    }

    private View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {

                if (callUsButton.equals(v)) {
                    callUs();
                } else if (directionButton.equals(v)) {
                    showDirections();
                } else if (tellFriendButton.equals(v)) {
                    openFriendContent();
                }
            }
        };
    }

    private void openFriendContent() {
        // The panel is shown and animated only while it is GONE; tapping again while it is visible
        // does nothing.
        if (tellFriendContentView.getVisibility() == View.GONE) {
            tellFriendContentView.setVisibility(View.VISIBLE);

            final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.show_tell_friends_dialog);
            tellFriendContentView.startAnimation(animation);
        }
    }

    private void callUs() {
        showMultipleDialog(R.string.branch_call_title,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The items come from MultipleItemAdapter, so each one is a LocationItem.
                        LocationItem item = (LocationItem) parent.getAdapter()
                                .getItem(position);
                        makeCall(item.getTelephone());
                    }

                }, true);
    }

    private void showDirections() {
        showMultipleDialog(R.string.branch_directions_title,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        LocationItem item = (LocationItem) parent.getAdapter()
                                .getItem(position);
                        showMap(item);
                    }

                }, false);
    }

    /**
     * makeCall chooses the action only for the single-location case; taps in the list are handled
     * by listener.
     */
    private void showMultipleDialog(final int dialogTitle,
                                    final AdapterView.OnItemClickListener listener,
                                    boolean makeCall) {
        List<LocationItem> locations = appInfo.getLocations();

        // With exactly one location the action runs directly and no picker is shown. An empty or
        // null list falls through to a dialog with no adapter.
        if (locations != null && locations.size() == 1 && locations.get(0) != null) {
            if (makeCall) {
                makeCall(locations.get(0).getTelephone());
            } else {
                showMap(locations.get(0));
            }
        } else {
            final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
                    getHoldActivity());
            ViewGroup listViewRoot = (ViewGroup) ViewUtils.loadLayout(
                    getApplicationContext(), R.layout.multiple_item_dialog);
            ListView listView = (ListView) listViewRoot
                    .findViewById(R.id.list_view);
            listView.setItemsCanFocus(false);
            // With no locations the list gets no adapter, so the dialog shows just its title.
            if (locations != null && locations.size() > 0) {
                MultipleItemAdapter adapter = new MultipleItemAdapter(
                        getHoldActivity().getApplicationContext(),
                        locations);
                listView.setAdapter(adapter);
            }
            listView.setOnItemClickListener(listener);

            alertBuilder.setView(listViewRoot);
            alertBuilder.setMessage(dialogTitle);
            // Neither listener dismisses the dialog, so it stays open after a location is picked.
            alertBuilder.show();
        }
    }

    private void makeCall(String tel) {
        // An empty number does nothing. ACTION_DIAL opens the dialer with the number filled in and
        // does not place the call.
        if (StringUtils.isNotEmpty(tel)) {
            String numberToDial = "tel:" + tel;
            getHoldActivity().startActivity(
                    new Intent(Intent.ACTION_DIAL, Uri.parse(numberToDial)));
        }
    }

    private void showMap(LocationItem location) {
        if (location != null) {
            // Longitude is passed before latitude, as in AroundUsFragment.
            ViewUtils.openGoogleMap(getApplicationContext(),
                    location.getLongitude(), location.getLatitude());
        }
    }

    private void addTabButtons(final Activity holdActivity) {
        List<Tab> subTabs = appInfo.getSubTabs();
        View view = null;
        ImageView button = null;
        TextView textView = null;
        // Cleared first so that building the grid again does not repeat views.
        buttonList.clear();
        if (subTabs != null && subTabs.size() > 0) {
            for (final Tab tab : subTabs) {
                // Inactive sub-tabs and the one with tab id "0" get no icon.
                if (tab.isActive() && !tab.getTabId().equalsIgnoreCase("0")) {
                    view = ViewUtils.loadLayout(holdActivity
                            .getApplicationContext(), R.layout.sub_tab_layout);
                    button = (ImageView) view.findViewById(R.id.sub_home_image);
                    textView = (TextView) view.findViewById(R.id.sub_home_text);
                    // The stored color has no leading '#', so "FF0000" becomes "#FF0000". A
                    // malformed value makes Color.parseColor throw IllegalArgumentException.
                    int textColor = Color.parseColor("#"
                            + tab.getTabLabelTextColor());
                    textView.setTextColor(textColor);
                    textView.setText(tab.getLabel());
                    getImageManager().download(tab.getTabImageUrl(), button, true);
                    button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The cached tab list is searched for the same tab id, and the extras
                            // are taken from the cached entry. The fragment name and the TAB extra
                            // still come from the sub-tab itself. When no entry matches, the tap
                            // does nothing.
                            Tab tabToUse = null;
                            List<Tab> tabList = cacher().getTabList();
                            for (Tab item : tabList) {
                                if (item.getTabId().equalsIgnoreCase(tab.getTabId())) {
                                    tabToUse = item;
                                    break;
                                }
                            }
                            if (tabToUse != null) {
                                Intent intent = new Intent(holdActivity
                                        .getApplicationContext(),
                                        SingleFragmentActivity.class);
                                // The URL extra is added only when it is non-empty.
                                if (StringUtils.isNotEmpty(tabToUse.getUrl())) {
                                    intent.putExtra("URL", tabToUse.getUrl());
                                }
                                intent.putExtra("TAB_UNIQUE_ID",
                                        tabToUse.getId());
                                intent.putExtra("TAB_LABEL",
                                        tabToUse.getLabel());
                                intent.putExtra("TAB_SPECIAL_ID",
                                        tabToUse.getTabId());
                                intent.putExtra("ITEMID",
                                        tabToUse.getItemId());
                                intent.putExtra("SECTIONID",
                                        tabToUse.getSectionId());
                                intent.putExtra("TAB_FRAGMENT",
                                        tab.getViewController());
                                intent.putExtra("TAB", tab);
                                startActivity(intent);
                            }
                        }
                    });
                    button.setClickable(true);
                    buttonList.add(view);
                }
            }

            if (buttonList.size() > 0) {
                // The adapter is set only when at least one sub-tab passed the filter.
                gallery.setAdapter(new AppsAdapter());
            }
        }
    }

    public class AppsAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored; the prebuilt view for that position is returned.
            return buttonList.get(position);
        }

        public final int getCount() {
            return buttonList.size();
        }

        public final Object getItem(int position) {
            return buttonList.get(position);
        }

        public final long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }
    }

    /**
     * Rows for the location picker, each showing city and state.
     */
    public class MultipleItemAdapter extends AbstractAdapter<LocationItem> {

        public MultipleItemAdapter(Context context, List<LocationItem> items) {
            super(context, items, R.layout.multiple_row);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LocationItem item = items.get(position);
            ListItemHolder.CommonItem holder = null;
            // Standard holder pattern: the title view is looked up once per new row and reused
            // from the tag when a row is recycled.
            if (convertView == null) {
                convertView = inflater.inflate(layoutItemResourceId, null);
                holder = new ListItemHolder.CommonItem();
                holder.setTextViewTitle((TextView) convertView
                        .findViewById(R.id.simple_text_view));

                convertView.setTag(holder);
            } else {
                holder = (ListItemHolder.CommonItem) convertView.getTag();
            }
            if (item != null) {
                String city = item.getCity();
                String state = item.getState();
                if (StringUtils.isNotEmpty(state)) {
                    // City and state are joined with a bare comma, so "Austin" and "TX" give
                    // "Austin,TX". An empty state leaves just the city.
                    city += "," + state;
                }

                holder.getTextViewTitle().setText(city);
            }

            return convertView;
        }
    }
}
