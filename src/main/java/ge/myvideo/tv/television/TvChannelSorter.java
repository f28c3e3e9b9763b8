/*
 * Adapts the base sorter's Object-list sort to TvChannel lists, and saves a favourite order as a
 * list of channel URL names.
 */
package ge.myvideo.tv.television;

import ge.myvideo.tv.Leanback.activities.ChannelSorterActivity;
import ge.myvideo.tv.datatype.TvChannel;
import ge.myvideo.tv.library.models.ItemSortedChannel;
import ge.myvideo.tv.library.util.BaseTvChannelsSorter;

import java.util.ArrayList;
import java.util.List;

public class TvChannelSorter extends BaseTvChannelsSorter {

    private static final String TAG = "TvChannelSorter";

    /**
     * The input is copied into an Object list for the base sort, and the result is copied into a
     * new list, so callers must use the returned list. Every element must be a TvChannel for the
     * casts to hold.
     */
    public static ArrayList<TvChannel> sortTvChannels(ArrayList<TvChannel> items, Class<TvChannel> classType) {
        ArrayList<Object> temp = new ArrayList<Object>();
        temp.addAll(items);
        ArrayList<Object> okItems = sortTvChannels(temp);

        ArrayList<TvChannel> results = new ArrayList<TvChannel>();
        for (TvChannel okni : (ArrayList<TvChannel>) (ArrayList<?>) okItems) {
            results.add((TvChannel) okni);
        }

        return results;
    }

    /**
     * Keeps favList's order but stores only each channel's URL name.
     */
    public static void saveFavList(List<ChannelSorterActivity.ChannelWrapper> favList) {
        List<ItemSortedChannel> favList2 = new ArrayList<ItemSortedChannel>();
        for (int i = 0; i < favList.size(); i++) {
            favList2.add(new ItemSortedChannel(favList.get(i).channel.getUrlName()));
        }
        setSavedSortings(favList2);
    }
}
