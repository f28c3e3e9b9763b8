/*
 * Callback contract for remote-control actions: play/pause, next or previous with the active
 * position, seeking by milliseconds, and power.
 */
package ge.myvideo.tv.library.interfaces;

public interface RemoteControlerListener
{
	void onTogglePlayPause();

	void onNext(final int activePosition);

	void onPrevious(final int activePosition);

	void onForward(final int timeMs);

	void onBackWard(final int timeMs);

	void onPowerPressed();
}
