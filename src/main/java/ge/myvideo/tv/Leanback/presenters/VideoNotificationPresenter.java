/*
 * Presents video notifications as wide, non-focusable cards. Each card shows an HTML-escaped title
 * and subtitle, a content type, an optional thumbnail and optional extra info. The click listener
 * given to the constructor is handed to every card view this presenter creates, so all its cards
 * report to the same listener. Binding stores the notification on the holder and then fills the
 * card, unbinding clears the image view, and detaching cancels leftover animations.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import ge.myvideo.tv.Leanback.views.VideoNotificationCardView;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.models.ItemVideoNotification;
import ge.myvideo.tv.library.util.Utils;

import java.net.URI;

public class VideoNotificationPresenter extends Presenter {


    /**
     * Set once by the constructor and passed to each VideoNotificationCardView in
     * onCreateViewHolder.
     */
    VideoNotificationCardView.NotificationCardViewOnClickListener listener;

    public VideoNotificationPresenter(VideoNotificationCardView.NotificationCardViewOnClickListener listener) {
        super();
        this.listener = listener;
    }

    static class ViewHolder extends Presenter.ViewHolder {
        private ItemVideoNotification mNotification;
        private VideoNotificationCardView mCardView;


        public ViewHolder(View view) {
            super(view);
            mCardView = (VideoNotificationCardView) view;

        }

        public ItemVideoNotification getMovie() {
            return mNotification;
        }

        public void setNotification(ItemVideoNotification mNotification) {
            this.mNotification = mNotification;
        }

        public VideoNotificationCardView getCardView() {
            return mCardView;
        }


        /**
         * Glide loads the image asynchronously, and the wide placeholder fills the view while
         * loading and when the load fails.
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
        Context context = parent.getContext();

        VideoNotificationCardView cardView = new VideoNotificationCardView(context, listener);

        // Unlike the other card presenters here, these cards are made not focusable, so D-pad
        // focus does not land on the card view itself.
        cardView.setFocusable(false);
        cardView.setFocusableInTouchMode(false);
        cardView.setBackgroundColor(context.getResources().getColor(R.color.fastlane_background));

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ItemVideoNotification itemNotification = (ItemVideoNotification) item;
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.setNotification(itemNotification);

        holder.mCardView.setTitle(Utils.escapeHTML(itemNotification.getTitle()));
        holder.mCardView.setSubTitle(Utils.escapeHTML(itemNotification.getSubtitle()));
        holder.mCardView.setType(itemNotification.getContentType());

        // A notification with no thumbnail gets no image.
        if (itemNotification.getThumbnailURL() == null) {

        } else {


            holder.mCardView.setTitle(Utils.escapeHTML(itemNotification.getTitle()));

            // URI.create throws if the thumbnail string is not a valid URI; the placeholder is shown then.
            try {
                holder.updateCardViewImage(URI.create(itemNotification.getThumbnailURL()));
            } catch (IllegalArgumentException e) {
                holder.mCardView.getMainImageView().setImageResource(R.drawable.placeholder_wide);
            }

        }
        // When additional info is null, setAdditionalInfo is not called and the card's additional
        // info is left as it was.
        if(itemNotification.getAdditionalInfo() != null) {
            holder.mCardView.setAdditionalInfo(itemNotification.getAdditionalInfo());
        }

    }

    /**
     * Clearing the image keeps a recycled card from showing the previous thumbnail while the next
     * one loads.
     */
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
        // cancelAnimationsRecursive stops animations on the card and on all of its child views.
        cancelAnimationsRecursive(holder.view);
    }
}
