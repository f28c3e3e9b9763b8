/*
 * Looks up eleven views of UserChannelGridActivity by id in the given source and casts each one
 * into the matching field. These are the channel background and avatar images, the channel name
 * and type, the three counters with their three labels, and the subscribe button. unbind sets
 * every one of those fields back to null. The subscribe button gets no listener here; the activity
 * attaches its own in onCreateInit.
 */
package ge.myvideo.tv.Leanback.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ge.myvideo.tv.R;

public class UserChannelGridActivity$$ViewBinder<T extends UserChannelGridActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.userBackground = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.userBackground, "field 'userBackground'"), R.id.userBackground, "field 'userBackground'");
        target.avatarImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.avatarImage, "field 'avatarImage'"), R.id.avatarImage, "field 'avatarImage'");
        target.tv_channel_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_channel_name, "field 'tv_channel_name'"), R.id.tv_channel_name, "field 'tv_channel_name'");
        target.tv_channel_type = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_channel_type, "field 'tv_channel_type'"), R.id.tv_channel_type, "field 'tv_channel_type'");
        target.tv_videos_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_videos_count, "field 'tv_videos_count'"), R.id.tv_videos_count, "field 'tv_videos_count'");
        target.tv_views_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_views_count, "field 'tv_views_count'"), R.id.tv_views_count, "field 'tv_views_count'");
        target.tv_subscribers_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_subscribers_count, "field 'tv_subscribers_count'"), R.id.tv_subscribers_count, "field 'tv_subscribers_count'");
        // The labels are bound apart from the count fields, so the activity can style them
        // separately, although onCreateInit gives all of them the same typeface.
        target.tv_videos_label = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_videos_label, "field 'tv_videos_label'"), R.id.tv_videos_label, "field 'tv_videos_label'");
        target.tv_views_label = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_views_label, "field 'tv_views_label'"), R.id.tv_views_label, "field 'tv_views_label'");
        target.tv_subscribers_label = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_subscribers_label, "field 'tv_subscribers_label'"), R.id.tv_subscribers_label, "field 'tv_subscribers_label'");
        target.btn_subscribe = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_subscribe, "field 'btn_subscribe'"), R.id.btn_subscribe, "field 'btn_subscribe'");
    }

    /**
     * Only the references are cleared; the subscribe button's listener, set by the activity, stays
     * attached.
     */
    @Override
    public void unbind(T target) {
        target.userBackground = null;
        target.avatarImage = null;
        target.tv_channel_name = null;
        target.tv_channel_type = null;
        target.tv_videos_count = null;
        target.tv_views_count = null;
        target.tv_subscribers_count = null;
        target.tv_videos_label = null;
        target.tv_views_label = null;
        target.tv_subscribers_label = null;
        target.btn_subscribe = null;
    }
}
