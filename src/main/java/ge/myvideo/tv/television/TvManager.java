/*
 * Routes remote-control keys, view clicks and generic motion events from the TV activity to the
 * player, channel list, program list and back menu, and builds a dialog for jumping to a chosen
 * day, hour and minute. Key handling branches on the player's state through is(...) and returns an
 * int code (0, 1 or -1) to the caller. Typed digits collect in mCurrentNumber, and a delayed
 * Runnable on the activity's handler switches channel once typing pauses. Held seek keys set
 * mRewindSeconds in showEventNum on key down, and onKeyUp passes that amount to rewind. The rewind
 * dialog and its key listener share mActivatedNumberPicker.
 */
package ge.myvideo.tv.television;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvBaseActivity;
import ge.myvideo.tv.library.BuildConfig;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.core.T;
import ge.myvideo.tv.library.helpers.AlertDialogBuilder;
import ge.myvideo.tv.library.helpers.TimeHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static ge.myvideo.tv.library.util.Utils.*;

public class TvManager implements View.OnClickListener {
	/**
	 * Pending channel-switch task, created on the first accepted digit and reposted on each later
	 * one.
	 */
	private Runnable mChannelTypeRunable;
	/**
	 * Channel number typed so far, 1-based; 0 means no entry, and it is reset to 0 when the
	 * pending switch runs.
	 */
	private int mCurrentNumber;
	private TvPlayerManager mTvPlayer;
	private TvChannelManager mTvChannel;
	private TvBaseActivity mActivity;
	private TextView mTvRewindSeconds;
	private TextView mChannelNumberText;
	private ImageButton mButtonMenu;
	Button mButtonGoToLive;
	private ImageView mButtonRewind;
	public final TvBackMenu mBackMenu;
	/**
	 * Last rewind dialog built; checked so that a second one is not opened while it is showing.
	 */
	private AlertDialog mRewindDialog;
	/**
	 * Picker that receives up and down keys in the key-driven rewind dialog; set through
	 * activateNumberPickers.
	 */
	private NumberPicker mActivatedNumberPicker;
	/**
	 * Signed seek amount in seconds, written by showEventNum on key down and read by onKeyUp; a
	 * negative value means backward.
	 */
	private int mRewindSeconds;

	public TvManager(final TvBaseActivity activity, final TvPlayerManager tvPlayer, final TvChannelManager tvChannel,
			final TextView channelNumber, final TextView tvRewindSeconds, final TvBackMenu backMenu,
			final TvCategoryManager tvCategory) {
		this.mActivity = activity;
		this.mTvPlayer = tvPlayer;
		this.mTvChannel = tvChannel;
		mBackMenu = backMenu;
		this.mTvRewindSeconds = tvRewindSeconds;
		this.mChannelNumberText = channelNumber;
	}

	@Override
	public void onClick(final View v) {
		// Matches the clicked view by id against the menu, go-to-live and rewind buttons.
		if (v.getId() == mButtonMenu.getId()) {
			mTvPlayer.showMenu(true);
		} else if (v.getId() == mButtonGoToLive.getId()) {
			mTvPlayer.goToLive();
		} else if (v.getId() == mButtonRewind.getId()) {

			showRewindDialogTouch(BuildConfig.TOUCH);
		}
	}

	public int onKeyUp(final int keyCode, final KeyEvent event) {
		// && binds tighter than ||, so this reads as (drawer exists and is open) or back menu
		// shown.
		if (mActivity.mDrawer != null && mActivity.mDrawer.isDrawerOpen() || mBackMenu.IS_ON) {
			return 0;
		}
		if (mTvPlayer.is(1)) {

			if (isKeyCodeLeft(keyCode) || isKeyCodeRewind(keyCode) || isKeyCodeRight(keyCode) || isKeyCodeForward(keyCode)) {
				H.log("___mRewindSeconds " + mRewindSeconds);
				// A forward amount (positive) is dropped while live. For example, mRewindSeconds
				// of 60 while live returns 0 here, while -60 still seeks back.
				if (mRewindSeconds > 0 && mTvPlayer.isLive()) {
					return 0;
				}
				H.log("-__mRewindSeconds " + mRewindSeconds);
				mTvPlayer.rewind(mRewindSeconds);
				mTvRewindSeconds.setVisibility(View.INVISIBLE);
			}
		} else if (mTvPlayer.is(3)) {
			// Back hides the menu when is(4) holds and finishes the activity otherwise.
			if (isKeyCodeBack(keyCode) && mTvPlayer.is(4)) {
				mTvPlayer.hideMenu();
				return 0;
			}
			if (isKeyCodeBack(keyCode) && !mTvPlayer.is(4)) {
				mActivity.finish();
				return 0;
			}
			// Right moves focus from the channel list to the program list only if the selected
			// channel has programs; otherwise a titled dialog opens whose button only closes it.
			// The key is consumed either way.
			if (isKeyCodeRight(keyCode)) {
				if (mTvChannel.hasFocus()) {
					final TvProgramManager program = mTvChannel.getProgramManager();
					if (!program.hasFocus()) {
						mTvChannel.clearFocus(true);
						if (mTvChannel.getSelectedChanel().hasProgram()) {
							program.requestFocus();
						} else {
							new AlertDialogBuilder(mActivity)
									.setTitle(R.string.program_not_found)
									.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(final DialogInterface dialog, final int which) {
										}
									}).show();
						}
					}
				}
				return 0;
			}
			// Left returns focus from the program list to the channel list, or hides the menu when
			// the channel list already has focus and is(4) holds; any other case falls through to
			// -1.
			if (isKeyCodeLeft(keyCode)) {
				if (!mTvChannel.hasFocus()) {
					final TvProgramManager program = mTvChannel.getProgramManager();
					if (program != null) {
						program.clearFocus();
					}
					mTvChannel.requestFocus(false, false);
					return 0;
				} else if (mTvChannel.hasFocus() && mTvPlayer.is(4)) {

					mTvPlayer.hideMenu();
					return 0;
				}

			} else if (isKeyCodeNegative(keyCode) && !mTvPlayer.is(4)) {
				mActivity.finish();
			} else if (isKeyCodeNegative(keyCode) && mTvPlayer.is(4)) {
				mTvPlayer.hideMenu();
				return 0;
			} else if (isKeyCodeUp(keyCode)) {
				return 0;
			} else if (isKeyCodeDown(keyCode)) {
				return 0;

			}
			return -1;
		} else {
			return -1;
		}
		// Reached from the is(1) branch, including after a seek has been applied.
		return -1;
	}

	public int onKeyDown(final int keyCode, final KeyEvent event) {
		// Play/pause is handled before the drawer and back-menu checks, so it acts even while
		// either is open.
		if (isKeyCodePlayPause(keyCode)) {
			mTvPlayer.playPause();
			mBackMenu.showRW();
		}
		H.log("onKeyDown", "keyCode = " + keyCode);
		if (mActivity.mDrawer != null && mActivity.mDrawer.isDrawerOpen()) {
			return 0;
		}
		int repeat;
		// A null event counts as a first press, so repeat-gated actions still run.
		if (event != null) {
			repeat = event.getRepeatCount();
		} else {
			repeat = 0;
		}

		// Checked before IS_ON, so the guide key opens the menu even while the back menu shows.
		if (keyCode == KeyEvent.KEYCODE_GUIDE) {
			mTvPlayer.showMenu(true);
			return 0;
		}

		if (mBackMenu.IS_ON) {
			return 0;
		}

		// Up and down are always consumed here; at the list ends the list wraps, e.g. with 50
		// channels, a key at position 0 scrolls to 49 and one at 49 scrolls to 0.
		if (mTvPlayer.is(3) && (isKeyCodeUp(keyCode) || isKeyCodeDown(keyCode))) {

			if (mTvChannel.hasFocus()) {

				if (mTvChannel.getSelectedChannelPosiiton() == 0) {
					mTvChannel.scrollToChan(mTvChannel.getChannelCount() - 1);
					return 0;
				}
				if (mTvChannel.getSelectedChannelPosiiton() == mTvChannel.getChannelCount() - 1) {
					mTvChannel.scrollToChan(0);
					return 0;
				}

			}
			return 0;
		}
		if (isKeyCodeNumber(keyCode) && repeat == 0) {
			// Returns -1 without collecting the digit.
			if (mTvChannel.getProgramManager().hasFocus()) {
				return -1;
			}
			final int number = getKeyCodeNumber(keyCode);
			final int delay;
			final int count = mTvChannel.getChannelCount();
			if (count == 0) {
				return 0;
			}
			// A digit is accepted only if the new number stays within 1..count. With 120 channels:
			// 1 gives 1, 2 gives 12, then 5 would give 125 and is ignored, while 0 gives 120. A
			// leading 0 gives 0 and is ignored.
			if (mCurrentNumber * 10 + number <= count && mCurrentNumber * 10 + number > 0) {
				mCurrentNumber = mCurrentNumber * 10 + number;
				// Shorter wait when no further digit can form a valid channel number
				if (mCurrentNumber * 10 > count) {
					delay = 1000;
				} else {
					delay = 2000;
				}
				mChannelNumberText.setText(String.valueOf(mCurrentNumber));
				mChannelNumberText.setVisibility(View.VISIBLE);
				// Created once; it reads mCurrentNumber when it runs, so it always uses the latest
				// typed value.
				if (mChannelTypeRunable == null) {
					mChannelTypeRunable = new Runnable() {
						@Override
						public void run() {
							mChannelNumberText.setVisibility(View.INVISIBLE);
							// Converts to a 0-based index: typing 12 selects index 11.
							final int num = mCurrentNumber - 1;
							mCurrentNumber = 0;
							mTvChannel.goToChannel(num);
							mTvChannel.scrollToChan(num);

						}
					};
				}
				// Removing before posting restarts the timer on every digit, so only one switch
				// happens, after the last digit.
				mActivity.getHandler().removeCallbacks(mChannelTypeRunable);
				mActivity.getHandler().postDelayed(mChannelTypeRunable, delay);
			}
		}

		if (mTvPlayer.is(1)) {
			if (isKeyCodePrevious(keyCode) && repeat == 0) {
				showRewindDialogTouch(BuildConfig.TOUCH);
			} else if (isKeyCodeNext(keyCode) && repeat == 0) {
				mTvPlayer.goToLive();
			} else if (isKeyCodeNegative(keyCode)) {
				mActivity.finish();
			} else if (isKeyCodeUp(keyCode) && repeat == 0 || keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
				mTvChannel.goToChannel(-1);
			} else if (isKeyCodeDown(keyCode) && repeat == 0 || keyCode == KeyEvent.KEYCODE_PAGE_UP) {
				mTvChannel.goToChannel(-2);
			} else if (isKeyCodeOk(keyCode)) {
				mTvPlayer.showMenu(false);
			} else if (keyCode == KeyEvent.KEYCODE_GUIDE) {
				mTvPlayer.showMenu(true);
			} else if (isKeyCodeInfo(keyCode)) {
				mTvPlayer.showInfo();
				return 1;
			} else if (isKeyCodeRight(keyCode) || isKeyCodeLeft(keyCode)) {
				mBackMenu.showRW();
				return 0;
			} else if (isKeyCodeForward(keyCode) && !mTvPlayer.isLive()) {
				showEventNum((repeat * 3), keyCode);
			} else if (isKeyCodeRewind(keyCode)) {
				showEventNum((repeat * 3), keyCode);
			}
			return 0;
		} else if (mTvPlayer.is(3)) {
			// Any remaining key in state is(3) returns 1.
			return 1;
		}
		H.log("playPause", "stuck");
		return -1;
	}

	public void showRWControls() {
		mBackMenu.showRW();
	}

	/**
	 * While live, 300 seconds are added, so a held rewind at repeat 20 gives 60 + 300 = 360, shown
	 * as "06:00", and stored as -360. With repeat 0 and not live, rewindSec is 0 and the else
	 * branch sets 30, doubled to 60 for forward or rewind keys. Left then becomes -30 and rewind
	 * -60. The label only changes in the positive branch.
	 */
	public void showEventNum(int rewindSec, final int keyCode) {
		if (mTvPlayer.isLive()) {
			rewindSec = rewindSec + (60 * 5);
		}
		if (rewindSec > 0) {
			mTvRewindSeconds.setVisibility(View.VISIBLE);
			// Formats as mm:ss with zero padding, e.g. 75 gives "01:15". Minutes of 100 or more
			// print all their digits.
			final int rewindSeconds = rewindSec % 60;
			final int rewindMinutes = rewindSec / 60;
			String rewindMinutesStr;
			if (rewindMinutes < 10) {
				rewindMinutesStr = "0" + String.valueOf(rewindMinutes);
			} else {
				rewindMinutesStr = String.valueOf(rewindMinutes);
			}
			rewindMinutesStr += ":";
			String rewindSecondsStr;
			if (rewindSeconds < 10) {
				rewindSecondsStr = rewindMinutesStr + "0" + rewindSeconds;
			} else {
				rewindSecondsStr = rewindMinutesStr + rewindSeconds;
			}
			// Left and rewind align the label left, right and forward align it right, each with
			// its own background.
			if (isKeyCodeLeft(keyCode)) {
				mTvRewindSeconds.setBackgroundResource(R.drawable.dpad_left);
				mTvRewindSeconds.setGravity(Gravity.LEFT);
			}
			if (isKeyCodeRewind(keyCode)) {
				mTvRewindSeconds.setBackgroundResource(R.drawable.media_revind);
				mTvRewindSeconds.setGravity(Gravity.LEFT);
			}
			if (isKeyCodeRight(keyCode)) {
				mTvRewindSeconds.setBackgroundResource(R.drawable.dpad_right);
				mTvRewindSeconds.setGravity(Gravity.RIGHT);
			}
			if (isKeyCodeForward(keyCode)) {
				mTvRewindSeconds.setBackgroundResource(R.drawable.media_fast_forward);
				mTvRewindSeconds.setGravity(Gravity.RIGHT);
			}
			mTvRewindSeconds.setText(rewindSecondsStr);
			mRewindSeconds = rewindSec;
		} else {
			mRewindSeconds = 30;
			if (isKeyCodeForward(keyCode) || isKeyCodeRewind(keyCode)) {
				mRewindSeconds *= 2;
			}
		}
		if (isKeyCodeLeft(keyCode) || isKeyCodeRewind(keyCode)) {
			mRewindSeconds *= -1;
		}
		H.log("mRewindSeconds" + mRewindSeconds);
	}

	/**
	 * np must be non-null; the previous picker, if any, is deactivated first.
	 */
	private void activateNumberPickers(final NumberPicker np) {
		if (mActivatedNumberPicker != null) {
			mActivatedNumberPicker.setActivated(false);

		}
		mActivatedNumberPicker = np;
		mActivatedNumberPicker.setActivated(true);

	}

	public void showRewindDialogTouch(final boolean touch) {
		// Returns without a dialog when the playing channel is marked no-DVR or a dialog is
		// already showing.
		if (mTvPlayer.getPlayingChannel().getNoDVR()) {
			return;
		}
		if (mRewindDialog != null && mRewindDialog.isShowing()) {
			return;
		}
		// Builds 14 consecutive days ending at the server's current time: index 13 is now and
		// index 0 is 13 days earlier. The largest offset, 13 × 86,400,000 ms, fits in an int.
		final Date days[] = new Date[14];
		final String[] dayStrings = new String[14];
		for (int d = 0; d < 14; ++d) {
			days[d] = new Date(TimeHelper.getServerTime().getTime() - (13 - d) * (24) * (60) * (60) * (1000));
			dayStrings[d] = new SimpleDateFormat("dd", new Locale("ru", "RU")).format(days[d]) + " "
					+ T.getMonth(days[d].getMonth()).substring(0, 3) + ", " + T.getDay(days[d].getDay());
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mActivity,
				R.style.ThemeDialogCustom));
		final View dialogView = mActivity.getLayoutInflater().inflate(R.layout.rewind_touch, null);

		final NumberPicker npDays = (NumberPicker) dialogView.findViewById(R.id.npRewindDialogLeft);
		final NumberPicker npHours = (NumberPicker) dialogView.findViewById(R.id.npRewindDialogCenter);
		final NumberPicker npMinutes = (NumberPicker) dialogView.findViewById(R.id.npRewindDialogRight);

		TextView day = (TextView) dialogView.findViewById(R.id.rewind_touch_tv_day);
		TextView hour = (TextView) dialogView.findViewById(R.id.rewind_touch_tv_hour);
		TextView minute = (TextView) dialogView.findViewById(R.id.rewind_touch_tv_minute);
		TextView title = (TextView) dialogView.findViewById(R.id.rewind_touch_tv_title);

		day.setTypeface(A.getFont(1));
		hour.setTypeface(A.getFont(1));
		minute.setTypeface(A.getFont(1));
		title.setTypeface(A.getFont(1));

		final Runnable clearActivationsOnNumberPickers = new Runnable() {
			public void run() {
				npHours.setActivated(false);
				npMinutes.setActivated(false);
				npDays.setActivated(false);
			}
		};

		// Blocking descendant focus keeps the pickers' inner text fields from taking focus, so
		// values change only by scrolling or through the key listener below. Wrapping is off for
		// scrolling, and the key listener wraps values itself.
		npDays.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		npMinutes.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		npHours.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		npDays.setWrapSelectorWheel(false);
		npMinutes.setWrapSelectorWheel(false);
		npHours.setWrapSelectorWheel(false);

		final Button button = (Button) dialogView.findViewById(R.id.bRewindDialogRewind);
		final Runnable rewind;
		// Changes the chosen days entry in place to the picked hour and minute with seconds 0,
		// dismisses the dialog, then hands the date to the player. The array is rebuilt each time
		// the dialog opens.
		rewind = new Runnable() {
			public void run() {
				final int i = npDays.getValue();
				Date date = days[i];
				date.setHours(npHours.getValue());
				date.setMinutes(npMinutes.getValue());
				date.setSeconds(0);
				mRewindDialog.dismiss();

				mTvPlayer.setVideoPlayer(date);
			}
		};

		// In touch mode the button triggers the rewind. Otherwise the button is hidden, a help
		// view is shown, and OK in the key listener triggers it.
		if (touch) {
			button.setTypeface(A.getFont(2));
			button.setText(T.get(18));
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View view) {
					rewind.run();
				}
			});
		} else {
			button.setVisibility(View.GONE);
			dialogView.findViewById(R.id.rw_helpid).setVisibility(View.VISIBLE);
		}
		// Initial picker values come from the player's current position and are set in posts, so
		// they apply once the pickers are laid out.
		final Date now = mTvPlayer.getCurrentPosition();

		npHours.setMaxValue(23);
		npHours.setMinValue(0);
		npHours.post(new Runnable() {
			public void run() {
				npHours.setValue(now.getHours());
			}
		});
		npMinutes.setMaxValue(59);
		npMinutes.setMinValue(0);
		npMinutes.post(new Runnable() {
			public void run() {
				npMinutes.setValue(now.getMinutes());
			}
		});
		npDays.setMaxValue(13);
		npDays.setMinValue(0);
		npDays.setDisplayedValues(dayStrings);
		npDays.post(new Runnable() {
			public void run() {
				final int diff = (TimeHelper.getServerTime().getDate() - now.getDate());
				// Estimates the index from the day-of-month difference, e.g. server day 15 and
				// position day 12 give diff 3 and index 10. Across a month boundary the difference
				// can go negative, and the loop then replaces the estimate with an exact year,
				// month and day match.
				int index = 14 - diff - 1;
				// Select the listed day matching the current position, also across month boundaries
				for (int d = 0; d < days.length; d++) {
					if (days[d].getYear() == now.getYear() && days[d].getMonth() == now.getMonth()
							&& days[d].getDate() == now.getDate()) {
						index = d;
					}
				}
				npDays.setValue(index);

			}
		});
		if (!touch) {
			// The show listener later moves activation to minutes, so the dialog opens with
			// minutes active.
			mActivatedNumberPicker = npHours;
			activateNumberPickers(mActivatedNumberPicker);

		}

		dialogView.post(new Runnable() {
			public void run() {
				// Remove the padding of the dialog's container around the custom view
				((ViewGroup) dialogView.getParent()).setPadding(0, 0, 0, 0);
			}
		});
		// Up and down step the active picker with wrap-around, e.g. minutes at 59 go to 0 on down.
		// Left moves minutes to hours to days, right moves days to hours to minutes, and both stop
		// at the ends. OK on key up runs the rewind. Other keys return false, so default dialog
		// handling such as cancel on back still applies.
		final DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
			public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {

				final NumberPicker np = mActivatedNumberPicker;
				final int value = np.getValue();
				final int max = np.getMaxValue();
				final int min = np.getMinValue();
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (isKeyCodeDown(keyCode)) {
						int nextValue = value + 1;
						if (nextValue > max) {
							nextValue = min;
						}
						mActivatedNumberPicker.setValue(nextValue);
						return true;
					} else if (isKeyCodeLeft(keyCode)) {
						if (npMinutes.equals(mActivatedNumberPicker)) {
							clearActivationsOnNumberPickers.run();
							activateNumberPickers(npHours);
						} else if (npHours.equals(mActivatedNumberPicker)) {
							clearActivationsOnNumberPickers.run();
							activateNumberPickers(npDays);
						}
						return true;
					} else if (isKeyCodeRight(keyCode)) {
						if (npHours.equals(mActivatedNumberPicker)) {
							clearActivationsOnNumberPickers.run();
							activateNumberPickers(npMinutes);
						} else if (npDays.equals(mActivatedNumberPicker)) {
							clearActivationsOnNumberPickers.run();
							activateNumberPickers(npHours);
						}
						return true;

					} else if (isKeyCodeUp(keyCode)) {
						int nextValue = value - 1;
						if (nextValue < min) {
							nextValue = max;
						}
						mActivatedNumberPicker.setValue(nextValue);
						return true;
					}

				} else if (event.getAction() == KeyEvent.ACTION_UP) {

					if (isKeyCodeOk(keyCode)) {
						mActivatedNumberPicker = null;
						rewind.run();
					}

				}
				return false;
			}
		};
		// Only the key-driven dialog gets the key listener; both dialogs can be cancelled, and
		// cancelling dismisses them.
		if (touch) {
			mRewindDialog = builder.setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(final DialogInterface dialog) {
					mRewindDialog.dismiss();
				}
			}).setView(dialogView).create();

		} else {
			mRewindDialog = builder.setCancelable(true).setOnKeyListener(onKeyListener)
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(final DialogInterface dialog) {
							mRewindDialog.dismiss();
						}
					}).setView(dialogView).create();
		}

		// Runs in both modes and resets activation to the minutes picker each time the dialog
		// appears.
		final DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
			@Override
			public void onShow(final DialogInterface dialog) {
				clearActivationsOnNumberPickers.run();
				activateNumberPickers(npMinutes);
			}
		};

		mRewindDialog.setOnShowListener(onShowListener);
		mRewindDialog.show();

	}

	@TargetApi(12)
	public int onGenericMotionEvent(MotionEvent event) {
		// Acts only when is(7) holds and is(3) does not. A joystick move, or a pointer hover or
		// scroll, shows the info and returns 1; everything else returns -1.
		if (!(mTvPlayer.is(7)) || (mTvPlayer.is(3))) {
			return -1;
		} else {
			if (((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0)
					&& event.getAction() == MotionEvent.ACTION_MOVE) {
				mTvPlayer.showInfo();
				return 1;
			}
			if (((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0)) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_HOVER_MOVE:
					mTvPlayer.showInfo();
					return 1;
				case MotionEvent.ACTION_SCROLL:
					mTvPlayer.showInfo();
					return 1;
				default:
					break;
				}
			}
			return -1;
		}
	}
}
