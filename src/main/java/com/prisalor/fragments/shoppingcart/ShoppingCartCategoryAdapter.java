/*
 * Binds Category items to rows of shop_category_row and shows each name in R.id.category_name.
 * getItemName gives FilterableAdapter that same name.
 */
package com.prisalor.fragments.shoppingcart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisalor.fragments.shoppingcart.entities.Category;
import com.prisalor.layout.R;
import com.prisalor.layout.adapters.FilterableAdapter;

import java.util.List;

/**
 * Rows of the category screen: the category names.
 */
public class ShoppingCartCategoryAdapter extends FilterableAdapter<Category> {

    public ShoppingCartCategoryAdapter(Context context, List<Category> items) {
        super(context, items, R.layout.shop_category_row);
    }

    @Override
    protected String getItemName(Category item) {
        return item.getCategoryName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list passes one back, so the text is set on every
        // call, not only after inflation.
        if (convertView == null) {
            convertView = inflater.inflate(layoutItemResourceId, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.category_name)).setText(getItemName(getItem(position)));
        return convertView;
    }
}
