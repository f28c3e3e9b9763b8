/*
 * Presents each ItemPerson as a focusable CardViewUser, titled with the person's email and showing
 * an avatar loaded by Glide. The avatar is cropped by CircleTransform, requested at 80 by 80, and
 * shows avatar_placeholder while loading or on error. CircleTransform takes its context from a
 * static field set in onCreateViewHolder, so a holder must be created before any image loads.
 * Unbinding clears the avatar for reuse.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import ge.myvideo.tv.Leanback.views.CardViewUser;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.CircleTransform;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.models.ItemPerson;

/**
 * Creates user card views and binds ItemPerson objects to them on demand.
 */
public class PersonPresenter extends  Presenter {

    /**
     * All instances share this field, and each onCreateViewHolder overwrites it with the parent's
     * context. updateCardViewImage reads it to build CircleTransform.
     */
    private static Context mContext;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        ViewHolder cvh;
        mContext = parent.getContext();
        CardViewUser cardView = new CardViewUser(mContext);
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        cvh = new ViewHolder(cardView);
        return cvh;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        ItemPerson itemShortcut = (ItemPerson) item;
        ViewHolder vh = (ViewHolder) viewHolder;

        vh.setItemPerson(itemShortcut);
        // The avatar URL is passed to Glide even when it is null. With no fallback drawable set,
        // Glide then shows the error drawable.
        String uri = itemShortcut.getAvatarURL();
        vh.mCardView.setTitle(itemShortcut.getEmail());
        vh.updateCardViewImage(uri);

    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ViewHolder vh = (ViewHolder) viewHolder;
        vh.mCardView.getAvatarImageView().setImageDrawable(null);
    }

    @Override
    public void onViewDetachedFromWindow(Presenter.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        cancelAnimationsRecursive(viewHolder.view);
    }

    @Override
    public void onViewAttachedToWindow(Presenter.ViewHolder holder) {

    }

    static class ViewHolder extends Presenter.ViewHolder {
        private CardViewUser mCardView;
        private ItemPerson itemPerson;

        public ViewHolder(View view) {
            super(view);
            mCardView = (CardViewUser) view;
        }

        /**
         * Returns the person stored by setItemPerson, or null before the first bind.
         */
        public ItemPerson getItemShortcut() {
            return itemPerson;
        }

        public void setItemPerson(ItemPerson itemPerson) {
            this.itemPerson = itemPerson;
        }

        public CardViewUser getCardView() {
            return mCardView;
        }

        protected void updateCardViewImage(String url) {
            Context context = A.getContext();
            Glide.with(context)
                    .load(url)
                    .transform(new BitmapTransformation[]{new CircleTransform(mContext)})
                    .error(R.drawable.avatar_placeholder)
                    .override(80,80)
                    .placeholder(R.drawable.avatar_placeholder)
                    .into(mCardView.getAvatarImageView());

        }
    }
}
