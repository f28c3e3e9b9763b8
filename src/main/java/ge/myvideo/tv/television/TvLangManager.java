/*
 * Lists the playing channel's languages in a dialog that reuses the history layout. Picking one
 * switches the player to that language and stores it as the preferred TV language.
 */
package ge.myvideo.tv.television;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.adapters.LangAdapter;
import ge.myvideo.tv.datatype.TvHistory;
import ge.myvideo.tv.library.datatype.User;

import java.util.ArrayList;
import java.util.Collections;

public class TvLangManager {

    private static ArrayList<TvHistory> mHistory = new ArrayList<>();


    public static ArrayList<TvHistory> getHistory() {
        return mHistory;
    }

    public static void showHistoryDialog(Context context, final TvPlayerManager playerManager){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.history_dialog);
        ListView historyList = (ListView) dialog.findViewById(R.id.lvHistoryList);
        final LangAdapter adapter = new LangAdapter();

        ArrayList<TvHistory> temp = new ArrayList<>();

        Collections.reverse(temp);

        // The languages come from the channel's langs field, which getData fills only when the
        // response had a non-empty "langs" array.
        adapter.addAll(playerManager.getPlayingChannel().langs);
        historyList.setAdapter(adapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The language is switched before it is saved as the preference, and the dialog
                // closes only after both steps.
                String lang = (String) adapter.getItem(position);
                playerManager.switchLang(lang);
                User.setTVPreferedLang(lang);
                dialog.dismiss();

            }
        });

        dialog.setCancelable(true);
        dialog.setTitle(R.string.langs);
        dialog.show();
    }
}
