/*
 * Builds and shows a cancelable "Admin Menu" dialog that reuses the history dialog layout and its
 * list view. The list has two fixed entries that toggle the player manager's channel-info debugger
 * and its automatic channel switching. Each tap runs the matching toggle and then dismisses the
 * dialog.
 */
package ge.myvideo.tv.television;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ge.myvideo.tv.R;

public class TvAdminMenuManager {
    public static void showDialog(Context context, final TvPlayerManager tvPlayerManager) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.history_dialog);


        final ListView lvtemp = (ListView) dialog.findViewById(R.id.lvHistoryList);
        // The order of these entries matters, because onItemClick maps position 0 to
        // switchDebugger and position 1 to toggleAutoSwitching.
        String[] values = new String[]{
                "Channel Info (on/off)",
                "Auto Switch Channels (on/off)"
        };

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, android.R.id.text1, values);

        //add the adapter to the list
        lvtemp.setAdapter(adapter);


        lvtemp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {


                if (position == 0) {
                    tvPlayerManager.switchDebugger();
                }

                if (position == 1) {
                    tvPlayerManager.toggleAutoSwitching();
                }

                // The dialog closes after any tap, so each opening applies at most one toggle.
                dialog.dismiss();

            }
        });


        dialog.setCancelable(true);
        dialog.setTitle("Admin Menu");
        dialog.show();
    }
}
