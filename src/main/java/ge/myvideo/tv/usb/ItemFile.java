/*
 * Wraps a File for the USB browser. The type is computed once by UsbUtils at construction, while
 * the name, path, date and size are read from the file on each call.
 */
package ge.myvideo.tv.usb;

import java.io.File;

/**
 * One entry of the USB browser: a file or folder with its name, path, size, date and type.
 */
public class ItemFile {

    public enum FileType {
        FOLDER, GENERIC, VIDEO, PICTURE, MUSIC, UP
    }

    private final File file;
    private final FileType type;

    public ItemFile(File file) {
        this.file = file;
        this.type = UsbUtils.getFileType(file);
    }

    public FileType getType() {
        return type;
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public String getName() {
        return file.getName();
    }

    /**
     * Last modification time as epoch milliseconds, written out as digits.
     */
    public String getDate() {
        // File.lastModified gives 0 when the file no longer exists, so this then returns the text
        // 0.
        return String.valueOf(file.lastModified());
    }

    public String getSize() {
        return UsbUtils.getFileSize(file);
    }
}
