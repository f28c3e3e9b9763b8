/*
 * Groups a list of Program entries under a title and a date stamp, together with an activation
 * flag. The flag starts false and changes only through setIsActivated. The class is Serializable,
 * so serializing it also serializes the program list and its elements.
 */
package ge.myvideo.tv.library.models;

import ge.myvideo.tv.library.datatype.Program;

import java.io.Serializable;
import java.util.List;

public class ItemProgramSection implements Serializable {
    List<Program> programs;
    String title;
    boolean isActivated;
    long dateStamp;

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isActivated() {
        return isActivated;
    }

    public void setIsActivated(boolean isActivated) {
        this.isActivated = isActivated;
    }

    /**
     * The list is kept as passed, not copied, so later changes made by the caller show up in
     * getPrograms.
     */
    public ItemProgramSection(String title, List<Program> programs, long dateStamp) {
        this.title = title;
        this.programs = programs;
        this.dateStamp = dateStamp;
    }

    public long getDateStamp() {
        return dateStamp;
    }

    public String getTitle() {
        return title;
    }

    public List<Program> getPrograms() {
        return programs;
    }
}
