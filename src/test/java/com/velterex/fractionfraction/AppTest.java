package com.velterex.fractionfraction;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app under Robolectric and puts back what the app keeps in statics between tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /**
     * Waits for the AsyncTasks queued so far, and for what they post to the main thread.
     */
    static void drain() throws InterruptedException {
        // Three rounds, as a task may post to the main thread, and that work may queue another
        // task.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            // The serial executor runs tasks in order, so this latch counts down only after every
            // earlier task has run.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            // Gives up after 20 seconds and goes on, leaving the test's asserts to fail.
            done.await(20, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void resetApp() throws InterruptedException {
        // Drains first so no queued task touches the database after it is closed.
        drain();
        if (MainActivity.appDatabase != null) MainActivity.appDatabase.close();
        MainActivity.appDatabase = null;
        MainActivity.DIBELI = false;
        MainActivity.INITIALIZE = false;
        new BillingClass(null).resetAllCheck();
        BillingClient.clearStore();
        MobileAds.setNoFill(false);
    }
}
