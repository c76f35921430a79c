/*
 * Checks BillingClass against the test billing store. Each test stocks the store with the two
 * ad-removal products and builds a BillingClass the way SplashScreen does. It then lets the main
 * looper run, so the store's answers arrive before any assertion. The tests cover an empty store,
 * details and owned purchases read back through the static getters, the message each outcome of
 * Buy produces, and the game menu's buy items shown as a toast and a dialog. AppTest clears the
 * store and the billing state after each test.
 */
package com.velterex.fractionfraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingClassTest extends AppTest {

    /**
     * Only the start of the thank-you message is compared.
     */
    private static final String THANKS = "Thank you for purchased";
    private final List<String> messages = new ArrayList<>();
    /**
     * Set when BillingClass reports that its purchase check has finished.
     */
    private boolean checked = false;

    @Before
    public void store() {
        // The subscription has the period P1M, which getPeriod reports as one month. The in-app
        // product has no period.
        BillingClient.addProduct(new SkuDetails(MainActivity.inappid, BillingClient.SkuType.INAPP, "Remove ads", "No ads, ever", "$1.99", ""));
        BillingClient.addProduct(new SkuDetails(MainActivity.subappid, BillingClient.SkuType.SUBS, "No ads monthly", "No ads while subscribed", "$0.99", "P1M"));
    }

    /** Set up as SplashScreen does. */
    private BillingClass billing() {
        // A Robolectric activity gives BillingClass a context, and the overrides collect each
        // message instead of showing it.
        BillingClass billing = new BillingClass(Robolectric.buildActivity(Activity.class).setup().get()) {
            @Override
            public void OnCheckPurchaseFinished() {
                checked = true;
            }

            @Override
            public void requestSnackbar(String txt) {
                messages.add(txt);
            }

            @Override
            public void requestDialog(String txt) {
                messages.add(txt);
            }
        };
        billing.addInnAppId(MainActivity.inappid);
        billing.addSubAppId(MainActivity.subappid);
        billing.setup();
        // Runs what setup posted to the main thread, so purchases and details are loaded before
        // billing() returns.
        shadowOf(Looper.getMainLooper()).idle();
        return billing;
    }

    @Test
    public void anEmptyStoreLeavesTheUserUnpaid() {
        // Removes the products that store added, so setup finds nothing.
        BillingClient.clearStore();
        billing();
        assertTrue(checked);
        assertFalse(BillingClass.isPurchased(MainActivity.inappid));
        assertFalse(BillingClass.isPurchased(MainActivity.subappid));
        // Missing details read back as empty strings.
        assertEquals("", BillingClass.getPrice(MainActivity.subappid));
        assertEquals("", BillingClass.getTitle(MainActivity.inappid));
    }

    @Test
    public void detailsAndPurchasesComeFromTheStore() {
        // Only the subscription is owned, so the one-off product must still read as not purchased.
        BillingClient.addPurchase(new Purchase(MainActivity.subappid, "token"));
        billing();
        assertTrue(checked);
        assertTrue(BillingClass.isPurchased(MainActivity.subappid));
        assertFalse(BillingClass.isPurchased(MainActivity.inappid));
        assertEquals("$1.99", BillingClass.getPrice(MainActivity.inappid));
        assertEquals("one month", BillingClass.getPeriod(MainActivity.subappid));
        assertEquals("", BillingClass.getPeriod(MainActivity.inappid));
        assertEquals("Remove ads", BillingClass.getTitle(MainActivity.inappid));
        assertEquals("No ads while subscribed", BillingClass.getDescription(MainActivity.subappid));
    }

    @Test
    public void eachWayABuyEndsHasItsMessage() {
        BillingClient.addPurchase(new Purchase(MainActivity.subappid, "token"));
        BillingClass billing = billing();
        // An id the store does not list gives Item not available!. Buying the one-off product
        // under the store's default flow response gives Purchase failed!.
        billing.Buy("lifetime");
        billing.Buy(MainActivity.inappid);
        shadowOf(Looper.getMainLooper()).idle();
        // With the flow answering USER_CANCELED, the unowned product reports the cancel, and the
        // owned subscription reports Item Owned.
        BillingClient.setFlowResponse(BillingClient.BillingResponseCode.USER_CANCELED);
        billing.Buy(MainActivity.inappid);
        billing.Buy(MainActivity.subappid);
        shadowOf(Looper.getMainLooper()).idle();
        // The four messages arrive in call order, and none of the failed attempts marks the
        // product bought.
        assertEquals(Arrays.asList("Item not available!", "Purchase failed!", "User canceled purchase", "Item Owned"), messages);
        assertFalse(BillingClass.isPurchased(MainActivity.inappid));

        BillingClient.setFlowResponse(BillingClient.BillingResponseCode.OK);
        billing.Buy(MainActivity.inappid);
        shadowOf(Looper.getMainLooper()).idle();
        // A flow that succeeds adds the thanks as the fifth message and marks the product
        // purchased.
        assertTrue(messages.get(4).startsWith(THANKS));
        assertTrue(BillingClass.isPurchased(MainActivity.inappid));
    }

    @Test
    public void theGameMenuBuysAndThanks() {
        // billing() loads the store's details before MainActivity starts, because MainActivity
        // adds no ids of its own.
        billing();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clickMenuItem(R.id.menu_subscribe);
        shadowOf(Looper.getMainLooper()).idle();
        // The default flow response fails, and MainActivity shows that through requestSnackbar as
        // a toast.
        assertEquals("Purchase failed!", ShadowToast.getTextOfLatestToast());

        BillingClient.setFlowResponse(BillingClient.BillingResponseCode.OK);
        shadowOf(main).clickMenuItem(R.id.menu_buy);
        shadowOf(Looper.getMainLooper()).idle();
        // The thanks goes through requestDialog, so it is read from the message view of the latest
        // dialog.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith(THANKS));
    }
}
