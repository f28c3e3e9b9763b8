/*
 * Fills the details title from the item's type: an ItemVideo or MovieVideo gives its title, a
 * String is used as is, and anything else leaves the title empty. The title is then styled as two
 * lines aligned to the bottom left, with 20 pixels of top padding.
 */
package ge.myvideo.tv.Leanback.presenters;

import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;
import android.view.Gravity;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.MovieVideo;
import ge.myvideo.tv.library.models.ItemVideo;

public class PlayerDetailsPresenter extends AbstractDetailsDescriptionPresenter {

    @Override
    public void onBindDescription(AbstractDetailsDescriptionPresenter.ViewHolder vh, Object item) {
        String body = "";
        // The three checks are separate ifs, so the last matching type wins. A null item matches
        // none of them and produces an empty title.
        if (item instanceof ItemVideo) {

            body =  ((ItemVideo) item).getTitle();

        }
        if (item instanceof MovieVideo) {

            body =  ((MovieVideo) item).getTitle();

        }
        if (item instanceof String) {
            body = (String) item;
        }

        vh.getTitle().setText(body);
        vh.getTitle().setTypeface(A.getFont(2));
        vh.getTitle().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        vh.getTitle().setMaxLines(2);
        // setLines(2) fixes the height at two lines even for short titles, so the bottom gravity
        // pushes a one-line title down.
        vh.getTitle().setLines(2);
        vh.getTitle().setPadding(0,20,0,0);

    }
}
