/*
 * Screen for redeeming a promo code. After the views are bound, a submit click hides the button,
 * shows the loader and sends the upper-cased code to PromoServices. The result opens a dialog. Its
 * OK button either marks the user as having an active service and restarts at the launcher, or
 * restores the button for another try.
 */
package ge.myvideo.tv.Leanback.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvBaseActivity;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.User;
import ge.myvideo.tv.library.helpers.AlertDialogBuilder;
import ge.myvideo.tv.library.network.myvideo.PromoServices;

public class PromoActivity extends TvBaseActivity {

    @Bind(R.id.et_promo) EditText et_promo;
    @Bind(R.id.submit) Button submit;
    @Bind(R.id.loader) View loader;


    public PromoActivity() {
        this.internetConnectionIsRequired = true;
        this.layoutResourceID = R.layout.activity_promo;
        this.trackerText = "Promo activity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before the submit setup below, which uses the bound fields.
        ButterKnife.bind(this);
        submit.setTypeface(A.getFont(2));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loader.setVisibility(View.VISIBLE);
                submit.setVisibility(View.GONE);
                // The code is upper-cased before sending, so "abc12" goes out as "ABC12".
                PromoServices.enterPromo(et_promo.getText().toString().toUpperCase(), new PromoServices.PromoResultReciever() {
                    @Override
                    public void onResult(boolean isSuccess, String text) {
                        showAlert(isSuccess, text);

                    }
                });
            }
        });
    }

    /**
     * The dialog title carries the service's text; the outcome takes effect only when OK is
     * pressed.
     */
    public void showAlert(final boolean successfull, String text) {

        AlertDialogBuilder alert = new AlertDialogBuilder(this);
        alert.setTitle(text);
        alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (successfull) {
                    User.setHasActiveService(true);
                    // This screen is finished and the launcher started with it as context, so back
                    // does not return to the promo form.
                    finish();
                    LauncherActivity.startActivity(PromoActivity.this);
                } else {
                    // On failure the loader and button swap back so a code can be submitted again.
                    submit.setVisibility(View.VISIBLE);
                    loader.setVisibility(View.GONE);
                }
            }
        }).show();
    }

    @Override
    public void onCreateInit() {

    }
}
