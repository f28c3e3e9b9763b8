/*
 * Builds a Leanback card for a featured programme from the cardview_featured_program layout. The
 * constructor inflates it into the card, finds the thumbnail, the channel logo and four text
 * views, and sets their typefaces with antialiasing once. Callers then fill the card through the
 * setters. setMainImage swaps the thumbnail drawable and either fades it in or shows it at once,
 * and setMarker writes either LIVE or a clock time into the duration view. Getters expose both
 * image views to callers.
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
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.helpers.DateHelper;

import java.util.Date;

public class FeaturedProgramCardView extends BaseCardView {


	ImageView thumb,chanLogo;
	TextView title,info,tv_duration,info2;
	/**
	 * Last text written to the duration view by setMarker; nothing else in the class reads it.
	 */
	String marker;
	public FeaturedProgramCardView(Context context) {
		this(context, null);
	}

	public FeaturedProgramCardView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.imageCardViewStyle);
	}

	/**
	 * Both shorter constructors chain here with imageCardViewStyle as the default style, so
	 * inflation and view lookup run exactly once per card.
	 */
	public FeaturedProgramCardView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the layout to the card and returns the card itself,
		// so root.findViewById searches the card's own children.
		View root = inflater.inflate(R.layout.cardview_featured_program, this);
		chanLogo = (ImageView)root.findViewById(R.id.chanLogo);
		thumb = (ImageView) root.findViewById(R.id.thumb);
		title = (TextView)root.findViewById(R.id.title);
		title.setTypeface(A.getFont(2));
		title.getPaint().setAntiAlias(true);
		info = (TextView)root.findViewById(R.id.info);
		info.setTypeface(A.getFont(2));
		info.getPaint().setAntiAlias(true);
	    tv_duration = (TextView)root.findViewById(R.id.duration);
	    tv_duration.setTypeface(A.getFont(3));
	    tv_duration.getPaint().setAntiAlias(true);	
	    info2 = (TextView)root.findViewById(R.id.info2);
	    info2.setTypeface(A.getFont(2));
	    info2.getPaint().setAntiAlias(true);	    
		

	}

	public ImageView getMainImageView() {
		return thumb;
	}
	public ImageView getChanLogo() {
		return chanLogo;
	}	
	public void setMainImage(Drawable drawable, boolean shouldFade) {
		if (thumb == null)
			return;
		thumb.setImageDrawable(drawable);

		// A null drawable hides the thumbnail with INVISIBLE, which keeps its space in the layout.
		// It also resets alpha so that a cancelled fade does not leave a later image
		// half-transparent.
		if (drawable == null) {
			thumb.animate().cancel();
			thumb.setAlpha(1f);
			thumb.setVisibility(View.INVISIBLE);
		} else {
			thumb.setVisibility(View.VISIBLE);
			if (shouldFade) {
				// Fade from transparent to opaque.
				fadeIn(thumb);
			} else {
				// Imediately render the drawable with opaque alpha.
				thumb.animate().cancel();
				thumb.setAlpha(1f);
			}
		}
	}

	public void setMainImageDimensions(int width, int height) {
		ViewGroup.LayoutParams lp = thumb.getLayoutParams();
		lp.width = width;
		lp.height = height;
		thumb.setLayoutParams(lp);
	}

	public void setTitle(String text) {
		title.setText(text);
	}
	public void setInfo(String text) {
		info.setText(text);
	}	
	public void setInfo2(String text) {
		info2.setText(text);
	}	

	/**
	 * Starts the view at alpha 0 and animates it to 1 over the platform short animation time.
	 */
	private void fadeIn(View view) {
		view.setAlpha(0f);
		view.animate().alpha(1f)
				.setDuration(view.getContext().getResources()
						.getInteger(android.R.integer.config_shortAnimTime))
				.start();
	}
	/**
	 * When live is false, date must be non-null because date.getTime() is called on it. Its epoch
	 * milliseconds are passed with the pattern HH:mm, so a programme at 18:05 shows 18:05.
	 */
	public void setMarker(boolean live,Date date)
	{
		if(live)
			marker = "LIVE";
		else 
			marker =  DateHelper.getDateFormat(date.getTime(), "HH:mm");
		tv_duration.setText(marker);
	}
}
