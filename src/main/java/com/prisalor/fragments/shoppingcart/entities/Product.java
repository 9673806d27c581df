/*
 * Holds one product's catalogue fields for parsing and display. As a Serializable it can go into a
 * Bundle or Intent extra. The fixed serialVersionUID keeps serialized copies readable across
 * builds as long as the fields stay compatible.
 */
package com.prisalor.fragments.shoppingcart.entities;

import java.io.Serializable;

/**
 * A product of the store's catalogue.
 */
public class Product implements Serializable {
    private static final long serialVersionUID = 1L;

    private String productId;
    private String productName;
    private String productDescription;
    /**
     * 0 when the source had no price, since JSONUtils turns an empty price into 0.
     */
    private float productPrice;
    private String smallImageUrl;
    private String imageUrl;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Called setName even though the getter is getProductName; both use productName.
     */
    public void setName(String productName) {
        this.productName = productName;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public float getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(float productPrice) {
        this.productPrice = productPrice;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
