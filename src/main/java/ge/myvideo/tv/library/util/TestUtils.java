/*
 * Instrumentation-test helpers that write single values into, or clear, the private preferences
 * file named by PREFS.
 */
package ge.myvideo.tv.library.util;

import android.app.Instrumentation;
import android.content.Context;
import android.content.SharedPreferences;

public class TestUtils {

    public static final String PREFS = "1myvideotvfalse";

    public static void setPrefsBoolean(Instrumentation instrumentation, String name, boolean value) {
        // getTargetContext() is the context of the app under test, not of the test package, so the
        // values land where that app reads them. apply() writes in the background, unlike the
        // commit() in clearPreferances.
        SharedPreferences.Editor editor = instrumentation.getTargetContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(name, value).apply();
    }

    public static void setPrefsString(Instrumentation instrumentation, String name, String value) {
        SharedPreferences.Editor editor = instrumentation.getTargetContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(name, value).apply();
    }

    public static void setPrefsInt(Instrumentation instrumentation, String name, int value) {
        SharedPreferences.Editor editor = instrumentation.getTargetContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putInt(name, value).apply();
    }

    public static void clearPreferances(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // commit() blocks until the file is written, so the cleared state is in place before the
        // test continues.
        editor.clear().commit();
    }
}
