/*
 * A leanback list row that also carries a follow URL and a data template string next to its header
 * and adapter. Only the four-argument constructor fills both strings; the other constructors leave
 * them null. FOLLOW_URL can be replaced later through its setter, while data_template has no
 * setter but is a public field that can be written directly.
 */
package ge.myvideo.tv.Leanback.CustomClasses;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

public class UpdateAbleRow extends ListRow {
    public String FOLLOW_URL;
    public String data_template;

    public String getData_template() {
        return this.data_template;
    }

    public String getFOLLOW_URL() {
        return this.FOLLOW_URL;
    }

    public void setFOLLOW_URL(String url) {
        FOLLOW_URL = url;
    }

    public UpdateAbleRow(HeaderItem headerItem, ObjectAdapter adapter, String followURL, String data_template) {
        super(headerItem, adapter);
        FOLLOW_URL = followURL;
        this.data_template = data_template;
    }
    public UpdateAbleRow( HeaderItem headerItem , ObjectAdapter adapter )
    {
        super(headerItem, adapter);
    }
    public UpdateAbleRow( long id , HeaderItem headerItem , ObjectAdapter adapter )
    {
        super( id , headerItem , adapter );
    }

    public UpdateAbleRow( ObjectAdapter adapter )
    {
        super( adapter ) ;
    }

}
