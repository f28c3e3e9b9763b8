/*
 * Leanback card for a video notification with a thumbnail, a type overlay, a title, a subtitle and
 * two image buttons, play and delete. Construction inflates the layout, looks up the views, loads
 * active and passive drawables and registers the card as the buttons' click listener, then makes
 * both buttons passive. focusPlay, focusDelete and setNeutral swap the drawables and record the
 * highlighted button in currentSelectedButton, which callers read back through
 * getCurrentSelectedButton. Button clicks go to the NotificationCardViewOnClickListener held in
 * the public listener field.
 */
package ge.myvideo.tv.Leanback.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.leanback.widget.BaseCardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.models.ItemVideoNotification;

public class VideoNotificationCardView extends BaseCardView implements View.OnClickListener {

    /**
     * Values kept in currentSelectedButton: NEUTRAL when neither button is highlighted, PLAY after
     * focusPlay and DELETED after focusDelete.
     */
    public final static int NEUTRAL = 0;
    public final static int PLAY = 1;
    public final static int DELETED = 2;
    /**
     * It must be assigned before any button click reaches onClick, because onClick calls it
     * directly.
     */
    public NotificationCardViewOnClickListener listener;
    ImageView overlay;
    ImageView thumbnail;
    TextView title;
    TextView subTitle;
    ImageButton play;
    ImageButton delete;
    /**
     * Drawable pairs loaded once in setUp and swapped by the focus methods; the active ones mark
     * the highlighted button.
     */
    Drawable play_active;
    Drawable play_passive;
    Drawable delete_active;
    Drawable delete_passive;
    Drawable background_active;
    Drawable background_passive;
    private int currentSelectedButton = NEUTRAL;

    /**
     * This constructor runs build(). The two- and four-argument constructors reach it through
     * chaining, and the one-argument constructor calls super directly and then runs build()
     * itself.
     */
    public VideoNotificationCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        build(context);
    }

    public int getCurrentSelectedButton() {
        return currentSelectedButton;
    }

    public VideoNotificationCardView(Context context) {
        // Uses BaseCardView's two-argument constructor, so unlike the other paths it does not pass
        // imageCardViewStyle as the default style.
        super(context, null);
        build(context);
    }


    public VideoNotificationCardView(Context context, NotificationCardViewOnClickListener l) {
        // listener is assigned only after the chained constructor has finished build, which works
        // because it is read only when a button is clicked.
        this(context, null, R.attr.imageCardViewStyle);
        listener = l;
    }

    public VideoNotificationCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    /**
     * Order matters: init needs the inflated views, setUp needs the found views and loads the
     * drawables, and setNeutral needs those drawables. A new card therefore starts with both
     * buttons passive and currentSelectedButton at NEUTRAL.
     */
    public void build(Context context) {

        init(inflate(context));
        setUp();
        setNeutral();
    }

    public View inflate(Context context) {
        // Attaches the layout to this card and returns the card itself, so init searches the new
        // children.
        return LayoutInflater.from(context).inflate(R.layout.cardview_video_notification, this);
    }

    public void init(View view) {
        overlay = (ImageView) view.findViewById(R.id.overlay);
        thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        title = (TextView) view.findViewById(R.id.title);
        subTitle = (TextView) view.findViewById(R.id.subTitle);
        play = (ImageButton) view.findViewById(R.id.play);
        delete = (ImageButton) view.findViewById(R.id.delete);
    }

    public void setUp() {
        play_active = getResources().getDrawable(R.drawable.notification_execute_active);
        play_passive = getResources().getDrawable(R.drawable.notification_execute_passive);

        delete_active = getResources().getDrawable(R.drawable.notification_delete_active);
        delete_passive = getResources().getDrawable(R.drawable.notification_delete_passive);

        background_active = getResources().getDrawable(R.drawable.notification_button_background_active);
        background_passive = getResources().getDrawable(R.drawable.notification_button_background_passive);

        title.setTypeface(A.getFont(2));
        subTitle.setTypeface(A.getFont(2));

        // Both buttons route their clicks through onClick below, which tells them apart by view
        // ID.
        play.setOnClickListener(this);
        delete.setOnClickListener(this);
    }


    public ImageView getMainImageView() {
        return thumbnail;
    }

    public void setTitle(String t) {
        title.setText(t);
    }

    public void setSubTitle(String t) {
        subTitle.setText(t);
    }

    /**
     * Picks the overlay for two known type strings; any other value leaves the previous overlay in
     * place, which matters when a card is reused for another item. A null type throws
     * NullPointerException from the string switch.
     */
    public void setType(String type) {
        switch (type) {
            case "mv_video":
                overlay.setImageDrawable(getResources().getDrawable(R.drawable.overlay_mv));
                break;
            case "yt_video":
                overlay.setImageDrawable(getResources().getDrawable(R.drawable.overlay_yt));
                break;
        }
    }

    public void setAdditionalInfo(ItemVideoNotification.AdditionalInfo info) {

    }

    /**
     * Highlights delete and dims play in one step, so only one button looks active; afterwards
     * getCurrentSelectedButton returns 2.
     */
    public void focusDelete() {
        delete.setImageDrawable(delete_active);
        delete.setBackground(background_active);
        play.setImageDrawable(play_passive);
        play.setBackground(background_passive);
        currentSelectedButton = DELETED;
    }

    /**
     * Mirror of focusDelete: play becomes active, delete passive, and the state becomes 1.
     */
    public void focusPlay() {
        play.setImageDrawable(play_active);
        play.setBackground(background_active);
        delete.setImageDrawable(delete_passive);
        delete.setBackground(background_passive);
        currentSelectedButton = PLAY;
    }


    /**
     * Both buttons become passive and the state becomes 0; build calls this last.
     */
    public void setNeutral() {
        play.setImageDrawable(play_passive);
        play.setBackground(background_passive);
        delete.setImageDrawable(delete_passive);
        delete.setBackground(background_passive);
        currentSelectedButton = NEUTRAL;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's ID, and clicks from views with any other ID are
        // ignored.
        switch (view.getId()) {
            case R.id.play:
                listener.onPlayClicked();
                break;
            case R.id.delete:
                listener.onDeleteClicked();
                break;
        }
    }

    /**
     * Receives the card's play and delete clicks, called on the UI thread that delivers the click.
     */
    public interface NotificationCardViewOnClickListener {
        void onPlayClicked();

        void onDeleteClicked();
    }

}
