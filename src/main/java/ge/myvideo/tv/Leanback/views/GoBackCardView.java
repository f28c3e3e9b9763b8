/*
 * Card with a single title text view, inflated from cardview_goback into the card itself; recycle
 * blanks the title so a reused card starts empty.
 */
package ge.myvideo.tv.Leanback.views;

import android.content.Context;
import androidx.leanback.widget.BaseCardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;

public class GoBackCardView extends BaseCardView {

	TextView tv_title;
	Context context;
	public GoBackCardView(Context context) {
		this(context, null);
	}

	public GoBackCardView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.imageCardViewStyle);
	}

	public GoBackCardView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.cardview_goback, this);
		
		tv_title = (TextView)root.findViewById(R.id.tv_title);

		tv_title.setTypeface(A.getFont(2));

	}

	/**
	 * Only the text is cleared; the typeface set in the constructor stays.
	 */
	public void recycle()
	{

		tv_title.setText("");
	}
}
