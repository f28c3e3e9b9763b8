/*
 * Builds a Leanback card from cardview_text_with_title showing a title, a text line bound to the
 * info id and an avatar image, with both text views anti-aliased and given a shared typeface.
 * Setters fill in the two texts, and getMainImageView hands out the avatar so callers can load an
 * image into it.
 */
package ge.myvideo.tv.Leanback.views;

import android.content.Context;
import androidx.leanback.widget.BaseCardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;

public class TextWithTitleCardView extends BaseCardView implements View.OnFocusChangeListener {
    @SuppressWarnings("unused")

    private ImageView avatar;
    TextView text, title;

    public TextWithTitleCardView(Context context) {
        this(context, null);
    }

    public TextWithTitleCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);

    }

    public TextWithTitleCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.cardview_text_with_title, this);

        // inflate returned the card itself, so this registers the card as its own focus listener.
        view.setOnFocusChangeListener(this);

        title = (TextView) view.findViewById(R.id.title);
        title.setTypeface(A.getFont(2));
        title.getPaint().setAntiAlias(true);

        text = (TextView) view.findViewById(R.id.info);
        text.setTypeface(A.getFont(2));
        text.getPaint().setAntiAlias(true);

        avatar = (ImageView)view.findViewById(R.id.avatar);


    }


    public ImageView getMainImageView () { return avatar; }




    public void setText (String s) {
        text.setText(s);
    }

    public void setTitle (String s) {
        title.setText(s);
    }

    @Override
    public void onFocusChange(final View v, boolean hasFocus){

    }
}
