package com.prisalor.fragments.shoppingcart.entities;

import android.graphics.drawable.Drawable;

/**
 * A store that a shop tab sells from: its kind (MyCart, Volusion or Shopify), its domain and its
 * API credentials.
 */
public class Store {
    private String storeName;
    private String domain;
    private String apikey;
    private String apiSecret;
    private String backgroundUrl;
    /**
     * Not set by the constructor, so it stays null until an image is stored.
     */
    private Drawable backgroundDrawable;

    public Store(String storeName, String domain, String apikey, String apiSecret, String backgroundUrl) {
        this.storeName = storeName;
        this.domain = domain;
        this.apikey = apikey;
        this.apiSecret = apiSecret;
        // Null is stored as "", so callers can check for no background with isEmpty() alone.
        this.backgroundUrl = backgroundUrl != null ? backgroundUrl : "";
    }

    public String getStoreName() {
        return storeName;
    }

    public String getDomain() {
        return domain;
    }

    public String getApikey() {
        return apikey;
    }

    public String getApiSecret() {
        return apiSecret;
    }

    /**
     * Never null; empty when the store has no background.
     */
    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }
}
