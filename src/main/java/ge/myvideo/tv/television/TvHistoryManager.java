/*
 * Keeps a static list of recently watched items, with at most eight entries and no two with the
 * same title. It shows them newest first in a dialog, where picking an item replays its channel
 * live or from a saved date.
 */
package ge.myvideo.tv.television;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.adapters.HistoryAdapter;
import ge.myvideo.tv.datatype.TvHistory;
import ge.myvideo.tv.library.core.H;

import java.util.ArrayList;
import java.util.Collections;

public class TvHistoryManager {

    /**
     * Static, so every caller shares one list; the oldest entry is at index 0 and the newest at
     * the end.
     */
    private static ArrayList<TvHistory> mHistory = new ArrayList<>();

    /**
     * Entries with the same title are removed from a copy, because removing from the list being
     * iterated would fail. Re-adding a title therefore moves it to the end. If the list grows past
     * eight, the oldest entry is dropped, e.g. a ninth distinct title removes index 0 and leaves
     * 8.
     */
    public static void addHistory(final TvHistory history) {
        ArrayList<TvHistory> cloned = new ArrayList<TvHistory>(mHistory);
        for (TvHistory h : mHistory) {
            if (h.getTitle().equals(history.getTitle())) {
                cloned.remove(h);
            }
        }
        cloned.add(history);
        mHistory = cloned;

        if (cloned.size()>8){
            mHistory.remove(0);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public static ArrayList<TvHistory> getHistory() {
        return mHistory;
    }

    public static void showHistoryDialog(Context context, final TvPlayerManager playerManager){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.history_dialog);
        ListView historyList = (ListView) dialog.findViewById(R.id.lvHistoryList);
        final HistoryAdapter adapter = new HistoryAdapter();

        // newest entries first
        ArrayList<TvHistory> temp = new ArrayList<>();
        temp.addAll(getHistory());

        Collections.reverse(temp);

        adapter.addAll(temp);
        historyList.setAdapter(adapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 H.log("History", "Back To The Future");
                TvHistory history = (TvHistory) adapter.getItem(position);
                // Type 1 replays live and type 2 replays from the stored date; any other type only
                // closes the dialog.
                if (history.getType()==1){
                    playerManager.setVideoPlayer(history.getChan());
                }
                if (history.getType()==2){
                    playerManager.setVideoPlayer(history.getChan(), history.getDate());
                }
                dialog.dismiss();

            }
        });

        dialog.setCancelable(true);
        dialog.setTitle(R.string.history);
        dialog.show();
    }
}
