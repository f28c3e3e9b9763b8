package ge.myvideo.tv.Leanback.CustomClasses;

import android.support.v17.leanback.widget.m;
import android.support.v17.leanback.widget.q;
import android.support.v17.leanback.widget.s;

/**
 * Row that keeps a follow URL and a data template alongside its header and adapter.
 */
public class UpdateAbleRow extends q {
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

    public UpdateAbleRow(m headerItem, s adapter, String followURL, String data_template) {
        super(headerItem, adapter);
        FOLLOW_URL = followURL;
        this.data_template = data_template;
    }
    /**
     * The constructors without a follow URL leave FOLLOW_URL and data_template null until a setter
     * assigns them.
     */
    public UpdateAbleRow( m headerItem , s adapter )
    {
        super(headerItem, adapter);
    }
    public UpdateAbleRow( long id , m headerItem , s adapter )
    {
        super( id , headerItem , adapter );
    }

    public UpdateAbleRow( s adapter )
    {
        super( adapter ) ;
    }

}
