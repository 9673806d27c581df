/*
 * Keeps two lists: the full set in originalItems and the shown rows in items, with the base class
 * given its own copy of the constructor list. The filter from getFilter scans originalItems on the
 * filter's worker thread and keeps each item whose getItemName text contains the lowercased
 * constraint. publishResults then swaps that result in as items and redraws the list. clear and
 * add change only the shown rows, and cloneItems replaces only the full set, so the next filter
 * starts from whatever cloneItems last set.
 */
package com.prisalor.layout.adapters;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An adapter whose filter shows the items whose name contains the typed text, ignoring case.
 * items are the rows shown; the original items are all of them.
 */
public abstract class FilterableAdapter<T> extends AbstractAdapter<T> implements Filterable {
    protected List<T> originalItems;

    public FilterableAdapter(Context context, List<T> items, int layoutId) {
        // Two separate copies let a filter replace the shown rows without losing the full set, and
        // neither list is the caller's list.
        super(context, new ArrayList<T>(items), layoutId);
        originalItems = new ArrayList<T>(items);
    }

    protected abstract String getItemName(T item);

    public List<T> getOriginalItems() {
        return originalItems;
    }

    public List<T> getFilteredItems() {
        return items;
    }

    public void clear() {
        items.clear();
    }

    public void add(T item) {
        items.add(item);
    }

    public void cloneItems(List<T> list) {
        originalItems = new ArrayList<T>(list);
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint becomes "", and every name contains "", so all named items
                // show. Lowercasing both sides with Locale.US keeps the match the same on every
                // device locale; for example "te" matches "Tea" but not "Coffee".
                String text = constraint == null ? "" : constraint.toString().toLowerCase(Locale.US);
                List<T> shown = new ArrayList<T>();
                for (T item : originalItems) {
                    String name = getItemName(item);
                    // An item with a null name never matches, not even for empty text.
                    if (name != null && name.toLowerCase(Locale.US).contains(text)) {
                        shown.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = shown;
                results.count = shown.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the shown list by reference with the list built in performFiltering,
                // which runs before this on the filter's worker thread.
                items = (List<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
