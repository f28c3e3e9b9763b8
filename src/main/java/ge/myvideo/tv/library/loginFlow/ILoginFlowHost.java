/*
 * Operations a login-flow screen provides so the flow can show progress, error and retry dialogs,
 * and move to the login form, home, update or renting pages.
 */
package ge.myvideo.tv.library.loginFlow;

public interface ILoginFlowHost
{
	void showProgressDialog(String message);

	void hideProgressDialog();

	void showErrorDialog(String message);

	void showTryAgainDialog(TryAgainCallback tryAgainCallback);

	void showTryAgainDialog(String message, TryAgainCallback tryAgainCallback);

	void hideDialog();

	void showLoginForm();

	void fillLoginFields();

	void launchHomePage();

	void launchUpdatePage(String url);

	void launchRentingPage();

	void focusAuthButton();
}
