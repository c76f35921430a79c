/*
 * Stand-in for the Google ad consent SDK: the consent is kept on this device, and no consent
 * server is reached.
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * The consent status, UNKNOWN until the form sets it. With no location service here, the user's
 * location is unknown.
 */
public class ConsentInformation {
    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public void requestConsentInfoUpdate(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (String id : publisherIds) {
                if (!id.startsWith("pub-")) {
                    listener.onFailedToUpdateConsentInfo("Invalid publisher id: " + id);
                    return;
                }
            }
            listener.onConsentInfoUpdated(getConsentStatus());
        });
    }

    /**
     * Always true here; the library answers from the location its consent server finds.
     */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString("status", ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString("status", status.name()).apply();
    }
}
