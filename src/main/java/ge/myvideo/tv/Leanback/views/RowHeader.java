/*
 * Text view used for Leanback row headers, whose constructors chain down to the three-argument one
 * and use the rowHeaderStyle theme attribute as the default style.
 */
package ge.myvideo.tv.Leanback.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import ge.myvideo.tv.R;

public class RowHeader extends TextView{

    public RowHeader(Context context) {
        this(context, null);
    }

    public RowHeader(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.rowHeaderStyle);
    }

    public RowHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
