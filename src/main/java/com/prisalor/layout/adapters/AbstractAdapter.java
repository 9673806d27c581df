/*
 * Keeps the list by reference, an inflater for the context and the row layout id for subclasses'
 * getView. Count and item lookups read the list directly, so it must not be null, and each
 * position serves as its own item id.
 */
package com.prisalor.layout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over a list of items whose rows are inflated from one layout.
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {
    protected List<T> items;
    protected LayoutInflater inflater;
    protected int layoutItemResourceId;

    public AbstractAdapter(Context context, List<T> items, int layoutId) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.layoutItemResourceId = layoutId;
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
}
