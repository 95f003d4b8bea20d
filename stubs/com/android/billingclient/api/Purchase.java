/*
 * Stand-in for Google Play Billing's purchase: its products and state.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    public static final int PURCHASED = 1;

    private final List<String> products;
    private final int purchaseState;

    /**
     * The library's constructor parses purchase JSON and a signature instead.
     */
    public Purchase(List<String> products, int purchaseState) {
        this.products = products;
        this.purchaseState = purchaseState;
    }

    public List<String> getProducts() {
        return products;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
