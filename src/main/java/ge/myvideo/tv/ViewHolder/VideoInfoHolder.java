/*
 * Caches a video item's text views and its adult, HD and HQ marker views for reuse.
 */
package ge.myvideo.tv.ViewHolder;

import android.view.View;
import android.widget.TextView;

public class VideoInfoHolder {
    public TextView views;
    public TextView timeAgo;
    public TextView description;
    public TextView title;
    public View adult;
    public View HD;
    public View HQ;
}
