/*
 * ListRow subclass with no behaviour of its own; its three constructors pass straight to ListRow,
 * so it differs from ListRow only in its type.
 */
package ge.myvideo.tv.Leanback.CustomClasses;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

public class ListrowShadowLess extends ListRow {

    public ListrowShadowLess(HeaderItem header, ObjectAdapter adapter) {
        super(header, adapter);
    }

    public ListrowShadowLess(long id, HeaderItem header, ObjectAdapter adapter) {
        super(id, header, adapter);
    }

    public ListrowShadowLess(ObjectAdapter adapter) {
        super(adapter);
    }
}
