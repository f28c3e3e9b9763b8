/*
 * Stand-in for the TV box's DownloadManager (a Robolectric shadow over Robolectric's own): each
 * enqueued request is fetched on its own thread through the JVM's proxy setting into its destination
 * (the app's cache folder when it names none). Queries report its status, the bytes so far and the
 * total size (-1 while the size is unknown), as a device does. Once it has succeeded or failed the
 * box sends ACTION_DOWNLOAD_COMPLETE with its id.
 * TvBox applies it; a test does the same with @Config(shadows = BoxDownloadManager.class).
 */
package tvbox;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.LongStream;

@Implements(DownloadManager.class)
public class BoxDownloadManager extends ShadowDownloadManager {

    private static final Map<Long, Integer> REASONS = new ConcurrentHashMap<>();
    /**
     * The cursor carries only these nine columns, so getColumnIndexOrThrow for COLUMN_MEDIA_TYPE
     * or COLUMN_LAST_MODIFIED_TIMESTAMP throws in this stub. Android's DownloadManager provides
     * both.
     */
    private static final String[] COLUMNS = {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_REASON,
            DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_URI,
            DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_TITLE, DownloadManager.COLUMN_DESCRIPTION};

    @Implementation
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        ShadowRequest record = Shadow.extract(request);
        Uri destination = record.getDestination() != null ? record.getDestination()
                : Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "download-" + id));
        synchronized (record) {
            REASONS.remove(id);
            record.setStatus(DownloadManager.STATUS_PENDING);
            record.setTotalSize(-1);
        }
        Thread download = new Thread(() -> {
            fetch(record, new File(destination.getPath()));
            new Handler(Looper.getMainLooper()).post(() -> RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)));
        }, "download-" + id);
        download.setDaemon(true);
        download.start();
        return id;
    }

    private static void fetch(ShadowRequest record, File to) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(record.getUri().toString()).openConnection();
            for (Pair<String, String> header : record.getRequestHeaders()) {
                connection.setRequestProperty(header.first, header.second);
            }
            if (connection.getResponseCode() / 100 != 2) {
                finish(record, DownloadManager.STATUS_FAILED, connection.getResponseCode());
                return;
            }
            synchronized (record) {
                record.setTotalSize(connection.getContentLengthLong());
                record.setStatus(DownloadManager.STATUS_RUNNING);
            }
            to.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(to)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    synchronized (record) {
                        record.setBytesSoFar(record.getBytesSoFar() + n);
                    }
                }
            }
            synchronized (record) {
                record.setTotalSize(record.getBytesSoFar());
                record.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            }
        } catch (IOException e) {
            finish(record, DownloadManager.STATUS_FAILED, DownloadManager.ERROR_HTTP_DATA_ERROR);
        }
    }

    private static void finish(ShadowRequest record, int status, int reason) {
        synchronized (record) {
            REASONS.put(record.getId(), reason);
            record.setStatus(status);
        }
    }

    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        // Only the query's ids are read, so a status filter set with setFilterByStatus is ignored
        // here. Android's DownloadManager returns only the downloads in those states.
        long[] ids = ((ShadowQuery) Shadow.extract(query)).getIds();
        if (ids == null) ids = LongStream.rangeClosed(1, getRequestCount()).toArray();
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (long id : ids) {
            if (getRequest(id) == null) continue;
            ShadowRequest record = Shadow.extract(getRequest(id));
            synchronized (record) {
                // COLUMN_LOCAL_URI is the request's own destination, which stays null when none
                // was set, even though the file is written to the cache folder. Android reports
                // the downloaded file's URI there.
                cursor.addRow(new Object[] {id, record.getStatus(), REASONS.getOrDefault(id, 0), record.getTotalSize(),
                        record.getBytesSoFar(), record.getUri(), record.getDestination(), record.getTitle(), record.getDescription()});
            }
        }
        return cursor;
    }
}
