/*
 * Holds a category's optional id and its name. getName and getCategoryName return the same field,
 * and the no-argument constructor leaves both null.
 */
package com.prisalor.fragments.shoppingcart.entities;

/**
 * A category of the store's catalogue.
 */
public class Category {
    private String id;
    private String name;

    public Category() {
    }

    public Category(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getCategoryName() {
        return name;
    }
}
