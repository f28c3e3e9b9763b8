/*
 * Builds AlertDialogs on a custom layout that has a title view and a message view. getAlert is the
 * common base: it inflates the layout, splits the message into a title and a body, and returns a
 * Builder. The alert and showTryAgainAlert methods add one button to that Builder and move focus
 * onto it once the dialog is shown. showChannelAlert adds three buttons, each of which runs a
 * caller's Runnable. The int overloads turn a string resource into text and delegate to the String
 * versions.
 */
package ge.myvideo.tv.library.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ge.myvideo.tv.library.R;
import ge.myvideo.tv.library.bases.BaseActivity;
import ge.myvideo.tv.library.core.A;

public class DialogHelper {

    /**
     * A message written as "Title|Body" is shown as a title plus a body instead of body text only.
     */
    private static final String ALERT_SEPERATOR = "|";
    /**
     * String.split takes a regex, in which "|" means alternation. The backslash makes it match the
     * literal bar.
     */
    private static final String ALERT_SEPERATOR_REGEX = "\\" + ALERT_SEPERATOR;

    private DialogHelper() {
    }

    /**
     * Looks up the resource id through A.getContext(), not the context passed in, then delegates.
     */
    public static AlertDialog alert(Context context, int message) {
        return alert(context, A.getContext().getString(message));
    }

    public static AlertDialog alert(Context context, int message, DialogInterface.OnClickListener clickListener) {
        return alert(context, A.getContext().getString(message), clickListener);
    }

    /**
     * With no listener given, the OK button only dismisses the dialog.
     */
    public static AlertDialog alert(Context context, String message) {
        return alert(context, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The button is fetched inside onShow because getButton returns null until the dialog has been
     * shown. Requesting focus there makes OK the first focused control for key navigation.
     */
    public static AlertDialog alert(Context context, String message, DialogInterface.OnClickListener clickListener) {
        final AlertDialog alertDialog = getAlert(context, message).setPositiveButton(android.R.string.ok, clickListener).create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setFocusable(true);
                positiveButton.setFocusableInTouchMode(true);
                positiveButton.requestFocus();
            }
        });
        return alertDialog;
    }

    public static AlertDialog.Builder getAlert(Context context, int resId) {
        return getAlert(context, A.getContext().getString(resId));
    }


    /**
     * The retry option sits on the negative button, and the dialog cannot be cancelled. The user
     * can only close it by pressing that button, which also focuses it in onShow.
     */
    public static AlertDialog showTryAgainAlert(Context context, String message, DialogInterface.OnClickListener clickListener) {
        final AlertDialog alert = getAlert(context, message).setNegativeButton(R.string.try_again, clickListener).setCancelable(false).create();

        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                negativeButton.setFocusable(true);
                negativeButton.setFocusableInTouchMode(true);
                negativeButton.requestFocus();
            }
        });

        return alert;
    }

    /**
     * The message must be non-null, since contains is called on it. For example, "Error | No
     * network" becomes the title "Error" and the body "No network". Any parts after a second bar
     * are dropped. There must be text after the bar: split discards trailing empty strings, and
     * index 1 is read.
     */
    public static AlertDialog.Builder getAlert(Context context, String message) {
        View viewAbout = View.inflate(context, R.layout.alert, null);
        final View aboutFinal = viewAbout;
        TextView tvTitle = (TextView) viewAbout.findViewById(R.id.tvAlertTitle);
        TextView tvMessage = (TextView) viewAbout.findViewById(R.id.tvAlertText);
        tvTitle.setTypeface(A.getFont(0));
        tvMessage.setTypeface(A.getFont(0));

        if (message.contains(ALERT_SEPERATOR)) {
            String[] split = message.split(ALERT_SEPERATOR_REGEX);
            tvTitle.setText(split[0].trim());
            tvMessage.setText(split[1].trim());
        } else {
            // With no separator, the title is hidden with GONE, so it takes no space and the body
            // appears alone.
            tvTitle.setVisibility(View.GONE);
            tvMessage.setText(message);
        }

        // At inflation the view has no parent yet. The post runs after the dialog has attached it,
        // and only then can the container's padding be cleared. The null check covers the case
        // where it was never attached.
        viewAbout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) aboutFinal.getParent();
                if (parent != null) {
                    parent.setPadding(0, 0, 0, 0);
                }
            }
        });

        return new AlertDialog.Builder(context).setView(viewAbout);
    }

    /**
     * Negative runs previous, positive runs next, neutral runs retry, and each then dismisses.
     * Because the dialog is cancellable, backing out closes it without running any of the three.
     */
    public static void showChannelAlert(BaseActivity activity, final Runnable retry, final Runnable previous, final Runnable next) {

        getAlert(activity, R.string.alert_channel_is_unavailable)
                .setNegativeButton(R.string.previous, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        previous.run();
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                next.run();
                dialog.dismiss();
            }
        }).setNeutralButton(R.string.retry, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                retry.run();
                dialog.dismiss();
            }
        }).setCancelable(true).show();
    }


}
