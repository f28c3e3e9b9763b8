/*
 * Runs the launcher hub. initScreen styles and wires the navigation tiles, tool buttons and login
 * form, and this activity is the click and focus listener for all of them, dispatching on view id.
 * Clicks open the TV, movies, videos, balance, speed-test or system settings screens; log in
 * through the login manager after both fields validate; or log out and swap the main buttons for
 * the login form. A status request is sent from initScreen and again on every onResume. TV builds
 * hide the videos tile and the sub-button row.
 */
package ge.myvideo.tv.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.u;

import ge.myvideo.tv.AppConfig;
import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.tools.SpeedTestActivity;
import ge.myvideo.tv.core.AppUtils;

public class SwitchActivity extends BaseActivity
        implements View.OnClickListener, View.OnFocusChangeListener {

    private EditText emailField, passwordField;
    private LinearLayout loginForm;
    private LinearLayout mainButtons;
    private ImageButton loginButton;
    private Button logOutButton, sendMailButton, tvCheckerButton, balanceButton;

    /**
     * Sets BaseActivity settings at construction, before any lifecycle callback runs.
     */
    public SwitchActivity() {
        requiresInternet = true;
        layoutId = R.layout.activity_switch;
        screenName = "Switch Activity";
    }

    @Override
    protected final void initScreen() {

        // Only styled here; this code attaches no click listener to it.
        sendMailButton = (Button) findViewById(R.id.btn_send_mail);
        sendMailButton.setTypeface(AppUtils.getTypeface(2));

        tvCheckerButton = (Button) findViewById(R.id.btn_tv_checker);
        tvCheckerButton.setOnClickListener(this);

        balanceButton = (Button) findViewById(R.id.btn_balance);
        balanceButton.setOnClickListener(this);
        LinearLayout subButtons = (LinearLayout) findViewById(R.id.llSubButtons);

        // In TV builds the whole row of sub buttons is hidden.
        if (AppConfig.isTvBuild) {
            subButtons.setVisibility(View.GONE);
        }

        logOutButton = (Button) findViewById(R.id.btLogOut);
        logOutButton.setText("Log Out");
        logOutButton.setTypeface(AppUtils.getTypeface(0));
        logOutButton.setOnClickListener(this);

        Button settingsBtn = (Button) findViewById(R.id.btSettings);
        settingsBtn.setText(R.string.settings);
        settingsBtn.setTypeface(AppUtils.getTypeface(0));
        settingsBtn.setOnClickListener(this);
        Button btSpeedTest = (Button) findViewById(R.id.btSpeedTest);
        btSpeedTest.setTypeface(AppUtils.getTypeface(0));
        btSpeedTest.setOnClickListener(this);


        LinearLayout goToTv = (LinearLayout) findViewById(R.id.llGoToTv);
        goToTv.setOnClickListener(this);
        goToTv.setOnFocusChangeListener(this);

        LinearLayout goToMovies = (LinearLayout) findViewById(R.id.llGoToMovies);
        goToMovies.setOnClickListener(this);
        goToMovies.setOnFocusChangeListener(this);

        LinearLayout goToVideos = (LinearLayout) findViewById(R.id.llGoToVideos);
        goToVideos.setOnClickListener(this);
        goToVideos.setOnFocusChangeListener(this);

        if (AppConfig.isTvBuild) {
            goToVideos.setVisibility(View.GONE);
        }

        TextView text = (TextView) findViewById(R.id.tvGoToTv);
        text.setTypeface(AppUtils.getTypeface(2));

        text = (TextView) findViewById(R.id.tvGoToMovies);
        text.setTypeface(AppUtils.getTypeface(2));

        text = (TextView) findViewById(R.id.tvGoToVideos);
        text.setTypeface(AppUtils.getTypeface(2));


        text = (TextView) findViewById(R.id.tvAppVersion);
        text.setTypeface(AppUtils.getTypeface(2));
        text.setText(AppUtils.getAppVersion());

        fetchStatus();

        // Assigned here, and onBufferingStart and onBufferingEnd depend on it, so they must not
        // run before this line.
        bufferingView = findViewById(R.id.llFullBuffering);

        loginForm = (LinearLayout) findViewById(R.id.llLoginForm);
        mainButtons = (LinearLayout) findViewById(R.id.llMainButtons);

        // Kept in a field for onFocusChange, which uses it for the two edit fields.
        imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        loginButton = (ImageButton) findViewById(R.id.btLogin);
        loginButton.setOnClickListener(this);

        emailField = (EditText) findViewById(R.id.etEmail);
        emailField.setOnFocusChangeListener(this);

        passwordField = (EditText) findViewById(R.id.etPassword);
        passwordField.setOnFocusChangeListener(this);

    }

    InputMethodManager imm;

    /**
     * Every focus change first clears the selected state of all three tiles, so at most one tile
     * is selected: the one gaining focus, which animateButton also spins. Edit fields show the
     * keyboard when they gain focus and hide it from their window when they lose it. Tiles losing
     * focus only lose their selection.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        findViewById(R.id.llGoToTv).setSelected(false);
        findViewById(R.id.llGoToVideos).setSelected(false);
        findViewById(R.id.llGoToMovies).setSelected(false);

        if (hasFocus) {
            switch (v.getId()) {
                case R.id.etEmail:
                    imm.showSoftInput(emailField, 1);
                    break;
                case R.id.etPassword:
                    imm.showSoftInput(passwordField, 1);
                    break;

                case R.id.llGoToTv:
                    animateButton(findViewById(R.id.llGoToTv));
                    findViewById(R.id.llGoToTv).setSelected(true);
                    break;

                case R.id.llGoToMovies:
                    animateButton(findViewById(R.id.llGoToMovies));
                    findViewById(R.id.llGoToMovies).setSelected(true);
                    break;


                case R.id.llGoToVideos:
                    animateButton(findViewById(R.id.llGoToVideos));
                    findViewById(R.id.llGoToVideos).setSelected(true);
                    break;

            }
        } else {
            switch (v.getId()) {
                case R.id.etEmail:
                    imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
                    break;
                case R.id.etPassword:
                    imm.hideSoftInputFromWindow(passwordField.getWindowToken(),
                            0);
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLogin:

                String email = emailField.getText().toString().trim();
                String password = passwordField.getText().toString().trim();

                // Both fields are validated before the check so both can show errors. Password
                // goes first, so when both are empty, email's requestFocus runs last and email
                // ends up focused. Example: email blank and password set gives an error only on
                // email, which gets focus, and no login happens.
                Boolean ps = validateField(passwordField, "Password");
                Boolean em = validateField(emailField, "Email");

                if (em && ps) {
                    // Shows the buffering overlay before sending the trimmed values read above to
                    // the login manager.
                    onBufferingStart();
                    AppUtils.getLoginManager().login(this, email, password);
                }

                break;
            case R.id.btLogOut:

                // After logout the overlay is hidden, and of these views only the login form stays
                // visible.
                AppUtils.logOut();

                onBufferingEnd();
                logOutButton.setVisibility(View.GONE);
                balanceButton.setVisibility(View.GONE);
                mainButtons.setVisibility(View.GONE);
                loginForm.setVisibility(View.VISIBLE);

                break;
            case R.id.btSettings:
                // Opens system settings and finishes this screen, so returning from settings does
                // not come back here.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                finish();
                break;
            case R.id.btSpeedTest:
                startActivity(new Intent(SwitchActivity.this,
                        SpeedTestActivity.class));
                break;

            // The checker opens TvActivity with isTest true, while the normal TV tile sends false.
            case R.id.btn_tv_checker:
                Intent tvIntent = new Intent(this, TvActivity.class);
                tvIntent.putExtra("isTest", true);
                startActivity(tvIntent);

                break;

            case R.id.btn_balance:
                Intent balanceIntent = new Intent(this, BalanceActivity.class);
                startActivity(balanceIntent);

                break;


            // Each tile shares a case with an image-button id, so either view opens the same
            // screen.
            case R.id.llGoToTv:
            case R.id.ibGoToTv:
                Intent intentToTv = new Intent(this, TvActivity.class);
                intentToTv.putExtra("isTest", false);
                startActivity(intentToTv);
                break;

            case R.id.llGoToMovies:
            case R.id.ibGoToMovies:
                Intent intentToMovies = new Intent(this, MoviesActivity.class);
                startActivity(intentToMovies);
                break;

            case R.id.llGoToVideos:
            case R.id.ibGoToVideos:
                Intent intentToVideos = new Intent(this,
                        VideosMainActivity.class);
                startActivity(intentToVideos);
                break;

        }
    }

    /**
     * Trims before testing, so whitespace-only input counts as empty. For "  " the field shows
     * label + " is required!", takes focus, and false is returned.
     */
    private static Boolean validateField(EditText field, String label) {
        Boolean ret = true;
        String fieldText = field.getText().toString().trim();
        if (fieldText.equalsIgnoreCase("")) {
            field.setError(label + " is required!");
            field.requestFocus();
            ret = false;
        }
        return ret;
    }

    /**
     * Builds a request object from getApiUrl(7) with a StatusResponseListener for this activity
     * and passes it to the queue from getRequestQueue(). It runs from initScreen and from
     * onResume.
     */
    private void fetchStatus() {
        String url = AppUtils.getApiUrl(7);

        AppUtils.getRequestQueue().a(new u(url, new StatusResponseListener(this), null, (byte) 0));

    }

    /**
     * Rotates the view a full 360 degrees about the X axis over 500 ms, so it ends at its starting
     * orientation.
     */
    public void animateButton(View v) {
        ObjectAnimator animation = ObjectAnimator.ofFloat(v, "rotationX", 0.0f,
                360f);
        animation.setTarget(v);
        animation.setDuration(500);
        animation.start();
    }

    private View bufferingView;

    /**
     * Only the overlay is shown; the rest of the layout stays visible beneath it.
     */
    @Override
    public final void onBufferingStart() {
        super.onBufferingStart();
        bufferingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onBufferingEnd() {
        super.onBufferingEnd();
        bufferingView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the status each time the screen returns to the foreground.
        fetchStatus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Opens a chooser for a mailto intent with a fixed address and subject, so the user picks the
     * mail app.
     */
    public void openMailer(View v) {
        String email = "dev@company.example";
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", email, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, "StreamBox Android APP");
        startActivity(Intent.createChooser(intent, "Send email..."));
    }
}
