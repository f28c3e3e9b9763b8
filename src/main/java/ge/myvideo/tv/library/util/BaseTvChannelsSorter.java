/*
 * Keeps a user-chosen channel order in the default shared preferences as a JSON string of the form
 * {"savedSortings":[...]} and applies it to channel lists. Each write path (addSortedChannel,
 * removeSortedChannel, reset) reads the whole stored list through getSortedChannelItems, edits it
 * in memory and rewrites all of it with setSavedSortings. sortTvChannels reads the same list and
 * moves channels whose URL name matches a saved entry to the front, in saved order. It then
 * renumbers mPosition over the merged list.
 */
package ge.myvideo.tv.library.util;

import android.preference.PreferenceManager;

import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.Channel;
import ge.myvideo.tv.library.models.ItemSortedChannel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseTvChannelsSorter {
    /**
     * JA_START followed by JA_END is the empty document; it is both the fallback when nothing is
     * stored and the template that every write starts from.
     */
    public static final String JA_START = "{\"savedSortings\":[";
    public static final String JA_END = "]}";
    public static final String SAVED_SORTINGS = "savedSortings";
    private static final String TAG = "TvChannelsSorter";
    public static final String SET_SAVED_SORTINGS_COMPLETED = "setSavedSortings completed ";
    public static final String SUCCESSFULY = "successfuly";
    public static final String INSERTED = "inserted ";
    public static final String TO_END_OF_FAVS = " to end of favs";
    public static final String SAVED = "saved ";
    public static final String ITEMS = " items";


    /**
     * Sorts a copy, so the caller's list keeps its contents even though the other overload removes
     * matched items from the list it is given. Every element must be a Channel, or a cast throws
     * ClassCastException.
     */
    public static ArrayList<Channel> sortTvChannels(List<Object> channelItems, Class<Channel> clazz) {
        ArrayList<Object> tempList = new ArrayList<Object>();
        tempList.addAll(channelItems);
        tempList = sortTvChannels(tempList);
        ArrayList<Channel> resultList = new ArrayList<Channel>();
        for (Channel channel : (ArrayList<Channel>) (ArrayList) tempList) {
            resultList.add(channel);
        }
        return resultList;
    }

    /**
     * Changes the list passed in, because matched channels are taken out of it. The outer loop
     * runs over the saved entries, so the front of the result follows saved order: saved [b, a]
     * and channels [a, b, c] give [b, a, c] with mPosition 0, 1, 2. Channels with no saved entry
     * keep their relative order after the saved ones.
     */
    public static ArrayList<Object> sortTvChannels(ArrayList<Object> channelItems) {
        // sort save channel items first
        ArrayList<Object> resultItems = new ArrayList<Object>();// Sorted chanarray
        ArrayList<Object> savedSortedItems = new ArrayList<Object>();// Channels found in saved sortings

        List<ItemSortedChannel> itemSortedChannels = getSortedChannelItems();
        // With nothing saved, the input list object itself is returned and mPosition is left
        // untouched.
        if (getSortedChannelItems().size() > 0) {
            for (int i = 0; i < itemSortedChannels.size(); i++) {
                ItemSortedChannel itemSortedChannel = itemSortedChannels.get(i);

                for (int j = 0; j < channelItems.size(); j++) {
                    Channel channel = (Channel) channelItems.get(j);

                    if (itemSortedChannel.chanName.equals(channel.getUrlName())) {
                        H.log(TAG, "adding " + channel.getUrlName());
                        savedSortedItems.add(channel);
                        // Removing the match leaves channelItems holding only channels not yet
                        // placed, which are appended after the saved ones below.
                        channelItems.remove(j);
                    }
                }
            }

            resultItems.addAll(savedSortedItems);
            resultItems.addAll(channelItems);
            H.log(TAG, "sortTvChannels() returned modified list");
            // Positions are rewritten to match indexes in the merged list, replacing any earlier
            // mPosition values.
            for (int i = 0; i < resultItems.size(); i++) {
                ((Channel) resultItems.get(i)).mPosition = i;
            }
        } else {
            resultItems = channelItems;
            H.log(TAG, "sortTvChannels() returned original list");
        }
        return resultItems;
    }

    /**
     * Entries come back in stored order. On a JSONException the stack trace is printed and the
     * entries parsed so far, possibly none, are returned instead of an exception.
     */
    public static List<ItemSortedChannel> getSortedChannelItems() {
        List<ItemSortedChannel> itemSortedChannels = new ArrayList<ItemSortedChannel>();
        try {
            JSONObject resultJSON = new JSONObject(getSavedSortingsJsonString());
            JSONArray itemsJA = resultJSON.optJSONArray(SAVED_SORTINGS);
            for (int i = 0; i < itemsJA.length(); i++) {
                itemSortedChannels.add(ItemSortedChannel.fromJSON(itemsJA.optJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        H.log(TAG, "getSortedChannelItems() returned: " + itemSortedChannels.size());
        return itemSortedChannels;
    }

    private static String getSavedSortingsJsonString() {
        // When the key has never been written, the empty document is returned, which parses to an
        // empty list.
        String result = PreferenceManager.getDefaultSharedPreferences(A.getContext()).getString(SAVED_SORTINGS, JA_START + JA_END);
        H.log(TAG, "getSavedSortingsJsonString() returned: " + result);
        return result;
    }

    /**
     * Removes the first entry with this name and then appends a new one, so the name ends up once,
     * at the end: saved [a, b, c] with chanName a becomes [b, c, a], and with d it becomes [a, b,
     * c, d]. The result is persisted at once.
     */
    public static void addSortedChannel(String chanName) {
        // if chan name is in list of sorted saved then move to end else add
        H.log(TAG, "addSortedChannel() called with: " + "chanName = [" + chanName + "]");
        List<ItemSortedChannel> itemSortedChannels = getSortedChannelItems();
        for (int i = 0; i < itemSortedChannels.size(); i++) {
            if (itemSortedChannels.get(i).chanName.equals(chanName)) {
                itemSortedChannels.remove(i);
                H.log(TAG, INSERTED + chanName + TO_END_OF_FAVS);
                break;
            }
        }
        itemSortedChannels.add(new ItemSortedChannel(chanName));
        setSavedSortings(itemSortedChannels);
    }

    /**
     * Replaces the whole stored value with the given entries, in list order. commit() writes
     * synchronously, but its boolean result is only logged, so the caller is not told whether the
     * write succeeded.
     */
    public static void setSavedSortings(final List<ItemSortedChannel> itemSortedChannels) {
        H.log(TAG, "setSavedSortings() called with: " + "itemSortedChannels = [" + itemSortedChannels.size() + "]");
        JSONObject resultJSON = null;
        try {
            // Parsing the template yields the empty savedSortings array that entries are appended
            // to.
            resultJSON = new JSONObject(JA_START + JA_END);
            JSONArray itemsJA = resultJSON.optJSONArray(SAVED_SORTINGS);
            for (int i = 0; i < itemSortedChannels.size(); i++) {
                itemsJA.put(itemSortedChannels.get(i).toJSON());
            }
            boolean success = PreferenceManager.getDefaultSharedPreferences(A.getContext())
                    .edit().putString(SAVED_SORTINGS, resultJSON.toString()).commit();
            H.log(TAG, "setSavedSortings saved JSONArray " + itemsJA);
            H.log(TAG, SET_SAVED_SORTINGS_COMPLETED + (success ? SUCCESSFULY : "with error"));
            H.log(TAG, SAVED + itemsJA.length() + ITEMS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes entries whose name equals chanName and always rewrites the stored list, even when
     * nothing matched. chanName must not be null, since equals is called on it.
     */
    public static void removeSortedChannel(String chanName) {
        List<ItemSortedChannel> itemSortedChannels = getSortedChannelItems();
        for (int i = 0; i < itemSortedChannels.size(); i++) {
            if (chanName.equals(itemSortedChannels.get(i).chanName)) {
                itemSortedChannels.remove(i);
                H.log(TAG, "removing " + chanName);
            }
        }
        setSavedSortings(itemSortedChannels);
    }

    /**
     * Stores an empty array, after which sortTvChannels returns its input list as is.
     */
    public static void reset() {
        H.log(TAG, "ressetting sortings");
        setSavedSortings(new ArrayList<ItemSortedChannel>());
    }
}
