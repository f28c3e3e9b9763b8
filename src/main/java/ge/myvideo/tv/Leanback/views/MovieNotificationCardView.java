/*
 * Movie notification card that extends VideoNotificationCardView with a video thumbnail and two
 * titles from cardview_movie_notification. build runs inflate, init, setUp and setNeutral in that
 * order. init must come before setUp because setUp styles title1, which init looks up. While the
 * play or delete control is focused, the inherited thumbnail moves down 234 and back up in a
 * repeating loop, and setNeutral stops it.
 */
package ge.myvideo.tv.Leanback.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;

public class MovieNotificationCardView extends VideoNotificationCardView implements
		View.OnClickListener {

	ImageView videoThumb;
	TextView title1, title2;
	private boolean isSelected;
	Animation anim1;

	public MovieNotificationCardView(Context context) {
		super(context);
	}

	public MovieNotificationCardView(Context context,
			NotificationCardViewOnClickListener listener) {
		// Chains to the three-argument constructor, then stores the click listener in the
		// inherited listener field.
		this(context, null, R.attr.imageCardViewStyle);
		this.listener = listener;
	}

	public MovieNotificationCardView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.imageCardViewStyle);
	}

	public MovieNotificationCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void build(Context context) {
		View movieDetailCard = inflate(context);
		init(movieDetailCard);

		setUp();
		setNeutral();
	}

	@Override
	public View inflate(Context context) {
		return LayoutInflater.from(context).inflate(
				R.layout.cardview_movie_notification, this);
	}

	@Override
	public void init(View movieDetailCard) {
		super.init(movieDetailCard);  
		videoThumb = (ImageView) movieDetailCard.findViewById(R.id.videoThumb);
		title1 = (TextView) movieDetailCard.findViewById(R.id.title1);
		title2 = (TextView) movieDetailCard.findViewById(R.id.title2);
		// anim1 is built here so that focusDelete and focusPlay can start it once init has run.
		setupAnimator();
	}

	/**
	 * anim1 moves the thumbnail down by 234 over 3000 ms, and fillAfter holds it there. When it
	 * ends with isSelected still true, animOut moves the thumbnail back from 234 to 0 over 3000 ms
	 * and then restarts anim1, giving a 6000 ms down-and-up cycle. If isSelected is false, the
	 * animation is cleared instead and the cycle stops.
	 */
	public void setupAnimator() {
		anim1 = new TranslateAnimation(0, 0, 0, 234);
		anim1.setDuration(3000);
		anim1.setFillAfter(true); // Needed to keep the result of the animation
		anim1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (isSelected) {
					Animation animOut = new TranslateAnimation(0, 0, 234, 0);
					animOut.setDuration(3000);
					animOut.setFillAfter(true);

					thumbnail.clearAnimation();
					thumbnail.startAnimation(animOut);

					animOut.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							thumbnail.clearAnimation();
							thumbnail.startAnimation(anim1);
						}
					});
				} else
					thumbnail.clearAnimation();
			}
		});
	}

	@Override
	public void focusDelete() {
		super.focusDelete();
		// Starting anim1 and setting isSelected begins the loop; focusPlay does the same.
		thumbnail.startAnimation(anim1);
		isSelected = true;
	}

	@Override
	public void focusPlay() {
		super.focusPlay();
		thumbnail.startAnimation(anim1);
		isSelected = true;
	}

	@Override
	public void setNeutral() {
		super.setNeutral();
		// With isSelected false, a later end of anim1 clears the thumbnail instead of starting
		// animOut.
		thumbnail.clearAnimation();
		isSelected = false;
	}

	public void setTitle1(String text) {
		title1.setText(text);
	}

	public void setTitle2(String text) {
		title2.setText(text);
	}

	public ImageView getVideoImageView() {
		return videoThumb;
	}

	@Override
	public void setUp() {
		super.setUp();
		title1.setTypeface(A.getFont(2));
	}
}
