/*
 * Single-method callback handed to ILoginFlowHost.showTryAgainDialog for the retry action.
 */
package ge.myvideo.tv.library.loginFlow;

public interface TryAgainCallback
{
	void onErrorHandlerClicked();
}
