/*
 * Adds one list to CommonFragment. onCreateView inflates getLayoutId(), finds the list view and
 * then calls loadData, so loading starts while the view is built. Subclasses supply the layout and
 * the click handling. Clicks reach onListItemClick only after initListViewListener has been
 * called, which needs listView to be set.
 */
package com.prisalor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.prisalor.layout.R;
import com.prisalor.layout.adapters.FilterableAdapter;
import com.prisalor.widgets.RefreshableListView;

import java.util.List;

/**
 * A screen whose content is one list, R.id.list_view in the layout of getLayoutId().
 */
public abstract class CommonListFragment<T> extends CommonFragment {
    protected List<T> items;
    protected FilterableAdapter<T> adapter;
    protected RefreshableListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout parameters are not applied;
        // root is kept for later lookups.
        root = (ViewGroup) inflater.inflate(getLayoutId(), null);
        // Views are found before loadData, because loadData can call updateControlsWithData at
        // once when cached data is used.
        initViews(root);
        loadData();
        return root;
    }

    protected void initViews(ViewGroup root) {
        // The view with id list_view must be a RefreshableListView, or this cast throws.
        listView = (RefreshableListView) root.findViewById(R.id.list_view);
    }

    protected void initListViewListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(parent, view, position, id);
            }
        });
    }

    /**
     * The item as the list shows it; items are shown as they are.
     */
    protected T getWrappedItem(T item, List<T> list) {
        return item;
    }

    protected abstract int getLayoutId();

    protected abstract void onListItemClick(AdapterView<?> parent, View view, int position, long id);
}
