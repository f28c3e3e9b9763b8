/*
 * Measures download speed by having the system DownloadManager fetch a test file from a configured
 * URL into the app's external files folder, timing how long it takes. checkSpeed clears that
 * folder, registers a completion receiver, enqueues the download and starts a timer that polls the
 * byte counts every 500 ms to drive the progress bar. When the completion broadcast for the same
 * download id arrives, the receiver stops polling, reads the final byte count and shows the speed
 * in megabits per second with the size and elapsed time. onStop cancels polling and drops an
 * unfinished download, and onRestart starts a new test if one was still showing progress. The
 * public IP is fetched separately and shown when it arrives.
 */
package ge.myvideo.tv.activity.tools;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvBaseActivity;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.network.myvideo.UtilServices;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class SpeedTestActivity extends TvBaseActivity {

    private DownloadManager mDownloadManager;
    /**
     * Id returned by enqueue; the receiver compares broadcast ids against it so completions of
     * other downloads are ignored.
     */
    private long mDownloadReference;

    private String mDownloadFolder = Environment.DIRECTORY_DOWNLOADS;
    /**
     * True from checkSpeed until the completion broadcast or onStop; it guards against
     * unregistering twice and tells onStop that a download is still in flight.
     */
    private Boolean REGISTERED = false;

    private ProgressBar mvPBLoading;
    private TextView mvTVTitle;
    private TextView mvTVResults;
    private TextView mvTVResultInfo;
    private TextView mvTVIp;
    private Button mvBTStart;

    private String mDownloadURL;
    private Timer mTimer ;

    /**
     * Wall-clock milliseconds taken right after enqueue; the elapsed time in the result is
     * measured from here.
     */
    private long mStartTime;
    private long mBytes_downloaded;
    private long mBytes_total;

    public SpeedTestActivity() {
        internetConnectionIsRequired = false;
        layoutResourceID = R.layout.activity_speed_test;
        trackerText = "Update Activity";
        _disableDrawer = true;
    }

    @Override
    public void onCreateInit() {

        _disableDrawer = true;
        mDownloadURL = A.getUrl(UrlConfig.URL_SPEED_TEST_FILE);

        mvPBLoading = (ProgressBar) findViewById(R.id.pbLoading);
        mvTVResultInfo = (TextView) findViewById(R.id.tvSpeedTestResultsInfo);
        mvTVResults = (TextView) findViewById(R.id.tvSpeedTestResults);
        mvTVTitle = (TextView) findViewById(R.id.tvSpeedTestTitle);
        mvTVIp = (TextView) findViewById(R.id.tv_ip);

        mvBTStart = (Button) findViewById(R.id.btStart);
        mvBTStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mvPBLoading.setVisibility(View.VISIBLE);
                mvBTStart.setVisibility(View.GONE);
                checkSpeed();
            }
        });

        // The first test starts as soon as the screen opens, with no button press.
        checkSpeed();

        UtilServices.getIp(new UtilServices.IpReciever() {
            @Override
            public void onRecieveIp(String ip) {
                mvTVIp.setText(ip);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        if(mTimer != null){
            mTimer.cancel();
        }
        // a test that is still running is dropped here and run again in onRestart
        if (REGISTERED) {
            mDownloadManager.remove(mDownloadReference);
        }
        unregisterReceiver();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The spinner stays visible only while a test runs, since showRestart hides it on
        // completion, so a visible spinner means the stopped test must be started again.
        if (mvPBLoading.getVisibility() == View.VISIBLE) {
            checkSpeed();
        }
    }

    private void registerReceiver(IntentFilter filter) {
        registerReceiver(downloadReceiver, filter);
        REGISTERED = true;
    }

    private void unregisterReceiver() {
        if (REGISTERED) {
            unregisterReceiver(downloadReceiver);
            REGISTERED = false;
        }
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The fallback -1 is never a real download id, so a broadcast without the extra is
            // ignored.
            if (mDownloadReference == referenceId) {

                H.log("Downloading of the new app version complete");

                // Unregistering first clears REGISTERED, so a later onStop will not remove the
                // finished download.
                unregisterReceiver();
                showRestart();
                mTimer.cancel();
                mvTVTitle.setText(R.string.speed_test_finished);
                // the whole file, which may have arrived after the last poll
                Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(mDownloadReference));
                cursor.moveToFirst();
                // Any status other than success shows the failure title and leaves the result
                // fields empty, as checkSpeed cleared them.
                if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_SUCCESSFUL) {
                    cursor.close();
                    mvTVTitle.setText(R.string.speed_test_failed);
                    return;
                }
                mBytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                cursor.close();

                long endTime = System.currentTimeMillis();

                // calculate how long it took by subtracting the start time from the end time
                float timeDifferenceMilliseconds = endTime - mStartTime;
                float timeTaken = timeDifferenceMilliseconds / 1000;

                float speed = (mBytes_downloaded / timeTaken);

                H.log("Time: " + (timeTaken) + " Seconds");

                String speedMegaByte = String.format("%.2f", speed / 1024 / 1024);

                // Megabits use decimal units: 10,485,760 bytes times 8 is 83,886,080 bits, divided
                // by 1000 twice gives 83.89, and over 4.0 seconds that is 20.97 Mbit/s.
                speed = (mBytes_downloaded * 8);
                speed = speed / 1000 / 1000;

                String speedMegaBit = String.format("%.2f", speed / timeTaken);

                String dataText = String.format("%s %s", speedMegaBit, getString(R.string.mbs));
                Spannable spannable = new SpannableStringBuilder(dataText);
                // Colors only the number in "<number> <unit>"; indexOf finds it at the start of
                // the text.
                spannable.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#00D0FF")),
                        dataText.indexOf(speedMegaBit),
                        dataText.indexOf(speedMegaBit) + speedMegaBit.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mvTVResults.setText(spannable);

                // Size is whole mebibytes by integer division, so 10,485,760 bytes shows as 10,
                // while time is shown as float seconds such as 4.0.
                String resultInfo = String.format("%s: %s %s, %s: %s %s",
                        getString(R.string.size),mBytes_downloaded / 1024 / 1024,getString(R.string.mb),
                        getString(R.string.time),timeTaken,getString(R.string.sec));

                mvTVResultInfo.setText(resultInfo);

            }
        }
    };

    /**
     * Returns the screen to its idle state and focuses the button so another test can be started
     * at once.
     */
    private void showRestart() {
        mvPBLoading.setVisibility(View.GONE);
        mvBTStart.setVisibility(View.VISIBLE);
        mvBTStart.requestFocus();
    }

    private void checkSpeed() {

        mvTVTitle.setText(R.string.speed_test_checking);
        mvTVResults.setText("");
        mvTVResultInfo.setText("");

        // Deletes what earlier tests left in the destination folder before the new file is written
        // there.
        clearDownloadsDir();
        // The receiver is registered before enqueue so that a very fast completion broadcast
        // cannot be missed.
        registerReceiver(new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri Download_Uri = Uri.parse(mDownloadURL);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        request.setDestinationInExternalFilesDir(this, mDownloadFolder, "speedTestFile");

        mDownloadReference = mDownloadManager.enqueue(request);

        mvPBLoading.setVisibility(View.VISIBLE);
        mvBTStart.setVisibility(View.GONE);

        // Poll the download progress every 500 ms
        mTimer = new Timer();
        mStartTime = System.currentTimeMillis();
        // The task runs on the Timer's own thread, first at once and then every 500 ms, until the
        // receiver or onStop cancels it.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                long dl_progress = 0;

                DownloadManager.Query q = new DownloadManager.Query();
                q.setFilterById(mDownloadReference);

                Cursor cursor = mDownloadManager.query(q);
                cursor.moveToFirst();
                mBytes_downloaded = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                mBytes_total = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                cursor.close();

                // Percent done, computed in long arithmetic: 5,242,880 of 10,485,760 bytes gives
                // 50.
                dl_progress = (mBytes_downloaded * 100l) / mBytes_total;

                mvPBLoading.setProgress((int) dl_progress);
            }
        }, 0, 500);

    }


    /**
     * Deletes only the direct children of the folder, and skips the loop when the folder is not a
     * directory.
     */
    private void clearDownloadsDir() {
        File dir = getExternalFilesDir(mDownloadFolder);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                File f = new File(dir, child);
                f.delete();
                H.log("clearDownloadsDir", "Deleted:" + f.getName());
            }
        }
        H.log("clearDownloadsDir", "Cleared");
    }

}
