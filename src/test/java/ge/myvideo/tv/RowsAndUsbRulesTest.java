/*
 * Checks two helpers without a server. RowsHelper.buildRow turns a JSON row into a ListRow of
 * typed items. The USB browser's filters, sorter, type lookup and size text are applied to files
 * in a temporary folder. row assembles the JSON from a template name, a single item object and a
 * follow URL, so each template can be tried with one item.
 */
package ge.myvideo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.leanback.widget.ListRow;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

import ge.myvideo.tv.Leanback.CustomClasses.UpdateAbleRow;
import ge.myvideo.tv.Leanback.helpers.RowsHelper;
import ge.myvideo.tv.library.datatype.Channel;
import ge.myvideo.tv.library.datatype.FeaturedProgram;
import ge.myvideo.tv.library.datatype.Movie;
import ge.myvideo.tv.library.datatype.VideoUser;
import ge.myvideo.tv.library.models.ItemVideo;
import ge.myvideo.tv.usb.FileListSorter;
import ge.myvideo.tv.usb.ItemFile;
import ge.myvideo.tv.usb.UsbUtils;

@RunWith(RobolectricTestRunner.class)
public class RowsAndUsbRulesTest {

    @Rule
    public TemporaryFolder usb = new TemporaryFolder();

    private static ListRow row(String template, String item, String followUrl) throws Exception {
        // The parts are concatenated into JSON without escaping, so the template and followUrl
        // must not contain quotes, and item must already be a JSON object.
        return RowsHelper.buildRow(new JSONObject("{\"title\":\"T\",\"data_template\":\"" + template
                + "\",\"follow_url\":\"" + followUrl + "\",\"data\":[" + item + "]}"));
    }

    @Test
    public void eachKnownTemplateMakesARowOfItsItemsAndAnUnknownOneNone() throws Exception {
        String more = "http://www.videoportal.example/?CIA=1&page=2";
        ListRow movies = row("movie", "{\"movie_id\":\"10\",\"movie_title\":\"M\"}", more);
        // With a follow URL, the movie row is an UpdateAbleRow that carries it; the video row,
        // built with an empty URL, is a plain ListRow.
        assertTrue(movies instanceof UpdateAbleRow);
        assertEquals(more, ((UpdateAbleRow) movies).getFOLLOW_URL());
        assertEquals("T", movies.getHeaderItem().getName());
        assertEquals("10", ((Movie) movies.getAdapter().get(0)).getId());

        ListRow videos = row("video", "{\"video_id\":\"555\",\"video_title\":\"V\"}", "");
        assertFalse(videos instanceof UpdateAbleRow);
        assertTrue(videos.getAdapter().get(0) instanceof ItemVideo);
        assertTrue(row("tv_chans", "{\"chanName\":\"ch1\",\"name\":\"C\",\"langs\":[]}", "").getAdapter().get(0) instanceof Channel);
        assertTrue(row("user_chans", "{\"user_id\":77,\"user_name\":\"u\"}", "").getAdapter().get(0) instanceof VideoUser);
        assertTrue(row("tv_prog", "{\"prog_id\":1,\"prog_name\":\"P\",\"prog_start\":\"2024-05-01 12:00:00\"}", "").getAdapter().get(0) instanceof FeaturedProgram);
        // An unknown template gives null rather than an empty row, even when a follow URL is
        // given.
        assertNull(row("news", "{}", more));
    }

    @Test
    public void usbListsFoldersThenSupportedFilesByName() throws Exception {
        // The upper-case MP3 and the double extension in c.tar.mp4 must still be listed, while
        // LOST.DIR and notes.txt must be filtered out.
        File music = usb.newFile("b.MP3");
        File folder = usb.newFolder("Films");
        File picture = usb.newFile("a.jpg");
        usb.newFolder("LOST.DIR");
        usb.newFile("notes.txt");
        File video = usb.newFile("c.tar.mp4");

        FilenameFilter supported = new UsbUtils.FilterFilesAndFolders(UsbUtils.getSupportedExtensions());
        File[] listed = usb.getRoot().listFiles(supported);
        // Folders sort first, then files by name: Films, a.jpg, b.MP3, c.tar.mp4.
        Arrays.sort(listed, new FileListSorter());
        assertEquals(Arrays.asList(folder, picture, music, video), Arrays.asList(listed));

        // FilterFiles with the picture extensions keeps only a.jpg; the folders and the other
        // files drop out.
        assertEquals(Arrays.asList(picture), Arrays.asList(usb.getRoot().listFiles(new UsbUtils.FilterFiles(UsbUtils.EXT_PICS))));
        assertEquals(ItemFile.FileType.VIDEO, UsbUtils.getFileType(video));
        assertEquals(ItemFile.FileType.MUSIC, UsbUtils.getFileType(music));
        assertEquals(ItemFile.FileType.FOLDER, UsbUtils.getFileType(folder));
        // 1536 bytes divided by 1024 gives 1.5, shown with one decimal and a KB unit.
        assertEquals("1.5 KB", UsbUtils.getSizeFromLong(1536));
    }
}
