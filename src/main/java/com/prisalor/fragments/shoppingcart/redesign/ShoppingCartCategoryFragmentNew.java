/*
 * Shows one tab's shopping-cart categories as a filterable list and opens the product list or the
 * checkout screen on tap. getRequestUrl gives the store-list address, and tryParseData parses that
 * response. On a fresh load it fills items and the shared ShoppingCart singleton from the first
 * store; otherwise it reuses the categories already held in the cart. updateControlsWithData then
 * builds or refills the adapter. The search watcher, onListItemClick and plugListView share the
 * adapter and the isListFiltered flag, and category taps look up products in the cart's category
 * table, falling back to productsMap.
 */
package com.prisalor.fragments.shoppingcart.redesign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prisalor.activities.SingleFragmentActivity;
import com.prisalor.api.AppHttpUtils;
import com.prisalor.fragments.CommonListFragment;
import com.prisalor.fragments.shoppingcart.JSONUtils;
import com.prisalor.fragments.shoppingcart.ShoppingCart;
import com.prisalor.fragments.shoppingcart.ShoppingCartCategoryAdapter;
import com.prisalor.fragments.shoppingcart.XMLUtils;
import com.prisalor.fragments.shoppingcart.entities.Category;
import com.prisalor.fragments.shoppingcart.entities.Product;
import com.prisalor.fragments.shoppingcart.entities.Store;
import com.prisalor.layout.R;
import com.prisalor.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShoppingCartCategoryFragmentNew extends CommonListFragment<Category> {

    /**
     * Store list parsed from the response; loadStoreData uses only its first entry.
     */
    private List<Store> stores;
    /**
     * Store whose background is shown: the first parsed store on a fresh load, or the cart's saved
     * store when cached categories are reused.
     */
    private Store currentStore;
    private ShoppingCart cart;
    private EditText filterText;
    private ViewGroup availableCategoriesLabel;
    /**
     * True while the search box holds text, so onListItemClick knows whether a position indexes
     * the filtered or the original items.
     */
    private boolean isListFiltered;
    private String volusionStoreUrl;
    /**
     * Category name to products, built only in the third store-name branch of loadStoreData;
     * onListItemClick falls back to it when the cart table lacks the category.
     */
    private Map<String, List<Product>> productsMap;
    /**
     * The cart's own category-to-products map, the same reference handed to the parsers in
     * loadStoreData and read in onListItemClick.
     */
    private Map<String, List<Product>> categoryProducts;

    /**
     * Cap passed to the XML category parser in the first store-name branch.
     */
    private int RESULT_LIMIT = 25;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The superclass call must come first because it supplies root, which every findViewById
        // below searches.
        super.onCreateView(inflater, container, savedInstanceState);

        final TextView cartCounterTextView = (TextView) root.findViewById(R.id.cart_counter_text);
        final ImageView cartImage = (ImageView) root.findViewById(R.id.cart_image);
        cartCounterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCheckOutActivity();
            }
        });
        cartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCheckOutActivity();
            }
        });

        // The cart is a singleton, so categories and the store saved here survive this fragment
        // and are seen by the products screen.
        cart = ShoppingCart.getInstance();

        filterText = (EditText) root.findViewById(R.id.shop_category_search_box);
        filterText.addTextChangedListener(filterTextWatcher);

        availableCategoriesLabel = (ViewGroup) root.findViewById(R.id.available_categories_header);
        availableCategoriesLabel.setBackgroundColor(getUiSettings().getSectionBarColor());
        // Taken here, before any parsing, because loadStoreData passes this reference to the
        // parsers and onListItemClick reads from it.
        this.categoryProducts = cart.getCategoryProductsTbl();

        return root;
    }

    private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Typing before plugListView has built the adapter filters nothing and leaves
            // isListFiltered unchanged.
            if (adapter != null) {
                adapter.getFilter().filter(s);
                adapter.notifyDataSetChanged();
                // Typing "to" sets the flag true; clearing the box back to an empty string sets it
                // false, so positions map to the original list again.
                if (s != null && s.length() != 0) {
                    isListFiltered = true;
                } else {
                    isListFiltered = false;
                }
            }
        }
    };

    @Override
    protected String getRequestUrl() {
        return String.format("https://appmaker.example/iphone/cart_get_stores.php?app_code=%s&version=4&tab_id=%s",
                cacher().getAppCode(), tabId);
    }

    @Override
    protected boolean tryParseData(final String dataToParse) {
        stores = JSONUtils.parseStoreInfoList(dataToParse);

        boolean areStoresExist = stores != null && !stores.isEmpty();
        // Store data is loaded only when the cart has no categories yet; otherwise the cart's
        // category table is copied into items, so returning to this screen reuses what was loaded
        // before.
        if (cart.getCategoryTable().isEmpty() && areStoresExist) {
            loadStoreData();
        } else {
            Collection<Category> categories = cart
                    .getCategoryTable().values();
            // A fresh list filled from the table's values, in that map's iteration order.
            items = new ArrayList<Category>();
            for (Category category : categories) {
                items.add(category);
            }
            currentStore = cart.getStore();
        }

        // The result depends only on whether stores were parsed, even when cached categories
        // filled items.
        return areStoresExist;
    }

    @Override
    protected void updateControlsWithData(Activity holdActivity) {
        plugListView(holdActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shop_category_list;
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        String categoryName = null;
        // While filtered, positions follow the filtered list: if the originals are [Books, Toys,
        // Tools] and the filter keeps [Toys, Tools], position 1 means Tools, not Toys.
        if (!isListFiltered) {
            categoryName = adapter
                    .getOriginalItems().get(position).getCategoryName();
        } else {
            categoryName = adapter
                    .getFilteredItems().get(position).getCategoryName();
        }
        final Intent intent = new Intent(getApplicationContext(), SingleFragmentActivity.class);
        intent.putExtra("TAB_UNIQUE_ID", getHoldActivity().getTabId());
        intent.putExtra("TAB_LABEL", categoryName);
        intent.putExtra("TAB_FRAGMENT", "SHOPPPING_CART_PRODUCTS");
        // The products screen reads its list from this static field
        List<Product> productsList = categoryProducts.get(categoryName);
        if (productsList != null) {
            // This static field must be set before startActivity, because the products screen
            // reads its list from it.
            com.prisalor.fragments.shoppingcart.ShoppingCartCategoryFragment.productsList = productsList;
            startActivity(intent);
        } else if (productsMap != null && productsMap.get(categoryName) != null) {
            com.prisalor.fragments.shoppingcart.ShoppingCartCategoryFragment.productsList = productsMap.get(categoryName);
            startActivity(intent);
        }
    }

    private void plugListView(Activity holdActivity) {
        // With no categories, the list keeps whatever adapter it already has.
        if (items == null || items.isEmpty()) {
            return;
        }
        if (currentStore != null && !StringUtils.isEmpty(currentStore.getBackgroundUrl())) {
            getImageManager().download(currentStore.getBackgroundUrl(), listView);
        }
        // Each category goes through getWrappedItem, which also receives the list built so far.
        List<Category> wrappedItems = new ArrayList<Category>();
        for (Category item : items) {
            wrappedItems.add(getWrappedItem(item, wrappedItems));
        }
        // The first call creates the adapter and wires the list listeners; later calls refill the
        // same adapter instead.
        if (adapter == null) {

            adapter = new ShoppingCartCategoryAdapter(holdActivity.getApplicationContext(), wrappedItems);

            listView.setAdapter(adapter);
            listView.setTextFilterEnabled(true);
            initListViewListener();
            listView.requestFocus();
        } else {
            adapter.clear();
            for (Category category : wrappedItems) {
                adapter.add(category);
            }
            adapter.notifyDataSetChanged();
            adapter.cloneItems(wrappedItems);
        }
    }

    private void showCheckOutActivity() {
        // Checkout opens only when the cart holds at least one product; otherwise a short toast is
        // shown.
        if (cart.getCheckoutProducts().size() > 0) {
            Intent intent = new Intent(getApplicationContext(), SingleFragmentActivity.class);
            intent.putExtra("TAB_UNIQUE_ID", getHoldActivity().getTabId());
            intent.putExtra("TAB_LABEL", "Checkout");
            intent.putExtra("TAB_FRAGMENT", "SHOPPING_CART_CHECKOUT");
            startActivity(intent);
        } else {
            Toast.makeText(getHoldActivity(), "Your cart is Empty", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadStoreData() {
        // The cart is emptied first so a previous store's categories and products don't mix with
        // the new load.
        cart.clear();
        if (!stores.isEmpty()) {
            // The first store is saved into the cart, where the reuse path of tryParseData and the
            // products screen read it back.
            currentStore = stores.get(0);
            cart.setStore(currentStore);
            // The store name is matched without regard to case; a name matching none of the three
            // branches leaves items as they were.
            if ("Volusion"
                    .equalsIgnoreCase(currentStore.getStoreName())) {

                // Service address built from the store's domain, key and secret.
                volusionStoreUrl = String
                        .format("https://%s/net/WebService.aspx?Login=%s&EncryptedPassword=%s&EDI_Name=Generic/all_Products",
                                currentStore.getDomain(),
                                currentStore.getApikey(),
                                currentStore.getApiSecret());
                // Categories are capped at RESULT_LIMIT, and the category products map is passed
                // along with them.
                items = XMLUtils.parseVolusionStoreCategoryList(volusionStoreUrl, categoryProducts, RESULT_LIMIT, null);

            } else if ("MyCart"
                    .equalsIgnoreCase(currentStore.getStoreName())) {

                final String customStoreCategoryUrl = String
                        .format("http://appmaker.example/iphone/cart_get_category.php?app_code=%s&tab_id=%s",
                                cacher().getAppCode(), tabId);

                // Categories for the app's own store come from this tab's category address.
                items = JSONUtils.parseCustomCartCategoryList(customStoreCategoryUrl);

                // Products for the same app code and tab are parsed with the cart's category table
                // passed in.
                JSONUtils.parseCustomCartProductList(
                        cacher().getAppCode(), tabId, categoryProducts);
            } else if ("Shopify"
                    .equalsIgnoreCase(currentStore.getStoreName())) {

                final String shopifyStoreCategoryUrl = String
                        .format("https://%s:%s@%s/admin/products.json",
                                currentStore.getApikey(),
                                currentStore.getApiSecret(),
                                currentStore.getDomain());
                // The key and secret go into the URL and are also passed to the request call.
                final String shopifyData = AppHttpUtils.executeGetSyncRequest(
                        shopifyStoreCategoryUrl, currentStore.getApikey(),
                        currentStore.getApiSecret());

                // The response is grouped into a category-to-products map, and the category list
                // is then built from its keys.
                productsMap = JSONUtils.getShopifyCategories(shopifyData);
                parsedShopifyItems(productsMap);

            }
        }
    }

    /**
     * Replaces items with one Category per map key, in the key set's iteration order; an empty map
     * gives an empty list.
     */
    private void parsedShopifyItems(Map<String, List<Product>> productsMap) {
        Set<String> keys = productsMap.keySet();
        items = new ArrayList<>();
        for (String key : keys) {
            items.add(new Category(key));
        }
    }

}
