/*
 * Shows picture and video thumbnails from media items in focusable image cards. onBindViewHolder
 * picks the thumbnail URL by the item's type, logs it and passes it as a URI to the ViewHolder.
 * The ViewHolder loads it with Glide into the card's main image, using the wide placeholder for
 * both loading and error. Unbinding clears that image.
 */
package ge.myvideo.tv.Leanback.presenters;

import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import ge.myvideo.tv.Leanback.views.ImageViewCard;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.Movie;
import ge.myvideo.tv.library.models.ItemMediaPicture;
import ge.myvideo.tv.library.models.ItemMediaVideo;

import java.net.URI;

public class ImageViewPresenter extends Presenter {

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent) {

		ImageViewCard imageViewCard = new ImageViewCard(parent.getContext());
		imageViewCard.setFocusable(true);
		imageViewCard.setFocusableInTouchMode(true);

		return new ViewHolder(imageViewCard);
	}

	@Override
	public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

		// Used unchanged when the item is neither an ItemMediaPicture nor an ItemMediaVideo.
		String imageUrl = "";

		if (item instanceof ItemMediaPicture) {
			ItemMediaPicture imageItem = (ItemMediaPicture) item;
			imageUrl = imageItem.getThumbnailURL();
		}

		if (item instanceof ItemMediaVideo) {
			ItemMediaVideo videoItem = (ItemMediaVideo) item;
			imageUrl = videoItem.getThumbnailURL();
		}

		// Logs the chosen URL under the tag IMAGEURL before it is parsed; URI.create below throws
		// IllegalArgumentException for a string that is not a valid URI.
		H.log("IMAGEURL", imageUrl);

		((ViewHolder) viewHolder).updateCardViewImage(URI.create(imageUrl));

	}

	@Override
	public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
		((ViewHolder) viewHolder).getCardView().getMainImageView().setImageDrawable(null);
	}

	static class ViewHolder extends Presenter.ViewHolder {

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

		/**
		 * Glide receives the URI's string form, so parsing only checks the address and does not
		 * change what is loaded.
		 */
		protected void updateCardViewImage(URI imageURI) {

			Glide.with(A.getContext()).load(imageURI.toString()).placeholder(R.drawable.placeholder_wide)
					.error(R.drawable.placeholder_wide).into(imageViewCard.getMainImageView());

		}
	}

}
