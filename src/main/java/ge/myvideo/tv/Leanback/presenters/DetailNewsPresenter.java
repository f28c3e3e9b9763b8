/*
 * Fills a details description area for a news item. The title and body pass through
 * Utils.escapeHTML and are capped at three and four lines, and the date goes into the subtitle.
 * Text sizes depend on the IS_NEXUS build flag: when it is set, the title is 17 and the body 13;
 * otherwise only the body changes, to 20.
 */
package ge.myvideo.tv.Leanback.presenters;

import ge.myvideo.tv.library.BuildConfig;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.models.ItemNews;
import ge.myvideo.tv.library.util.Utils;

public class DetailNewsPresenter extends androidx.leanback.widget.AbstractDetailsDescriptionPresenter {

    @Override
    public void onBindDescription(androidx.leanback.widget.AbstractDetailsDescriptionPresenter.ViewHolder vh, Object item) {

        ItemNews news = (ItemNews) item;

        // A null item leaves all three fields as they were.
        if (news != null) {
            vh.getTitle().setText(Utils.escapeHTML(news.getTitle()));
            vh.getTitle().setMaxLines(3);
            vh.getSubtitle().setText(news.getDate());
            vh.getBody().setText(Utils.escapeHTML(news.getDescription()));
            vh.getBody().setMaxLines(4);
            vh.getTitle().setTypeface(A.getFont(1));
            vh.getBody().setTypeface(A.getFont(0));
            vh.getSubtitle().setTypeface(A.getFont(0));
            if (BuildConfig.IS_NEXUS) {
                vh.getTitle().setTextSize(17);
                vh.getBody().setTextSize(13);
            } else {
                vh.getBody().setTextSize(20);
            }
        }

    }
}
