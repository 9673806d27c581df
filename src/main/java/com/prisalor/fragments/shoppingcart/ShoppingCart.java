package com.prisalor.fragments.shoppingcart;

import com.prisalor.fragments.shoppingcart.entities.Category;
import com.prisalor.fragments.shoppingcart.entities.Product;
import com.prisalor.fragments.shoppingcart.entities.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The shop's one cart: the current store, its loaded catalogue and the products to check out.
 */
public class ShoppingCart {
    /**
     * Created eagerly as the single instance shared by all shop screens.
     */
    private static final ShoppingCart instance = new ShoppingCart();

    private Store store;
    /**
     * Concurrent maps because download threads write to them, as getShopifyCategories() does with
     * productsTable.
     */
    private final Map<String, Category> categoryTable = new ConcurrentHashMap<String, Category>();
    private final Map<String, List<Product>> categoryProductsTbl = new ConcurrentHashMap<String, List<Product>>();
    private final Map<String, Product> productsTable = new ConcurrentHashMap<String, Product>();
    private final List<Product> checkoutProducts = new ArrayList<Product>();

    public static ShoppingCart getInstance() {
        return instance;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public Map<String, Category> getCategoryTable() {
        return categoryTable;
    }

    /**
     * Products by category name.
     */
    public Map<String, List<Product>> getCategoryProductsTbl() {
        return categoryProductsTbl;
    }

    /**
     * Products by name: those filed under a category of the catalogue and those put here directly.
     */
    public Map<String, Product> getProductsTable() {
        // Each call copies every categorised product in by name. A later product overwrites any
        // earlier or directly put product with the same name, and nothing is ever removed here.
        for (List<Product> products : categoryProductsTbl.values()) {
            for (Product product : products) {
                // Skips null products and nameless ones. ConcurrentHashMap takes no null key.
                if (product != null && product.getProductName() != null) {
                    productsTable.put(product.getProductName(), product);
                }
            }
        }
        return productsTable;
    }

    public List<Product> getCheckoutProducts() {
        return checkoutProducts;
    }

    /**
     * Forgets the loaded catalogue; the products to check out stay.
     */
    public void clear() {
        // All three maps are cleared together, so getProductsTable() cannot refill names from a
        // stale category list.
        categoryTable.clear();
        categoryProductsTbl.clear();
        productsTable.clear();
    }
}
