/*
 * Extends the playback controls row by hiding its controls card and revealing a block with imdb
 * and year text. initializeRowViewHolder hides the card, moves the secondary controls dock down
 * 20dp with a 50-pixel bottom margin, shows the imdbYear layout and keeps its child views in
 * fields. setImdb and setYear then fill and reveal those views. The fields hold the views of the
 * most recently initialized holder only, so the setters act on that row and must be called after
 * initialization.
 */
package ge.myvideo.tv.Leanback.presenters;

import androidx.leanback.widget.PlaybackControlsRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.util.Utils;

public class MyEmptyPlaybackControlsRowPresenter extends PlaybackControlsRowPresenter {

    /**
     * Overwritten by every initializeRowViewHolder call and null until the first one.
     */
    TextView imdb, year, year_title;
    ImageView imdb_logo;

    public MyEmptyPlaybackControlsRowPresenter(Presenter detailsPresenter) {
        super(detailsPresenter);
    }

    @Override
    public void initializeRowViewHolder(RowPresenter.ViewHolder holder){
        super.initializeRowViewHolder(holder);
        holder.view.findViewById(R.id.controls_card).setVisibility(View.GONE);
        View secondaryControlsDock = holder.view.findViewById(R.id.secondary_controls_dock);
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) secondaryControlsDock.getLayoutParams();

        LinearLayout imdbLayout = (LinearLayout) holder.view.findViewById(R.id.imdbYear);
        // The top margin is converted from 20dp for the device, while the bottom margin of 50 is
        // used as raw pixels.
        relativeParams.setMargins(relativeParams.leftMargin,Utils.dpToPx(20,imdbLayout.getContext()),
                relativeParams.rightMargin,50);

        secondaryControlsDock.setLayoutParams(relativeParams);

        imdbLayout.setVisibility(View.VISIBLE);
        imdb = ((TextView) imdbLayout.findViewById(R.id.imdb));
        imdb_logo = ((ImageView) imdbLayout.findViewById(R.id.imdb_logo));
        year = ((TextView) imdbLayout.findViewById(R.id.year));
        year_title = ((TextView) imdbLayout.findViewById(R.id.year_title));

        // Only the year title gets the typeface from A.getFont(2); the other texts keep the
        // layout's font.
        year_title.setTypeface(A.getFont(2));



    }
    @Override
    public void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {

        super.onBindRowViewHolder(holder, item);

    }
    public void setImdb(String imdb_txt){
        // Null or empty text leaves the views untouched; a failure, such as calling this before
        // initialization when the fields are still null, is caught and printed instead of
        // propagating.
        if(imdb_txt != null && !imdb_txt.isEmpty()){
            try{
                imdb_logo.setVisibility(View.VISIBLE);
                imdb.setVisibility(View.VISIBLE);
                imdb.setText(imdb_txt);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }
    public void setYear(String year_txt){
        // Same rule as setImdb: empty input changes nothing, and exceptions are caught and
        // printed.
        if(year_txt != null && !year_txt.isEmpty()){
            try{
                year_title.setVisibility(View.VISIBLE);
                year.setVisibility(View.VISIBLE);
                year.setText(year_txt);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

}
