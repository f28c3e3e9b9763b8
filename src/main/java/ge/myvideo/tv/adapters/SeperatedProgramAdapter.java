/*
 * Splits a time-ordered list of programs into day sections and shows them as one flat list, where
 * every section is a header row followed by that section's program rows. The constructor fills the
 * sections map and the headers adapter in step, so the header at index i names the i-th key of the
 * map. getItem, getItemViewType and getView walk the sections in that order, subtracting each
 * section's size (its count plus one header row) until the position falls inside one.
 * getProgramPositionAt and getliveProgramPositon turn an index into the programs list into such a
 * flat position by adding one for each header row before it.
 */
package ge.myvideo.tv.adapters;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.core.T;
import ge.myvideo.tv.library.datatype.Program;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressLint("SimpleDateFormat") public class SeperatedProgramAdapter extends BaseAdapter {
    public static final int TYPE_SECTION_HEADER = 0;
    /**
     * Keyed by header text, with insertion order matching the order of headers, which every
     * position lookup depends on.
     */
    public final Map<String, ProgramAdapter> sections = new LinkedHashMap<>();
    public final ArrayAdapter<String> headers;
    /**
     * The list passed to the constructor, kept as given and indexed directly by the position
     * lookups.
     */
    public ArrayList<Program> programs;

    public SeperatedProgramAdapter(ArrayList<Program> container) {
        programs = container;
        headers = new ProgramDateAdapter();
        // A null or empty list leaves the adapter with no sections and a count of zero.
        if (container == null || container.size() == 0)
            return;
        ArrayList<Program> sorted = new ArrayList<>();
        // Sections split on Date.getDate (day of month), so only a change between neighbouring
        // programs starts a new section.
        int current = container.get(0).getStart().getDate();
        for (int i = 0; i < container.size(); i++) {
            // Programs are grouped by day of month; a change of day flushes the group collected so
            // far, and the final group is emitted after the loop.
            if (current == container.get(i).getStart().getDate())
                ;
            else {
                current = container.get(i).getStart().getDate();
                // The header names the group just finished, so it is built from the previous
                // program's start: the day of month as two digits, then T.getMonth of its month
                // and T.getDay of its weekday.
                String header = new SimpleDateFormat("dd ").format(container.get(i - 1).getStart()) + T.getMonth(container.get(i - 1).getStart().getMonth()) + ", " + T.getDay(container.get(i - 1).getStart().getDay());
                addSection(header, new ProgramAdapter().setData(sorted));
                sorted.clear();
            }
            sorted.add(container.get(i));
        }
        // The loop flushes a group only on a change of day, so the last group is added here,
        // headed by the final program's date.
        Program last = container.get(container.size() - 1);
        String header = new SimpleDateFormat("dd ").format(last.getStart()) + T.getMonth(last.getStart().getMonth()) + ", " + T.getDay(last.getStart().getDay());
        addSection(header, new ProgramAdapter().setData(sorted));

    }

    /**
     * Returns the flat list position of the program running at now, or falls back to
     * getliveProgramPositon when none matches. A program matches when now lies strictly between
     * its start and end or equals its start. One that ends exactly at now yields the next index,
     * or -1 if it was the last. Programs missing a start or end are skipped.
     */
    public int getProgramPositionAt(Date now) {
        H.log(now);
        int position = -1;
        int programPosition = 0;
        for (; programPosition < programs.size(); programPosition++) {
            Program program = programs.get(programPosition);
            Date start = program.getStart();
            Date end = program.getEnd();
            if (start != null && program.getEnd() != null) {
                if ((start.before(now) && end.after(now)) || start.equals(now)) {
                    position = programPosition;
                    break;
                }
                // A program ending exactly now hands over to the next one
                if (end.equals(now)) {
                    position = programPosition + 1 < programs.size() ? programPosition + 1 : -1;
                    break;
                }
            }
        }
        programPosition = position;
        // From here position is reused as the header index.
        position = 0;
        H.log("programPosition" + programPosition);
        if (programPosition == -1)
            return getliveProgramPositon();
        Program current = programs.get(programPosition);
        H.log("program" + current);
        if (current == null)
            return getliveProgramPositon();

        // Each header visited adds one to the index, and the loop stops on the section holding
        // current, so every header up to and including its own is counted. With three programs on
        // the first day and two on the second, index 3 becomes 4 after the first header and 5
        // after the second, which is its flat position behind header rows 0 and 4.
        while (position < headers.getCount()) {
            ProgramAdapter pAdapter = sections.get(headers.getItem(position));
            programPosition++;
            int featuredImagePosition = pAdapter.getPosition(current);
            if (featuredImagePosition != -1)
                break;
            position++;
        }
        H.log("programPosition" + programPosition);
        return programPosition;
    }

    /**
     * Finds the last program whose state equals 2 and returns its index plus one for each counted
     * section, or -1 when no program has that state. Each later match restarts the count from its
     * own index.
     */
    public int getliveProgramPositon() {
        int programPosition = -1;
        for (int i = 0, programsSize = programs.size(); i < programsSize; i++) {
            Program aProgramsList = programs.get(i);
            if (aProgramsList.getState() == 2) {
                H.log(aProgramsList);
                programPosition = i;
                for (int j = 0; j < headers.getCount(); j++) {
                    ProgramAdapter pAdapter = sections.get(headers.getItem(j));
                    // A section is counted when it needs no update and has no live program, or
                    // when it has a live program. Only a section that needs an update without a
                    // live program is left out.
                    if (!pAdapter.needsUpdate() && !pAdapter.hasLiveProgram()) {
                        H.log("pAdapter 1111");
                        programPosition++;
                    } else {
                        if (pAdapter.hasLiveProgram()) {
                            H.log("pAdapter 2222");
                            programPosition++;
                        } else
                            H.log("pAdapter 3333" + pAdapter.needsUpdate() + pAdapter.hasLiveProgram());
                    }
                }
            }
        }
        return programPosition;
    }

    /**
     * Adds the header and the adapter together so header indexes and map order stay aligned.
     */
    public void addSection(String s, ProgramAdapter adapter) {
        headers.add(s);
        sections.put(s, adapter);

    }

    /**
     * With sections of 2 and 3 programs, position 0 is the first header text and 1 and 2 are its
     * programs. Position 3 is the second header text, and 4 to 6 map to its programs 0 to 2.
     * Positions past the end give null.
     */
    @Override public Object getItem(int position) {
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0)
                return section;
            if (position < size)
                return adapter.getItem(position - 1);
            position -= size;
        }
        return null;
    }

    @Override public int getCount() {
        int total = 0;
        for (Adapter adapter : sections.values())
            total += adapter.getCount() + 1;
        return total;
    }

    @Override
    public int getViewTypeCount() {
        // One shared type for header rows, plus every type of each section's adapter.
        int total = 1;
        for (Adapter adapter : sections.values())
            total += adapter.getViewTypeCount();
        return total;
    }

    @Override public int getItemViewType(int position) {
        // Each section's types are offset by the types of all sections before it, so no two
        // sections share a number and header rows keep type 0. With two sections of one type each,
        // their rows get types 1 and 2.
        int type = 1;
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0)
                return TYPE_SECTION_HEADER;
            if (position < size)
                return type + adapter.getItemViewType(position - 1);

            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }

    public boolean areAllItemsSelectable() {
        return false;
    }

    /**
     * Header rows have type 0 and so cannot be clicked or selected.
     */
    @Override public boolean isEnabled(int position) {
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        int sectionnum = 0;
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            // The sectionnum-th header of the headers adapter belongs to this section because both
            // follow insertion order.
            if (position == 0)
                return headers.getView(sectionnum, convertView, parent);
            if (position < size)
                return adapter.getView(position - 1, convertView, parent);

            position -= size;
            sectionnum++;
        }
        return null;
    }

    @Override public long getItemId(int position) {
        // The flat position doubles as the row id.
        return position;
    }

    /**
     * After this list is refreshed, only sections reporting needsUpdate are told to refresh, each
     * reached through the header at its index.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (int i = 0; i < sections.size(); i++) {
            ProgramAdapter pAdapter = sections.get(headers.getItem(i));
            if (pAdapter.needsUpdate())
                pAdapter.notifyDataSetChanged();
        }
    }
}
