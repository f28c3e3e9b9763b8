/*
 * Loads channel and category data from the channel-data URL, gives the categories to
 * TvCategoryManager and shows the sorted channels in a ChannelAdapter-backed ListView. On load it
 * starts playback, either on the featured channel named in the launch intent or on the saved last
 * channel. The class is also the list's focus, selection, click and long-click listener. Three
 * request flags carry what requestFocus and clearFocus asked for into the next onFocusChange call,
 * which then centres the activated row or marks the selected row activated. mChannels always holds
 * the full sorted list, while showChannelsOnlyForCat gives the adapter a filtered copy, so adapter
 * positions can then differ from mChannels indexes.
 */
package ge.myvideo.tv.television;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import ge.myvideo.tv.R;
import ge.myvideo.tv.adapters.ChannelAdapter;
import ge.myvideo.tv.datatype.TvChannel;
import ge.myvideo.tv.library.BuildConfig;
import ge.myvideo.tv.library.bases.BaseActivity;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.Channel;
import ge.myvideo.tv.library.datatype.TvCategory;
import ge.myvideo.tv.library.helpers.DialogHelper;
import ge.myvideo.tv.library.util.Utils;
import ge.myvideo.tv.library.util.VMCache;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The four listener interfaces are implemented here so the constructor can register this one
 * instance on the ListView for focus, selection, click and long click.
 */
public class TvChannelManager implements View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    public static final String TAG = "TvChannelManager";

    final TvCategoryManager mTvCategoryManager;
    /**
     * Negative sentinels for goToChannel, kept below zero so they can never clash with a real
     * channel index.
     */
    public static final int CHANNEL_DOWN = -2;
    static final int CHANNEL_UP = -1;
    /**
     * Set by requestFocus and read in Scroll's posted runnable, which hands focus to the activated
     * channel's program manager and clears the flag.
     */
    private boolean mRequestProgramManagerFocus = false;
    /**
     * Set by requestFocus and cleared on the next focus gain, which then runs Scroll.
     */
    private boolean mRequestScroll = false;
    /**
     * Set only by clearFocus(true) and cleared on the next focus loss, which then marks the
     * selected row activated.
     */
    private boolean mRequestActivateSelectedItem = false;
    private ListView mListView;
    private ChannelAdapter mAdapter;
    private BaseActivity mActivity;
    public static final String TEST_LOG_CHANS_RECEIVED = "test- Chan list Received";
    /**
     * Each sort assigns a new list here rather than reordering in place.
     */
    private ArrayList<TvChannel> mChannels;
    private RelativeLayout mProgramContainer;
    private TvPlayerManager mTvPlayer;
    /**
     * Appended to by each successful getData response and passed whole to the category manager.
     */
    private final ArrayList<TvCategory> mTvCategories;

    /**
     * The list view, adapter and listeners are set up before getData, so they already exist when
     * the response fills them. Buffering starts here and again in getData, and ends only in the
     * callback paths that call endBuffering.
     */
    public TvChannelManager(BaseActivity activity, ListView listView, RelativeLayout programContainer, TvPlayerManager tvPlayer, TvCategoryManager mTvCategoryManager) {
        this.mTvCategoryManager = mTvCategoryManager;
        mListView = listView;
        mProgramContainer = programContainer;
        mAdapter = new ChannelAdapter();
        mActivity = activity;
        mTvPlayer = tvPlayer;
        // Links the player back to this manager before any channel is loaded.
        mTvPlayer.setChannelManager(this);

        mListView.setAdapter(mAdapter);
        mListView.setDivider(A.getContext().getResources().getDrawable(R.drawable.list_item_divider));

        // Divider is one density-independent pixel, converted to pixels for the current screen.
        mListView.setDividerHeight(Utils.dpToPx(1, A.getContext()));
        mListView.setFocusable(true);
        // Without focusable-in-touch-mode, requestFocus would not give the list focus while the
        // device is in touch mode.
        mListView.setFocusableInTouchMode(true);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setOnItemSelectedListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnFocusChangeListener(this);
        mListView.setSmoothScrollbarEnabled(true);
        mActivity.startBuffering();

        mChannels = new ArrayList<>();
        mTvCategories = new ArrayList<>();
        getData();
    }

    /**
     * Fetches the channel data, builds the categories and the allowed channels, sorts the
     * channels, then chooses what to play from the launch intent. On error, a retry alert's button
     * calls this method again.
     */
    public void getData() {
        mActivity.startBuffering();
        H.log(TAG, "getting data");
        VMCache.getData(A.getUrl(UrlConfig.URL_CHANNEL_DATA), VMCache.REQ_JSON_OBJECT, 60, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject o) {
                JSONObject obj = o;
                JSONArray channelArray = obj.optJSONArray("chans");
                JSONArray categoryArray = obj.optJSONArray("cats");

                for (int j = 0; j < categoryArray.length(); j++) {
                    JSONObject tempCat = categoryArray.optJSONObject(j);
                    TvCategory category = new TvCategory(tempCat.optString("name"), tempCat.optString("id"));

                    mTvCategories.add(category);
                }

                mTvCategoryManager.setCategories(mTvCategories);


                for (int i = 0; i < channelArray.length(); i++) {
                    JSONObject tempObj = channelArray.optJSONObject(i);
                    // optInt returns 0 when "allow" is missing, so only entries that explicitly
                    // carry 1 become channels.
                    if (tempObj.optInt("allow") == 1) {
                        // The position passed is the count of channels kept so far, e.g. 0 for the
                        // first allowed entry and 1 for the second, even if disallowed entries lie
                        // between them. After sorting, this number need not match the channel's
                        // index in mChannels.
                        TvChannel tvChannel = new TvChannel(tempObj.optString("subtitle"), tempObj.optString("name"), tempObj.optString("chanName"), tempObj.optString("logo"),
                                mChannels.size(), tempObj.optInt("pack_allowed"), tempObj.optInt("rewind_allowed"), mTvPlayer, mActivity, mProgramContainer, tempObj.optString("tv_cat", ""), tempObj.optBoolean("no_dvr", false));
                        JSONArray langsJSONArray = tempObj.optJSONArray("langs");

                        // A channel without "langs" gives a null array here, which is logged as
                        // "null" and skipped.
                        H.log("LANGS", "RAW " + langsJSONArray);
                        if (langsJSONArray != null && langsJSONArray.length() > 0) {
                            // Languages are copied into the array in response order.
                            String[] langs = new String[langsJSONArray.length()];
                            for (int i1 = 0; i1 < langsJSONArray.length(); i1++) {
                                langs[i1] = langsJSONArray.optString(i1);
                            }
                            tvChannel.setLangs(langs);
                            H.log("LANGS", tvChannel.getName() + " got " + tvChannel.langs.length + " langs");
                        }
                        mChannels.add(tvChannel);
                    }
                }

                // Defaults for a plain launch are a null channel name, start date 0, live true and
                // featured false, so a normal start takes the saved-last-channel branch.
                Intent intent = mActivity.getIntent();
                String channel = intent.getStringExtra("chanName");
                Date start = new Date(intent.getLongExtra("startDate", 0));
                boolean isLive = intent.getBooleanExtra("is_live", true);
                boolean isFeature = intent.getBooleanExtra("featured", false);

                H.log("FPROG", channel);
                H.log("FPROG", start);
                H.log("FPROG", Boolean.valueOf(isLive));
                H.log("FPROG", Boolean.valueOf(isFeature));


                // Sorting happens before a channel is chosen, so the saved index below refers to
                // the sorted order.
                mChannels = TvChannelSorter.sortTvChannels(mChannels, TvChannel.class);

                // A featured launch opens the channel named in the intent; if that name is
                // missing, the list is still shown and buffering ends without playback.
                if (isFeature) {
                    TvChannel chan = getChannelByName(channel);
                    if (chan != null) {
                        if (isLive) {
                            // A live launch plays the channel now, while a non-live launch plays
                            // it from the intent's start date.
                            mTvPlayer.setVideoPlayer(chan);
                        } else {
                            mTvPlayer.setVideoPlayer(chan, start);
                        }
                        if (mChannels.size() > 0) {
                            mAdapter.setData(mChannels);
                        }
                        mActivity.endBuffering();
                    } else {
                        H.log("FeaturedProgram", channel + " not found in mChannels!");
                        if (mChannels.size() > 0) {
                            mAdapter.setData(mChannels);
                        }
                        mActivity.endBuffering();
                    }
                } else {
                    if (mChannels.size() > 0) {
                        mAdapter.setData(mChannels);
                        // An out-of-range saved index falls back to the first channel, e.g. a
                        // saved 12 with only 10 channels plays index 0.
                        int latestChannel = A.getPreferences().getInt("latestChannel", 0);
                        if (latestChannel < 0 || latestChannel >= mChannels.size()) {
                            latestChannel = 0;
                        }
                        TvChannel tvChannel = mChannels.get(latestChannel);
                        mTvPlayer.setVideoPlayer(tvChannel);
                        mActivity.endBuffering();
                    }
                }
                H.log(TAG, TEST_LOG_CHANS_RECEIVED);

            }

            @Override
            public void onError(Exception e) {
                H.log("ERHAND", "got error while getting chan data " + e);
                mActivity.endBuffering();
                // The retry button calls getData again, which restarts buffering and repeats the
                // whole fetch.
                DialogHelper.showTryAgainAlert(mActivity, "\u10d5\u10d4\u10e0 \u10ee\u10d4\u10e0\u10ee\u10d3\u10d4\u10d1\u10d0 \u10e1\u10d4\u10e0\u10d5\u10d4\u10e0\u10d7\u10d0\u10dc \u10d9\u10d0\u10d5\u10e8\u10d8\u10e0\u10d8\u10e1 \u10d3\u10d0\u10db\u10e7\u10d0\u10e0\u10d4\u10d1\u10d0. \u10d2\u10d7\u10ee\u10dd\u10d5\u10d7 \u10e1\u10ea\u10d0\u10d3\u10dd\u10d7 \u10db\u10dd\u10d2\u10d5\u10d8\u10d0\u10dc\u10d4\u10d1\u10d8\u10d7.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getData();
                    }
                }).show();
            }
        });
    }

    /**
     * Linear scan comparing the given name with each channel's URL name; it does not stop at a
     * match, so with duplicates the last one wins, and null means no match. The argument must be
     * non-null because equals is called on it.
     */
    TvChannel getChannelByName(String channel) {
        TvChannel chan = null;
        for (TvChannel c : mChannels) {
            String name = c.getUrlName();
            if (channel.equals(name)) {
                chan = c;
            } else {
                H.log("FPROG", channel + " != " + name);
            }
        }
        return chan;
    }

    /**
     * Refreshes only the subtitle and pack value of channels already listed; channels added or
     * removed in the new response are not reflected.
     */
    void updateSubTitlesAndLocks() {
        H.log(TAG, "updateSubTitlesAndLocks1");
        // The list is re-sorted before the request, so any saved sort change takes effect before
        // the adapter is redrawn; a changed order is handed to the adapter so its positions match.
        ArrayList<TvChannel> shown = mChannels;
        mChannels = TvChannelSorter.sortTvChannels(mChannels, TvChannel.class);
        if (!mChannels.equals(shown)) {
            mAdapter.setData(mChannels);
        }
        VMCache.getData(A.getUrl(UrlConfig.URL_CHANNEL_DATA), VMCache.REQ_JSON_OBJECT, 60, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject o) {
                JSONObject obj = o;
                JSONArray channelArray = obj.optJSONArray("chans");

                H.log("TAG", obj.toString());
                // Each listed channel is checked against every response entry, matched by
                // "chanName" against its URL name.
                for (int i = 0; i < mChannels.size(); i++) {
                    Channel chan = mChannels.get(i);

                    for (int j = 0; j < channelArray.length(); j++) {
                        JSONObject tempObj = channelArray.optJSONObject(j);
                        if (tempObj.optString("chanName").equals(chan.getUrlName())) {
                            // An entry whose "allow" is no longer 1 leaves that channel's earlier
                            // subtitle and pack value unchanged, and the channel stays listed.
                            if (tempObj.optInt("allow") == 1) {
                                chan.setSubtitle(tempObj.optString("subtitle"));
                                chan.setPackAllowed(tempObj.optInt("pack_allowed"));
                            }
                        }
                    }

                }
                // One redraw after all updates, rather than one per channel.
                mAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Undoes a category filter by giving the adapter the full sorted list again, and returns focus
     * to the list.
     */
    void showAllChannels() {
        mAdapter.clear();
        mAdapter.setData(mChannels);
        mAdapter.notifyDataSetChanged();
        mListView.requestFocus();
    }

    /**
     * Keeps the sorted order and resets the selection to the top. Channels without "tv_cat" have
     * an empty category id, so they match only an empty catId; an unknown catId leaves the list
     * empty.
     */
    void showChannelsOnlyForCat(String catId) {
        ArrayList<TvChannel> tempArray = new ArrayList<>();
        for (TvChannel chan : mChannels) {
            if (chan.getCatId().equals(catId)) {
                tempArray.add(chan);
            }

        }
        mAdapter.clear();
        mAdapter.setData(tempArray);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(0);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        H.log(TAG, "onItemSelected: " + position);

        // Keeps the adapter's selected position in step with the list, since getSelectedChanel and
        // getProgramManager read it.
        mAdapter.setSelectedPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the parent, so a position inside a filtered category resolves to
        // the channel actually shown.
        TvChannel chan = (TvChannel) parent.getItemAtPosition(position);
        // On touch builds a click first acts as a long click, moving focus to the program manager,
        // and then plays the channel.
        if (BuildConfig.TOUCH) {
            onItemLongClick(parent, view, position, id);
            mTvPlayer.setVideoPlayer(chan);
        } else {
            H.log(TAG, "Click: " + position);

            // Converts the adapter position to a child index, e.g. selected 15 with first visible
            // 12 gives child 3; a row that is off screen has no child and is skipped.
            int index = mAdapter.getSelectedPosition() - mListView.getFirstVisiblePosition();
            View prevView = mListView.getChildAt(index);
            if (prevView != null) {
                prevView.setActivated(false);
            }
            mTvPlayer.hideMenu();
            mTvPlayer.setVideoPlayer(chan);
            // After switching, the list selection returns to the activated position.
            mListView.setSelection(mAdapter.getActivatedPosition());
        }
    }

    /**
     * Order matters: requestFocus(false, false) clears both request flags first, so the coming
     * focus change neither scrolls nor redirects. clearFocus(true) then sets the activate flag, so
     * the row is marked activated when the program manager takes focus from the list. Returning
     * true consumes the event.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        H.log(TAG, "long Click: " + position);

        requestFocus(false, false);
        mAdapter.setSelectedPosition(position);
        clearFocus(true);
        mAdapter.getItem(position).getProgramManager().requestFocus();
        mTvPlayer.hideMenu();
        return true;
    }


    /**
     * The flags are stored before focus is requested so that onFocusChange sees them. If the list
     * already has focus, no focus change fires and the flags wait for the next gain.
     */
    public void requestFocus(Boolean scroll, Boolean requsetProgramManagerFocus) {
        H.log(TAG, "requestFocus, scroll:" + scroll + " requsetProgramManagerFocus:" + requsetProgramManagerFocus);
        mRequestProgramManagerFocus = requsetProgramManagerFocus;
        mRequestScroll = scroll;
        mListView.requestFocus();
    }


    /**
     * With false, the selection jumps back to the activated channel and focus is dropped at once.
     * With true, only the flag is set, and the caller is expected to move focus elsewhere.
     */
    void clearFocus(Boolean animated) {
        H.log(TAG, "clearFocus:" + animated);

        if (!animated) {
            mListView.setSelection(mAdapter.getActivatedPosition());
            mListView.clearFocus();
        } else {
            mRequestActivateSelectedItem = true;
        }
    }


    /**
     * Uses the adapter's selected position, falling back to the activated position inside the
     * adapter; if both are -1 it returns early and leaves all flags as they were.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        H.log(TAG, "onFocusChange: " + hasFocus);
        int selectedPosition = mAdapter.getSelectedPosition();
        if (selectedPosition == -1) {
            selectedPosition = mAdapter.getActivatedPositionInsideAdapter();
            if (selectedPosition == -1) {
                return;
            }
        }


        if (hasFocus) {
            mAdapter.notifyDataSetChanged();
            H.log(TAG, "mRequestScroll: " + mRequestScroll);

            if (mRequestScroll) {
                mRequestScroll = false;
                Scroll();
            }
        } else {

            H.log(TAG, "mRequestActivateSelectedItem: " + mRequestActivateSelectedItem);
            if (mRequestActivateSelectedItem) {
                mRequestActivateSelectedItem = false;
                final int finalPos = selectedPosition;
                // The lookup is posted so that it runs after the current focus change is handled,
                // when the visible children match the first visible position. A row that is off
                // screen has no child view and is not marked.
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        int index = finalPos - mListView.getFirstVisiblePosition();
                        View prevView = mListView.getChildAt(index);
                        if (prevView != null) {
                            prevView.setActivated(true);
                        }
                    }
                });

            }
        }

    }

    /**
     * Centres the activated row, e.g. a 600-pixel list with 80-pixel rows gives top (600 - 80) / 2
     * = 260. It measures only the first child, so all rows are treated as the same height.
     */
    private void Scroll() {
        H.log(TAG, "Scroll Function Called");
        mListView.post(new Runnable() {
            @Override
            public void run() {

                // Before the list has laid out any rows nothing happens, and a pending
                // program-manager focus request stays set.
                if (mListView.getChildCount() <= 0) {
                    return;
                }
                //height of each list item
                int Item_Height = mListView.getChildAt(0).getHeight();
                // total height of visible screen

                int ScreenHeight = mListView.getHeight();
                // top position of the selected item relative to top of ListView view.
                int top = (ScreenHeight - Item_Height) / 2;


                int pos = mAdapter.getActivatedPositionInsideAdapter();
                mListView.setSelectionFromTop(pos, top);

                H.log(TAG, "Scroll selectedItemPos:" + mListView.getSelectedItemPosition() + "  activatedPos: " + mAdapter.getActivatedPositionInsideAdapter() + " adapterSize: " + mAdapter.getCount() + " Y:" + top);


                if (mRequestProgramManagerFocus) {
                    mRequestProgramManagerFocus = false;
                    clearFocus(true);
                    int activatedPosition = mAdapter.getActivatedPosition();
                    // The activated position is used as an index into the full mChannels list.
                    TvChannel tvChannel = mChannels.get(activatedPosition);
                    tvChannel.getProgramManager().requestFocus();

                } else {
                    // Without a program-manager focus request, all program panels are hidden after
                    // scrolling.
                    TvProgramManager.hideAll();
                }
            }
        });
    }


    void clearFocusSimple() {
        mListView.clearFocus();

    }

    /**
     * Returns the list's own selection, which is -1 when nothing is selected.
     */
    int getSelectedChannelPosiiton() {
        return mListView.getSelectedItemPosition();
    }

    /**
     * When the adapter's getItem throws ArrayIndexOutOfBoundsException for the selected position,
     * the first item is returned instead.
     */
    Channel getSelectedChanel() {
        Channel channel;
        try {
            channel = mAdapter.getItem(mAdapter.getSelectedPosition());

        } catch (ArrayIndexOutOfBoundsException e) {
            channel = mAdapter.getItem(0);
        }

        return channel;
    }

    /**
     * Tries the adapter's selected position, then the list's selection, then the activated
     * position, taking the first that is not -1.
     */
    TvProgramManager getProgramManager() {
        H.log("getProgramManager");
        int selectedProgram = mAdapter.getSelectedPosition();

        if (selectedProgram == -1) {
            selectedProgram = mListView.getSelectedItemPosition();
        }

        if (selectedProgram == -1) {
            selectedProgram = mAdapter.getActivatedPosition();
        }

        return mAdapter.getItem(selectedProgram).getProgramManager();

    }


    /**
     * A valid index switches to that channel in the full sorted list. CHANNEL_DOWN and CHANNEL_UP
     * step from the activated position and wrap around, e.g. with 10 channels, down from 0 gives 9
     * and up from 9 gives 0. Any other negative number or an index of size or above does nothing.
     */
    public void goToChannel(int channel) {
        H.log("goToChannel" + channel);

        if (mChannels.size() > channel && channel >= 0) {
            mTvPlayer.switchInfo(mChannels.get(channel));
        } else if (channel == CHANNEL_DOWN) {
            int activatedPosition = mAdapter.getActivatedPosition();
            int pos = activatedPosition - 1;
            if (pos < 0) {
                pos = mChannels.size() - 1;
            }
            goToChannel(pos);
        } else if (channel == CHANNEL_UP) {
            int activatedPosition = mAdapter.getActivatedPosition();
            int pos = activatedPosition + 1;
            if (pos >= mChannels.size()) {
                pos = 0;
            }
            goToChannel(pos);
        }
    }

    /**
     * Centres the given position with the same formula as Scroll, and does nothing until the list
     * has at least one child laid out.
     */
    void scrollToChan(int channelPosition) {
        if (mListView == null) {
            return;
        }
        if (mListView.getChildAt(0) == null) {
            return;
        }
        int Item_Height = mListView.getChildAt(0).getHeight();
        int ScreenHeight = mListView.getHeight();
        int top = (ScreenHeight - Item_Height) / 2;
        mListView.setSelectionFromTop(channelPosition, top);
    }

    void setActivated(TvChannel channel) {
        H.log("setActivated" + channel);
        mAdapter.setActivated(channel);

    }

    /**
     * Counts the full sorted list, not a filtered category view.
     */
    int getChannelCount() {
        H.log("getChannelCount");

        return mChannels.size();
    }

    public Boolean hasFocus() {
        H.log("hasFocus");

        return mListView.hasFocus();
    }


}
