/*
 * Stand-in for the Google IMA SDK's AdError: the reason an ad request brought no ad.
 */
package com.google.ads.interactivemedia.v3.api;

/**
 * Carries only a message, without the error type and error code that the SDK's AdError gives.
 */
public class AdError extends Exception {

    public AdError(String message) {
        super(message);
    }
}
