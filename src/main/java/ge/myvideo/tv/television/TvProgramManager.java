/*
 * Builds and drives the program-guide list for one TV channel. The constructor adds a hidden
 * ListView to the channel's program container, swaps the channel's arrow for a loader, and fetches
 * the channel's program JSON through VMCache. When the data arrives, the callback turns the nested
 * day arrays into Program objects, picks an adapter and scrolls to the current program. Item
 * clicks pass the chosen program to the TvPlayerManager, and gaining focus scrolls again. The
 * container reference is static, so hideAll acts on the container from the most recent setListView
 * call, whichever instance made it.
 */
package ge.myvideo.tv.television;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import ge.myvideo.tv.R;
import ge.myvideo.tv.adapters.ProgramAdapter;
import ge.myvideo.tv.adapters.SeperatedProgramAdapter;
import ge.myvideo.tv.datatype.TvChannel;
import ge.myvideo.tv.library.bases.BaseActivity;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.core.T;
import ge.myvideo.tv.library.datatype.Program;
import ge.myvideo.tv.library.helpers.TimeHelper;
import ge.myvideo.tv.library.util.VMCache;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TvProgramManager implements View.OnFocusChangeListener, AdapterView.OnItemClickListener {
    public static final String TEST_LOG_EPG_RECEIVED = "test- EPG Received";

    private TvChannel mChannel;
    private TvPlayerManager mTvPlayer;
    private ArrayList<Program> mProgramsList;
    private BaseAdapter mAdapter;
    private ListView mListView;
    /**
     * Static and overwritten by every setListView call, so all instances share the last container
     * assigned.
     */
    private static RelativeLayout mContainer;
    public boolean NO_PROGRAM;
    Program mActivatedProgram;

    public TvProgramManager(final TvChannel ch) {
        mChannel = ch;
        mTvPlayer = ch.mTvPlayer;

        final View chanView = ch.getView();
        if (chanView != null) {
            chanView.findViewById(R.id.tvChannelArrow).setVisibility(View.GONE);
            chanView.findViewById(R.id.pbChannelLoader).setVisibility(View.VISIBLE);
        }
        final String chanName = mChannel.getUrlName();

        // Must run before getData, because the data callback uses mListView and could run before
        // the constructor returns.
        setListView(mChannel.mBActivity, mChannel.mProgContainer);
        VMCache.<JSONObject>getData(A.getUrl(UrlConfig.URL_CHANNEL_PROGRAM_DATA) + chanName, VMCache.REQ_JSON_OBJECT, 60, new VMCache.onGetDataReceivedListener<JSONObject>() {
            @Override
            public void onGetData(JSONObject data) {
                // Each response replaces the whole list rather than appending to it.
                mProgramsList = new ArrayList<Program>();
                JSONArray prog = data.optJSONArray("prog");

                int pcount = prog.length();
                // A prog array of length one is not parsed: a single placeholder Program with id
                // -1 and null times is shown instead.
                if (pcount == 1) {
                    Program fake = new Program(-1, T.get(6), null, null, null);
                    mProgramsList.add(fake);

                } else {
                    for (int i = 0; i < pcount; i++) {
                        // The outer array holds one array per day, and each object in it becomes
                        // one Program, with any &quot; entity turned back into a double quote.
                        JSONArray progInDay = prog.optJSONArray(i);
                        for (int j = 0; j < progInDay.length() ; j++) {
                            JSONObject m = progInDay.optJSONObject(j);
                            Program p = new Program(m.optInt("prog_id"),
                                    m.optString("prog_name").replace("&quot;", "\""),
                                    m.optString("prog_start_seek"),
                                    m.optString("prog_end"),
                                    chanName);

                            // A user channel is attached only when user_channel_id is positive; a
                            // missing avatar falls back to the fixed default string.
                            if (m.optInt("user_channel_id") > 0) {
                                p.setUserChannel(m.optInt("user_channel_id"),
                                        m.optString("user_channel_name"),
                                        m.optString("user_channel_avatar", "http://undefinedimage"));
                            }
                            mProgramsList.add(p);
                        }
                    }
                }

                // Exactly one entry means either the placeholder or a real single-program
                // schedule; both get the plain adapter and set NO_PROGRAM. Any other size,
                // including zero, uses SeperatedProgramAdapter, which is the only adapter that
                // scroll handles.
                if (mProgramsList.size() == 1) {
                    mAdapter = new ProgramAdapter().setData(mProgramsList);
                    NO_PROGRAM =true;
                } else {
                    mAdapter = new SeperatedProgramAdapter(mProgramsList);
                }
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                // Scrolling and focusing happen only when there is a real schedule of more than
                // one program.
                if (mProgramsList.size() > 1) {
                    scroll();
                    mListView.requestFocus();
                }

                // Reverses the arrow and loader swap made in the constructor, once the list is
                // filled.
                if (chanView != null) {
                    chanView.findViewById(R.id.tvChannelArrow).setVisibility(View.VISIBLE);
                    chanView.findViewById(R.id.pbChannelLoader).setVisibility(View.GONE);
                }
                H.log("TVplayerManager", TEST_LOG_EPG_RECEIVED);
            }
        });

    }

    public ArrayList<Program> getProgramsList() {
        return mProgramsList;
    }

    /**
     * The list starts GONE and only becomes visible through requestFocus; this manager handles its
     * focus and click events.
     */
    public void setListView(BaseActivity bA, RelativeLayout inflate) {
        mContainer = inflate;

        mListView = new ListView(bA);
        mListView.setVisibility(View.GONE);
        mListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mListView.setDivider(A.getContext().getResources().getDrawable(R.drawable.program_item_divider));
        mListView.setDividerHeight(2);
        mListView.setHorizontalFadingEdgeEnabled(false);
        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setSelector(R.drawable.program_item_selector);
        mListView.setOnFocusChangeListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setBackgroundColor(A.getContext().getResources().getColor(R.color.moxeve));
        mContainer.addView(mListView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Rows that are not Program objects, such as section entries from the separated adapter,
        // are ignored.
        if (!(parent.getItemAtPosition(position) instanceof Program)) return;
        final Program p = (Program) parent.getItemAtPosition(position);
        // The menu is hidden before the state check, so even a state-3 click closes it.
        mTvPlayer.hideMenu();
        // State 3 does nothing, state 4 starts the channel with no start time, and any other state
        // plays from the program's start.
        switch (p.getState()) {
            case 3:
                return;
            case 4:
                BaseActivity.startBuffering(view);
                mTvPlayer.setVideoPlayer(mChannel);
                return;

            default:
                BaseActivity.startBuffering(view);
            mTvPlayer.setVideoPlayer(mChannel, p.getStart());
        }

    }

    @Override
    public void onFocusChange(View view, boolean b) {
        H.log("prog onFocusChange: " + b);
        // Only gaining focus refreshes and re-scrolls; losing focus does nothing.
        if (b) {
            mAdapter.notifyDataSetChanged();
            H.log("prog scroll");
            scroll();
        }
    }

    private void scroll() {
        // Posted to the list's queue so that it runs after layout, when child and list heights
        // have been measured.
        if (SeperatedProgramAdapter.class.isInstance(mAdapter)) {
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    final SeperatedProgramAdapter adapter = (SeperatedProgramAdapter) mAdapter;
                    int programPositon;
                    // The playing channel is matched by the player's position; other channels are
                    // matched by server time.
                    if (mChannel == mTvPlayer.getPlayingChannel()) {
                        programPositon = adapter.getProgramPositionAt(mTvPlayer.getCurrentPosition());
                    } else {
                        programPositon = adapter.getProgramPositionAt(TimeHelper.getServerTime());
                    }
                    int lastIndex = adapter.getCount() - 1;
                    // When no program matches (-1), the last row is chosen; the clamp below keeps
                    // the index inside the adapter.
                    if (programPositon == -1) {
                        programPositon = adapter.getCount() - 1;
                    }

                    H.log("programPositon"+programPositon);
                    H.log("lastIndex"+lastIndex);

                    if (programPositon > lastIndex)
                        programPositon = lastIndex;

                    // The height of child 1 stands in for the row height; if fewer than two
                    // children are laid out yet, the list just selects the first row.
                    if (mListView.getChildAt(1)!=null)
                    {
                        int sectionHeight = mListView.getChildAt(1).getHeight();
                        int listViewHeight = mListView.getHeight();
                        // Clears the previous flag so that only one program is marked activated at
                        // a time.
                        if (mActivatedProgram != null)
                            mActivatedProgram.setActivated(false);

                        mActivatedProgram = (Program) mAdapter.getItem(programPositon);
                        mActivatedProgram.setActivated(true);

                        mAdapter.notifyDataSetChanged();
                        // centre the selected program vertically in the list
                        mListView.setSelectionFromTop(programPositon, ((listViewHeight - sectionHeight) / 2));

                    }
                    else
                    {
                        mListView.setSelection(0);
                    }

                }
            });
        }
    }

    /**
     * Turns an adapter position into a child index relative to the first visible row: with first
     * visible 10 and no headers, position 13 gives 3. An off-screen index is only logged and is
     * still returned.
     */
    private int getChild(int position) {
        int firstListItemPosition = mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount();
        int childIndex = position - firstListItemPosition;

        if (childIndex < 0 || childIndex >= mListView.getChildCount()) {
            H.log("TGIO", "Unable to get view for desired position, because it's not being displayed on screen.");
        }
        return childIndex;
    }

    public void requestFocus() {
        H.log("prog requestFocus");
        // Hides every view in the shared container, including other channels' lists, before
        // showing this one.
        hideAll();
        mListView.setVisibility(View.VISIBLE);
        mListView.requestFocus();
    }

    public static void hideAll() {
        // INVISIBLE keeps each child's layout space, unlike the GONE state the list starts in.
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            mContainer.getChildAt(i).setVisibility(View.INVISIBLE);
        }
    }

    public void clearFocus() {
        H.log("prog clearFocus");
        mListView.clearFocus();
        // Hides the list as well as dropping focus.
        hideAll();
    }

    public Boolean hasFocus() {
        H.log("prog hasFocus");
        return mListView.hasFocus();
    }
}
