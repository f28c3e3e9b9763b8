/*
 * Program entry for a featured list. It adds a logo, a screenshot, a channel name and a live flag
 * to Program, and fromJSON builds it from a server JSON object.
 */
package ge.myvideo.tv.library.datatype;

import org.json.JSONObject;

public class FeaturedProgram extends Program {

    public String logo;
    public String screen;
    public String chan_name;
    public boolean is_live;

    public FeaturedProgram(int id,
                           String name,
                           String start,
                           String chan,
                           boolean is_live,
                           String logo,
                           String screen,
                           String chan_name) {
        // start fills two of Program's constructor arguments, because fromJSON reads no second
        // time value.
        super(id, name, start, start, chan);
        this.is_live = is_live;
        this.logo = logo;
        this.screen = screen;
        this.chan_name = chan_name;
    }

    /**
     * Every key is optional: missing values become 0, "" or false instead of throwing.
     */
    public static FeaturedProgram fromJSON(JSONObject o) {
        return new FeaturedProgram(
                o.optInt("prog_id"),
                o.optString("prog_name"),
                o.optString("prog_start"),
                o.optString("prog_chan"),
                o.optBoolean("is_live"),
                o.optString("logo"),
                o.optString("screen"),
                o.optString("chan_name")
        );
    }
}
