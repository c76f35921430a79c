/*
 * Wraps the Play Billing client to list products and track which ones are owned. After setup
 * connects, calculate queries details for the registered in-app ids, then the subscription ids,
 * then owned purchases of both types, each step starting from the previous callback. The static,
 * index-aligned lists skudetails and pembelian hold that result for all instances, and the static
 * getters read it. New purchases arrive through BillingListener into handlePurchase.
 * onSetupFinished runs as soon as calculate starts its queries, so OnCheckPurchaseFinished, not
 * setup, signals that ownership is known.
 */
package com.velterex.fractionfraction;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingClass {

    /**
     * Details in the order the queries returned them, with no duplicate sku; they are static, so
     * they outlive any single instance.
     */
    private static List<SkuDetails> skudetails = new ArrayList<>();
    /**
     * Index i holds the owned flag for skudetails index i; the two lists only grow together, which
     * keeps them aligned.
     */
    private static List<Boolean> pembelian = new ArrayList<>();
    /**
     * Set when ids are added or on reset, and cleared only after the subscription purchase query
     * returns; while it is false, calculate does nothing.
     */
    private static boolean BERUBAH = true;

    /**
     * Stays null until setup runs with an Activity; SubCheck then returns without querying.
     */
    private BillingClient billingClient;
    private Activity mActivity = null;
    private List<String> inappid = new ArrayList<>();
    private List<String> subappid = new ArrayList<>();

    public BillingClass(Activity mAct) {
        this.mActivity = mAct;
    }

    public void setup()
    {
        if(mActivity == null) return;

        billingClient = BillingClient.newBuilder(mActivity)
                .enablePendingPurchases()
                .setListener(new BillingListener())
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // A previous instance may already have filled the static lists, in which case
                    // the queries are skipped.
                    if(BERUBAH) {
                        calculate();
                    }
                    onSetupFinished();
                } else {
                    requestSnackbar("Billing Response failed!: "+billingResult.getResponseCode());
                    onSetupFailed();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {

                // No reconnect is attempted here; the only response is a message.
                requestSnackbar("Checking billing service disconnection!");
            }
        });
    }

    public void calculate()
    {
        if(BERUBAH) {
            // Chain: in-app details, then subscription details, then purchases; each nextTask runs
            // from the previous query's callback.
            new SubCheck(inappid, BillingClient.SkuType.INAPP) {
                @Override
                public void nextTask() {
                    new SubCheck(subappid, BillingClient.SkuType.SUBS) {
                        @Override
                        public void nextTask() {
                            checkPurchased();
                        }
                    };
                }
            };
        }
    }

    public void resetAllCheck()
    {
        // The id lists are kept, so the next calculate refetches the same products from scratch.
        skudetails = new ArrayList<>();
        pembelian = new ArrayList<>();
        BERUBAH = true;
    }

    public void Buy(String skuid)
    {
        // Only skus whose details were already fetched can be bought; for example, before
        // calculate completes, every call reports the item as unavailable.
        int idx= -1;

        for(int i=0;i<skudetails.size();i++)
        {
            if(skuid.equals(skudetails.get(i).getSku())) {
                idx=i;
                break;
            }
        }

        if (idx >= 0) {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skudetails.get(idx))
                    .build();

            billingClient.launchBillingFlow(mActivity, flowParams);
        }
        else requestSnackbar("Item not available!");
    }

    private void checkPurchased()
    {
        checkPurchased(BillingClient.SkuType.INAPP);
    }

    private void checkPurchased(final String type)
    {
        // The query runs for INAPP first; its callback starts the SUBS query, and the SUBS
        // callback ends the check.
        billingClient.queryPurchasesAsync(type, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                for(int i=0; i<list.size(); i++)
                {
                    Purchase purchase = list.get(i);
                    for(int j=0; j<purchase.getSkus().size(); j++)
                    {
                        // Purchased skus absent from skudetails are ignored, because there is no
                        // flag slot for them.
                        for(int k=0; k<skudetails.size(); k++) {
                            if(purchase.getSkus().get(j).equals(skudetails.get(k).getSku())) {
                                pembelian.set(k, true);
                            }
                        }
                    }
                }

                if(type.equals(BillingClient.SkuType.INAPP)) {
                    checkPurchased(BillingClient.SkuType.SUBS);
                }
                else {
                    // Clearing the flag here means later calls to calculate skip all queries until
                    // ids are added or the lists are reset.
                    BERUBAH=false;
                    OnCheckPurchaseFinished();
                }
            }
        });
    }

    private void handlePurchase(Purchase purchase)
    {
        // Pending purchases are not marked as owned; they are handled again only if they come back
        // through the listener in the PURCHASED state.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            for(int i=0;i<purchase.getSkus().size();i++)
            for(int j=0;j<skudetails.size();j++){
                if(purchase.getSkus().get(i).equals(skudetails.get(j).getSku()))
                {
                    pembelian.set(j,true);
                    // This break only leaves the inner loop, so every sku in the purchase is still
                    // matched.
                    break;
                }
            }

            // Play Billing refunds purchases that are not acknowledged, so every newly purchased
            // item is acknowledged once.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener(){
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        // The dialog is shown whatever response code the acknowledgement returns.
                        requestDialog("Thank you for purchased Computational Lab app. You need restart this app to hide all ads.");
                    }
                });
            }
        }
    }

    /*
     * Interface for implement some method
     */

    public void onSetupFinished(){}

    public void onSetupFailed(){}

    public void OnCheckPurchaseFinished(){}

    public void requestSnackbar(final String txt){
    }

    public void requestDialog(final String txt){
    }

    /*
     * Harus disamakan dengan yang di Google Play
     */
    public void addInnAppId(String a)
    {
        inappid.add(a);
        // Marks the ownership check as stale so the next calculate queries again.
        BERUBAH=true;
    }

    public void addSubAppId(String a)
    {
        subappid.add(a);
        BERUBAH=true;
    }

    /**
     * Returns false for any sku whose details are not loaded yet, as well as for a sku that is not
     * owned.
     */
    public static boolean isPurchased(String sku)
    {
        for(int i=0;i<skudetails.size();i++)
            if(skudetails.get(i).getSku().equals(sku))
                return pembelian.get(i);

        return false;
    }

    public static String getTitle(String sku)
    {
        for(int i=0;i<skudetails.size();i++)
            if(skudetails.get(i).getSku().equals(sku))
                return skudetails.get(i).getTitle();

        // An unknown sku gives an empty string rather than null.
        return "";
    }

    public static String getDescription(String sku)
    {
        for(int i=0;i<skudetails.size();i++)
            if(skudetails.get(i).getSku().equals(sku))
                return skudetails.get(i).getDescription();

        return "";
    }

    public static String getPrice(String sku)
    {
        for(int i=0;i<skudetails.size();i++)
            if(skudetails.get(i).getSku().equals(sku))
                return skudetails.get(i).getPrice();

        return "";
    }

    public static String getPeriod(String sku)
    {
        for(int i=0;i<skudetails.size();i++)
            if(skudetails.get(i).getSku().equals(sku))
            {
                // Pairs of a subscription period code and its label: the code sits at even index
                // j*2 and the label right after it. For "P3M", j is 2 and the result is period[5],
                // "three months".
                String period[]={"P1W","one week","P1M","one month","P3M","three months","P6M","six months","P1Y","one year"};

                int idx=-1;
                // Five pairs; a period outside the table, or an in-app item with no period, falls
                // through to "".
                for(int j=0;j<5;j++){
                    if(period[j*2+0].equals(skudetails.get(i).getSubscriptionPeriod())){
                        idx=j;
                        break;
                    }
                }

                if(idx>=0) return period[idx*2+1];
            }

        return "";
    }

    public void printSKU()
    {
        String teks="";
        for(int i=0;i<skudetails.size();i++){
            teks += skudetails.get(i).toString();
            // Each detail string is followed directly by its owned flag, all joined into one
            // message.
            teks += "pembelian:"+pembelian.get(i);
        }
        requestSnackbar(teks);
    }

    /*
     * Listener after purchased done, cancelled, or failed
     */
    private class BillingListener implements PurchasesUpdatedListener {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // A null purchase list with OK is treated like any other failure.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Handle an error caused by a user cancelling the purchase flow.
                requestSnackbar("User canceled purchase");
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // Only a message is shown; pembelian is not updated here.
                requestSnackbar("Item Owned");
            } else {
                // Handle any other error codes.
                requestSnackbar("Purchase failed!");
            }
        }
    }

    /**
     * Starting a query is done by constructing the object; callers override nextTask to chain the
     * next step.
     */
    public class SubCheck {
        public SubCheck(List<String> skuList, String type)
        {
            if(billingClient == null) return;

            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            builder.setSkusList(skuList).setType(type);
            billingClient.querySkuDetailsAsync(builder.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK
                                    && skuDetailsList != null){
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    // Skus already in the cache are skipped, so repeated calculate
                                    // calls never append duplicates or break index alignment.
                                    boolean sama=false;
                                    for(int i=0;i<skudetails.size();i++)
                                        if(skudetails.get(i).getSku().equals(skuDetails.getSku()))
                                        { sama=true; break; }
                                    if(!sama){
                                        skudetails.add(skuDetails);
                                        pembelian.add(false);
                                    }
                                }
                            }

                            // Runs after an error too, so the chain still reaches the purchase
                            // check; a null billingClient, however, stops it before any query.
                            nextTask();
                        }
                    });
        }

        public void nextTask(){}
    }
}
