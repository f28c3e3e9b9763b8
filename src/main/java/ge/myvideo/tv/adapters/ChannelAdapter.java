/*
 * Renders the channel list. Each row has a two-digit number, a name, a subtitle, a logo, one short
 * label per language, an arrow that is dimmed when the channel has no program, and a block icon
 * for channels outside the allowed pack. setActivated marks one channel. getView compares each
 * row's channel against that mark to color the number, and on TOUCH builds it also sets the row
 * background. mSelectedPosition starts at the activated channel's position, but
 * setSelectedPosition can move it on its own.
 */
package ge.myvideo.tv.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.Glide;

import ge.myvideo.tv.R;
import ge.myvideo.tv.datatype.TvChannel;
import ge.myvideo.tv.library.BuildConfig;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.core.T;
import ge.myvideo.tv.library.datatype.Channel;

import java.util.ArrayList;

public class ChannelAdapter extends ArrayAdapter<TvChannel> {

    /**
     * Null until setActivated is called. getActivatedPosition dereferences it, so that method
     * needs setActivated to have run first.
     */
    private TvChannel mActivated;
    private int mSelectedPosition = 0;

    private final LayoutInflater mInflater;

    public ChannelAdapter() {
        super(A.getContext(), R.layout.channel_item);
        mInflater = (LayoutInflater) A.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(ArrayList<TvChannel> mlist) {
        clear();
        if (mlist != null) {
            addAll(mlist);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;

        if (convertView == null) {
            rowView = mInflater.inflate(R.layout.channel_item, parent, false);
        } else {
            rowView = convertView;
        }

        TvChannel chan = getItem(position);
        // Resets the activated state that a recycled row may still carry from another channel.
        rowView.setActivated(false);

        TextView number = (TextView) rowView.findViewById(R.id.tvChannelItemNum);
        TextView title = (TextView) rowView.findViewById(R.id.tvChannelItemTitle);
        TextView subtitle = (TextView) rowView.findViewById(R.id.tvChannelItemSubtitle);
        ImageView logo = (ImageView) rowView.findViewById(R.id.ivChannelItemLogo);
        ImageView arrow = (ImageView) rowView.findViewById(R.id.tvChannelArrow);
        ImageView blockIcon = (ImageView) rowView.findViewById(R.id.tvBlockIcon);
        LinearLayout titleConainer = (LinearLayout) rowView.findViewById(R.id.titleConainer);
        // Clears the previous labels; otherwise a recycled row would keep the language labels of
        // the channel it showed before.
        titleConainer.removeAllViews();

        if (chan.langs != null && chan.langs.length > 0) {
            for (int i = 0; i < chan.langs.length; i++) {
                TextView txt = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tv_chan_lang_item_background, null);
                // Keeps the first two characters of each language, so "english" becomes "en". A
                // string shorter than two characters throws StringIndexOutOfBoundsException.
                txt.setText(chan.langs[i].substring(0, 2));
                txt.setGravity(Gravity.TOP);
                txt.setFocusable(false);
                txt.setClickable(false);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // A left margin of paddingTen before each label keeps neighboring labels apart.
                params.setMargins(getContext().getResources().getDimensionPixelSize(R.dimen.paddingTen), 0, 0, 0);

                titleConainer.addView(txt, params);
            }
        }

        // The channel keeps a reference to the row it was most recently bound to.
        chan.setView(rowView);

        title.setTypeface(A.getFont(2));
        subtitle.setTypeface(A.getFont(0));

        title.setText(chan.getName());

        String subtitle_string = chan.getSubtitle();

        // A null subtitle falls back to the text from T.get(6).
        if (subtitle_string != null) {
            subtitle.setText(subtitle_string);
        } else
            subtitle.setText(T.get(6));

        number.setTypeface(A.getFont(3));
        // getPosition is zero-based, and the number shown is one-based and padded to two digits: 0
        // shows "01", 8 shows "09" and 9 shows "10".
        if (chan.getPosition() < 9) {
            number.setText("0" + (chan.getPosition() + 1));
        } else {
            number.setText("" + (chan.getPosition() + 1));
        }

        if (chan.equals(mActivated)) {
            number.setTextColor(A.getContext().getResources().getColor(R.color.text_red));
            if (BuildConfig.TOUCH)
                rowView.setBackgroundColor(Color.parseColor("#d95e5e5f"));
        } else {
            number.setTextColor(A.getContext().getResources().getColor(R.color.white));
            if (BuildConfig.TOUCH)
                rowView.setBackgroundColor(Color.parseColor("#d90c0c0c"));
        }

        // Glide loads the logo URL into the ImageView. On a recycled row, this new load replaces
        // any earlier request for the same view.
        Glide.with(A.getContext())
                .load(chan.getLogoUrl())
                .into(logo);

        if (!chan.hasProgram())
            arrow.setAlpha(0.1f);
        else
            arrow.setAlpha(1f);

        // Hides the icon for allowed channels and shows it otherwise.
        if (chan.packAllowed()) {
            blockIcon.setVisibility(View.INVISIBLE);
        } else
            blockIcon.setVisibility(View.VISIBLE);

        // On TOUCH builds this overrides the pack check above, so the icon is hidden.
        if (BuildConfig.TOUCH)
            blockIcon.setVisibility(View.INVISIBLE);


        return rowView;
    }

    /**
     * Also moves the selection to the channel's own position. A null chan throws here. The list is
     * not refreshed, so colors change only on the next redraw.
     */
    public void setActivated(TvChannel chan) {
        mActivated = chan;
        mSelectedPosition = chan.getPosition();
    }

    public Channel getActivated() {
        return mActivated;
    }

    /**
     * Index of the activated channel in this adapter's list, or -1 if it is absent. This can
     * differ from the channel's own getPosition.
     */
    public int getActivatedPositionInsideAdapter() {
        return getPosition(mActivated);
    }

    public int getActivatedPosition() {
        return mActivated.getPosition();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.mSelectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    static class ViewHolder {
        NetworkImageView ivLogo;
        int position;
    }
}
