/*
 * Fills a leanback details description view holder from a Movie: the localized title, the original
 * title as subtitle and the description as body.
 */
package ge.myvideo.tv.Leanback.presenters;

import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;

import ge.myvideo.tv.library.datatype.Movie;

/**
 * Description part of a movie's details row: the localized title, the original title under it,
 * then the description.
 */
public class DetailMoviePresenter extends AbstractDetailsDescriptionPresenter {

    @Override
    protected void onBindDescription(ViewHolder vh, Object item) {
        Movie movie = (Movie) item;
        // A null item leaves the three text views with whatever they held before, since nothing is
        // cleared.
        if (movie != null) {
            vh.getTitle().setText(movie.getTitleGeorgian());
            vh.getSubtitle().setText(movie.getTitleOriginal());
            vh.getBody().setText(movie.getDescription());
        }
    }
}
