/*
 * Shows videos on upside-down cards with a decoded title, a view-count line and a thumbnail sized
 * by static card dimensions. onCreateViewHolder stores the parent context in the static mContext
 * and recomputes CARD_WIDTH and CARD_HEIGHT from 425 and 240 through Utils.convertDpToPixel. The
 * holder constructor reads mContext, so onCreateViewHolder must set it first. Binding sets the
 * text, dimensions and image only when the video has a thumbnail.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.leanback.widget.Presenter;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import ge.myvideo.tv.Leanback.Utils;
import ge.myvideo.tv.Leanback.views.VideoCardViewUpsideDown;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.models.ItemVideo;

import java.net.URI;

public class VideoPresenterUpsideDown extends Presenter {

    /**
     * Shared by every instance, and each onCreateViewHolder call overwrites it before the
     * ViewHolder constructor reads it.
     */
    private static Context mContext;
    /**
     * Starts as the raw number 425 and is replaced by the converted value on each
     * onCreateViewHolder call. A holder is bound only after it has been created, so binding always
     * sees the converted value.
     */
    private static int CARD_WIDTH = 425;
    private static int CARD_HEIGHT = 240;

    static class ViewHolder extends Presenter.ViewHolder {
        private ItemVideo mVideo;
        private VideoCardViewUpsideDown mCardView;
        private Drawable mDefaultCardImage;


        public ViewHolder(View view) {
            super(view);
            mCardView = (VideoCardViewUpsideDown) view;

            mDefaultCardImage = mContext.getResources().getDrawable(R.drawable.movie);
        }

        public ItemVideo getMovie() {
            return mVideo;
        }

        public void setVideo(ItemVideo mVideo) {
            this.mVideo = mVideo;
        }

        public VideoCardViewUpsideDown getCardView() {
            return mCardView;
        }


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

        VideoCardViewUpsideDown cardView = new VideoCardViewUpsideDown(mContext);
        CARD_WIDTH = Utils.convertDpToPixel(mContext, 425);
        CARD_HEIGHT = Utils.convertDpToPixel(mContext, 240);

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

        if (item_video.getThumb() == null) {

        } else {
            holder.mCardView.setTitle(Html.fromHtml(item_video.getTitle()).toString().replace("&amp;", "&"));
            // The info line is the view count, a space-padded label literal, then the upload
            // value, so 350 views gives "350 ", then the label, then the upload value.
            holder.mCardView.setInfo(item_video.getViews() + " ნახვა " + item_video.getUploaded());

            // Applied on every bind so the image view has the card size before Glide loads into
            // it.
            holder.mCardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);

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
