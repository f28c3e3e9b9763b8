/*
 * Shows currency rates as focusable CurrencyCardView cards. Binding stores the ItemCurrency on the
 * holder, then writes its code, its rate and its change onto the card, with both numbers formatted
 * to two decimals, and sets a drawable resource chosen by the item. The static context set in
 * onCreateViewHolder is used at bind time to look up that drawable, so a holder must be created
 * first. Unbinding clears the image, and detaching cancels animations.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import ge.myvideo.tv.Leanback.views.CurrencyCardView;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.models.ItemCurrency;

import java.text.DecimalFormat;

public class CurrencyPresenter extends Presenter {

    private static Context mContext;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        mContext = parent.getContext();
        CurrencyCardView cardView = new CurrencyCardView(mContext);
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

        ItemCurrency currency = (ItemCurrency) item;
        ViewHolder vh = (ViewHolder) viewHolder;
        vh.setCurrency(currency);

        vh.mCardView.setCode(currency.getCode());
        // The pattern 0.00 always gives two decimals and at least one integer digit under the
        // default HALF_EVEN rounding, so 2.7 becomes 2.70 and 0.456 becomes 0.46; the decimal
        // separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.00");
        vh.mCardView.setCurrency(df.format(currency.getCurrency()) + "");
        // The item's change class is passed together with the formatted change value.
        vh.mCardView.setChange(currency.getChangeClass(), df.format(currency.getChange()) + "");
        vh.mCardView.setMainImage(mContext.getResources().getDrawable(currency.getDrawableResID()));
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

        private CurrencyCardView mCardView;
        private ItemCurrency itemCurrency;

        public ViewHolder(View view) {
            super(view);
            mCardView = (CurrencyCardView) view;
        }

        /**
         * Returns the ItemCurrency stored by setCurrency.
         */
        public ItemCurrency getChannel() {
            return itemCurrency;
        }

        public void setCurrency(ItemCurrency currency) {
            itemCurrency = currency;
        }

        public CurrencyCardView getCardView() {
            return mCardView;
        }

        protected void updateCardViewImage(Drawable img) {
            mCardView.getMainImageView().setImageDrawable(img);
        }
    }
}
