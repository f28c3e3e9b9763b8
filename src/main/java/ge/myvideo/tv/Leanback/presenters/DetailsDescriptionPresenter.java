package ge.myvideo.tv.Leanback.presenters;

import android.support.v17.leanback.widget.ac;
import android.view.Gravity;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.MovieVideo;
import ge.myvideo.tv.library.models.ItemVideo;

public class DetailsDescriptionPresenter extends android.support.v17.leanback.widget.a_2 {
    @Override
    public void onViewAttachedToWindow(ac.a_2 holder) {
        super.onViewAttachedToWindow(holder);
        holder.view.layout(0, 0, 0, 0);
    }

    @Override
    public void onBindDescription(android.support.v17.leanback.widget.a_2.a_3 vh, Object item) {
        // Starts empty so an item that is neither ItemVideo nor MovieVideo shows a blank title
        // instead of failing.
        String title = "";
        if (item instanceof ItemVideo) {
            ItemVideo video = (ItemVideo) item;
            title = video.getTitle();
        }

        // Checked separately, not as else-if, so if an item matched both types the MovieVideo
        // title would win.
        if (item instanceof MovieVideo) {
            MovieVideo video = (MovieVideo) item;
            title = video.getTitle();
        }

        vh.a.setText(title);
        vh.a.setTypeface(A.getFont(2));

        vh.a.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        // Fixes the title at exactly two lines so the layout height does not change with title
        // length.
        vh.a.setLines(2);
        vh.a.setMaxLines(2);
    }
}
