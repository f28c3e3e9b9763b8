/*
 * Holds one stream address with its HIGH or LOW quality tier, and turns the tier into a fixed
 * display label.
 */
package ge.myvideo.tv.library.datatype;

public class VideoQuality {
    public String url;
    public Type type;
    public VideoQuality(Type type, String url) {
        this.type = type;
        this.url = url;
    }

    public VideoQuality() {

    }
    @Override
    public String toString() {
        String text = "";
        // type must be set before toString is called, because a switch on a null enum throws
        // NullPointerException.
        switch (type) {
            case HIGH:
                text = "მაღალი ხარისხი";
                break;
            case LOW:
                text = "დაბალი ხარისხი";
                break;
        }
        return text;
    }

    public enum Type {
        HIGH,
        LOW
    }
}
