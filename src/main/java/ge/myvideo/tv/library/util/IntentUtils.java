/*
 * Debug helper that writes an intent's action and each of its extras to the log through H.log.
 */
package ge.myvideo.tv.library.util;

import android.content.Intent;
import android.os.Bundle;

import ge.myvideo.tv.library.core.H;

import java.util.Iterator;
import java.util.Set;

public class IntentUtils {
    private static final String TAG = IntentUtils.class.getSimpleName();

    /**
     * Private constructor, because the class has only static members.
     */
    private IntentUtils() {
    }

    /**
     * Logs the intent action and every extra as key, value and type. A null extra value is
     * logged as null.
     */
    public static void printOutIntent(Intent intent) {
        H.log(TAG, "started printing out " + intent.getClass().getName());
        H.log(TAG, "action " + intent.getAction());
        Bundle bundle = intent.getExtras();
        // getExtras() returns null when the intent carries no extras, so only the start, action
        // and finish lines are logged then.
        if (bundle != null) {
            Set<String> keySet = bundle.keySet();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = bundle.get(key);
                H.log(TAG, String.format("%s %s (%s)", key,
                        String.valueOf(value), value == null ? "null" : value.getClass().getName()));
            }
        }
        H.log(TAG, "finished printing out " + intent.getClass().getName());
    }
}
