/*
 * Opens the USB browser on a TemporaryFolder that JUnit creates for each test and deletes
 * afterwards. openOn sets the fragment's path between create and start, then moves the clock past
 * the screen's two delays, so the drive check and the folder listing both run. The first test
 * reads the listed rows, opens a picture and walks the slideshow with arrow keys. The second
 * points at a folder that does not exist and expects the no-USB dialog.
 */
package ge.myvideo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import ge.myvideo.tv.Leanback.activities.SlideShowActivity;
import ge.myvideo.tv.Leanback.activities.UsbBrowserActivity;
import ge.myvideo.tv.Leanback.fragments.UsbBrowserFragment;
import ge.myvideo.tv.usb.ItemFile;

/** The USB screen on a drive folder of the test's own; the screen reads the folder its path names. */
public class UsbMediaTest extends ServerTest {

    @Rule
    public TemporaryFolder drive = new TemporaryFolder();

    /** Opens the USB screen on the given drive folder, and lets it look at the drive and list the folder. */
    private static UsbBrowserActivity openOn(String path) {
        // Only create runs here, so the path can be set on the browse fragment before start and
        // resume.
        ActivityController<UsbBrowserActivity> screen = Robolectric.buildActivity(UsbBrowserActivity.class).create();
        ((UsbBrowserFragment) screen.get().getBrowseFragment()).path = path;
        // it looks 3.5 s after it opens, and lists a folder 2 s after that
        screen.start().postCreate(null).resume().visible();
        // The two idles bring the clock to 5.5 s after opening, past both delays named above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return screen.get();
    }

    private static void press(SlideShowActivity slides, int key) {
        slides.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        slides.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    @Test
    public void aFolderListsFoldersThenMediaAndAPictureOpensTheSlideShowOfItsFolder() throws Exception {
        // Both picture files hold the same 8x8 PNG data, so A.jpg holds PNG bytes under a jpg
        // name.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", drive.newFile("b.png"));
        ImageIO.write(image, "png", drive.newFile("A.jpg"));
        drive.newFile("notes.txt");
        drive.newFile("c.mp4");
        drive.newFolder("Films");
        UsbBrowserActivity usb = openOn(drive.getRoot().getPath());
        UsbBrowserFragment fragment = (UsbBrowserFragment) usb.getBrowseFragment();

        ObjectAdapter rows = fragment.getAdapter();
        List<String> listed = new ArrayList<>();
        // row 0 leads up, out of the folder
        for (int r = 1; r < rows.size(); r++) {
            listed.add(((ItemFile) ((ListRow) rows.get(r)).getAdapter().get(0)).getName());
        }
        // The folder comes first, then the media files by name. notes.txt is not listed.
        assertEquals(List.of("Films", "A.jpg", "b.png", "c.mp4"), listed);

        // Row 2 holds A.jpg: row 0 leads up and row 1 holds Films.
        ListRow picture = (ListRow) rows.get(2);
        fragment.getOnItemViewClickedListener().onItemClicked(null, picture.getAdapter().get(0), null, picture);
        // Robolectric only records the started intent, so the slideshow is built from it here.
        SlideShowActivity slides = Robolectric.buildActivity(SlideShowActivity.class, shadowOf(usb).getNextStartedActivity()).setup().get();
        // the slideshow holds the folder's pictures in the order the drive lists them
        int at = Arrays.asList(drive.getRoot().list((dir, name) -> name.endsWith("g"))).indexOf("A.jpg");
        TextView counter = slides.findViewById(R.id.counter);
        idleUntil("the picture", () -> counter.getText().toString().equals((at + 1) + "/2"));
        // With at = 0, right moves to the second picture, "2/2". With at = 1, left moves to the
        // first, "1/2". In both cases the counter shows 2 - at.
        press(slides, at == 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
        idleUntil("the folder's other picture", () -> counter.getText().toString().equals((2 - at) + "/2"));
        // The opposite key returns to A.jpg, so moving is checked in both directions.
        press(slides, at == 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT);
        idleUntil("the picture again", () -> counter.getText().toString().equals((at + 1) + "/2"));
    }

    @Test
    public void withNoDriveTheNoUsbDialogShows() {
        // udisk0 is never created inside the temporary folder, so the screen finds no drive at
        // that path.
        UsbBrowserActivity usb = openOn(new File(drive.getRoot(), "udisk0").getPath());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(usb.getString(R.string.error_usb_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
