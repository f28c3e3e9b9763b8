/*
 * Stand-in for Crashlytics, which no registry serves: a Fabric kit that reports no crashes.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static class Builder {
        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
