/*
 * Opens the shared Room database once, sets the ad-free flag from billing, starts the ads, and
 * queues a new Session row whose id becomes idsession for the answers Latar stores. It then wires
 * BillingClass to show its messages as toasts and dialogs on the UI thread. It hands a new Latar
 * world to the Kertas view, which pauses and resumes with the activity. The options menu opens the
 * grade record, passing the ad-free state, or starts a purchase, and playVideo loads and shows a
 * rewarded ad for Latar.
 */
package com.velterex.fractionfraction;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.room.Room;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.velterex.databasescore.AppDatabase;
import com.velterex.databasescore.Session;
import com.velterex.greenfoot.Kertas;

import java.util.Date;

/**
 * The game screen: the Kertas view playing Latar, with the grade record and the purchases in its
 * options menu.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The product ids of the one-off ad removal and the monthly subscription. onCreate checks
     * both, and the menu buys them.
     */
    public static final String inappid = "fractionfraction.removeads";
    public static final String subappid = "fractionfraction.removeads.monthly";
    /**
     * True once the ads are started.
     */
    public static boolean INITIALIZE = false;
    /**
     * True when no ads show: bought, subscribed, or hidden for this session by a rewarded video.
     */
    public static boolean DIBELI = false;
    public static AppDatabase appDatabase;
    /**
     * The session that the game's answers go to. It is written on AsyncTask's serial executor,
     * before any answer of the session.
     */
    public static int idsession = -1;

    private Kertas kertas;
    private BillingClass billingClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The database lives in a static, so a recreated activity reuses the open instance instead
        // of building a second one.
        if (appDatabase == null) {
            appDatabase = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "score").build();
        }
        // Either the one-off product or the subscription counts as bought.
        if (BillingClass.isPurchased(inappid) || BillingClass.isPurchased(subappid)) {
            DIBELI = true;
        }
        MobileAds.initialize(this);
        INITIALIZE = true;

        // Room refuses queries on the main thread, so the insert runs on AsyncTask's serial
        // executor. Latar's score inserts, queued later on the same executor, therefore see the
        // new id.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Session session = new Session();
                session.createdAt = new Date();
                // The long row id is narrowed to int to match Session.id and Score.idsession.
                idsession = (int) appDatabase.sessionDao().insert(session);
            }
        });

        // No ids are added, so setup reuses the details that SplashScreen fetched.
        billingClass = new BillingClass(this) {
            @Override
            public void requestSnackbar(final String txt) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, txt, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void requestDialog(final String txt) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(MainActivity.this).setMessage(txt).setPositiveButton("OK", null).show();
                    }
                });
            }
        };
        billingClass.setup();

        kertas = findViewById(R.id.kertas);
        // Latar.playVideo later casts the Kertas context back to this activity to reach playVideo.
        kertas.setWorld(new Latar());
    }

    @Override
    protected void onResume() {
        super.onResume();
        kertas.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        kertas.pause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_grade) {
            Intent intent = new Intent(this, ViewSessionActivity.class);
            // The record screen gets the ad-free state under VIEW_ADS as 1 or 0. GameTest checks
            // that its ad container stays empty when the value is 1.
            intent.putExtra("VIEW_ADS", DIBELI ? 1 : 0);
            startActivity(intent);
        } else if (item.getItemId() == R.id.menu_buy) {
            billingClass.Buy(inappid);
        } else if (item.getItemId() == R.id.menu_subscribe) {
            billingClass.Buy(subappid);
        }
        // Returning the superclass result keeps the default handling for any other item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a rewarded video, and runs onRewarded once it is rewarded.
     */
    public void playVideo(final Runnable onRewarded) {
        // The load is posted to the UI thread, since the ads SDK loads ads on the main thread; a
        // caller need not already be on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardedAd.load(MainActivity.this, getString(R.string.admobsidvideo), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        // onRewarded runs only from the reward callback, so leaving the video
                        // early keeps the ads and the hide button.
                        rewardedAd.show(MainActivity.this, rewardItem -> onRewarded.run());
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load only shows its message, and onRewarded is not run.
                        Toast.makeText(MainActivity.this, loadAdError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
