package com.prisalor.fragments.shoppingcart;

import com.prisalor.fragments.shoppingcart.entities.Product;

import java.util.List;

/**
 * Hands the products of the category tapped on the category screen to the products screen.
 */
public class ShoppingCartCategoryFragment {
    /**
     * A static field holds the list across screens. It is lost if the process is killed and
     * restarted.
     */
    public static List<Product> productsList;
}
