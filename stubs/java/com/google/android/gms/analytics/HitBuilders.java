/*
 * Stand-in for Google Analytics' HitBuilders (see GoogleAnalytics): builds hits as maps.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder setCategory(String category) {
            hit.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put("&el", label);
            return this;
        }

        public Map<String, String> build() {
            return hit;
        }
    }

    public static class ScreenViewBuilder {
        /**
         * Gives an empty map here, while the library's ScreenViewBuilder puts the hit type "&t" as
         * "screenview" into the hit.
         */
        public Map<String, String> build() {
            return new HashMap<>();
        }
    }
}
