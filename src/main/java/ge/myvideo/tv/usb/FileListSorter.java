/*
 * Sorts files so that directories come before regular files, and otherwise orders them by name,
 * ignoring case.
 */
package ge.myvideo.tv.usb;

import java.io.File;
import java.util.Comparator;

public class FileListSorter implements Comparator<File> {
	@Override
	public int compare(File f1, File f2) {
		if (f1.isDirectory() && f2.isFile())
			return -1;
		if (f2.isDirectory() && f1.isFile())
			return 1;
		return f1.getName().compareToIgnoreCase(f2.getName());
	}
}
