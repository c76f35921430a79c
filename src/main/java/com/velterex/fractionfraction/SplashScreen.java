/*
 * Launch screen that, with a network present, sets up billing, checks two products, and either
 * opens MainActivity directly or first collects ad consent through the consent SDK. Each step
 * appends a status line to the screen through addLaporan. Billing callbacks re-enter on the UI
 * thread and move the flow on: a purchase or subscription goes to maininitialized, while a free
 * user or a setup failure goes to cekConsent. The static PERSONALIZED flag records the consent
 * answer for code that runs after this screen. Without a network, or when consent info fails, a
 * dialog appears whose only button ends the process.
 */
package com.velterex.fractionfraction;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class SplashScreen extends AppCompatActivity {

    /**
     * Kept as a field because the load listener calls show() on it once the asynchronous load
     * finishes.
     */
    private ConsentForm consentForm;
    private BillingClass mbillingClass;
    /**
     * Defaults to false, and paid users and subscribers never reach consent, so for them it stays
     * false unless an earlier run in the same process set it.
     */
    public static boolean PERSONALIZED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spalshscreen);

        // Nothing else starts offline: the dialog's OK button kills the process.
        if(isNetworkConnected()) {
            //inisialisasi billing&ppay
            mbillingClass = new BillingClass(this)
            {
                // Each callback is wrapped in runOnUiThread because it adds views or starts an
                // activity.
                @Override
                public void requestSnackbar(final String txt) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addLaporan(txt);
                        }
                    });
                }

                @Override
                public void OnCheckPurchaseFinished() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkBuyorSub();
                        }
                    });
                }

                // A billing setup failure does not block the app; the user is handled like a free
                // user and goes on to consent.
                @Override
                public void onSetupFailed() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cekConsent();
                        }
                    });
                }
            };

            // Both ids are registered before setup(), and checkBuyorSub later queries exactly
            // these two.
            mbillingClass.addInnAppId(MainActivity.inappid);
            mbillingClass.addSubAppId(MainActivity.subappid);

            addLaporan("Checking purchased!..");
            mbillingClass.setup();
        }else
        {
            errorDialog("Sorry. This app need internet connection to debug geography of European Economic Area (EEA) for permission to display ads from our affiliate partners, such as AdMob. To know more about privacy policy of our affiliate partners, you may visit the link that provided in this privacy policy page of this app.",true);
        }
    }

    /**
     * The in-app purchase is checked first, then the subscription; either one skips consent
     * entirely. Otherwise the subscription offer is shown and consent is requested.
     */
    private void checkBuyorSub()
    {
        if(!mbillingClass.isPurchased(MainActivity.inappid))
        {
            if(mbillingClass.isPurchased(MainActivity.subappid))
            {
                addLaporan("Subcriber");
                //bypass iklan
                maininitialized();
            }
            else
            {
                addLaporan("Free user");
                //detil period dan harannya
                String harga = mbillingClass.getPrice(MainActivity.subappid);
                // The offer line is skipped when no price came back, for example an empty string
                // from getPrice.
                if(!harga.isEmpty()) {
                    addLaporan("No advertisement only " + harga + " for " + mbillingClass.getPeriod(MainActivity.subappid));
                }
                cekConsent();
            }
        }
        else
        {
            addLaporan("Paid user");
            //bypass iklan
            maininitialized();
        }
    }

    private void cekConsent()
    {
        addLaporan("Checking consent!..");
        // in order to get result, you need to request this before load any ads
        String[] publisherIds = {getResources().getString(R.string.publisherid)};
        // The request is asynchronous, so the flow continues only inside this listener.
        ConsentInformation.getInstance(getApplicationContext()).requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            // UNKNOWN opens the form, and the two answered statuses set the flag and proceed; only
            // these three statuses are handled here.
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if(consentStatus == ConsentStatus.UNKNOWN)
                {
                    displayConsentForm();
                }
                else if (consentStatus == ConsentStatus.PERSONALIZED)
                {
                    PERSONALIZED = true;
                    addLaporan("Personalized");
                    maininitialized();
                }
                else if(consentStatus == ConsentStatus.NON_PERSONALIZED)
                {
                    PERSONALIZED = false;
                    addLaporan("Non Personalized");
                    maininitialized();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // A failed update shows the dialog whose OK button ends the process.
                errorDialog(errorDescription);
            }
        });
    }

    private void displayConsentForm()
    {

        // load() at the end of this method triggers onConsentFormLoaded, which shows the form; the
        // user may choose personalized or non-personalized ads.
        consentForm = new ConsentForm.Builder(this, getAppsPrivacyPolicy())
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    // Any other status leaves PERSONALIZED at its previous value, but the app
                    // proceeds in every case.
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        addLaporan("Consent Status : "+consentStatus);
                        if(consentStatus == ConsentStatus.PERSONALIZED)
                        {
                            PERSONALIZED = true;
                        }
                        else if(consentStatus == ConsentStatus.NON_PERSONALIZED)
                        {
                            PERSONALIZED = false;
                        }
                        maininitialized();
                    }

                    // The app is blocked only when online and the location is in the EEA or
                    // unknown; offline or outside the EEA it continues to MainActivity.
                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // jika ada masalah
                        if(isNetworkConnected())
                        {
                            if(ConsentInformation.getInstance(getApplicationContext()).isRequestLocationInEeaOrUnknown())
                            {
                                errorDialog(errorDescription);
                            }
                            else
                                maininitialized();
                        }
                        else
                            maininitialized();
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    /**
     * Returns null when the privacy URL string is malformed; the exception is only printed.
     */
    private URL getAppsPrivacyPolicy()
    {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getResources().getString(R.string.privacyurl));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return privacyUrl;
    }

    /**
     * Starts MainActivity 500 ms later on this thread's looper, then finish() removes the splash
     * so Back does not return to it.
     */
    private void maininitialized()
    {
        addLaporan("Go to app..");
        //menuju MainActivity
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent i = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(i);
                finish();
            }}, 500);

    }


    /**
     * Uses false for the second argument.
     */
    private void errorDialog(String s) {

        errorDialog(s,false);
    }

    /**
     * Builds a non-cancelable dialog around the notification layout, so pressing OK, which kills
     * the process, is the only way out.
     */
    private void errorDialog(String s, boolean sertakanPP) {

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        // Setting Dialog Title
        alertDialog.setTitle("EEA Initialization Error");

        alertDialog.setCancelable(false);
        LayoutInflater layoutInflater = LayoutInflater.from(SplashScreen.this);
        View promptView = layoutInflater.inflate(R.layout.notification, null);
        TextView noteText = promptView.findViewById(R.id.note_text);
        noteText.setText(s);
        alertDialog.setView(promptView);
        // Setting OK Button
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });

        // Showing Alert Message
        if (isFinishing()) {
            return;
        }
        alertDialog.show();
    }

    /**
     * Treats any non-null active network as connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }


    /**
     * Each call appends one full-width white TextView to lap_progress, so messages stack in the
     * order they were reported.
     */
    private void addLaporan(String s)
    {
        LinearLayout lLayout= findViewById(R.id.lap_progress);
        TextView o = new TextView(this);
        o.setText(s);
        o.setTextColor(Color.parseColor("#FFFFFF"));
        o.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lLayout.addView(o);
    }

}
