/*
 * Shows weather cards with a city name, a temperature and an icon drawn from a local drawable
 * resource, so no network image is loaded. onCreateViewHolder stores the context and the card size
 * in static fields that onBindViewHolder reads. Binding stores the ItemWeather on the holder
 * through setChannel before filling the card.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import ge.myvideo.tv.Leanback.Utils;
import ge.myvideo.tv.Leanback.views.WeatherCardView;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.models.ItemWeather;

import java.net.URI;

public class WeatherPresenter extends Presenter {

    /**
     * These static fields are set by each onCreateViewHolder call and shared by all instances, so
     * binding reads the values from the most recently created card.
     */
    private static Context mContext;
    private static int CARD_WIDTH;
    private static int CARD_HEIGHT;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        mContext = parent.getContext();

        // Both sides come from 150 passed through Utils.convertDpToPixel, which gives a square
        // image area.
        CARD_WIDTH = Utils.convertDpToPixel(mContext, 150);
        CARD_HEIGHT = Utils.convertDpToPixel(mContext, 150);

        WeatherCardView cardView = new WeatherCardView(mContext);


        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        cardView.setBackgroundColor(mContext.getResources().getColor(R.color.fastlane_background));

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ItemWeather itemWeather = (ItemWeather) item;
        ViewHolder holder = (ViewHolder) viewHolder;
        // Stores the item, then fills the title with the city name and the second title with the
        // temperature plus a degree sign, so 18 shows as "18°".
        holder.setChannel(itemWeather);

        ((ViewHolder) viewHolder).mCardView.setTitle(itemWeather.getCityname());
        ((ViewHolder) viewHolder).mCardView.setTitle2(itemWeather.getTemp_C()+"°");

        // The image size is reapplied on each bind, before the icon drawable is set from
        // getImageResID.
        holder.mCardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);


        (((ViewHolder) viewHolder).mCardView).getMainImageView().setImageDrawable(mContext.getResources().getDrawable(itemWeather.getImageResID()));

    }

    /**
     * Clearing the drawable makes the card drop its icon while it is recycled.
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
        cancelAnimationsRecursive(holder.view);
    }


    static class ViewHolder extends Presenter.ViewHolder {
        private ItemWeather itemWeather;
        private WeatherCardView mCardView;


        public ViewHolder(View view) {
            super(view);
            mCardView = (WeatherCardView) view;

        }

        public ItemWeather getChannel() {
            return itemWeather;
        }

        public void setChannel(ItemWeather itemChannel) {
            this.itemWeather = itemChannel;
        }

        public WeatherCardView getCardView() {
            return mCardView;
        }


        protected void updateCardViewImage(URI url) {
        }

    }
}
