/*
 * Keeps process-wide static state: the purchase flags and the numeric-input setting that other
 * code writes and reads, plus one purchase manager created when the application starts.
 */
package com.lorsanor.creditcardpayoff;

import android.app.Application;

import util.PurchaseManager;

/**
 * The application: holds the purchase state and the settings the screens read.
 */
public class CreditCardPayoffApp extends Application {

    public static boolean noAdsPurchased = false;

    public static boolean premiumFeatures = false;

    public static boolean useNumericInput = false;

    public static PurchaseManager purchaseManager;

    public static boolean adsEnabled() {
        return !noAdsPurchased;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        purchaseManager = new PurchaseManager(this);
    }
}
