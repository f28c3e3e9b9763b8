/*
 * Provides static helpers for browsing USB storage: classifying files by extension, formatting
 * dates and sizes, and filtering directory listings. The three extension arrays are the only
 * source of extensions for getFileType, getSupportedExtensions and both filters, and every check
 * compares lowercased names against them. Entries must therefore stay lowercase and keep their
 * leading dot. The arrays are public and mutable, so any change affects all callers.
 */
package ge.myvideo.tv.usb;

import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.usb.ItemFile.FileType;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.commons.lang3.ArrayUtils;

public class UsbUtils {
    public static String[] EXT_PICS = new String[]{".jpg", ".jpeg", ".png"};
    public static String[] EXT_VIDEOS = new String[]{".flv", ".mov", ".mpg", ".mpeg", ".avi", ".mkv", ".mp4"};
    public static String[] EXT_MUSIC = new String[]{".mp3"};
    private static final String TAG = "UsbUtils";
    private static final String HOME_PATH = "/mnt/usb_storage/USB_DISK0/udisk0";

    public static String[] getSupportedExtensions() {
        // Builds a new array on each call, ordered music, then pictures, then videos.
        String[] extensions = new String[0];

        extensions = ArrayUtils.addAll(extensions, EXT_MUSIC);
        extensions = ArrayUtils.addAll(extensions, EXT_PICS);
        extensions = ArrayUtils.addAll(extensions, EXT_VIDEOS);

        for (int i = 0; i < extensions.length; i++) {
            H.log(TAG, "extensions[i] = " + extensions[i]);
        }

        return extensions;
    }

    public static FileType getFileType(File f) {
        if (f.isDirectory()) {
            return FileType.FOLDER;
        }

        String path = f.getName();
        // The extension is the text after the last dot, lowercased and given a leading dot:
        // "Clip.MP4" becomes ".mp4", which is VIDEO. A name without a dot uses the whole name, so
        // "README" gives ".readme", which is GENERIC.
        String[] parts = path.split("\\.");
        // Only a name made entirely of dots splits to an empty array.
        if (parts.length == 0)
            return FileType.GENERIC;
        String ext = "." + parts[parts.length - 1].toLowerCase();
        if (Arrays.asList(EXT_VIDEOS).contains(ext)) {
            return FileType.VIDEO;
        }
        if (Arrays.asList(EXT_PICS).contains(ext)) {
            return FileType.PICTURE;
        }
        if (Arrays.asList(EXT_MUSIC).contains(ext)) {
            return FileType.MUSIC;
        }
        return FileType.GENERIC;
    }

    public static String getFileLastModDate(File file) {
        // The pattern hh is a 12-hour field with no AM/PM marker, and formatting uses the default
        // time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
        String lastModifiedDate;

        //create calendar instance
        Calendar cal = Calendar.getInstance();
        //set calendar to milliseconds
        cal.setTimeInMillis(file.lastModified());
        //date format method e.g.. dd/mm/yyyy hh:mm:ss
        lastModifiedDate = formatter.format(cal.getTime());

        return lastModifiedDate;
    }

    public static String getFileSize(File f) {
        long size = f.length();
        return getSizeFromLong(size);
    }

    public static String getSizeFromLong(long size) {
        // Uses binary units and keeps two decimals by multiplying by 100, rounding, then dividing
        // by 100.0. For example, 1572864 bytes gives 1.5 MB, and an exact 2 GB prints as "2.0 GB".
        if (size >= 1 << 30) {
            return Math.round(((double) size) / (1 << 30) * 100) / 100.0 + (" GB");
        } else if (size >= 1 << 20) {
            return Math.round(((double) size) / (1 << 20) * 100) / 100.0 + (" MB");
        } else if (size >= 1 << 10) {
            return Math.round(((double) size) / (1 << 10) * 100) / 100.0 + (" KB");
        } else {
            return size + (" bytes");
        }
    }


    public static class FilterFilesAndFolders implements FilenameFilter {

        private static final String TAG = "FilterFiles";
        String[] exts;

        public FilterFilesAndFolders(String[] exts) {
            this.exts = exts;
        }

        @Override
        public boolean accept(File dir, String fileName) {
            // Builds the full path so that directories can be told apart from files.
            final File file = new File(dir.getAbsolutePath() + "/" + fileName);
            if (file.isDirectory()) {
                // All directories pass except the one named LOST.DIR.
                return !file.getName().equals("LOST.DIR");
            }

            for (String ext : exts) {
                if (fileName.toLowerCase().endsWith(ext)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static class FilterFiles implements FilenameFilter {

        private static final String TAG = "FilterFiles";
        String[] exts;

        public FilterFiles(String[] exts) {
            this.exts = exts;
        }

        @Override
        public boolean accept(File dir, String fileName) {

            // There is no directory case here, so a folder passes only if its name happens to end
            // with one of the extensions.
            for (String ext : exts) {
                if (fileName.toLowerCase().endsWith(ext)) {
                    return true;
                }
            }
            return false;
        }
    }

}
