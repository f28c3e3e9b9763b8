/*
 * Detail card for one movie, built from cardview_movie_details. It holds a cover, two titles, a
 * description, an IMDb and year row, and three CustomActionView buttons for like, favourite and
 * dislike. The constructor wires every view and gives each action its icons. After construction,
 * callers only push data in through the setters and register one ActionClickListener, which all
 * three actions share. setImdb and setYear make their views visible only when given a non-empty
 * string.
 */
package ge.myvideo.tv.Leanback.views;

import android.content.Context;
import androidx.leanback.widget.BaseCardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.AutoResizeTextView;
import ge.myvideo.tv.library.core.A;

public class MovieDetailCardView extends BaseCardView {

	ImageView movieCover;
	TextView titleLocalized, titleOriginal;
	AutoResizeTextView description;
	CustomActionView actionLike, actionFav, actionDisLike;

	public MovieDetailCardView(Context context) {
		this(context, null);
	}

	public MovieDetailCardView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.imageCardViewStyle);
	}

	/**
	 * These final fields are assigned in the three-argument constructor, which every other
	 * constructor chains to, so each is set exactly once.
	 */
	private final TextView year, imdb, year_title;
	private final ImageView imdb_logo;

	public MovieDetailCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater inflater = LayoutInflater.from(context);
		View movieDetailCard = inflater.inflate(R.layout.cardview_movie_details, this);

		movieCover = (ImageView) movieDetailCard.findViewById(R.id.movie_cover);
		titleLocalized = (TextView) movieDetailCard.findViewById(R.id.titleLocalized);
		titleOriginal = (TextView) movieDetailCard.findViewById(R.id.titleOriginal);
		description = (AutoResizeTextView) movieDetailCard
				.findViewById(R.id.description);
		actionLike = (CustomActionView) movieDetailCard
				.findViewById(R.id.actionLike);
		actionLike.init(CustomActionView.TYPE.LIKE, R.drawable.action_like,
				R.drawable.action_like_selector,
				R.drawable.action_count_like_selector);

		actionFav = (CustomActionView) movieDetailCard
				.findViewById(R.id.actionFav);
		// Only the favourite action gets initSize, and it is called before init. This init also
		// passes 0 where like and dislike pass a count selector, and this class has no count
		// setter for favourites.
		actionFav.initSize(35, 35, 53, 53);
		actionFav.init(CustomActionView.TYPE.FAVOURITE,
				R.drawable.action_favourite_active,
				R.drawable.action_favourite_selector, 0);

		actionDisLike = (CustomActionView) movieDetailCard
				.findViewById(R.id.actionDisLike);
		actionDisLike.init(CustomActionView.TYPE.DISLIKE,
				R.drawable.action_dislike, R.drawable.action_dislike_selector,
				R.drawable.action_count_disllike_selector);

		
		LinearLayout imdbYear = (LinearLayout)movieDetailCard.findViewById(R.id.imdbYear);
		// The row container is made visible here; the IMDb and year views inside it are switched
		// on later by setImdb and setYear.
		imdbYear.setVisibility(View.VISIBLE);
		imdb = (TextView)imdbYear.findViewById(R.id.imdb);
		imdb_logo = (ImageView)imdbYear.findViewById(R.id.imdb_logo);
		
		year = (TextView)imdbYear.findViewById(R.id.year);
		year_title = (TextView)imdbYear.findViewById(R.id.year_title);
		year_title.setTypeface(A.getFont(2));
	}

	/**
	 * The same listener object is given to all three actions; ActionClickListener has one callback
	 * for each action.
	 */
	public void setActionClickListener(ActionClickListener listener) {
		actionLike.setListener(listener);
		actionDisLike.setListener(listener);
		actionFav.setListener(listener);
	}

	public void setTitleLocalized(String text) {
		titleLocalized.setText(text);
	}

	public void setTitleOriginal(String text) {
		titleOriginal.setText(text);
	}

	public void setDescription(String text) {
		description.setText(text);
	}

	public void setLikesCount(int count) {
		actionLike.setCount(count);
	}

	public void setDisLikesCount(int count) {
		actionDisLike.setCount(count);
	}
	public void setImdb(String rate)
	{
		// A null or empty value leaves the logo and rating untouched. A non-empty value such as
		// 7.8 makes both visible and shows that text.
		if (rate == null || rate.isEmpty()) return;
		try {
			imdb_logo.setVisibility(View.VISIBLE);
			imdb.setVisibility(View.VISIBLE);
			imdb.setText(rate);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	public void setYear(String rel)
	{
		// The year row follows the same rule: nothing changes for null or empty, and otherwise the
		// label and value become visible with the given text.
		if (rel == null || rel.isEmpty()) return;
		try {
			year_title.setVisibility(View.VISIBLE);
			year.setVisibility(View.VISIBLE);
			year.setText(rel);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	public ImageView getCoverImageView() {
		return movieCover;
	}

	public void setIsLiked(boolean isLiked) {
		actionLike.setIsLiked(isLiked);
	}

	public void setIsDisLiked(boolean isDisLiked) {
		actionDisLike.setIsDisliked(isDisLiked);
	}

	public void setIsFavourite(boolean isFavourite) {
		actionFav.setIsFav(isFavourite);
	}

	public interface ActionClickListener {
		public void onLikeClicked();

		public void onDislikeClicked();

		public void onFavouriteClicked();
	}

}
