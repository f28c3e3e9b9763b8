/*
 * Turns a section description into a Leanback row. The first buildRow reads the JSON's
 * data_template field to pick a matching card presenter and section model, fills an
 * ArrayObjectAdapter with the section's items, and puts it under a header titled from the section.
 * A section that reports a follow URL becomes an UpdateAbleRow carrying that URL and the template
 * name; any other section becomes a plain ListRow. The second overload skips the template lookup
 * and builds a plain ListRow from a section and presenter that are already built.
 */
package ge.myvideo.tv.Leanback.helpers;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;

import ge.myvideo.tv.Leanback.CustomClasses.UpdateAbleRow;
import ge.myvideo.tv.Leanback.presenters.ChannelPresenter;
import ge.myvideo.tv.Leanback.presenters.FeaturedProgramPresenter;
import ge.myvideo.tv.Leanback.presenters.MoviePresenter;
import ge.myvideo.tv.Leanback.presenters.UserChannelPresenter;
import ge.myvideo.tv.Leanback.presenters.VideoPresenter;
import ge.myvideo.tv.library.models.section.BaseItemSection;
import ge.myvideo.tv.library.models.section.ItemSectionChannels;
import ge.myvideo.tv.library.models.section.ItemSectionFeaturedPrograms;
import ge.myvideo.tv.library.models.section.ItemSectionMovies;
import ge.myvideo.tv.library.models.section.ItemSectionUserChans;
import ge.myvideo.tv.library.models.section.ItemSectionVideos;

import java.util.List;

import org.json.JSONObject;

public class RowsHelper {

    /**
     * Returns null when data_template is missing or matches none of the five known templates, such
     * as "audio", so callers must check the result before adding the row.
     */
    public static ListRow buildRow(JSONObject inst) {

        String data_template = inst.optString("data_template");
        Presenter presenter = null;
        BaseItemSection sectionItem = null;

        switch (data_template) {
            case "video":
                presenter = new VideoPresenter();
                sectionItem = new ItemSectionVideos(inst);
                break;
            case "movie":
                presenter = new MoviePresenter();
                sectionItem = new ItemSectionMovies(inst);
                break;
            case "tv_chans":
                presenter = new ChannelPresenter();
                sectionItem = new ItemSectionChannels(inst);
                break;
            case "user_chans":
                presenter = new UserChannelPresenter();
                sectionItem = new ItemSectionUserChans(inst);
                break;
            case "tv_prog":
                presenter = new FeaturedProgramPresenter();
                sectionItem = new ItemSectionFeaturedPrograms(inst);
                break;

        }

        // The adapter is built before the null check, so for an unknown template it is made with a
        // null presenter and then dropped.
        ArrayObjectAdapter mRowsAdapter = new ArrayObjectAdapter(presenter);
        if (sectionItem != null) {
            List<Object> mData = sectionItem.getData();
            // A section with no data still yields a row, with its header and an empty adapter.
            if (mData != null) {
                mRowsAdapter.addAll(0, mData);
            }
            // The UpdateAbleRow keeps the follow URL and the template name alongside the header
            // and adapter.
            if (sectionItem.hasFollowURL()) {
                return new UpdateAbleRow(new HeaderItem(sectionItem.getTitle()), mRowsAdapter, sectionItem.getFollowUrl(), data_template);
            } else {
                return new ListRow(new HeaderItem(sectionItem.getTitle()), mRowsAdapter);
            }
        } else {
            return null;
        }

    }

    /**
     * Unlike the JSON overload, this one does not check section or its data for null before adding
     * all items at index 0.
     */
    public static ListRow buildRow(BaseItemSection section, Presenter presenter) {
        ArrayObjectAdapter mRowsAdapter = new ArrayObjectAdapter(presenter);
        mRowsAdapter.addAll(0, section.getData());
        return new ListRow(new HeaderItem(section.getTitle()), mRowsAdapter);
    }


}
