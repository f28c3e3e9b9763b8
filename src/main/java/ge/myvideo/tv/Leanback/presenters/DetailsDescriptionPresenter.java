/*
 * Shows only a title in a details description area, taken from either an ItemVideo or a
 * MovieVideo, aligned bottom-left and held at exactly two lines.
 */
package ge.myvideo.tv.Leanback.presenters;

import androidx.leanback.widget.Presenter;
import android.view.Gravity;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.MovieVideo;
import ge.myvideo.tv.library.models.ItemVideo;

public class DetailsDescriptionPresenter extends androidx.leanback.widget.AbstractDetailsDescriptionPresenter {
    @Override
    public void onViewAttachedToWindow(Presenter.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Lays the view out at zero bounds right after attaching.
        holder.view.layout(0, 0, 0, 0);
    }

    @Override
    public void onBindDescription(androidx.leanback.widget.AbstractDetailsDescriptionPresenter.ViewHolder vh, Object item) {
        // Stays empty for any other item type, so the title is cleared rather than kept from an
        // earlier bind.
        String title = "";
        if (item instanceof ItemVideo) {
            ItemVideo video = (ItemVideo) item;
            title = video.getTitle();
        }

        if (item instanceof MovieVideo) {
            MovieVideo video = (MovieVideo) item;
            title = video.getTitle();
        }

        vh.getTitle().setText(title);
        vh.getTitle().setTypeface(A.getFont(2));

        vh.getTitle().setGravity(Gravity.LEFT | Gravity.BOTTOM);
        // setLines fixes the height at two lines, and setMaxLines keeps a longer title from
        // growing past them.
        vh.getTitle().setLines(2);
        vh.getTitle().setMaxLines(2);
    }
}
