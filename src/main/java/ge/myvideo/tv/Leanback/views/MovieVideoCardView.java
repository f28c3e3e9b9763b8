/*
 * Builds a Leanback card for a movie video by inflating cardview_movie_video into itself, binding
 * its child views and filling the title, subtitle, view count, duration and type overlay through
 * setters. Below the text, langsContainer holds either one clickable label per language from
 * populateLangs or a single play button from addPlayAction, and each call clears what the other
 * added. Clicks on these children come back to onClick, which passes the card's stored MovieVideo
 * to the LanguageSelectListener. Adding children makes the card unfocusable and setSubTitle makes
 * it focusable again, so the order of those calls decides where D-pad focus lands.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.H;
import ge.myvideo.tv.library.datatype.MovieVideo;
import ge.myvideo.tv.library.datatype.MovieVideoLang;
import ge.myvideo.tv.library.models.ItemVideoNotification;
import ge.myvideo.tv.library.util.Utils;

import java.util.List;

public class MovieVideoCardView extends BaseCardView implements View.OnClickListener {
    @SuppressWarnings("unused")

    ImageView thumbnail;
    ImageView overlay;
    /**
     * Only the (Context, LanguageSelectListener) constructor sets this; the other constructors
     * leave it null until it is assigned directly. onClick dereferences it on every language or
     * play click.
     */
    public LanguageSelectListener listener;
    TextView title, subTitle;
    TextView tv_views, tv_duration;
    LinearLayout langsContainer;

    Drawable en_active;
    Drawable ru_active;
    Drawable ge_active;

    Drawable en_passive;
    Drawable ru_passive;
    Drawable ge_passive;

    /**
     * Set by setMovieVideo and passed back to the listener on clicks. populateLangs also reads its
     * title, so it must be set before that call.
     */
    private MovieVideo movieVideo;
    /**
     * The list last passed to populateLangs. onClick searches it to turn a clicked label back into
     * its MovieVideoLang.
     */
    private List<MovieVideoLang> movieVideoLangs;

    /**
     * This constructor calls the two-argument super directly and then runs build() itself.
     */
    public MovieVideoCardView(Context context) {
        super(context, null);
        build(context);
    }

    /**
     * Delegates to the three-argument constructor, so build() has already run when the listener is
     * stored.
     */
    public MovieVideoCardView(Context context, LanguageSelectListener listener) {
        this(context, null, R.attr.imageCardViewStyle);
        this.listener = listener;
    }

    public MovieVideoCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);

    }

    /**
     * Every constructor except the one-argument one reaches this, so build() runs once per
     * instance.
     */
    public MovieVideoCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        build(context);
    }

    /**
     * Order matters: init needs the inflated hierarchy, and setUp sets typefaces on title and
     * subTitle, which init has just looked up.
     */
    public void build (Context context) {
        View view = inflate(context);
        init(view);
        setUp();
        setNeutral();
    }

    public void setMovieVideo (MovieVideo mv) {
        this.movieVideo = mv;
    }

    public MovieVideo getMovieVideo () {
        return this.movieVideo;
    }

    /**
     * Passing this as root with attach true makes the layout children of the card, so the returned
     * view is the card itself and init searches its children.
     */
    public View inflate (Context context) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.cardview_movie_video, this);
        return view;
    }

    public void init (View view) {
        overlay = (ImageView) view.findViewById(R.id.overlay);
        thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        title = (TextView) view.findViewById(R.id.title);
        subTitle = (TextView) view.findViewById(R.id.subTitle);
        tv_views = (TextView) view.findViewById(R.id.tv_views);
        tv_duration = (TextView) view.findViewById(R.id.tv_duration);
        langsContainer = (LinearLayout) view.findViewById(R.id.langsContainer);
        subTitle = (TextView) view.findViewById(R.id.subTitle);
    }


    /**
     * The active and passive drawables are each loaded once and then shared by all three language
     * fields.
     */
    public void setUp () {
        en_active = getResources().getDrawable(R.drawable.notification_execute_active);
        ru_active = en_active;
        ge_active = en_active;

        en_passive = getResources().getDrawable(R.drawable.notification_execute_passive);
        ru_passive = en_passive;
        ge_passive = en_passive;

        title.setTypeface(A.getFont(2));
        subTitle.setTypeface(A.getFont(0));
    }

    public ImageView getMainImageView () { return thumbnail; }

    public void setTitle (String s) {
        title.setText(s);
    }

    public void setViews (String views) {
        tv_views.setText(views);
    }

    public void setDuration (String duration) {
        tv_duration.setText(duration);
    }


    /**
     * Clears the container first, so repeated calls replace the labels rather than appending to
     * them. For a list of two languages, two TextViews are added, each with a 15 dp end margin,
     * and the card becomes unfocusable so focus can reach the labels. An empty list only clears
     * the container and leaves focusability unchanged.
     */
    public void populateLangs (List<MovieVideoLang> langs) {
        this.movieVideoLangs = langs;

        H.log(this.getMovieVideo().getTitle() + " has " + movieVideoLangs.size() + " languages");

        removeLangs();

        if (langs.size() > 0) {
            for (int i = 0; i < langs.size(); i++) {
                H.log("adding language " + langs.get(i).getName() + " to " + this.getMovieVideo().getTitle());
                // Inflated with a null parent, so its layout params are supplied at addView below.
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.cardview_movie_video_lang_item, null);
                tv.setOnClickListener(this);
                tv.setText(langs.get(i).getName());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMarginEnd(Utils.dpToPx(15, getContext()));
                langsContainer.addView(tv, params);
                this.setFocusable(false);
                this.setFocusableInTouchMode(false);
            }
        }
    }



    /**
     * Replaces any language labels with one square button whose side is the
     * action_secondary_row_item_image_height dimension truncated to whole pixels. The card then
     * becomes unfocusable so the button can take focus.
     */
    public void addPlayAction() {
        removeLangs();
        ImageButton btn = (ImageButton) LayoutInflater.from(getContext()).inflate(R.layout.cardview_movie_video_play_action, null);
        btn.setOnClickListener(this);


        int size = (int) getResources().getDimension(R.dimen.action_secondary_row_item_image_height);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);


        params.setMarginEnd(Utils.dpToPx(15, getContext()));
        langsContainer.addView(btn, params);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);

    }

    public void removeLangs() {
        langsContainer.removeAllViews();
    }

    /**
     * Makes the card focusable again, which undoes the focus change of populateLangs or
     * addPlayAction if it is called after them.
     */
    public void setSubTitle (String s) {
        subTitle.setText(s);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }

    /**
     * Any type other than these two leaves the current overlay drawable unchanged.
     */
    public void setType (String type) {
        switch (type) {
            case "mv_video":
                overlay.setImageDrawable(getResources().getDrawable(R.drawable.overlay_mv));
                break;
            case "yt_video":
                overlay.setImageDrawable(getResources().getDrawable(R.drawable.overlay_yt));
                break;
        }
    }

    public void setAdditionalInfo(ItemVideoNotification.AdditionalInfo addInfo) {

    }


    // CARDVIEW TYPES
    public static final int NEUTRAL = 0;
    public static final int PLAY = 1;
    public static final int DELETED = 2;


    public void setNeutral () {

    }


    public void focusPlay () {

    }

    public void focusDelete () {

    }

    public int getCurrentSelectedButton () {
        return 0;
    }

    /**
     * An ImageButton is not a TextView, so only one branch runs for a given child. Labels are
     * matched by their visible text, so if two languages share a name the listener is called once
     * for each match.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {

            String selectedLang = ((TextView) v).getText().toString();

            for (int i = 0; i < movieVideoLangs.size(); i++) {
                if (movieVideoLangs.get(i).getName().equals(selectedLang)) {
                    listener.onLangSelected(getMovieVideo(), movieVideoLangs.get(i));
                }
            }

        }

        if (v instanceof ImageButton) {
            listener.onMovieVideoSelected(movieVideo);
        }
    }


    public interface LanguageSelectListener {
        void onLangSelected (MovieVideo mv, MovieVideoLang selectedLang);
        void onMovieVideoSelected (MovieVideo mv);
    }
}
