/*
 * Formats millisecond timestamps with a locale fixed once, when the class loads. The locale comes
 * from a static block that tests a constant literal.
 */
package ge.myvideo.tv.library.helpers;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateHelper {
    static Locale locale;

    static {
        // The literal ends with "Ge", so this branch sets Georgian (ka-GE).
        if ("tvboxGe".endsWith("Ge")) {
            locale = new Locale("ka", "GE");
        } else {
            locale = new Locale("ru", "RU");
        }
    }

    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy d MMMM HH:mm:ss", locale);

    private DateHelper() {
    }

    /**
     * A new formatter is built on each call, so callers share no instance. SimpleDateFormat.format
     * accepts the long as a Number of epoch milliseconds.
     */
    public static String getDateFormat(long unixTimestampMiliseconds, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, locale);
        return simpleDateFormat.format(unixTimestampMiliseconds);
    }
}
