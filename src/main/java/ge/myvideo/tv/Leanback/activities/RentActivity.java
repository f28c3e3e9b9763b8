/*
 * Screen with a message, a refresh button and a pay button. Refresh calls the base class's
 * doRestart, pay opens BalanceHelperActivity, and Back runs the same restart as refresh. The
 * constructor sets inherited fields, including the layout, tracker text and drawer and restart
 * flags.
 */
package ge.myvideo.tv.Leanback.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvBaseActivity;
import ge.myvideo.tv.library.core.A;

public class RentActivity extends TvBaseActivity {
    private static final String TAG = "RentActivity";
    @Bind(R.id.refresh)   Button refresh;
    @Bind(R.id.pay)       Button pay;
    @Bind(R.id.message)   TextView message;

    public RentActivity() {
        internetConnectionIsRequired = true;
        layoutResourceID = R.layout.activity_rent;
        trackerText = "Rent activity";
        _disableDrawer = true;
        restartProhibited = true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound after super.onCreate and before the typefaces are set, because the three
        // fields stay null until this call.
        ButterKnife.bind(this);
        message.setTypeface(A.getFont(2));
        refresh.setTypeface(A.getFont(2));
        pay.setTypeface(A.getFont(2));
    }


    @OnClick(R.id.refresh)
    public void refresh() {
        doRestart(this);
    }
    /**
     * Opens the balance screen on top of this one, so returning from it comes back here.
     */
    @OnClick(R.id.pay)
    public void pay() {
        Intent i = new Intent(this, BalanceHelperActivity.class);
        startActivity(i);
    }


    /**
     * Back never simply closes this screen; it restarts in the same way as the refresh button.
     */
    @Override
    public void onBackPressed() {
        refresh();
    }

    @Override
    public void onCreateInit() {
        _disableDrawer = true;
    }
}
