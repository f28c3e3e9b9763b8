/*
 * Presents channels as focusable ChannelCardView cards and accepts either an ItemChannel or a
 * Channel, since both expose a logo URL and a name. Binding fills the title and loads the logo
 * with Glide, which shows a square placeholder while loading and on error. Unbinding clears the
 * main image, and detaching cancels animations. The ViewHolder constructor reads the static
 * context that onCreateViewHolder sets, so creation must happen first.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import ge.myvideo.tv.Leanback.views.ChannelCardView;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.Channel;
import ge.myvideo.tv.library.models.ItemChannel;

import java.net.URI;

public class ChannelPresenter extends Presenter {

    private static Context mContext;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        mContext = parent.getContext();

        ChannelCardView cardView = new ChannelCardView(mContext);
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        cardView.setBackgroundColor(mContext.getResources().getColor(R.color.fastlane_background));
        return new ViewHolder(cardView);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ViewHolder vh = (ViewHolder) viewHolder;
        vh.mCardView.setMainImage(null);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        // Both stay null for an item of any other type, which then leaves the card untouched.
        String url = null;
        String title = null;

        if (item instanceof ItemChannel) {
            ItemChannel channel = (ItemChannel) item;
            url = channel.getLogoUrl();
            title = channel.getName();
        } else if (item instanceof Channel) {
            Channel channel = (Channel) item;
            url = channel.getLogoUrl();
            title = channel.getName();
        }

        // A channel without a logo URL is skipped entirely, title included.
        if (url != null) {
            ViewHolder vh = (ViewHolder) viewHolder;
            vh.mCardView.setTitle(title);
            vh.updateCardViewImage(URI.create(url));
        }
    }

    @Override
    public void onViewAttachedToWindow(Presenter.ViewHolder viewHolder) {

    }

    @Override
    public void onViewDetachedFromWindow(Presenter.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        cancelAnimationsRecursive(viewHolder.view);
    }

    static class ViewHolder extends Presenter.ViewHolder {

        private ChannelCardView mCardView;
        private Drawable mDefaultCardImage;

        /**
         * onBindViewHolder never sets this; it holds a channel only if a caller uses setChannel.
         */
        private ItemChannel itemChannel;

        public ViewHolder(View view) {
            super(view);

            mCardView = (ChannelCardView) view;
            mDefaultCardImage = ChannelPresenter.mContext.getResources().getDrawable(R.drawable.movie);
        }

        public ItemChannel getChannel() {
            return itemChannel;
        }

        public void setChannel(ItemChannel channel) {
            itemChannel = channel;
        }

        public ChannelCardView getCardView() {
            return mCardView;
        }

        /**
         * Glide is given A.getContext() rather than the view's context, and the placeholder_square
         * drawable fills the image both while loading and if loading fails.
         */
        protected void updateCardViewImage(URI uri) {

            Glide.with(A.getContext())
                    .load(uri.toString())
                    .placeholder(R.drawable.placeholder_square)
                    .error(R.drawable.placeholder_square)
                    .into(mCardView.getMainImageView());
        }
    }
}
