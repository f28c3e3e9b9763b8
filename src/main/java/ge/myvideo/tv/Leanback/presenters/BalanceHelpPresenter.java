/*
 * Shows balance help tips as focusable BalanceHelpCardView cards. Binding stores the tip on this
 * presenter's own ViewHolder and copies its title, number, icon resource and description onto the
 * card. When the tip carries a spannable, that is shown in place of the plain description.
 * Unbinding does nothing, so a recycled card keeps its old content until it is bound again.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import ge.myvideo.tv.Leanback.views.BalanceHelpCardView;
import ge.myvideo.tv.library.models.ItemBalanceHelpTip;

public class BalanceHelpPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        Context context = parent.getContext();

        BalanceHelpCardView cardView = new BalanceHelpCardView(context);
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        return new ViewHolder(cardView);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    /**
     * Casts without a null check, so the item must be a non-null ItemBalanceHelpTip and the holder
     * must be one made by onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        ItemBalanceHelpTip channel = (ItemBalanceHelpTip) item;
        ViewHolder vh = (ViewHolder) viewHolder;
        vh.setItemShortcut(channel);
        vh.mCardView.setTitle(channel.getTitle());
        vh.mCardView.setNumber(channel.getNumber());
        vh.mCardView.setIcon(channel.getIconResID());
        if (channel.getSpannable() == null) {
            vh.mCardView.setDescription(channel.getDescription());
        } else {
            vh.mCardView.setDescription(channel.getSpannable());
        }
    }

    /**
     * Caches the card, cast once at construction, and keeps the bound tip for later lookup through
     * getItemShortcut.
     */
    static class ViewHolder extends Presenter.ViewHolder {

        private BalanceHelpCardView mCardView;
        private ItemBalanceHelpTip itemShortcut;

        public ViewHolder(View view) {
            super(view);
            mCardView = (BalanceHelpCardView) view;
        }

        public ItemBalanceHelpTip getItemShortcut() {
            return itemShortcut;
        }

        public void setItemShortcut(ItemBalanceHelpTip itemShortcut) {
            this.itemShortcut = itemShortcut;
        }

        public BalanceHelpCardView getCardView() {
            return mCardView;
        }
        /**
         * Passes the number straight to the card, so a caller can change the number shown after
         * binding.
         */
        public void setNumber(int num) {
            mCardView.setNumber(num);
        }

    }
}
