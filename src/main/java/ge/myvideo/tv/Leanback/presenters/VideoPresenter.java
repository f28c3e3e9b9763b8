/*
 * Shows videos as wide, focusable cards with a decoded title, a view-count line, a duration and a
 * thumbnail. onCreateViewHolder saves the parent context in the static mContext, which
 * onBindViewHolder later reads to fetch the views label, so binding depends on a holder having
 * been created first. Each bind sets every text field it uses and the image, so nothing from a
 * card's previous video survives recycling.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import ge.myvideo.tv.Leanback.views.VideoCardView;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.models.ItemVideo;

import java.net.URI;

public class VideoPresenter extends Presenter {

    /**
     * Shared by all instances and overwritten by each onCreateViewHolder call.
     */
    private static Context mContext;

    static class ViewHolder extends Presenter.ViewHolder {
        private ItemVideo mVideo;
        private VideoCardView mCardView;


        public ViewHolder(View view) {
            super(view);
            mCardView = (VideoCardView) view;

        }

        public ItemVideo getMovie() {
            return mVideo;
        }

        public void setVideo(ItemVideo mVideo) {
            this.mVideo = mVideo;
        }

        public VideoCardView getCardView() {
            return mCardView;
        }


        /**
         * Glide loads the thumbnail asynchronously into the card's image view and shows the wide
         * placeholder while loading and on failure.
         */
        protected void updateCardViewImage(URI url) {
            Glide.with(A.getContext())
                    .load(url.toString())
                    .placeholder(R.drawable.placeholder_wide)
                    .error(R.drawable.placeholder_wide)
                    .into(mCardView.getMainImageView());
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        mContext = parent.getContext();

        VideoCardView cardView = new VideoCardView(mContext);



        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        cardView.setBackgroundColor(mContext.getResources().getColor(R.color.fastlane_background));

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ItemVideo item_video = (ItemVideo) item;
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.setVideo(item_video);

        // Html.fromHtml decodes entities, and any remaining "&amp;" is then replaced once
        // more, e.g. "A &amp;amp; B" shows as "A & B".
        holder.mCardView.setTitle(Html.fromHtml(item_video.getTitle()).toString().replace("&amp;", "&"));
        // The info line is the view count, a space, the views string, four spaces and the upload
        // value, so 1200 views gives "1200 " followed by the label, the spaces and the upload
        // value.
        holder.mCardView.setInfo(item_video.getViews() + " " +mContext.getResources().getString(R.string.views)+"    "+item_video.getUploaded());
        // Cleared on every bind so a recycled card shows no second info line from an earlier item.
        holder.mCardView.setInfo2("");
        holder.mCardView.setDuration(item_video.getDuration());

        // Videos without a thumbnail show the wide placeholder image.
        if (item_video.getThumb()==null) {
            holder.mCardView.getMainImageView().setImageResource(R.drawable.placeholder_wide);
        } else {
            // URI.create throws IllegalArgumentException for a malformed thumbnail string, and the
            // catch then falls back to the placeholder.
            try {
                holder.updateCardViewImage(URI.create(item_video.getThumb()));
            } catch (IllegalArgumentException e) {
                holder.mCardView.getMainImageView().setImageResource(R.drawable.placeholder_wide);
            }

        }

    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ((ViewHolder) viewHolder).mCardView.getMainImageView().setImageDrawable(null);
    }

    @Override
    public void onViewAttachedToWindow(Presenter.ViewHolder holder) {
    }

    @Override
    public void onViewDetachedFromWindow(Presenter.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        cancelAnimationsRecursive(holder.view);
    }
}
