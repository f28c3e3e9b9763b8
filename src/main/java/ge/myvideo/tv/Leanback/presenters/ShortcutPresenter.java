/*
 * Presents each ItemShortcut as a focusable ShortcutCardView showing its title and a drawable the
 * item already holds, so no image is fetched. Binding stores the item on the holder and sets the
 * image directly, unbinding clears it, and detaching cancels running animations.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import ge.myvideo.tv.Leanback.views.ShortcutCardView;
import ge.myvideo.tv.library.models.ItemShortcut;

/**
 * Creates shortcut card views and binds ItemShortcut objects to them on demand.
 */
public class ShortcutPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        Context context = parent.getContext();
        ShortcutCardView cardView = new ShortcutCardView(context);

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        ItemShortcut itemShortcut = (ItemShortcut) item;
        ViewHolder vh = (ViewHolder) viewHolder;

        vh.setItemShortcut(itemShortcut);
        // The image is already a Drawable on the item, so it is set right away rather than loaded.
        Drawable uri = itemShortcut.getDrawable();
        vh.mCardView.setTitle(itemShortcut.getTitle());
        vh.updateCardViewImage(uri);

    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ViewHolder vh = (ViewHolder) viewHolder;
        // A recycled card shows no image until the next bind sets a new drawable.
        vh.mCardView.setMainImage(null);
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
        private ShortcutCardView mCardView;
        private ItemShortcut itemShortcut;


        public ViewHolder(View view) {
            super(view);
            mCardView = (ShortcutCardView) view;
        }

        /**
         * Returns the item stored by setItemShortcut, or null before the first bind.
         */
        public ItemShortcut getItemShortcut() {
            return itemShortcut;
        }

        public void setItemShortcut(ItemShortcut itemShortcut) {
            this.itemShortcut = itemShortcut;
        }

        public ShortcutCardView getCardView() {
            return mCardView;
        }

        protected void updateCardViewImage(Drawable drawable) {
            // Sets the drawable on the card with the flag argument false, where unbinding uses the
            // one-argument setMainImage.
            mCardView.setMainImage(drawable, false);
        }
    }
}
