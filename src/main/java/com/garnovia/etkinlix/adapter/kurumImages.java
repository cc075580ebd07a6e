/*
 * Wraps one image string, set at construction and read through getImage.
 */
package com.garnovia.etkinlix.adapter;

public class kurumImages {
    String image;

    public kurumImages(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
