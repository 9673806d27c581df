/*
 * Lists the products of one category with a search box, name and price sorting, and cart buttons
 * that open checkout. canUseCachedData takes the list from the static productsList field, which
 * the category screen sets just before starting this one, and reports cached data as usable.
 * updateControlsWithData then builds the adapter in plugListView, which onClick calls again after
 * each sort. A product tap resolves the row's shown name through the shared ShoppingCart's
 * products table and sends the found Product to the details screen.
 */
package com.prisalor.fragments.shoppingcart.redesign;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prisalor.activities.SingleFragmentActivity;
import com.prisalor.fragments.CommonListFragment;
import com.prisalor.fragments.shoppingcart.ShoppingCart;
import com.prisalor.fragments.shoppingcart.ShoppingCartProductsAdapter;
import com.prisalor.fragments.shoppingcart.entities.Product;
import com.prisalor.layout.R;
import com.prisalor.utils.StringUtils;
import com.prisalor.widgets.RefreshableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShoppingCartProductsFragmentNew extends CommonListFragment<Product> implements View.OnClickListener {

    /**
     * Shared singleton; it supplies the store background, the products table and the checkout
     * count.
     */
    private ShoppingCart cart = ShoppingCart.getInstance();
    private EditText filterText;

    @Override
    protected void initViews(ViewGroup root) {
        super.initViews(root);

        final TextView cartCounterTextView = (TextView) root.findViewById(R.id.cart_counter_text_product_list);
        final ImageView cartBtn = (ImageView) root.findViewById(R.id.cart_button);
        final Button sortByNameBtn = (Button) root.findViewById(R.id.list_header_name_btn);
        final Button sortByPriceBtn = (Button) root.findViewById(R.id.list_header_price_btn);

        // The two cart views and both sort buttons all route to onClick, which switches on the
        // view id.
        cartBtn.setOnClickListener(this);
        cartCounterTextView.setOnClickListener(this);

        sortByNameBtn.setOnClickListener(this);
        sortByPriceBtn.setOnClickListener(this);
    }

    @Override
    protected void updateControlsWithData(Activity holdActivity) {
        plugListView(holdActivity);
    }

    @Override
    protected boolean canUseCachedData() {
        // items becomes the very list object held in the static field, so the sorts in onClick
        // reorder that shared list too.
        items = com.prisalor.fragments.shoppingcart.ShoppingCartCategoryFragment.productsList;
        return true;
    }

    private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // This uses the adapter without a null check; the watcher is attached only in
        // initSearchFilter, at the end of plugListView.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            adapter.getFilter().filter(s);
            adapter.notifyDataSetChanged();
        }
    };

    private void plugListView(Activity holdActivity) {
        if (cart.getStore() != null && !StringUtils.isEmpty(cart.getStore().getBackgroundUrl())) {
            getImageManager().download(cart.getStore().getBackgroundUrl(), listView);
        }

        // A new adapter is built on every call, which is how the sorted order reaches the screen;
        // with an empty list the old adapter, if any, stays.
        if (!items.isEmpty()) {
            List<Product> wrappedItems = new ArrayList<Product>();
            for (Product item : items) {
                wrappedItems.add(getWrappedItem(item, wrappedItems));
            }

            adapter = new ShoppingCartProductsAdapter(holdActivity.getApplicationContext(), wrappedItems);

            listView.setAdapter(adapter);
            listView.setTextFilterEnabled(true);
            initListViewListener();
            listView.requestFocus();
        }

        // Runs on every plugListView call, including after each sort, and each run registers
        // filterTextWatcher on the search box.
        initSearchFilter();
    }

    private void initSearchFilter() {
        filterText = (EditText) root.findViewById(R.id.shop_product_search_box);
        filterText.addTextChangedListener(filterTextWatcher);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shop_products_list;
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The product is found by the name text in the tapped row, not by position, so a filtered
        // list still resolves correctly; a name missing from the products table opens nothing.
        TextView nameView = (TextView) view.findViewById(R.id.product_name);
        String productName = nameView.getText().toString();
        Intent intent = new Intent(getApplicationContext(), SingleFragmentActivity.class);
        intent.putExtra("TAB_UNIQUE_ID", getHoldActivity().getTabId());
        intent.putExtra("TAB_LABEL", productName);
        intent.putExtra("TAB_FRAGMENT", "SHOPPPING_CART_PRODUCTS_DETAILS");
        Product product = cart.getProductsTable().get(productName);
        if (product != null) {
            // The Product is sent as an intent extra, so it must be Serializable or Parcelable.
            intent.putExtra("productDetails", product);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.list_header_name_btn) {
            // String.compareTo orders by character code, so "Zebra" sorts before "apple".
            Collections.sort(items, new Comparator<Product>() {
                @Override
                public int compare(Product lhs, Product rhs) {
                    return lhs.getProductName().compareTo(rhs.getProductName());
                }

            });
            plugListView(getActivity());
        } else if (viewId == R.id.list_header_price_btn) {
            // Ascending by price: 5.0 against 3.5 gives 1, putting 3.5 first; equal prices give 0.
            Collections.sort(items, new Comparator<Product>() {
                @Override
                public int compare(Product lhs, Product rhs) {
                    int result = 0;
                    if (lhs.getProductPrice() > rhs.getProductPrice()) {
                        result = 1;
                    }
                    if (lhs.getProductPrice() < rhs.getProductPrice()) {
                        result = -1;
                    }
                    return result;
                }
            });
            plugListView(getActivity());
        } else if (viewId == R.id.cart_button) {
            showCheckOutActivity();
        } else if (viewId == R.id.cart_counter_text_product_list) {
            showCheckOutActivity();
        }
    }

    private void showCheckOutActivity() {
        // Opens checkout only when the cart has products; otherwise shows the cart-empty string
        // resource.
        if (cart.getCheckoutProducts().size() > 0) {
            Intent intent = new Intent(getApplicationContext(), SingleFragmentActivity.class);
            intent.putExtra("TAB_UNIQUE_ID", getHoldActivity().getTabId());
            intent.putExtra("TAB_LABEL", "Checkout");
            intent.putExtra("TAB_FRAGMENT", "SHOPPING_CART_CHECKOUT");
            startActivity(intent);
        } else {
            Toast.makeText(getHoldActivity(), R.string.cart_is_empty, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The counter is reset from the cart on every resume, so it is current after returning
        // from other screens.
        final TextView tv = (TextView) root.findViewById(R.id.cart_counter_text_product_list);
        tv.setText(String.valueOf(cart.getCheckoutProducts().size()));
    }

    /**
     * Narrows root to the list_view_root child and takes the list view from inside it;
     * root.findViewById calls after that search only that subtree.
     */
    protected void initViews() {
        root = (ViewGroup) root.findViewById(R.id.list_view_root);
        listView = (RefreshableListView) root.findViewById(R.id.list_view);
        listView.setItemsCanFocus(false);
    }
}
