package com.talvetro.bean;

/** How a chapter is bought: with type (diamonds when empty, keys) at price. */
public class PurchaseGameBook {

    private String type;
    private int price;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "PurchaseGameBook{" + "type=" + type + ", " + "price=" + price + "}";
    }
}
