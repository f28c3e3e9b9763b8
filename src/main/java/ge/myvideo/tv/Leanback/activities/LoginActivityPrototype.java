/*
 * Login screen that hosts a LoginFlow and carries out what the flow asks for. onCreate builds the
 * flow, hands it the launching intent and wires the form and the help, update, speed test,
 * settings and clear buttons; lifecycle calls are forwarded to the flow. The login button
 * validates both fields, hides the form, starts buffering and passes the trimmed credentials to
 * loginFlow.login. The flow calls back through ILoginFlowHost to fill the fields, show progress or
 * error dialogs, bring the form back, or open the update, home or renting page.
 */
package ge.myvideo.tv.Leanback.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvBaseActivity;
import ge.myvideo.tv.activity.tools.SpeedTestActivity;
import ge.myvideo.tv.activity.tools.UpdateActivity;
import ge.myvideo.tv.library.BuildConfig;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.User;
import ge.myvideo.tv.library.helpers.AlertDialogBuilder;
import ge.myvideo.tv.library.helpers.DialogHelper;
import ge.myvideo.tv.library.loginFlow.ILoginFlowHost;
import ge.myvideo.tv.library.loginFlow.TryAgainCallback;
import ge.myvideo.tv.loginFlow.LoginFlow;

public class LoginActivityPrototype extends TvBaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener, ILoginFlowHost
{
	public LoginFlow loginFlow;

	private RelativeLayout loginform;
	private EditText mETEmail;
	private EditText mETPassword;
	private Button mIMLogin;
	private InputMethodManager mIMM;
	private ProgressDialog updateProgressDialog;
	/**
	 * Last error or retry dialog shown; kept so hideDialog and onPause can dismiss it, and
	 * replaced by each new one.
	 */
	private AlertDialog dialog = null;

	public LoginActivityPrototype()
	{
		this.internetConnectionIsRequired = true;
		this.layoutResourceID = R.layout.activity_login_prototype;
		this.trackerText = "Launcher main activity";
		this._disableDrawer = true;
		this.restartProhibited = true;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		loginFlow.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Created before the view lookups below; the lifecycle methods and button handlers all
		// call into it.
		loginFlow = new LoginFlow(this);
		Intent appLinkIntent = getIntent();
		loginFlow.handleIntent(appLinkIntent);

		loginform = (RelativeLayout) findViewById(R.id.loginForm);

		// One indeterminate, non-cancelable progress dialog is reused by showProgressDialog for
		// every message.
		updateProgressDialog = new ProgressDialog(this);
		updateProgressDialog.setIndeterminate(true);
		updateProgressDialog.setOwnerActivity(this);
		updateProgressDialog.setCancelable(false);

		mIMM = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		ImageButton help_button = (ImageButton) findViewById(R.id.help);
		help_button.setOnClickListener(this);

		mIMLogin = (Button) findViewById(R.id.btLogin);
		mIMLogin.setOnClickListener(this);
		mIMLogin.setTypeface(A.getFont(2));

		TextView textEmail = (TextView) findViewById(R.id.textEmail);
		textEmail.setTypeface(A.getFont(2));
		TextView textPassword = (TextView) findViewById(R.id.textPassword);
		textPassword.setTypeface(A.getFont(2));

		mETEmail = (EditText) findViewById(R.id.etEmail);
		mETEmail.setOnFocusChangeListener(this);
		mETPassword = (EditText) findViewById(R.id.etPassword);
		mETPassword.setOnFocusChangeListener(this);

		TextView titleOfCheckUpdate = (TextView) findViewById(R.id.title_update);
		titleOfCheckUpdate.setTypeface(A.getFont(2));
		TextView titleOfSettings = (TextView) findViewById(R.id.title_settings);
		titleOfSettings.setTypeface(A.getFont(2));
		TextView titleOfSpeedtest = (TextView) findViewById(R.id.title_speedtest);
		titleOfSpeedtest.setTypeface(A.getFont(2));
		TextView appVersion = (TextView) findViewById(R.id.tv_version);

		appVersion.setText("5.2.6");

		appVersion.setTypeface(A.getFont(2));

		ImageButton action_setttings = (ImageButton) findViewById(R.id.action_setttings);
		ImageButton action_test = (ImageButton) findViewById(R.id.action_test);
		ImageButton action_update = (ImageButton) findViewById(R.id.action_update);
		ImageButton clear = (ImageButton) findViewById(R.id.clear);

		action_update.setOnClickListener(this);
		action_test.setOnClickListener(this);
		action_setttings.setOnClickListener(this);
		clear.setOnClickListener(this);
	}

	/**
	 * Restores the saved "UserName" and "UserPass" preferences, which are empty if absent. When
	 * both are non-empty, focus moves to the login button so a single press logs in.
	 */
	@Override
	public void fillLoginFields()
	{
		String email = A.getPreferences().getString("UserName", "");
		String password = A.getPreferences().getString("UserPass", "");

		mETEmail.setText(email);
		mETPassword.setText(password);

		if (email.length() > 0 && password.length() > 0)
		{
			mIMLogin.requestFocus();
		}
	}

	/**
	 * Back leaves the screen only on builds where BuildConfig.IS_NEXUS is true; otherwise the
	 * press is ignored.
	 */
	@Override
	public void onBackPressed()
	{
		if (BuildConfig.IS_NEXUS)
		{
			super.onBackPressed();
		}
	}

	@Override
	public void launchUpdatePage(String URL)
	{
		Intent intent = new Intent(this, UpdateActivity.class);
		intent.putExtra("updateURL", URL);
		startActivity(intent);
	}

	/**
	 * Opens the launcher and closes this screen, skipping finish if it is already finishing.
	 */
	@Override
	public void launchHomePage()
	{
		startActivity(new Intent(this, LauncherActivity.class));
		if (!isFinishing())
		{
			finish();
		}
	}

	@Override
	public void launchRentingPage()
	{
		startActivity(new Intent(this, RentActivity.class));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		loginFlow.onResume();
	}

	/**
	 * Dismisses both dialogs so none stays attached to the paused activity; the flow is told of
	 * the pause first.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		loginFlow.onPause();

		hideProgressDialog();
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}

	@Override
	public void onCreateInit()
	{
	}

	/**
	 * While the login form is visible, shows the soft keyboard for whichever field gains focus and
	 * hides it when that field loses focus. With the form hidden, any focus change hides the
	 * keyboard for both fields.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (loginform.getVisibility() == View.VISIBLE)
		{
			if (hasFocus)
			{
				switch (v.getId())
				{
					case R.id.etEmail:
						mIMM.showSoftInput(mETEmail, InputMethodManager.SHOW_IMPLICIT);
						break;
					case R.id.etPassword:
						mIMM.showSoftInput(mETPassword, InputMethodManager.SHOW_IMPLICIT);
						break;
				}
			}
			else
			{
				switch (v.getId())
				{
					case R.id.etEmail:
						mIMM.hideSoftInputFromWindow(mETEmail.getWindowToken(), 0);
						break;
					case R.id.etPassword:
						mIMM.hideSoftInputFromWindow(mETPassword.getWindowToken(), 0);
						break;
				}
			}
		}
		else
		{
			mIMM.hideSoftInputFromWindow(mETEmail.getWindowToken(), 0);
			mIMM.hideSoftInputFromWindow(mETPassword.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btLogin:
				String email = mETEmail.getText().toString().trim();
				String password = mETPassword.getText().toString().trim();

				// The password is checked before the condition so that both fields get an error
				// even when the email is empty. Because the email check runs last, its
				// requestFocus wins: with both empty, both fields show errors and focus ends on
				// the email field.
				Boolean pass = checkEditText(mETPassword, getString(R.string.hint_password));
				if (checkEditText(mETEmail, getString(R.string.hint_email)) && pass)
				{
					// The form stays hidden until the flow calls showLoginForm.
					loginform.setVisibility(View.GONE);
					startBuffering();
					loginFlow.login(email, password);
				}
				break;
			case R.id.help:
				// A null listener lets the OK button simply close the help dialog.
				new AlertDialogBuilder(this).setTitle(R.string.help_title)
						.setMessage(R.string.help).setPositiveButton("OK", null).show();
				break;
			case R.id.action_update:
				loginFlow.checkVersion();
				break;
			case R.id.action_test:
				Intent speedtest = new Intent(this, SpeedTestActivity.class);
				startActivity(speedtest);
				break;
			case R.id.action_setttings:
				// Opens the system settings screen, not an app page.
				Intent i = new Intent(android.provider.Settings.ACTION_SETTINGS);
				startActivity(i);
				break;
			case R.id.clear:
				// Only after confirmation are both fields emptied and User.clearFields called; no
				// leaves everything as it was.
				new AlertDialogBuilder(this)
						.setMessage(getString(R.string.alert_really_clear))
						.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								((EditText) findViewById(R.id.etEmail)).setText("");
								((EditText) findViewById(R.id.etPassword)).setText("");
								User.clearFields();
							}
						})
						.setNegativeButton(getString(R.string.no), null)
						.show();
				break;
		}
	}

	@Override
	public void focusAuthButton()
	{
		mIMLogin.requestFocus();
	}

	/**
	 * A value that is empty after trimming counts as missing: the field gets the given hint plus
	 * the "isrequired" string as its error and takes focus, and the method returns false.
	 */
	private Boolean checkEditText(EditText editText, String msg)
	{
		if (editText.getText().toString().trim().equalsIgnoreCase(""))
		{
			editText.setError(msg + " " + getString(R.string.isrequired));
			editText.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Any error dialog is dismissed first, so the progress dialog is the only one showing.
	 */
	@Override
	public void showProgressDialog(String message)
	{
		hideDialog();
		updateProgressDialog.setMessage(message);
		updateProgressDialog.show();
	}

	@Override
	public void hideProgressDialog()
	{
		if (updateProgressDialog != null)
		{
			updateProgressDialog.dismiss();
		}
	}

	@Override
	public void hideDialog()
	{
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}

	/**
	 * Replaces any open dialog with a try-again alert whose button only closes it; the alert is
	 * stored in dialog for later dismissal.
	 */
	@Override
	public void showErrorDialog(String message)
	{
		hideProgressDialog();
		hideDialog();
		dialog = DialogHelper.showTryAgainAlert(this, message, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void showTryAgainDialog(TryAgainCallback callback)
	{
		H.log("LoginFlowHost", "showTryAgainDialog");
		// An empty message is passed, so the overload below shows its own fixed text.
		showTryAgainDialog("", callback);
	}

	/**
	 * An empty message falls back to a fixed text. The button closes the alert and then hands
	 * control back to the flow through onErrorHandlerClicked.
	 */
	@Override
	public void showTryAgainDialog(String message, final TryAgainCallback callback)
	{
		hideProgressDialog();
		hideDialog();
		dialog = DialogHelper.showTryAgainAlert(this,
				message.isEmpty() ? "ვერ ხერხდება სერვერთან კავშირის დამყარება. გთხოვთ სცადოთ მოგვიანებით." : message,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.dismiss();
						callback.onErrorHandlerClicked();
					}
				});
		dialog.show();
	}

	/**
	 * The null check covers calls made before onCreate has looked up the form.
	 */
	@Override
	public void showLoginForm()
	{
		if (loginform != null)
		{
			loginform.setVisibility(View.VISIBLE);
		}
	}
}
