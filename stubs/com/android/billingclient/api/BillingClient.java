/*
 * Stand-in for the Google Play Billing library: a store on this device, with no payment.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * It connects, and answers from the products and purchases it holds: none, unless a test adds
 * them. A billing flow takes no payment and fails, unless a test sets how flows end.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int OK = 0;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private static final List<SkuDetails> products = new ArrayList<>();
    private static final List<Purchase> purchases = new ArrayList<>();
    private static int flowResponse = BillingResponseCode.ERROR;

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * build checks nothing here, while the library's build throws when no purchases listener
         * is set.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** For tests: the store offers this product. */
    public static void addProduct(SkuDetails details) {
        products.add(details);
    }

    /** For tests: the store holds this purchase. */
    public static void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    /** For tests: how later billing flows end; OK completes them with a purchase. */
    public static void setFlowResponse(int responseCode) {
        flowResponse = responseCode;
    }

    /** For tests: a store with nothing in it, whose flows fail. */
    public static void clearStore() {
        products.clear();
        purchases.clear();
        flowResponse = BillingResponseCode.ERROR;
    }

    /**
     * Setup always reports OK on the main thread, and onBillingServiceDisconnected is never
     * called, unlike the library, which can report a failed or lost connection.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : products)
            if (details.getType().equals(params.type) && params.skus.contains(details.getSku())) found.add(details);
        main.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener responseListener) {
        final List<Purchase> found = new ArrayList<>();
        // A held purchase is listed only if a product with its sku was added, because its type is
        // looked up in the product list; the library needs no such entry.
        for (Purchase purchase : purchases)
            if (skuType.equals(typeOf(purchase.getSkus().get(0)))) found.add(purchase);
        main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        int code = flowResponse;
        List<Purchase> bought = null;
        for (Purchase purchase : purchases)
            if (purchase.getSkus().contains(sku)) code = BillingResponseCode.ITEM_ALREADY_OWNED;
        // The token counts held purchases: with two held, the new one gets token-3.
        if (code == BillingResponseCode.OK) {
            Purchase purchase = new Purchase(sku, "token-" + (purchases.size() + 1));
            purchases.add(purchase);
            bought = Collections.singletonList(purchase);
        }
        final BillingResult result = new BillingResult(code);
        final List<Purchase> answer = bought;
        main.post(() -> listener.onPurchasesUpdated(result, answer));
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : purchases)
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) purchase.acknowledged = true;
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }

    private static String typeOf(String sku) {
        for (SkuDetails details : products)
            if (details.getSku().equals(sku)) return details.getType();
        return null;
    }
}
