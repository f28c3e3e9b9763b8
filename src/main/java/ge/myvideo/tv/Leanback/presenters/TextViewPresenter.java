/*
 * Builds centred, focusable, white text cells for a Leanback row and fills each one with a string
 * item. onCreateViewHolder applies all the styling once per view, including equal padding on every
 * side from the paddingNormal dimension. onBindViewHolder only swaps the text, so a recycled view
 * keeps its styling.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.res.Resources;
import android.graphics.Color;
import androidx.leanback.widget.Presenter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;

public class TextViewPresenter extends Presenter {


    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        TextView textView = new TextView( parent.getContext() );
        Resources res = parent.getContext().getResources();
        textView.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        textView.setFocusable( true );
        textView.setFocusableInTouchMode( true );

        textView.setTextColor( Color.WHITE );
        int padding = res.getDimensionPixelSize( R.dimen.paddingNormal );
        textView.setPadding( padding, padding, padding, padding );


        textView.setTypeface(A.getFont(2));
        textView.setGravity( Gravity.CENTER );
        // The pixel size is passed with an explicit pixel unit, so the text scales with density
        // only once.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.textSizeTwenty));
        return new Presenter.ViewHolder( textView );
    }

    /**
     * Items must be Strings, since any other type throws ClassCastException here. Unbinding clears
     * nothing because the next bind replaces the text.
     */
    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ( ( TextView ) viewHolder.view ).setText( ( String ) item );


    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }
}
