/*
 * Movie poster card built from cardview_movie, with localized and original titles and an
 * auto-resizing extra-info line. The card listens to its own focus changes. The extra info is
 * shown only while the card is focused and non-empty info has been set; otherwise it is hidden.
 * setMainImage either fades in a new cover or hides the cover when the drawable is null.
 */
package ge.myvideo.tv.Leanback.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.leanback.widget.BaseCardView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.AutoResizeTextView;
import ge.myvideo.tv.library.core.A;

public class MovieCardView extends BaseCardView implements View.OnFocusChangeListener {

	ImageView movieCover;
	TextView titleLocalized, titleOriginal;
	AutoResizeTextView additionalInfo;
    /**
     * Raw string last given to setAdditionalInfo. It starts empty so onFocusChange keeps the info
     * hidden until text is supplied.
     */
    private String addData="";
	public MovieCardView(Context context) {
		this(context, null);
	}

	public MovieCardView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.imageCardViewStyle);
	}

	public MovieCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		View movieCard = inflater.inflate(R.layout.cardview_movie, this);
		
		// Inflating with this as root returns the card itself, so the focus listener is registered
		// on the card rather than on an inner child.
		movieCard.setOnFocusChangeListener(this);

		movieCover = (ImageView) movieCard.findViewById(R.id.movieCover);
		titleLocalized = (TextView) movieCard.findViewById(R.id.titleLocalized);
		titleOriginal = (TextView) movieCard.findViewById(R.id.titleOriginal);
		titleLocalized.setTypeface(A.getFont(2));
		titleLocalized.setTextColor(0xFFFFFFFF);
	    additionalInfo = (AutoResizeTextView)movieCard.findViewById(R.id.additionalInfo);
	    additionalInfo.setTypeface(A.getFont(2));
	}
	public void setAdditionalInfo(String data)
	{
		addData = data;
		// The string is parsed as HTML, so tags in it are rendered as styling instead of being
		// shown as text.
		additionalInfo.setText(Html.fromHtml(addData));
	}

	public ImageView getCoverImageView() {
		return movieCover;
	}

	public void setTitleLocalized(String text) {
		if (titleLocalized == null)
			return;
		titleLocalized.setText(text);
		// The localized title is held to one line; setTitleOriginal allows the original title two.
		titleLocalized.setMaxLines(1);
	}
	public void setTitleOriginal(String text) {
		if (titleOriginal == null)
			return;
		titleOriginal.setText(text);
		titleOriginal.setMaxLines(2);
	}	
	public void setMainImageDimensions(int width, int height) {
		ViewGroup.LayoutParams lp = movieCover.getLayoutParams();
		lp.width = width;
		lp.height = height;
		movieCover.setLayoutParams(lp);
	}

	public void setMainImage(Drawable drawable) {
		setMainImage(drawable, true);
	}

	public void setMainImage(Drawable drawable, boolean shouldFade) {
		if (movieCover == null)
			return;
		movieCover.setImageDrawable(drawable);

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

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The check uses the stored string, not the view's text, so an empty string keeps the info
		// GONE even while the card is focused.
		if (hasFocus && !addData.equals("") )
		{
			additionalInfo.setVisibility(View.VISIBLE);
		} else {
			additionalInfo.setVisibility(View.GONE);
		}
	}
}
