/*
 * Stand-in for the Google Play Billing library: a store on this device, with no payment.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku, type, title, description, price, subscriptionPeriod;

    /**
     * type is SkuType.INAPP or SkuType.SUBS; subscriptionPeriod is an ISO 8601 period such as
     * P1M, empty for in-app products.
     */
    public SkuDetails(String sku, String type, String title, String description, String price, String subscriptionPeriod) {
        this.sku = sku;
        this.type = type;
        this.title = title;
        this.description = description;
        this.price = price;
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Public in the library; here only this package reads it.
     */
    String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + sku + " (" + type + ") " + title + " " + price + " " + subscriptionPeriod;
    }
}
