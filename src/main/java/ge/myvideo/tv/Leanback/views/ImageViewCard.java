/*
 * Card that holds just one image view, inflated from cardview_image. Callers can size the image
 * with setMainImageDimensions and set its drawable through setMainImage. By default setMainImage
 * fades a new image in, and it hides the view when given null.
 */
package ge.myvideo.tv.Leanback.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.leanback.widget.BaseCardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ge.myvideo.tv.R;

public class ImageViewCard extends BaseCardView {

	ImageView movieCover;

	public ImageViewCard(Context context) {
		this(context, null);
	}

	public ImageViewCard(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.imageCardViewStyle);
	}

	public ImageViewCard(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater inflater = LayoutInflater.from(context);
		View movieCard = inflater.inflate(R.layout.cardview_image, this);

		movieCover = (ImageView) movieCard.findViewById(R.id.imageView);

	}

	/**
	 * Edits the layout params that inflation into the card already attached, then reassigns them
	 * so the new size triggers a relayout. For example, width 200 and height 300 make the image
	 * 200 by 300 pixels.
	 */
	public void setMainImageDimensions(int width, int height) {
		ViewGroup.LayoutParams lp = movieCover.getLayoutParams();
		lp.width = width;
		lp.height = height;
		movieCover.setLayoutParams(lp);
	}

	public ImageView getMainImageView() {
		return movieCover;
	}

	public void setMainImage(Drawable drawable) {
		setMainImage(drawable, true);
	}

	public void setMainImage(Drawable drawable, boolean shouldFade) {
		if (movieCover == null)
			return;
		movieCover.setImageDrawable(drawable);

		// INVISIBLE rather than GONE keeps the card's size steady. Cancelling first stops a
		// running fade from overwriting the reset alpha.
		if (drawable == null) {
			movieCover.animate().cancel();
			movieCover.setAlpha(1f);
			movieCover.setVisibility(View.INVISIBLE);
		} else {
			movieCover.setVisibility(View.VISIBLE);
			if (shouldFade) {
				// Fade from transparent to opaque.
				fadeIn(movieCover);
			} else {
				// Imediately render the drawable with opaque alpha.
				movieCover.animate().cancel();
				movieCover.setAlpha(1f);
			}
		}
	}

	private void fadeIn(View view) {
		view.setAlpha(0f);
		view.animate().alpha(1f)
				.setDuration(view.getContext().getResources()
						.getInteger(android.R.integer.config_shortAnimTime))
				.start();
	}
}
