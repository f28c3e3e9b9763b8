/*
 * Stand-in for Google Mobile Ads' (AdMob) AdSize (see AdListener): a banner size in dp.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize LEADERBOARD = new AdSize(728, 90);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
