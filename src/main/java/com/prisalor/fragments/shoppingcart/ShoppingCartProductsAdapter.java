/*
 * Binds products to shop_product_row rows and can reorder them by name or by price. Each sort
 * applies the same comparator to items and to FilterableAdapter's originalItems, so both lists
 * hold the same order, and then notifies the list view to redraw.
 */
package com.prisalor.fragments.shoppingcart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisalor.fragments.shoppingcart.entities.Product;
import com.prisalor.layout.R;
import com.prisalor.layout.adapters.FilterableAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the products screen: the product's name, exactly as the details lookup needs it, and
 * its price.
 */
public class ShoppingCartProductsAdapter extends FilterableAdapter<Product> {

    public ShoppingCartProductsAdapter(Context context, List<Product> items) {
        super(context, items, R.layout.shop_product_row);
    }

    @Override
    protected String getItemName(Product item) {
        return item.getProductName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutItemResourceId, parent, false);
        }
        Product product = getItem(position);
        ((TextView) convertView.findViewById(R.id.product_name)).setText(product.getProductName());
        ((TextView) convertView.findViewById(R.id.product_price))
                .setText(String.format(Locale.US, "%.2f", product.getProductPrice()));
        return convertView;
    }

    public void sortListDataByName() {
        sort(new Comparator<Product>() {
            public int compare(Product lhs, Product rhs) {
                // String.compareTo is case-sensitive, so "Zebra" sorts before "apple". A product
                // with a null name makes this throw.
                return lhs.getProductName().compareTo(rhs.getProductName());
            }
        });
    }

    public void sortListDataByPrice() {
        sort(new Comparator<Product>() {
            public int compare(Product lhs, Product rhs) {
                // Sorts in ascending order, so products without a price (stored as 0) come first.
                return Float.compare(lhs.getProductPrice(), rhs.getProductPrice());
            }
        });
    }

    /**
     * Collections.sort is stable, so products with equal keys keep their earlier relative order.
     */
    private void sort(Comparator<Product> comparator) {
        Collections.sort(items, comparator);
        Collections.sort(originalItems, comparator);
        notifyDataSetChanged();
    }
}
