package com.miriren.android.frame.bean;

import java.util.HashMap;

/**
 * A product of the asset products.txt: the product, whether the player owns it, and settings by
 * pay method (payConfig, keyed by a method's payConfigKey).
 */
public class Item {

    public Product product;
    public boolean isOwned;
    public HashMap<String, HashMap> payConfig;

    public static class Product {
        public String id, identifier, name, description, icon;
        /** 3: an online charge. */
        public int type;
        public float price;
    }
}
