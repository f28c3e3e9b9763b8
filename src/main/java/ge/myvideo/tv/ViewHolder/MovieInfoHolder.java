/*
 * Caches a movie item's title, rating and year views so they are found once and reused.
 */
package ge.myvideo.tv.ViewHolder;

import android.widget.LinearLayout;
import android.widget.TextView;

public class MovieInfoHolder {

    public TextView titleGeorgian;
    public TextView titleOriginal;

    public LinearLayout llRating;
    public LinearLayout llYear;
    public TextView movieRating;
    public TextView movieYear;

}
