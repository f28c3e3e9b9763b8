/*
 * Shows each ItemRadioGenre as a card from cardview_genre with only its genre name filled in. The
 * title view is looked up and styled once per holder, so binding only sets the text and unbinding
 * blanks it for reuse.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.graphics.Typeface;
import androidx.leanback.widget.Presenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.models.ItemRadioGenre;

/**
 * Inflates radio genre cards and binds ItemRadioGenre objects to them on demand.
 */
public class RadioGenrePresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ViewHolder vh = new ViewHolder(layoutInflater.inflate(R.layout.cardview_genre, parent, false));

        return vh;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder vh, Object item) {

        ViewHolder cvh = (ViewHolder) vh;
        ItemRadioGenre itemRadioGenre = (ItemRadioGenre) item;
        cvh.genreTitle.setText(itemRadioGenre.getGenreName());

    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder vh) {
        ((ViewHolder)vh).genreTitle.setText("");
    }

    /**
     * Caches genreTitle so binds don't repeat the findViewById lookup.
     */
    static class ViewHolder extends Presenter.ViewHolder {

        public TextView genreTitle;


        public ViewHolder(View view) {
            super(view);
            genreTitle = (TextView)view.findViewById(R.id.genreTitle);
            genreTitle.setTypeface(A.getFont(2));
            // This call reuses the typeface set on the line above and asks for its bold style, so
            // reversing the two calls would lose the bold.
            genreTitle.setTypeface(genreTitle.getTypeface(), Typeface.BOLD);

        }
    }
}
