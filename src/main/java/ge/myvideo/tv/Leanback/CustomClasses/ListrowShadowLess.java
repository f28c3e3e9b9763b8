package ge.myvideo.tv.Leanback.CustomClasses;

import android.support.v17.leanback.widget.m;
import android.support.v17.leanback.widget.q;
import android.support.v17.leanback.widget.s;

/**
 * List row that only passes its constructors through to the base class.
 */
public class ListrowShadowLess extends q {

    public ListrowShadowLess(m header, s adapter) {
        super(header, adapter);
    }

    public ListrowShadowLess(long id, m header, s adapter) {
        super(id, header, adapter);
    }

    public ListrowShadowLess(s adapter) {
        super(adapter);
    }
}
