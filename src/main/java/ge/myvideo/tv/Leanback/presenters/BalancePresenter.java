/*
 * Shows balance packs as focusable BallanceCardView cards with a red background. Binding stores
 * the pack on the holder and writes its name, description, price, days, active status and days
 * left onto the card. The context is kept in a static field that onCreateViewHolder sets and
 * onBindViewHolder reads for the localized day label, so a holder must be created before any bind.
 * Detaching cancels running animations under the card.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import ge.myvideo.tv.Leanback.views.BallanceCardView;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.datatype.BalancePack;

public class BalancePresenter extends Presenter {

    /**
     * Shared by all instances; it holds the context of the most recent parent.
     */
    private static Context mContext;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        mContext = parent.getContext();

        BallanceCardView cardView = new BallanceCardView(mContext);
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        cardView.setBackgroundColor(mContext.getResources().getColor(R.color.text_red));
        return new ViewHolder(cardView);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        BalancePack pack = (BalancePack) item;
        ViewHolder vh = (ViewHolder) viewHolder;
        vh.setItemShortcut(pack);

        vh.mCardView.setTitle(pack.getName());
        vh.mCardView.setDescription(pack.getDesc());
        // Concatenating with an empty string turns the price and the days into their string form.
        vh.mCardView.setPrice("" + pack.getPrice());
        vh.mCardView.setDays("" + pack.getDays());
        vh.mCardView.setStatus(pack.isActive());
        // Days left are shown with the localized day word, so 5 becomes "5 " followed by the day
        // string.
        vh.mCardView.setDays_left(pack.getmDaysLeft() + " " + mContext.getString(R.string.day));
    }

    /**
     * Overridden with an empty body, so attaching does nothing here, not even the base behavior.
     */
    @Override
    public void onViewAttachedToWindow(Presenter.ViewHolder viewHolder) {

    }

    @Override
    public void onViewDetachedFromWindow(Presenter.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        cancelAnimationsRecursive(viewHolder.view);
    }

    static class ViewHolder extends Presenter.ViewHolder {

        private BallanceCardView mCardView;
        private BalancePack itemShortcut;

        public ViewHolder(View view) {
            super(view);

            mCardView = (BallanceCardView) view;
        }

        public BalancePack getItemShortcut() {
            return itemShortcut;
        }

        public void setItemShortcut(BalancePack itemShortcut) {
            this.itemShortcut = itemShortcut;
        }

        public BallanceCardView getCardView() {
            return mCardView;
        }

    }
}
