/*
 * Lets the user build an ordered list of favourite TV channels with a D-pad. The left list holds
 * the favourites and a popup right list holds every other channel. getData loads all channels
 * asynchronously, and calculateChans then splits them into favs, in the stored order, and normals.
 * Picking a channel in the popup appends it to favs and activates it, after which scroll callbacks
 * swap it along with the selection. D-pad center, left or Back end the move and save, and D-pad
 * right offers to send the channel back to normals. favs, normals, activatedChannel and
 * activatedPosition are shared by all these handlers, and refreshData must run after any change to
 * the two lists so the adapters and stored positions stay in step.
 */
package ge.myvideo.tv.Leanback.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ge.myvideo.tv.CustomListview;
import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvBaseActivity;
import ge.myvideo.tv.activity.TvTvActivity;
import ge.myvideo.tv.adapters.TvChannelAdapter;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.Channel;
import ge.myvideo.tv.library.helpers.AlertDialogBuilder;
import ge.myvideo.tv.library.models.ItemSortedChannel;
import ge.myvideo.tv.library.network.myvideo.TvServices;
import ge.myvideo.tv.library.util.Utils;
import ge.myvideo.tv.television.TvChannelSorter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelSorterActivity extends TvBaseActivity implements CustomListview.CustomClickHandler {
    private static final String TAG = "ChannelSorterActivity";
    @Bind(R.id.chansort_Left)
    CustomListview chansort_Left;
    @Bind(R.id.chansort_Right)
    CustomListview chansort_Right;
    @Bind(R.id.buttons)
    FrameLayout buttons;
    @Bind(R.id.btn_add)
    ImageButton btn_add;
    @Bind(R.id.root)

    RelativeLayout root;
    @Bind(R.id.normals)
    FrameLayout fl_normals;
    @Bind(R.id.btn_reset)
    ImageButton btn_reset;
    TvChannelAdapter left;
    TvChannelAdapter right;
    ArrayList<ChannelWrapper> favs;
    ArrayList<ChannelWrapper> normals;
    @Bind(R.id.titleLegend)
    TextView titleLegend;
    @Bind(R.id.titleFavs)
    TextView titleFavs;
    @Bind(R.id.titleAddFav)
    TextView titleAddFav;
    @Bind(R.id.titleDeleteAll)
    TextView titleDeleteAll;
    @Bind(R.id.titleDpadCenter)
    TextView titleDpadCenter;
    @Bind(R.id.titleDpadRight)
    TextView titleDpadRight;
    @Bind(R.id.titleChans)
    TextView titleChans;
    @Bind(R.id.titleDpadVertical)
    TextView titleDpadVertical;
    @Bind(R.id.mainCont)
    RelativeLayout mainCont;
    @Bind(R.id.ll_deleteFromFavsLegend)
    LinearLayout ll_deleteFromFavsLegend;
    @Bind(R.id.ll_moveChannelVerticalLegend)
    LinearLayout ll_moveChannelVerticalLegend;
    @Bind(R.id.ll_moveChannelCenterLegend)
    LinearLayout ll_moveChannelCenterLegend;

    /**
     * Index in normals of the last channel picked from the popup, or -1 if none yet, so showPOPUP
     * can reopen the list at that row.
     */
    int rightPostion = -1;
    private ChannelWrapper activatedChannel;
    /**
     * Index in favs of the channel being moved, or -1 when no move is active. It changes together
     * with activatedChannel, and onScroll uses it as the swap source.
     */
    int activatedPosition = -1;

    {
        // These values sit in an instance initializer, so they are in place from construction
        // onward, before any lifecycle callback runs.
        internetConnectionIsRequired = true;
        layoutResourceID = R.layout.activity_channel_sorter;
        trackerText = "Channel Sorter Activity";
    }

    @Override
    public void onBackPressed() {
        // Back unwinds one level at a time: first it closes the popup, then it ends an active move
        // and saves it, and only then does it leave for TvTvActivity.
        if (fl_normals.getVisibility() == View.VISIBLE) {
            hidePOPUP();
        } else {
            if (activatedChannel != null) {
                deActivateChanWrapper(activatedChannel);
                // This must come after deActivateChanWrapper, because that call switches the key
                // override back on through doAfterActivationChange.
                chansort_Left.setOvverrideDispatchKeyEvent(false);
                saveData();
            } else {
                Intent i = new Intent(this, TvTvActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        }
    }

    private void hidePOPUP() {
        fl_normals.setVisibility(View.GONE);
        mainCont.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fl_normals.getVisibility() == View.VISIBLE) {
            // Only while the popup is open. Either arrow key on the first row jumps to the last
            // row, and on the last row jumps to the first. Returning false there skips the default
            // key handling.
            if (Utils.isKeyCodeUp(keyCode) || Utils.isKeyCodeDown(keyCode)) {
                if (chansort_Right.getSelectedItemPosition() == 0) {
                    scrollToChan(right.getCount() - 1);
                    return false;
                } else if (chansort_Right.getSelectedItemPosition() == right.getCount() - 1) {
                    scrollToChan(0);
                    return false;
                }

            }

        }
        return super.onKeyDown(keyCode, event);
    }

    // selects the given channel and centers it vertically in the list
    public void scrollToChan(int position) {
        if (chansort_Right != null && chansort_Right.getChildAt(0) != null) {
            // The first child's height is taken as the row height. Example: a 600px list with
            // 100px rows gives an offset of (600 - 100) / 2 = 250, which centres the row. The
            // method does nothing when the list has no children or on versions before Lollipop.
            int chansort_RightVisibleHeight = chansort_Right.getChildAt(0).getHeight();
            int realTvH = chansort_Right.getHeight();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                chansort_Right.setSelectionFromTop(position, (realTvH - chansort_RightVisibleHeight) / 2);
            }
        }
    }

    @Override
    public void onCreateInit() {
        ButterKnife.bind(this);

        titleAddFav.setTypeface(A.getFont(2));
        titleDeleteAll.setTypeface(A.getFont(2));
        titleDpadCenter.setTypeface(A.getFont(2));
        titleDpadVertical.setTypeface(A.getFont(2));
        titleDpadRight.setTypeface(A.getFont(2));
        titleFavs.setTypeface(A.getFont(2));
        titleLegend.setTypeface(A.getFont(2));
        titleChans.setTypeface(A.getFont(2));

        StateListDrawable sid = new StateListDrawable();


        // Grey selection in the favourites list while any list has focus, and transparent while a
        // button has focus, so the highlighted row does not appear selected when the user is on
        // the buttons. Focus on other view types leaves the colour unchanged.
        root.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (newFocus instanceof CustomListview) {
                    left.changeSelectedColor(Color.parseColor("#6c6c6c"));
                    left.notifyDataSetChanged();
                } else if (newFocus instanceof ImageButton) {
                    left.changeSelectedColor(Color.TRANSPARENT);
                    left.notifyDataSetChanged();

                }

                chansort_Left.requestLayout();
            }
        });

        chansort_Left.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                H.log(TAG, "onFocusChange() called with: v = [" + v.getClass() + "], hasFocus = [" + hasFocus + "]");
                // Shows the move legend only when the view's exact class is CustomListview. A
                // subclass counts as another view here.
                if (v.getClass() == CustomListview.class) {
                    if (ll_moveChannelCenterLegend.getVisibility() == View.GONE) {
                        ll_moveChannelCenterLegend.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ll_moveChannelCenterLegend.getVisibility() == View.VISIBLE) {
                        ll_moveChannelCenterLegend.setVisibility(View.GONE);
                    }
                }
            }
        });


        left = new TvChannelAdapter();
        right = new TvChannelAdapter();
        // The popup list draws no numbers. The favourites list sends its D-pad callbacks to this
        // activity through CustomClickHandler.
        right.setDrawNums(false);
        chansort_Right.setAdapter(right);
        chansort_Left.setAdapter(left);
        chansort_Left.setCustomClickHandler(this);

        chansort_Right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //highlight
                left.getItem(position).dragging = true;
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPOPUP();

            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialogBuilder(ChannelSorterActivity.this)
                        .setTitle(getString(R.string.clearSortedChansConfirmation))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // If the dialog is confirmed before getData has delivered, the
                                // lists are still null and nothing is reset.
                                if (favs == null || normals == null) {
                                    return;
                                }
                                TvChannelSorter.reset();
                                // Favourites return to the front of normals in their current
                                // order. The stored sort has already been cleared by reset, so no
                                // saveData is needed.
                                normals.addAll(0, favs);
                                favs.clear();
                                refreshData();
                            }
                        })
                        .setNegativeButton(getString(R.string.no), null)
                        .show();
            }
        });

        chansort_Right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked channel moves to the end of favs and is activated right away, so the
                // user can move it without another press. Example: with 3 favourites, it lands at
                // index 3 and is selected there.
                ChannelWrapper e = normals.get(position);
                normals.remove(position);
                favs.add(e);
                hidePOPUP();
                refreshData();
                int index = favs.size() - 1;
                chansort_Left.setSelection(index);
                activateDraggingForChanWrapper(left.getItem(index));
                refreshData();
                // The popup will reopen near this row next time.
                rightPostion = position;
            }
        });

        chansort_Left.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Each scroll callback swaps the activated channel into the currently selected slot,
            // so it travels with the selection. indexOf yields -1 if nothing is selected, and the
            // swap is then skipped.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // while a channel is activated, it moves along with the selection
                if (activatedPosition >= 0) {
                    int i = favs.indexOf(chansort_Left.getSelectedItem());
                    if (i < 0) {
                        return;
                    }
                    // Example: the channel is activated at 2 and the selection moves to 3, so
                    // entries 3 and 2 swap and activatedPosition becomes 3.
                    Collections.swap(favs, i, activatedPosition);
                    refreshData();
                    activatedPosition = i;
                }


            }
        });

        chansort_Left.setOnItemClickListener(listener);

        // The result arrives through a callback, so favs and normals stay null until
        // calculateChans runs.
        getData();

        // Starts on the add button, because the favourites list may be empty.
        btn_add.requestFocus();

    }

    private void showPOPUP() {
        // Returns the popup to the last picked row before showing it, then hides the main content
        // and gives the list focus so the D-pad works at once.
        if (rightPostion != -1) {
            chansort_Right.smoothScrollToPosition(rightPostion);
            chansort_Right.setSelection(rightPostion);
        }
        mainCont.setVisibility(View.GONE);
        fl_normals.setVisibility(View.VISIBLE);
        chansort_Right.requestFocus();
    }

    private void refreshData() {
        int sumDiff = 0;
        // Each favourite's mPosition becomes its index, e.g. the third entry gets 2. saveData
        // relies on this order.
        for (int i = 0, favsLength = favs.size(); i < favsLength; i++) {
            ChannelWrapper e = favs.get(i);
            e.channel.mPosition = i + sumDiff;
            H.log(TAG, e.channel.getUrlName() + " " + (i + sumDiff));
        }

        left.setData(favs);
        right.setData(normals);
        // The click listener is reattached on every refresh.
        chansort_Left.setOnItemClickListener(listener);
        left.notifyDataSetChanged();
        right.notifyDataSetChanged();
    }

    /**
     * A click on a favourite toggles its move state: the first click starts moving it, and the
     * next click ends the move.
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ChannelWrapper channelWrapper = favs.get(position);
            if (!channelWrapper.dragging) {
                activateDraggingForChanWrapper(channelWrapper);
            } else {
                deActivateChanWrapper(channelWrapper);
            }

        }
    };

    private void activateDraggingForChanWrapper(ChannelWrapper channelWrapper) {
        // indexOf gives -1 if the wrapper is not in favs, and onScroll then does no swapping.
        activatedPosition = favs.indexOf(channelWrapper);
        channelWrapper.dragging = true;
        activatedChannel = channelWrapper;
        doAfterActivationChange(channelWrapper);
        // During a move the buttons stop taking focus, so the D-pad stays in the favourites list.
        hideButtons();
    }

    public void getData() {
        TvServices.getAllChannels(new TvServices.TvChannelReciever() {
            @Override
            public void onChannelsRecieved(List<Channel> channels) {
                // A copy is passed on because calculateChans removes matched channels from its
                // list.
                ArrayList<Channel> arc = new ArrayList<>();
                arc.addAll(channels);
                calculateChans(arc);
            }
        });
    }

    public void doAfterActivationChange(ChannelWrapper channelWrapper) {
        // Always turns the override on, even after a deactivation. Callers that end a move turn it
        // off afterwards.
        chansort_Left.setOvverrideDispatchKeyEvent(true);
        refreshData();
        left.notifyDataSetChanged();
    }


    public void hideButtons() {
        btn_add.setFocusable(false);
        btn_reset.setFocusable(false);
        ll_deleteFromFavsLegend.setVisibility(View.VISIBLE);
        ll_moveChannelVerticalLegend.setVisibility(View.VISIBLE);
        // The center key now ends and saves the move, and this label tells the user so.
        titleDpadCenter.setText(R.string.saveChannel);
    }


    /**
     * Favourites follow the order of the stored sorted items and are matched by URL name. A stored
     * name with no matching channel is skipped. Channels left unmatched become normals in the
     * order received.
     */
    public void calculateChans(ArrayList<Channel> channels) {

        List<ItemSortedChannel> sortedChannels = TvChannelSorter.getSortedChannelItems();

        favs = new ArrayList<>();
        normals = new ArrayList<>();


        for (int i = 0, sortedChannelsSize = sortedChannels.size(); i < sortedChannelsSize; i++) {
            ItemSortedChannel sc = sortedChannels.get(i);
            for (int j = 0; j < channels.size(); j++) {
                Channel c = channels.get(j);
                if (c.getUrlName().equals(sc.chanName)) {
                    favs.add(new ChannelWrapper(c, false));
                    // Removing the match keeps a favourite out of normals below.
                    channels.remove(c);
                }
            }
        }

        for (int i = 0; i < channels.size(); i++) {
            Channel c = channels.get(i);
            normals.add(new ChannelWrapper(c, false));
        }


        // This runs inside the network callback, so the lists appear only once the channels have
        // arrived.
        refreshData();
    }


    /**
     * Pairs a channel with a flag that marks the one currently being moved.
     */
    public static class ChannelWrapper {
        public Channel channel;
        public boolean dragging;

        public ChannelWrapper(Channel channel, boolean dragging) {
            this.channel = channel;
            this.dragging = dragging;
        }
    }

    @Override
    public boolean onDpadCenterClicked(KeyEvent event) {

        // Ends an active move and saves it, returning false. With no move active it returns true.
        if (activatedPosition != -1 && activatedChannel != null) {
            deActivateChanWrapper(activatedChannel);
            chansort_Left.setOvverrideDispatchKeyEvent(false);
            saveData();
            return false;
        } else {
            return true;
        }

    }

    @Override
    public boolean onDpadRightClicked(final KeyEvent event) {
        // Acts only on key release while a move is active, so one press opens one dialog. It
        // returns false when the dialog is shown and true otherwise.
        if (event.getAction() == KeyEvent.ACTION_UP && activatedPosition != -1 && activatedChannel != null) {
            new AlertDialogBuilder(this)
                    .setTitle(getString(R.string.deleteFavChannelConfirmation))
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activatedPosition = -1;
                            activatedChannel.dragging = false;
                            favs.remove(activatedChannel);
                            // A channel removed from favourites goes to the front of normals,
                            // where the popup shows it first.
                            normals.add(0, activatedChannel);
                            activatedChannel = null;
                            refreshData();
                            chansort_Left.setOvverrideDispatchKeyEvent(false);
                            showButtons();
                            saveData();
                        }
                    })
                    .setNegativeButton(getString(R.string.no), null)
                    .show();
            return false;
        }
        return true;

    }

    @Override
    public boolean onDpadLefClicked(KeyEvent event) {
        H.log(TAG, "onDpadLefClicked() called with: event = [" + event + "]");
        // Left ends any active move and saves it. It always returns false.
        if (activatedChannel != null) {
            deActivateChanWrapper(activatedChannel);
            chansort_Left.setOvverrideDispatchKeyEvent(false);
            saveData();
        }
        return false;

    }

    /**
     * Clears the move state before refreshing, so the adapter redraws the row as not moving. The
     * buttons regain focusability afterwards.
     */
    private void deActivateChanWrapper(ChannelWrapper channelWrapper) {
        activatedPosition = -1;
        channelWrapper.dragging = false;
        activatedChannel = null;
        doAfterActivationChange(channelWrapper);
        showButtons();
    }

    private void saveData() {
        // The stored list is cleared and rewritten from favs in its current order, so removals are
        // saved along with reorders.
        TvChannelSorter.reset();
        TvChannelSorter.saveFavList(favs);
    }


    /**
     * The reverse of hideButtons: the buttons take focus again and the move legends are hidden.
     */
    public void showButtons() {
        btn_add.setFocusable(true);
        btn_reset.setFocusable(true);
        ll_deleteFromFavsLegend.setVisibility(View.GONE);
        ll_moveChannelVerticalLegend.setVisibility(View.GONE);
        titleDpadCenter.setText(R.string.selectChann);
    }

}
