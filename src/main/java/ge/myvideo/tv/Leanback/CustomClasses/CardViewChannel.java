/*
 * Channel card based on ImageCardView. setupViews fills the card's text and image with fixed
 * values. initViews also looks up the duration TextView after the parent has bound its own views.
 */
package ge.myvideo.tv.Leanback.CustomClasses;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ge.myvideo.tv.R;

public class CardViewChannel extends ImageCardView {
    public CardViewChannel(Context context) {
        super(context);
    }

    @Override
    public void setupViews() {
        getTextView().setText("A S D");
        getImageView().setImageDrawable(getResources().getDrawable(R.drawable.calendar_orb_icon));
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        duration = (TextView) view.findViewById(R.id.duration);
    }

    TextView duration;
}
