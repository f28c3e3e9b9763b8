/*
 * Chooses the section subclass for one section JSON object by its "data_template" and, for videos,
 * also by its "data_type".
 */
package ge.myvideo.tv.library.models.section;

import org.json.JSONObject;

public class SectionHelper {

    private SectionHelper() {

    }

    /**
     * Missing keys read as "", so an absent or unknown template falls to the default and yields
     * null, which callers must check for. For example, template "video" with type "featured" gives
     * ItemSectionFeaturedVideos, while "video" with any other type gives ItemSectionVideos.
     */
    public static BaseItemSection getSectionItem(JSONObject json) {

        BaseItemSection section;

        String dataTemplate = json.optString("data_template");
        String dataType = json.optString("data_type");

        switch (dataTemplate) {
            case "user_chans":
                section = new ItemSectionUserChans(json);
                break;
            case "video":
                section = dataType.equals("featured") ? new ItemSectionFeaturedVideos(json) : new ItemSectionVideos(json);
                break;
            case "movie":
                section = new ItemSectionMovies(json);
                break;
            case "tv_chans":
                section = new ItemSectionChannels(json);
                break;
            default:
                section = null;
        }

        return section;
    }
}
