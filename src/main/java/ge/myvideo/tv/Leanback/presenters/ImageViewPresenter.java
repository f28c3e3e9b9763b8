package ge.myvideo.tv.Leanback.presenters;

import android.support.v17.leanback.widget.ac;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.e_2;

import ge.myvideo.tv.Leanback.views.ImageViewCard;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.Movie;
import ge.myvideo.tv.library.models.ItemMediaPicture;
import ge.myvideo.tv.library.models.ItemMediaVideo;

import java.net.URI;

/**
 * Presenter that shows a thumbnail for a picture or video media item.
 */
public class ImageViewPresenter extends ac {

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent) {

		ImageViewCard imageViewCard = new ImageViewCard(parent.getContext());
		imageViewCard.setFocusable(true);
		imageViewCard.setFocusableInTouchMode(true);

		return new ViewHolder(imageViewCard);
	}

	@Override
	public void onBindViewHolder(ac.a_2 viewHolder, Object item) {

		// An item of neither type keeps the empty URL.
		String imageUrl = "";

		if (item instanceof ItemMediaPicture) {
			ItemMediaPicture imageItem = (ItemMediaPicture) item;
			imageUrl = imageItem.getThumbnailURL();
		}

		// The second check overrides the first if an item were both types.
		if (item instanceof ItemMediaVideo) {
			ItemMediaVideo videoItem = (ItemMediaVideo) item;
			imageUrl = videoItem.getThumbnailURL();
		}

		H.log("IMAGEURL", imageUrl);

		((ViewHolder) viewHolder).updateCardViewImage(URI.create(imageUrl));

	}

	@Override
	public void onUnbindViewHolder(ac.a_2 viewHolder) {
		((ViewHolder) viewHolder).getCardView().getMainImageView().setImageDrawable(null);
	}

	static class ViewHolder extends ac.a_2 {

		/**
		 * Holds a movie only through its setter; this presenter never sets it.
		 */
		private Movie itemMovie;
		private ImageViewCard imageViewCard;

		public ViewHolder(View view) {
			super(view);
			imageViewCard = (ImageViewCard) view;
		}

		public Movie getMovie() {
			return itemMovie;
		}

		public void setItemMovie(Movie itemMovie) {
			this.itemMovie = itemMovie;
		}

		public ImageViewCard getCardView() {
			return imageViewCard;
		}

		protected void updateCardViewImage(URI imageURI) {

			e_2.b(A.getContext()).a(imageURI.toString()).b(R.drawable.placeholder_wide)
					.a(R.drawable.placeholder_wide).a(imageViewCard.getMainImageView());

		}
	}

}
