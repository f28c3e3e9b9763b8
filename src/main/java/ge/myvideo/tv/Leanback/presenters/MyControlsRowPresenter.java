/*
 * Extends the playback controls row presenter to find the user name, upload date, play count and
 * avatar views in the created row view and expose setters for them. The views are kept in fields
 * when createRowViewHolder runs, so they refer to the most recently created holder. Before any
 * holder exists the fields are null and the setters do nothing.
 */
package ge.myvideo.tv.Leanback.presenters;

import androidx.leanback.widget.PlaybackControlsRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.H;

public class MyControlsRowPresenter extends PlaybackControlsRowPresenter {
    TextView tv_userName;
    TextView tv_uploadDate;
    TextView tv_playsCount;
    ImageView avatarImage;

    public MyControlsRowPresenter(Presenter controlsPresenter) {
        super(controlsPresenter);
    }

    @Override
    public RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        RowPresenter.ViewHolder vh = super.createRowViewHolder(parent);

        // If the row layout lacks any of these ids, findViewById returns null and the setTypeface
        // call throws NullPointerException.
        tv_userName = (TextView) vh.view.findViewById(R.id.tv_userName);
        tv_userName.setTypeface(A.getFont(1));

        tv_uploadDate = (TextView) vh.view.findViewById(R.id.tv_uploadDate);
        tv_uploadDate.setTypeface(A.getFont(1));


        tv_playsCount = (TextView) vh.view.findViewById(R.id.tv_playsCount);
        tv_playsCount.setTypeface(A.getFont(1));


        avatarImage = (ImageView) vh.view.findViewById(R.id.iv_avatarImage);


        return vh;
    }

    /**
     * Returns null until createRowViewHolder has run.
     */
    public ImageView getAvatarImage(){
        return avatarImage;
    }


    public void setUserName(String userName) {
        H.log("setUserName test = " + userName);
        // The null check lets this be called before the row view exists without failing.
        if (tv_userName != null) {
            H.log("setUserName tv_userName = " + tv_userName);
            tv_userName.setText(userName);
        } else {
            H.log("setUserName tv_userName = null");
        }
    }

    public void setUploadDate(String string) {
        if (tv_uploadDate != null) {
            tv_uploadDate.setText(string);
        }
    }


    public void setPlayesCount(String string) {
        if (tv_playsCount != null) {
            tv_playsCount.setText(string);
        }
    }
}
