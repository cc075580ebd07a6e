/*
 * Wraps a single category name, read back through getCatName.
 */
package com.garnovia.etkinlix.adapter;

public class filterItems {
    String catName;

    public filterItems(String catName) {
        this.catName = catName;
    }

    public String getCatName() {
        return catName;
    }
}
