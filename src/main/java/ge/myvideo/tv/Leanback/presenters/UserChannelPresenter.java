/*
 * Shows user channels as cards with a title and an avatar loaded by Glide. onCreateViewHolder
 * stores the parent's context in the static mContext before it builds the holder, and the holder's
 * constructor reads that field, so no holder can be built before a first onCreateViewHolder call.
 * Binding records the VideoUser on the holder, sets the title from getChanTitle and starts the
 * avatar load. Unbinding clears the image so a recycled card does not keep showing a previous
 * avatar.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import ge.myvideo.tv.Leanback.views.UserChannelCardView;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.VideoUser;

import java.net.URI;

public class UserChannelPresenter extends Presenter {

    /**
     * Static, so every instance shares the context from the latest onCreateViewHolder call.
     */
    private static Context mContext;


    static class ViewHolder extends Presenter.ViewHolder {
        private VideoUser itemChannel;
        private UserChannelCardView mCardView;
        private Drawable mDefaultCardImage;


        public ViewHolder(View view) {
            super(view);
            mCardView = (UserChannelCardView) view;

            mDefaultCardImage = mContext.getResources().getDrawable(R.drawable.movie);
        }

        public VideoUser getChannel() {
            return itemChannel;
        }

        public void setChannel(VideoUser itemChannel) {
            this.itemChannel = itemChannel;
        }

        public UserChannelCardView getCardView() {
            return mCardView;
        }


        /**
         * Glide loads the image asynchronously and shows the square placeholder while loading and
         * again if the load fails.
         */
        protected void updateCardViewImage(URI url) {
            Glide.with(A.getContext())
                    .load(url.toString())
                    .placeholder(R.drawable.placeholder_square)
                    .error(R.drawable.placeholder_square)
                    .into(mCardView.getMainImageView());
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        mContext = parent.getContext();

        UserChannelCardView cardView = new UserChannelCardView(mContext);


        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        cardView.setBackgroundColor(mContext.getResources().getColor(R.color.fastlane_background));

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        VideoUser vuser = (VideoUser) item;
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.setChannel(vuser);

        ((ViewHolder) viewHolder).mCardView.setTitle(vuser.getChanTitle());
        // The avatar string goes through URI.create with no catch, so a null avatar or one that is
        // not a valid URI throws out of this bind.
        holder.updateCardViewImage(URI.create(vuser.getAvatar()));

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
        // cancelAnimationsRecursive stops any animation still running on the card or its child
        // views before the card is reused.
        cancelAnimationsRecursive(holder.view);
    }

}
