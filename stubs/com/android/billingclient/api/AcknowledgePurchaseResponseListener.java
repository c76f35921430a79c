/*
 * Stand-in for the Google Play Billing library: a store on this device, with no payment.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
