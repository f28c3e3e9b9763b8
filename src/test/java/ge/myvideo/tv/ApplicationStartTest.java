/*
 * Robolectric test checking that the manifest's application class starts. It also checks that the
 * application sets up the URL table, preferences, network queue, image loader and version code
 * exposed through A.
 */
package ge.myvideo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ge.myvideo.tv.bases.BaseTVApplication;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.UrlConfig;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationSetsUpWhatTheJobsRestOn() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseTVApplication);
        // The URL served through A must match the one UrlConfig builds for the same key.
        assertEquals(UrlConfig.getUrls().get(UrlConfig.URL_APP_VERSION), A.getUrl(UrlConfig.URL_APP_VERSION));
        // commit writes synchronously, so the read below sees the value through the preference
        // file the test names.
        A.getPreferences().edit().putString("probe", "x").commit();
        assertEquals("x", app.getSharedPreferences("1myvideotvfalse", 0).getString("probe", null));
        assertNotNull(A.getRequestQueue());
        assertNotNull(A.getImageLoader());
        assertEquals(Integer.valueOf(526), A.getVersionCode());
    }
}
