package ge.myvideo.tv.Leanback.presenters;

import ge.myvideo.tv.library.BuildConfig;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.models.ItemNews;
import ge.myvideo.tv.library.util.Utils;

public class DetailNewsPresenter extends android.support.v17.leanback.widget.a_2 {

    @Override
    public void onBindDescription(android.support.v17.leanback.widget.a_2.a_3 vh, Object item) {

        ItemNews news = (ItemNews) item;

        if (news != null) {
            vh.a.setText(Utils.escapeHTML(news.getTitle()));
            // Title is capped at 3 lines and description at 4.
            vh.a.setMaxLines(3);
            vh.b.setText(news.getDate());
            vh.c.setText(Utils.escapeHTML(news.getDescription()));
            vh.c.setMaxLines(4);
            vh.a.setTypeface(A.getFont(1));
            vh.c.setTypeface(A.getFont(0));
            vh.b.setTypeface(A.getFont(0));
            // Nexus builds use smaller title and description sizes; other builds only enlarge the
            // description to 20.
            if (BuildConfig.IS_NEXUS) {
                vh.a.setTextSize(17);
                vh.c.setTextSize(13);
            } else {
                vh.c.setTextSize(20);
            }
        }

    }
}
