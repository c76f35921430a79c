/*
 * Stand-in for the Google ad consent SDK: the consent is kept on this device, and no consent
 * server is reached.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

/**
 * A plain dialog offering the options that the builder enabled. The choice is kept and reported
 * through onConsentFormClosed.
 */
public class ConsentForm {
    private final Context context;
    private final URL privacyUrl;
    private final ConsentFormListener listener;
    private final boolean personalized, nonPersonalized;

    private ConsentForm(Builder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
        listener = builder.listener;
        personalized = builder.personalized;
        nonPersonalized = builder.nonPersonalized;
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalized, nonPersonalized;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }

    /**
     * No form is downloaded, and load fails only without a privacy URL, whereas the SDK fetches
     * its form over the network and can fail there.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (privacyUrl == null) listener.onConsentFormError("No privacy policy URL.");
            else listener.onConsentFormLoaded();
        });
    }

    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setTitle("Ads")
                .setMessage("May our partners use your data to show you ads that suit you? Privacy policy: " + privacyUrl)
                .setCancelable(false);
        if (personalized)
            dialog.setPositiveButton("Personalized ads", (d, which) -> close(ConsentStatus.PERSONALIZED));
        if (nonPersonalized)
            dialog.setNegativeButton("Non-personalized ads", (d, which) -> close(ConsentStatus.NON_PERSONALIZED));
        dialog.show();
        listener.onConsentFormOpened();
    }

    /**
     * userPrefersAdFree is always false because no ad-free option exists here; in the SDK,
     * withAdFreeOption adds one, and choosing it reports true.
     */
    private void close(ConsentStatus status) {
        ConsentInformation.getInstance(context).setConsentStatus(status);
        listener.onConsentFormClosed(status, false);
    }
}
