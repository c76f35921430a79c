/*
 * Runs SplashScreen from the app's launcher intent and follows its steps through the lines it adds
 * to lap_progress. Those steps are a purchase check, then the consent step for a free user, then
 * the move to MainActivity. The tests cover a first start where the consent form must be answered,
 * and a second start where the stored choice is reused. They also cover a paid user who skips
 * consent, and a start with no network where an error dialog ends the process.
 */
package com.velterex.fractionfraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SplashScreenTest extends AppTest {

    private SplashScreen splash;

    /**
     * Builds SplashScreen from the launcher intent found through the package manager, then idles
     * the main looper so its posted steps run.
     */
    private void start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The progress lines, in the order they were added.
     */
    private List<String> log() {
        LinearLayout lap = splash.findViewById(R.id.lap_progress);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < lap.getChildCount(); i++) lines.add(((TextView) lap.getChildAt(i)).getText().toString());
        return lines;
    }

    /**
     * Advances the main looper by half a second and returns the next activity SplashScreen
     * started, or null if it has started none yet.
     */
    private Intent next() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void aFreeUserGivesConsentOnceAndGoesToTheGame() {
        start();
        assertEquals(Arrays.asList("Checking purchased!..", "Free user", "Checking consent!.."), log());
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        // While the form is open, the splash starts nothing, even after half a second.
        assertNull(next());

        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SplashScreen.PERSONALIZED);
        assertEquals(Arrays.asList("Checking purchased!..", "Free user", "Checking consent!..",
                "Consent Status : PERSONALIZED", "Go to app.."), log());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // PERSONALIZED is static, so it is cleared here and the dialog record reset. The second
        // start still shows no form, logs "Personalized" and sets the flag again, so the choice
        // comes from what the first start stored, not from the field.
        ShadowDialog.reset();
        SplashScreen.PERSONALIZED = false;
        start();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("Checking purchased!..", "Free user", "Checking consent!..",
                "Personalized", "Go to app.."), log());
        assertTrue(SplashScreen.PERSONALIZED);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aPaidUserSkipsConsent() {
        // Registers the in-app product under MainActivity.inappid, and a purchase of it, with the
        // billing client before the splash queries it.
        BillingClient.addProduct(new SkuDetails(MainActivity.inappid, BillingClient.SkuType.INAPP, "Remove ads", "", "$1.99", ""));
        BillingClient.addPurchase(new Purchase(MainActivity.inappid, "token"));
        start();
        assertEquals(Arrays.asList("Checking purchased!..", "Paid user", "Go to app.."), log());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void offlineTheErrorDialogEndsTheApp() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the start fails before any progress line is added, so the log
        // stays empty.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("EEA Initialization Error", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.note_text)).getText().toString().contains("internet connection"));
        assertTrue(log().isEmpty());

        // The androidx dialog takes the same BUTTON_POSITIVE value from DialogInterface. Pressing
        // it kills this process.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
