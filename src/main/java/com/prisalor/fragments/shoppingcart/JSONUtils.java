/*
 * Turns shop JSON into Store, Category and Product objects. parseStoreInfoList and
 * getShopifyCategories take text already fetched. The two custom-cart methods fetch their own text
 * through download, which calls AppHttpUtils.executeGetSyncRequest and so blocks the calling
 * thread. JSON errors are absorbed rather than thrown. Store parsing then returns null; category
 * and Shopify parsing return what was built before the bad entry, and product parsing leaves
 * categoryProducts partly filled. Shopify parsing also writes into the ShoppingCart singleton's
 * products table.
 */
package com.prisalor.fragments.shoppingcart;

import com.prisalor.api.AppHttpUtils;
import com.prisalor.fragments.shoppingcart.entities.Category;
import com.prisalor.fragments.shoppingcart.entities.Product;
import com.prisalor.fragments.shoppingcart.entities.Store;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses the shop's JSON: the tab's stores, a MyCart store's catalogue from the content server and
 * a Shopify store's products. The downloading methods run on the caller's (background) thread.
 */
public class JSONUtils {
    /**
     * String.format fills in the app code first and then the tab id.
     */
    private static final String CUSTOM_CART_PRODUCTS_URL = "http://appmaker.example/iphone/cart_get_products.php?app_code=%s&tab_id=%s";

    /**
     * The stores of a shop tab; null for text that is not a store list.
     */
    public static List<Store> parseStoreInfoList(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<Store> stores = new ArrayList<Store>();
            for (int i = 0; i < array.length(); i++) {
                // store_name is required: an entry without it throws JSONException and the whole
                // result becomes null. The other fields fall back to optString's empty string.
                JSONObject store = array.getJSONObject(i);
                stores.add(new Store(store.getString("store_name"), store.optString("domain"),
                        store.optString("api_key"), store.optString("api_secret"),
                        store.optString("background_url")));
            }
            return stores;
        } catch (JSONException e) {
            // Bad text gives null here, while a valid empty array gives an empty list.
            return null;
        }
    }

    /**
     * Downloads a MyCart store's categories; an empty list when that fails.
     */
    public static List<Category> parseCustomCartCategoryList(String url) {
        List<Category> categories = new ArrayList<Category>();
        try {
            // A failed download arrives as a JSONException from download, so the result stays
            // empty. A bad entry later on keeps the categories already added.
            JSONArray array = new JSONArray(download(url));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Category category = new Category(json.getString("name"));
                category.setId(json.optString("id"));
                categories.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categories;
    }

    /**
     * Downloads a MyCart store's products and files each under its category's name in
     * categoryProducts.
     */
    public static void parseCustomCartProductList(String appCode, String tabId, Map<String, List<Product>> categoryProducts) {
        try {
            JSONArray array = new JSONArray(download(String.format(CUSTOM_CART_PRODUCTS_URL, appCode, tabId)));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                // Products are grouped by the category string exactly as sent. For example,
                // entries with categories "Shoes", "Bags", "Shoes" give two keys, with two
                // products under Shoes. The map is filled in place, so lists it already holds are
                // appended to.
                List<Product> products = categoryProducts.get(json.getString("category"));
                if (products == null) {
                    products = new ArrayList<Product>();
                    categoryProducts.put(json.getString("category"), products);
                }
                // A price that is not a number makes parseProduct throw NumberFormatException,
                // which is not a JSONException and so reaches the caller.
                products.add(parseProduct(json.optString("id"), json.getString("name"),
                        json.optString("description"), json.optString("price")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A Shopify store's products grouped by their product type. Each is also put into the cart's
     * products table; an empty map for text that is not a product list.
     */
    public static Map<String, List<Product>> getShopifyCategories(String json) {
        Map<String, List<Product>> categories = new LinkedHashMap<String, List<Product>>();
        if (json == null) {
            return categories;
        }
        try {
            // The text must be an object with a products array; otherwise nothing is grouped and
            // the map comes back empty.
            JSONArray array = new JSONObject(json).getJSONArray("products");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                JSONArray variants = item.optJSONArray("variants");
                // Only the first variant's price is used; with no variants the price is "", which
                // becomes 0.
                String price = variants != null && variants.length() > 0
                        ? variants.getJSONObject(0).optString("price") : "";
                Product product = parseProduct(item.optString("id"), item.getString("title"),
                        item.optString("body_html"), price);
                // A product without a product_type is grouped under the empty string. The map
                // keeps first-seen order: types "Hat", "Shoe", "Hat" give the keys Hat then Shoe.
                List<Product> products = categories.get(item.optString("product_type"));
                if (products == null) {
                    products = new ArrayList<Product>();
                    categories.put(item.optString("product_type"), products);
                }
                products.add(product);
                // The table is keyed by name, so a later product with the same title replaces the
                // earlier one there, while both stay in their type's list.
                ShoppingCart.getInstance().getProductsTable().put(product.getProductName(), product);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categories;
    }

    private static Product parseProduct(String id, String name, String description, String price) {
        Product product = new Product();
        product.setProductId(id);
        product.setName(name);
        product.setProductDescription(description);
        // An empty price becomes 0; "19.90", for example, becomes 19.9f.
        product.setProductPrice(price.length() == 0 ? 0 : Float.parseFloat(price));
        return product;
    }

    /**
     * Turns a failed request (a null body) into a JSONException, so callers handle it in the same
     * catch as bad JSON.
     */
    private static String download(String url) throws JSONException {
        String body = AppHttpUtils.executeGetSyncRequest(url, null, null);
        if (body == null) {
            throw new JSONException("No data from " + url);
        }
        return body;
    }
}
