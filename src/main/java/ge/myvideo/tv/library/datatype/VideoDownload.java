/*
 * Pairs a download link with a quality label; toString turns the label into display text from
 * string resources.
 */
package ge.myvideo.tv.library.datatype;

import ge.myvideo.tv.library.R;
import ge.myvideo.tv.library.core.A;

public class VideoDownload {
    public String link;
    public String label;

    public VideoDownload() {

    }

    public VideoDownload(String label, String link) {
        this.label = label;
        this.link = link;
    }


    /**
     * Only "HD" and "SD" map to text, any other label gives "", and a null label throws
     * NullPointerException from the String switch.
     */
    @Override
    public String toString() {
        String res = "";
        switch (label) {
            case "HD":
                res = A.getContext().getString(R.string.high_quality);
                break;
            case "SD":
                res = A.getContext().getString(R.string.low_quality);
                break;

        }
        return res;
    }
}
