/*
 * Stand-in for the Google ad consent SDK: the consent is kept on this device, and no consent
 * server is reached.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
