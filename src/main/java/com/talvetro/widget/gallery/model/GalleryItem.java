package com.talvetro.widget.gallery.model;

/** One picture of the preview gallery, by its address. */
public class GalleryItem {

    public final String url;

    public GalleryItem(String url) {
        this.url = url;
    }
}
