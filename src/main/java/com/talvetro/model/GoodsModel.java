/*
 * Value holder for one store item's reward. It is built whole through the five-argument
 * constructor, or empty and then filled through setters. Nothing is validated, so a zero count or
 * a null type passes through unchanged.
 */
package com.talvetro.model;

/**
 * What a store item gives: number of type (diamonds or keys), plus a gift of number1 of type1,
 * and the product id an order is made for.
 */
public class GoodsModel {

    private int number;
    /**
     * number1 of type1 is the gift added on top of number of type.
     */
    private int number1;
    private String type;
    private String type1;
    private String productId;

    /**
     * The two counts come first and then the two types, not each count with its type, so a reward
     * and its gift can be swapped without a compile error.
     */
    public GoodsModel(int number, int number1, String type, String type1, String productId) {
        this.number = number;
        this.number1 = number1;
        this.type = type;
        this.type1 = type1;
        this.productId = productId;
    }

    /**
     * Leaves both counts at 0 and every string null until the setters fill them.
     */
    public GoodsModel() {
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getNumber1() {
        return number1;
    }

    public void setNumber1(int number1) {
        this.number1 = number1;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType1() {
        return type1;
    }

    public void setType1(String type1) {
        this.type1 = type1;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        // The string fields are quoted and the counts are left bare.
        return "GoodsModel{number=" + number + ", number1=" + number1 + ", type='" + type
                + "', type1='" + type1 + "', productId='" + productId + "'}";
    }
}
