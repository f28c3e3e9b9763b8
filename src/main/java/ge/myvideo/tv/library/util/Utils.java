/*
 * Stateless static helpers for a remote-controlled TV screen. They compute MD5 hex digests, check
 * Android versions, and map remote and keyboard key codes to actions and digits. Others turn
 * seconds or milliseconds into clock strings, group digits, and read the display size. The rest
 * show toasts, convert dp to pixels and strip HTML.
 */
package ge.myvideo.tv.library.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Formatter;
import java.util.Locale;

public class Utils {

    public static final int IO_BUFFER_SIZE = 8 * 1024;

    private Utils() {
    }


    /**
     * The input is encoded with the platform default charset before hashing, so non-ASCII input
     * can hash differently under different default charsets. Returns an empty string if no MD5
     * digest is available.
     */
    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Each byte is zero padded to two characters, so the result is always 32
                // characters.
                hexString.append(String.format("%02x", 0xFF & aMessageDigest));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Auto-rotate switched off (0), or the setting missing, which defaults to 0, counts as locked.
     */
    public static boolean isOrientationLocked(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
    }

    /**
     * True only for API levels from ICE_CREAM_SANDWICH through ICE_CREAM_SANDWICH_MR1 inclusive.
     */
    public static boolean isIceCreamSandwich() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    /**
     * True only for API levels from HONEYCOMB through HONEYCOMB_MR2 inclusive.
     */
    public static boolean isHoneyComb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2;
    }

    public static boolean isJellyBeanMR1() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * Unlike the range checks above, this is an open lower bound: every later version also returns
     * true.
     */
    public static boolean isJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Covers both the top-row digit keys and the numeric keypad digits.
     */
    public static boolean isKeyCodeNumber(int keyCode) {
        return (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) || (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9);
    }

    /**
     * Maps top-row and keypad digits alike to 0..9, so KEYCODE_NUMPAD_7 gives 7. Any other code
     * gives -1, so callers check isKeyCodeNumber first or test for -1.
     */
    public static int getKeyCodeNumber(int keyCode) {
        int rez = -1;
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_NUMPAD_0:
                rez = 0;
                break;
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_NUMPAD_1:
                rez = 1;
                break;
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_NUMPAD_2:
                rez = 2;
                break;
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_NUMPAD_3:
                rez = 3;
                break;
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_NUMPAD_4:
                rez = 4;
                break;
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_NUMPAD_5:
                rez = 5;
                break;
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_NUMPAD_6:
                rez = 6;
                break;
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_NUMPAD_7:
                rez = 7;
                break;
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_NUMPAD_8:
                rez = 8;
                break;
            case KeyEvent.KEYCODE_9:
            case KeyEvent.KEYCODE_NUMPAD_9:
                rez = 9;
                break;
        }
        return rez;
    }

    /**
     * True for the combined play/pause key as well as for the separate play and pause keys.
     */
    public static boolean isKeyCodePlayPause(int keyCode) {
        return (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
                || (isKeyCodePlay(keyCode))
                || (isKeyCodePause(keyCode));
    }

    public static boolean isKeyCodePlay(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MEDIA_PLAY;
    }

    public static boolean isKeyCodePause(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE;
    }

    public static boolean isKeyCodeRewind(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MEDIA_REWIND;
    }

    public static boolean isKeyCodeForward(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD;
    }

    public static boolean isKeyCodeNext(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MEDIA_NEXT;
    }

    public static boolean isKeyCodePrevious(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS;
    }

    public static boolean isKeyCodeUp(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_UP;
    }

    public static boolean isKeyCodeDown(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
    }

    public static boolean isKeyCodeRight(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }

    public static boolean isKeyCodeLeft(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
    }

    /**
     * Both D-pad center and Enter count as confirm.
     */
    public static boolean isKeyCodeOk(int keyCode) {
        return (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER);
    }

    public static boolean isKeyCodeBack(int keyCode) {
        return (keyCode == KeyEvent.KEYCODE_BACK);
    }

    /**
     * Besides the named colour key, one raw numeric code is also accepted; the yellow and red
     * checks do the same with their own codes.
     */
    public static boolean isKeyCodeProgrGreen(int keyCode) {
        return (keyCode == KeyEvent.KEYCODE_PROG_GREEN || keyCode == 241);
    }

    public static boolean isKeyCodeProgrYellow(int keyCode) {
        return (keyCode == KeyEvent.KEYCODE_PROG_YELLOW || keyCode == 240);
    }

    /**
     * KEYCODE_MENU also matches isKeyCodeInfo, so a caller that tests both decides by which one it
     * checks first.
     */
    public static boolean isKeyCodeProgrBlue(int keyCode) {
        return (keyCode == KeyEvent.KEYCODE_PROG_BLUE || keyCode == KeyEvent.KEYCODE_MENU);
    }

    public static boolean isKeyCodeProgrRed(int keyCode) {
        return (keyCode == KeyEvent.KEYCODE_PROG_RED || keyCode == 242);
    }

    public static boolean isKeyCodeTV(int keyCode) {
        return (keyCode == KeyEvent.KEYCODE_TV);
    }

    public static boolean isKeyCodeInfo(int keyCode) {
        return (keyCode == KeyEvent.KEYCODE_INFO || keyCode == KeyEvent.KEYCODE_SPACE
                || keyCode == 230 || keyCode == 231
                || keyCode == 232 || keyCode == KeyEvent.KEYCODE_MENU);
    }

    /**
     * Keys treated as cancel or go back: Back, backslash, delete and Escape.
     */
    public static boolean isKeyCodeNegative(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_BACKSLASH
                || keyCode == KeyEvent.KEYCODE_DEL
                || keyCode == KeyEvent.KEYCODE_ESCAPE;
    }

    /**
     * length is in seconds. Hours appear only when non-zero and are not padded, while minutes and
     * seconds always take two digits: 3725 gives "1:02:05" and 59 gives "00:59".
     */
    public static String videoLengthFriendlyString(int length) {
        int h = length / 3600;
        int m = (length % 3600) / 60;
        int s = length % 60;
        return (h > 0 ? h + ":" : "") +
                (m > 0 ? String.format("%02d:", m) : "00:") +
                (s > 0 ? String.format("%02d", s) : "00");
    }

    /**
     * Groups digits in threes and swaps commas for spaces, so 1234567 gives "1 234 567".
     * DecimalFormat uses the default locale's grouping symbol, so the replace only changes it
     * where that symbol is a comma.
     */
    public static String numberFormat(Integer n) {
        DecimalFormat myFormatter = new DecimalFormat("#,###,###");
        String output = myFormatter.format(n);
        output = output.replace(",", " ");

        return output;
    }

    /**
     * Same grouping, but the locale's separator is kept, e.g. "1,234,567" where that separator is
     * a comma.
     */
    public static String numberFormat2(Integer n) {
        DecimalFormat myFormatter = new DecimalFormat("#,###,###");
        String output = myFormatter.format(n);
        return output;
    }

    /**
     * Time format
     *
     * @param timeMs
     * @return formatted time(00:00)
     */
    public static String stringForTime(int timeMs) {
        // timeMs is truncated to whole seconds: 3725000 gives "1:02:05" and 65000 gives "01:05".
        // Hours are shown only when non-zero.
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format(
                    "%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds)
                    .toString();
        }
    }

    /**
     * Reads the default display's size in pixels and returns it as a new Point.
     */
    public static Point getDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        return new Point(width, height);
    }

    /**
     * Both overloads show a LENGTH_LONG toast; the second looks up its text from a string resource
     * id.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, int stringId) {
        Toast.makeText(context, context.getString(stringId), Toast.LENGTH_LONG).show();
    }

    /**
     * Built by hand, with the same output as stringForTime for non-negative input: 3725000 ms
     * gives "1:02:05" and 65000 gives "01:05". Minutes and seconds below 10 get a leading zero,
     * and hours are added only when non-zero.
     */
    public static String formatMillis(final int millis) {
        String text = "";
        int hours = millis / 3600000;
        int minutes = (millis % 3600000) / 60000;
        int seconds = (millis % 60000) / 1000;

        if (hours > 0) {
            text += hours + ":";
        }
        if (minutes >= 0) {
            if (minutes > 9) {
                text += minutes + ":";
            } else {
                text += "0" + minutes + ":";
            }
        }
        if (seconds > 9) {
            text += seconds;
        } else {
            text += "0" + seconds;
        }

        return text;
    }

    /**
     * Scales by the display density and rounds to the nearest pixel, so 10 dp at density 1.5 gives
     * 15 px.
     */
    public static int dpToPx(int dp, Context ctx) {
        float density = ctx.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }


    public static String escapeHTML(String html) {
        // Decodes HTML entities and drops tags; "&quot;" still left after decoding is also changed
        // to a quote.
        return String.valueOf(Html.fromHtml(html)).replace("&quot;", "\"");
    }
}
