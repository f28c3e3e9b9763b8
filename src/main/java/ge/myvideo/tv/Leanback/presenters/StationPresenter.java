/*
 * Presents radio stations as cards from cardview_station. Binding writes the station name and, for
 * non-Georgian stations, also the bitrate, genre and listener count, then switches the play
 * control by the item's playback status. The listener and bitrate icons are shown or hidden by the
 * same isGeorgian flag that decides whether their text is filled. Unbinding blanks every text
 * field and the play image so a reused card starts empty.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import android.graphics.Color;
import androidx.leanback.widget.Presenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.models.ItemStation;

/**
 * Inflates radio station cards and binds ItemStation objects to them on demand.
 */
public class StationPresenter extends Presenter {

    private static final String TAG = "StationPresenter";

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ViewHolder vh = new ViewHolder(layoutInflater.inflate(R.layout.cardview_station, parent, false));

        return vh;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder vh, Object item) {

        ViewHolder cvh = (ViewHolder) vh;

        Context context = cvh.view.getContext();

        ItemStation itemRadioStation = (ItemStation) item;
        cvh.stationTitle.setText(itemRadioStation.getStationName());

        // Georgian stations skip these three fields and keep whatever text the views hold, which
        // is empty after an unbind.
        if (!itemRadioStation.isGeorgian()) {
            // String.valueOf turns the bitrate into text, because a bare int passed to setText
            // would be taken as a resource id.
            cvh.stationBitrate.setText(String.valueOf(itemRadioStation.getBitrate()));
            cvh.stationGenre.setText(itemRadioStation.getGenre());
            cvh.stationListeners.setText(itemRadioStation.getListeners());
        }

        // 2: playing (show pause button), 1: buffering (show progress), otherwise show play button
        if (itemRadioStation.getTrackPlaybackStatus() == 2) {
            // Both image states set the progress bar to GONE and the image to VISIBLE, undoing any
            // buffering state left on a recycled holder.
            cvh.progressBar.setVisibility(View.GONE);
            cvh.playPauseImg.setVisibility(View.VISIBLE);
            cvh.playPauseImg.setImageDrawable(context.getResources().getDrawable(R.drawable.radio_station_pause));
            cvh.playPauseImg.setBackgroundColor(Color.parseColor("#a11015"));
        } else if (itemRadioStation.getTrackPlaybackStatus() == 1) {
            // INVISIBLE keeps the image's space in the layout, so showing the progress bar doesn't
            // shift the rest of the card.
            cvh.playPauseImg.setVisibility(View.INVISIBLE);
            cvh.progressBar.setVisibility(View.VISIBLE);
        } else {
            cvh.progressBar.setVisibility(View.GONE);
            cvh.playPauseImg.setVisibility(View.VISIBLE);
            cvh.playPauseImg.setImageDrawable(context.getResources().getDrawable(R.drawable.radio_station_play));
            cvh.playPauseImg.setBackgroundColor(Color.parseColor("#494949"));
        }

        if (itemRadioStation.isGeorgian()) {
            // INVISIBLE rather than GONE keeps these ImageViews' space, so Georgian and other
            // stations lay out alike.
            cvh.listeners.setVisibility(View.INVISIBLE);
            cvh.bitrate.setVisibility(View.INVISIBLE);
        } else {
            cvh.listeners.setVisibility(View.VISIBLE);
            cvh.bitrate.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder vh) {
        ViewHolder cvh = (ViewHolder) vh;
        cvh.stationTitle.setText("");
        cvh.stationBitrate.setText("");
        cvh.stationGenre.setText("");
        cvh.stationListeners.setText("");
        // Visibilities are left alone here because every branch of the next bind sets both the
        // image's and the progress bar's visibility.
        cvh.playPauseImg.setImageDrawable(null);
    }

    /**
     * Holds every child view the bind touches, found once from the inflated layout.
     */
    static class ViewHolder extends Presenter.ViewHolder {

        public TextView stationTitle;
        public TextView stationBitrate;
        public TextView stationGenre;
        public TextView stationListeners;
        public ImageView playPauseImg;
        public ProgressBar progressBar;
        public ImageView listeners;
        public ImageView bitrate;


        public ViewHolder(View view) {
            super(view);
            stationTitle = (TextView)view.findViewById(R.id.stationTitle);
            stationBitrate = (TextView)view.findViewById(R.id.stationBitrate);
            stationGenre= (TextView)view.findViewById(R.id.stationGenre);
            stationListeners = (TextView)view.findViewById(R.id.stationListeners);
            playPauseImg = (ImageView) view.findViewById(R.id.playPauseImg);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
            listeners = (ImageView) view.findViewById(R.id.listeners);
            bitrate = (ImageView) view.findViewById(R.id.bitrate);

            // Typefaces are applied once per holder rather than on every bind.
            stationBitrate.setTypeface(A.getFont(2));
            stationTitle.setTypeface(A.getFont(2));
            stationGenre.setTypeface(A.getFont(2));
            stationListeners.setTypeface(A.getFont(2));


        }
    }
}
