/*
 * Shows one toast at a time. Each new message cancels the previous toast before the new one is
 * shown near the top of the screen. The message is passed to H.log first.
 */
package ge.myvideo.tv.library.helpers;

import android.view.Gravity;
import android.widget.Toast;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.H;

public class ToastHelper {
    /**
     * The last toast shown, kept so the next call can cancel it.
     */
    private static Toast toast;

    private ToastHelper() {
    }

    public static void toast(Object msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void toast(Object _msg, int length) {
        H.log(_msg);
        // Cancelling first replaces the current toast at once instead of queueing behind it.
        if (toast != null) {
            toast.cancel();
        }
        // String.valueOf turns a null message into the text "null" rather than throwing.
        String msg = String.valueOf(_msg);
        toast = Toast.makeText(A.getContext(), msg, length);
        toast.setGravity(Gravity.TOP, 0, 30);
        toast.show();
    }

    /**
     * The body is empty, so calls have no effect.
     */
    static public void debugToast(Object o) {
    }
}
