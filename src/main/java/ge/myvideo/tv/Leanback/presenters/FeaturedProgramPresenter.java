package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import android.support.v17.leanback.widget.ac;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.e_2;
import com.bumptech.glide.g.b.j;
import com.bumptech.glide.g.d_2;
import com.bumptech.glide.load.resource.a.b_2;

import ge.myvideo.tv.Leanback.views.FeaturedProgramCardView;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.FeaturedProgram;

/**
 * Presenter for featured program cards; the context of the last created card is kept in a static
 * field shared by all instances.
 */
public class FeaturedProgramPresenter extends ac {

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
	public void onBindViewHolder(ac.a_2 viewHolder, Object item) {
		final FeaturedProgram details = (FeaturedProgram) item;

		// A program without a screen URL is left unbound, so a recycled card keeps whatever the
		// previous item showed.
		if (details.screen != null) {
			ViewHolder holder = (ViewHolder) viewHolder;

            // Html.fromHtml decodes entities once; the replace turns any leftover "&amp;" into "&"
            // in the visible title.
            holder.mCardView.setTitle(Html.fromHtml(details.getName()).toString().replace("&amp;", "&"));
            holder.mCardView.setInfo(details.chan_name);
            holder.mCardView.setMarker(details.is_live, details.getStart());
			holder.updateCardViewImage(details.screen, details.logo);
            holder.updateChanlogo(details.logo);
		}
	}

	@Override
	public void onUnbindViewHolder(ac.a_2 viewHolder) {
		((ViewHolder) viewHolder).mCardView.getMainImageView().setImageDrawable(null);
	}

	@Override
	public void onViewDetachedFromWindow(ac.a_2 holder) {
		super.onViewDetachedFromWindow(holder);
		cancelAnimationsRecursive(holder.view);
	}

	@Override
	public void onViewAttachedToWindow(a_2 holder) {
	}

	static class ViewHolder extends ac.a_2 {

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
			// The listener returns false on both paths, so the library still applies its own error
			// and success handling.
			e_2.b(A.getContext()).a(screen).b(R.drawable.placeholder_wide).a(R.drawable.placeholder_wide).a(0.01F).a(new d_2<String, b_2>() {
				@Override
				public boolean onException(Exception e, String model, j<b_2> target, boolean isFirstResource) {
					// The retry swaps the arguments, so a failing logo load has model equal to the
					// logo and does not retry again; this bounds it to one retry.
					if (model.equals(screen))
						updateCardViewImage(logo, screen);
					return false;
				}

				@Override
				public boolean onResourceReady(b_2 resource, String model, j<b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
					return false;
				}
			}).a(mCardView.getMainImageView());
		}

        protected void updateChanlogo(final String logo) {
            e_2.b(A.getContext()).a(logo).b(R.drawable.placeholder_square).a(R.drawable.placeholder_square).a(mCardView.getChanLogo());
        }
	}

}
