package ge.myvideo.tv.Leanback.presenters;

import android.support.v17.leanback.widget.a_2;
import android.view.Gravity;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.MovieVideo;
import ge.myvideo.tv.library.models.ItemVideo;

public class PlayerDetailsPresenter extends a_2 {

    @Override
    public void onBindDescription(a_3 vh, Object item) {
        // Non-matching item types leave the text empty; a String item is shown as is.
        String body = "";
        if (item instanceof ItemVideo) {

            body =  ((ItemVideo) item).getTitle();

        }
        if (item instanceof MovieVideo) {

            body =  ((MovieVideo) item).getTitle();

        }
        if (item instanceof String) {
            body = (String) item;
        }

        vh.a.setText(body);
        vh.a.setTypeface(A.getFont(2));
        // Fixed two-line layout at the bottom left keeps the title height constant whatever its
        // length.
        vh.a.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        vh.a.setMaxLines(2);
        vh.a.setLines(2);
        vh.a.setPadding(0,20,0,0);

    }
}
