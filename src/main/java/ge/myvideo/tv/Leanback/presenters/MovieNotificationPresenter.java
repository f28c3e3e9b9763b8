/*
 * Builds non-focusable cards for movie notifications and passes the constructor's click listener
 * into each card it creates. onBindViewHolder stores the notification on the ViewHolder and sets
 * the escaped title, subtitle and content type. A notification with a thumbnail also gets its
 * video title and language from the additional info, plus two Glide loads: a poster and a video
 * still. Any other notification has those fields and both images blanked. Unbinding clears only
 * the poster view, and detaching cancels running animations.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import ge.myvideo.tv.Leanback.views.MovieNotificationCardView;
import ge.myvideo.tv.Leanback.views.VideoNotificationCardView;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.models.ItemMovieNotification;
import ge.myvideo.tv.library.util.Utils;

public class MovieNotificationPresenter extends Presenter {

	/**
	 * The listener type is declared by VideoNotificationCardView, but it is handed to
	 * MovieNotificationCardView cards.
	 */
	VideoNotificationCardView.NotificationCardViewOnClickListener listener;

	public MovieNotificationPresenter(VideoNotificationCardView.NotificationCardViewOnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent) {

		Context context = parent.getContext();

		MovieNotificationCardView moviewNotificationCardView = new MovieNotificationCardView(context, listener);
		moviewNotificationCardView.setFocusable(false);
		moviewNotificationCardView.setFocusableInTouchMode(false);

		moviewNotificationCardView.setBackgroundColor(context.getResources().getColor(R.color.fastlane_background));

		return new ViewHolder(moviewNotificationCardView);
	}

	@Override
	public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
		// The cast throws ClassCastException for any other item type, so this presenter must only
		// be mapped to ItemMovieNotification items.
		ItemMovieNotification notification = (ItemMovieNotification) item;
		ViewHolder holder = (ViewHolder) viewHolder;

		holder.setNotification(notification);
		holder.mCardView.setTitle(Utils.escapeHTML(notification.getTitle()));
		holder.mCardView.setSubTitle(Utils.escapeHTML(notification.getSubtitle()));
		holder.mCardView.setType(notification.getContentType());
		// Only notifications with a thumbnail URL get video info and images; others clear them.
		if (notification.getThumbnailURL() != null) {
			holder.mCardView.setTitle(Utils.escapeHTML(notification.getTitle()));
			// getAdditionalInfo is used here with no null check, so a notification that has a
			// thumbnail must also carry additional info.
			holder.mCardView.setTitle1(Utils.escapeHTML(notification.getAdditionalInfo().getVideo_title()));
			holder.mCardView.setTitle2(Utils.escapeHTML(notification.getAdditionalInfo().getVideo_lang()));
			holder.mCardView.setAdditionalInfo(notification.getAdditionalInfo());
			holder.updatePosterImage(notification.getThumbnailURL());
			holder.updateVideoImage(notification.getAdditionalInfo().getVideo_thumb());
		} else {
			holder.mCardView.setTitle1("");
			holder.mCardView.setTitle2("");
			// Both images are cleared so a recycled card does not keep the previous notification's
			// pictures.
			holder.mCardView.getMainImageView().setImageDrawable(null);
			holder.mCardView.getVideoImageView().setImageDrawable(null);
		}
	}

	/**
	 * Only the poster is cleared; the video image keeps its drawable until the next bind loads or
	 * clears it.
	 */
	@Override
	public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
		((ViewHolder) viewHolder).mCardView.getMainImageView().setImageDrawable(null);
	}

	@Override
	public void onViewDetachedFromWindow(Presenter.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		cancelAnimationsRecursive(holder.view);
	}

	public void setTitle1(String title1) {

	}

	public void setTitle2(String title2) {

	}

	@Override
	public void onViewAttachedToWindow(Presenter.ViewHolder holder) {
	}

	static class ViewHolder extends Presenter.ViewHolder {

		private ItemMovieNotification mNotification;
		private MovieNotificationCardView mCardView;

		public ViewHolder(View view) {
			super(view);
			mCardView = (MovieNotificationCardView) view;
		}

		/**
		 * Returns the notification stored by the last bind.
		 */
		public ItemMovieNotification getMovie() {
			return mNotification;
		}

		public void setNotification(ItemMovieNotification notification) {
			this.mNotification = notification;
		}

		public MovieNotificationCardView getCardView() {
			return mCardView;
		}

		protected void updatePosterImage(String poster) {

			// The poster is sized to 270 by 459 pixels and fitted inside that box; it loads with
			// the tall placeholder but fails to the wide one.
			Glide.with(A.getContext()).load(poster).placeholder(R.drawable.placeholder_tall)
					.override(270, 459).fitCenter()
					.error(R.drawable.placeholder_wide).into(mCardView.getMainImageView());

		}

		protected void updateVideoImage(String video) {

			Glide.with(A.getContext()).load(video).placeholder(R.drawable.placeholder_wide)
					.error(R.drawable.placeholder_wide).into(mCardView.getVideoImageView());

		}

	}

}
