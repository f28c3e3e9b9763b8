/*
 * Downloads the app's own update APK through DownloadManager and opens the package installer when
 * it completes. The URL comes from the updateURL extra or, for a self update, from the appURI
 * field of a JSON response. Either way updateApp empties the downloads folder, registers
 * downloadReceiver and enqueues a file with a fixed name. The receiver acts only on the broadcast
 * whose id equals downloadReference; it shows the retry button and starts the installer, and the
 * screen stays open. REGISTERED pairs the register and unregister calls. onStop removes the
 * receiver and onResume does not add it back.
 */
package ge.myvideo.tv.activity.tools;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import ge.myvideo.tv.R;
import ge.myvideo.tv.activity.TvBaseActivity;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;
import ge.myvideo.tv.library.core.H;

import java.io.File;

import org.json.JSONObject;

public class UpdateActivity extends TvBaseActivity {

    private DownloadManager downloadManager;
    /**
     * Id returned by enqueue for the update. Completion broadcasts with any other id are ignored.
     */
    private long downloadReference;

    private String mDownloadFolder = Environment.DIRECTORY_DOWNLOADS;
    /**
     * True while downloadReceiver is registered. It is checked because unregistering a receiver
     * that is not registered throws.
     */
    private Boolean REGISTERED = false;

    private ProgressBar pbLoading;
    private Button btStart;

    private String downloadURL;

    public UpdateActivity() {
        internetConnectionIsRequired = false;
        layoutResourceID = R.layout.activity_update;
        trackerText = "Update Activity";
    }

    @Override
    public void onCreateInit() {

        boolean fromLauncher = getIntent().getBooleanExtra("selfUpdate", false);
        downloadURL = getIntent().getStringExtra("updateURL");

        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        btStart = (Button) findViewById(R.id.btStart);
        // A click reruns updateApp with the current downloadURL, which clears the folder and
        // downloads the APK again.
        btStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pbLoading.setVisibility(View.VISIBLE);
                btStart.setVisibility(View.GONE);
                updateApp();
            }
        });

        // A self update first asks the server for the download URL
        if (fromLauncher) {
            requestUpdate();
        } else {
            updateApp();
        }

    }

    private void requestUpdate() {
        String url = A.getUrl(UrlConfig.URL_APP_VERSION);

        JsonObjectRequest req = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // appURI from the response replaces the updateURL extra before the download
                // starts.
                downloadURL = response.optString("appURI");
                updateApp();
            }
        }, null);
        A.getRequestQueue().add(req);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        unregisterReceiver();
        super.onStop();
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
            // Logged for every broadcast that matches the filter, before the id check.
            H.log("DWNLD", "downloadReceiver fired");
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadReference == referenceId) {

                H.log("Downloading of the new app version complete");

                unregisterReceiver();
                // showUpdate runs before the install intent, so the retry button is visible
                // whether or not the URI check below passes.
                showUpdate();

                Intent intentInstall = new Intent(Intent.ACTION_VIEW);


                // getUriForDownloadedFile returns null when the download did not succeed. In that
                // case no installer starts and only the retry button remains.
                Uri uriForFile = downloadManager.getUriForDownloadedFile(downloadReference);
                if (uriForFile == null) {
                    return;
                }
                H.log("DWNLD", "URI FOR FILE = " + uriForFile.getPath());
                intentInstall.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                // NEW_TASK starts the installer in its own task. The read grant lets it open the
                // content URI of the downloaded file.
                intentInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intentInstall);

            }
        }
    };

    private void showUpdate() {
        pbLoading.setVisibility(View.GONE);
        btStart.setVisibility(View.VISIBLE);
        btStart.requestFocus();
    }

    private void updateApp() {

        // The folder is emptied first so the previous update file is gone before the new one is
        // written. The receiver is registered before enqueue so that an early completion broadcast
        // is not missed.
        clearDownloadsDir();
        registerReceiver(new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri Download_Uri = Uri.parse(downloadURL);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        request.setTitle("MYVIDEO Box App Update");
        // Fixed file name in the app-specific downloads folder, the same folder clearDownloadsDir
        // empties.
        request.setDestinationInExternalFilesDir(this, mDownloadFolder, "myvideoBoxUpdate.apk");

        downloadReference = downloadManager.enqueue(request);

        pbLoading.setVisibility(View.VISIBLE);
        btStart.setVisibility(View.GONE);

    }


    private void clearDownloadsDir() {
        File dir = getExternalFilesDir(mDownloadFolder);
        // Each direct entry is deleted and logged, and the result of delete is not checked.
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
