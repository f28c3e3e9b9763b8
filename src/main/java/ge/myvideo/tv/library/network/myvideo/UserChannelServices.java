/*
 * Loads a user channel's profile and navigation menu from one request and hands both to a
 * UserChannelInfoReciever. The reply's "user_data" object is turned into a VideoUser, and each
 * entry of the "menu" array becomes a title and URL pair.
 */
package ge.myvideo.tv.library.network.myvideo;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.datatype.VideoUser;
import ge.myvideo.tv.library.util.VMCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserChannelServices {
    private UserChannelServices() {

    }

    public static void getChanInfo(final String chanURL, final UserChannelInfoReciever reciever) {

        // chanURL is appended to the configured URL as given, with no encoding.
        VMCache.getData(A.getUrl(UrlConfig.URL_VIDEOS_USERINFO) + chanURL, VMCache.REQ_JSON_OBJECT, 60, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject jsonObjectData) {
                // optJSONObject yields null when "user_data" is missing, and that null is passed
                // on to VideoUser.fromJSON.
                VideoUser user = VideoUser.fromJSON(jsonObjectData.optJSONObject("user_data"));
                List<VideoUser.VideoUserNav> nav = new ArrayList<VideoUser.VideoUserNav>();
                JSONArray navAr = jsonObjectData.optJSONArray("menu");
                // A missing "menu" gives an empty nav list, and the receiver is still called.
                if (navAr != null) {
                    for (int i = 0; i < navAr.length(); i++) {
                        JSONObject ff = navAr.optJSONObject(i);
                        nav.add(new VideoUser.VideoUserNav(ff.optString("title"), ff.optString("url")));
                    }
                }


                reciever.onInfoRecieved(user, nav);
            }
        });
    }

    public interface UserChannelInfoReciever {
        public void onInfoRecieved(VideoUser user, List<VideoUser.VideoUserNav> nav);
    }
}
