/*
 * Runs the speed test and self-update screens with BoxDownloadManager registered as a shadow, and
 * checks what each screen shows or starts once its download ends. The failure case breaks the HTTP
 * proxy port only for its first run and restores it before the test runs again.
 */
package ge.myvideo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.ServerSocket;
import java.util.zip.ZipFile;

import ge.myvideo.tv.activity.tools.SpeedTestActivity;
import ge.myvideo.tv.activity.tools.UpdateActivity;
import tvbox.BoxDownloadManager;

/** The speed test and the update, which download through the box's DownloadManager. */
@Config(shadows = BoxDownloadManager.class)
public class ToolsTest extends ServerTest {

    @Test
    public void speedTestShowsTheSpeedOfTheDownloadedFile() {
        SpeedTestActivity test = Robolectric.buildActivity(SpeedTestActivity.class).setup().get();
        TextView title = test.findViewById(R.id.tvSpeedTestTitle), info = test.findViewById(R.id.tvSpeedTestResultsInfo);
        idleUntil("the result", () -> title.getText().toString().equals(test.getString(R.string.speed_test_finished)));
        // the server's file is 1 MB; the time is as the screen shows it
        float time = Float.parseFloat(info.getText().toString().replaceAll(".*: ([0-9.]+) .*", "$1"));
        // 1 MB is 1,048,576 bytes; times 8 bits and divided by a million that gives 8.388608
        // megabits, so 0.5 s must show 16.78 and the unit string.
        float megabits = (1 << 20) * 8f / 1000 / 1000;
        assertEquals(String.format("%.2f %s", megabits / time, test.getString(R.string.mbs)),
                ((TextView) test.findViewById(R.id.tvSpeedTestResults)).getText().toString());
        // %s formats the parsed float with Float.toString, so the screen must show the time in
        // that form, such as 0.5.
        assertEquals(String.format("Size: 1 MB, Time: %s s", time), info.getText().toString());
    }

    @Test
    public void aFailedDownloadShowsNoSpeedAndATestLeftMidwayRunsAgainOnReturn() throws Exception {
        String proxy = System.getProperty("http.proxyPort");
        // Binding port 0 takes a free port, and closing it leaves nothing listening there, so
        // connections through that proxy port are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            SpeedTestActivity test = Robolectric.buildActivity(SpeedTestActivity.class).setup().get();
            TextView title = test.findViewById(R.id.tvSpeedTestTitle);
            idleUntil("the failure", () -> title.getText().toString().equals(test.getString(R.string.speed_test_failed)));
            assertEquals("", ((TextView) test.findViewById(R.id.tvSpeedTestResults)).getText().toString());
            assertEquals(View.VISIBLE, test.findViewById(R.id.btStart).getVisibility());
        } finally {
            System.setProperty("http.proxyPort", proxy);
        }
        // Pause and stop leave the test started but unfinished; restart and resume bring it back,
        // and it must then finish.
        ActivityController<SpeedTestActivity> left = Robolectric.buildActivity(SpeedTestActivity.class).setup().pause().stop();
        SpeedTestActivity test = left.restart().resume().get();
        TextView title = test.findViewById(R.id.tvSpeedTestTitle);
        idleUntil("the result", () -> title.getText().toString().equals(test.getString(R.string.speed_test_finished)));
    }

    @Test
    public void updateDownloadsTheServersApkAndOffersItToTheInstaller() throws Exception {
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class,
                new Intent().putExtra("selfUpdate", true)).setup().get();
        Intent install = nextScreen(update);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(update.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "myvideoBoxUpdate.apk");
        // ZipFile throws on a file that is no zip archive, so finding the manifest entry shows
        // that a package archive came down under that name.
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("META-INF/MANIFEST.MF"));
        }
    }
}
