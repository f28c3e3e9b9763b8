/*
 * Builds AlertDialogs with the Holo dialog theme by wrapping the given context, while the
 * two-argument constructor passes an explicit theme straight through.
 */
package ge.myvideo.tv.library.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

public class AlertDialogBuilder extends AlertDialog.Builder {

    public AlertDialogBuilder(Context context) {
        this(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Dialog), 0);
    }

    public AlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
}
