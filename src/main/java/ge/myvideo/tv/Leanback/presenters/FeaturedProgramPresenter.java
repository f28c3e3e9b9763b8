/*
 * Builds and fills Leanback cards for featured programs. onCreateViewHolder makes a focusable card
 * with the fastlane background. onBindViewHolder copies the decoded title, the channel name and
 * the live/start marker onto the card, then has the ViewHolder start Glide loads for the screen
 * image and the channel logo. A failed screen load falls back to the logo, and a program with no
 * screen gets the wide placeholder at once. Unbinding clears only the main image, and detaching
 * cancels the card's running animations.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import ge.myvideo.tv.Leanback.views.FeaturedProgramCardView;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.FeaturedProgram;

public class FeaturedProgramPresenter extends Presenter {

	/**
	 * Static, so it is shared by every instance of this presenter and replaced by the context of
	 * each parent that creates a card; the shown code reads it only inside onCreateViewHolder.
	 */
	private static Context mContext;

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent) {

		mContext = parent.getContext();

		FeaturedProgramCardView cardView = new FeaturedProgramCardView(mContext);
		cardView.setFocusable(true);
		cardView.setFocusableInTouchMode(true);
		cardView.setBackgroundColor(mContext.getResources().getColor(R.color.fastlane_background));

		return new ViewHolder(cardView);
	}

	@Override
	public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
		// The cast throws ClassCastException for any other item type, so this presenter must only
		// be mapped to FeaturedProgram items.
		final FeaturedProgram details = (FeaturedProgram) item;

		// A program without a screen URL shows the placeholder in place of the screen image.
		ViewHolder holder = (ViewHolder) viewHolder;

            // Html.fromHtml decodes entities once; the replace turns any leftover "&amp;" into "&"
            // in the visible title.
            holder.mCardView.setTitle(Html.fromHtml(details.getName()).toString().replace("&amp;", "&"));
            holder.mCardView.setInfo(details.chan_name);
            holder.mCardView.setMarker(details.is_live, details.getStart());
		if (details.screen != null) {
			holder.updateCardViewImage(details.screen, details.logo);
		} else {
			// Cancels any Glide request still tied to this recycled image view, so a screen image
			// from an earlier bind cannot arrive after the placeholder and replace it.
			Glide.clear(holder.mCardView.getMainImageView());
			holder.mCardView.getMainImageView().setImageResource(R.drawable.placeholder_wide);
		}
            // The logo loads on every bind, including the no-screen case, into its own view with
            // the square placeholder.
            holder.updateChanlogo(details.logo);
	}

	/**
	 * Releases the main image so a recycled card does not keep its drawable; the channel logo view
	 * is left alone because every bind loads it again.
	 */
	@Override
	public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
		((ViewHolder) viewHolder).mCardView.getMainImageView().setImageDrawable(null);
	}

	@Override
	public void onViewDetachedFromWindow(Presenter.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		// Stops animations still running on the card and its child views as it leaves the window.
		cancelAnimationsRecursive(holder.view);
	}

	@Override
	public void onViewAttachedToWindow(Presenter.ViewHolder holder) {
	}

	static class ViewHolder extends Presenter.ViewHolder {

		private FeaturedProgramCardView mCardView;

		public ViewHolder(View view) {
			super(view);
			mCardView = (FeaturedProgramCardView) view;
		}

		public FeaturedProgramCardView getCardView() {
			return mCardView;
		}

		// On a failed screen load, retries once with the logo in its place
		protected void updateCardViewImage(final String screen, final String logo) {
			// thumbnail(0.01F) first shows a copy at one hundredth of the full size while the full
			// image loads; the wide placeholder covers both loading and failure.
			Glide.with(A.getContext()).load(screen).placeholder(R.drawable.placeholder_wide).error(R.drawable.placeholder_wide).thumbnail(0.01F).listener(new RequestListener<String, GlideDrawable>() {
				@Override
				public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
					// The retry passes no fallback, so a failing logo load does not retry again;
					// this bounds it to one retry.
					if (model.equals(screen) && logo != null)
						updateCardViewImage(logo, null);
					// Returning false lets Glide handle the failure itself, so the error
					// placeholder is applied as usual.
					return false;
				}

				@Override
				public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
					// Returning false lets Glide put the loaded drawable into the view as normal.
					return false;
				}
			}).into(mCardView.getMainImageView());
		}

        protected void updateChanlogo(final String logo) {
            Glide.with(A.getContext()).load(logo).placeholder(R.drawable.placeholder_square).error(R.drawable.placeholder_square).into(mCardView.getChanLogo());
        }
	}

}
