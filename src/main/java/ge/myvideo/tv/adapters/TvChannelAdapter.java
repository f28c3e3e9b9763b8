/*
 * Shows the channel wrappers held in this array adapter as rows of the channel_item_fav layout,
 * each with the channel name, its one-based number and its logo. A row's background is a state
 * list built on every bind. The activated state, set from the wrapper's dragging flag, takes one
 * fixed color, the selected state takes selectedColor, and any other state is transparent.
 * setDrawNums and changeSelectedColor only change fields read while binding, so their effect shows
 * on rows drawn afterwards.
 */
package ge.myvideo.tv.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.Glide;

import ge.myvideo.tv.Leanback.activities.ChannelSorterActivity;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.Channel;

import java.util.ArrayList;

public class TvChannelAdapter extends ArrayAdapter<ChannelSorterActivity.ChannelWrapper> {
    private final LayoutInflater mInflater;
    private boolean drawNums;
    /**
     * Color for the selected state, read each time a row's background is built.
     */
    int selectedColor = Color.parseColor("#6c6c6c");

    public TvChannelAdapter() {
        super(A.getContext(), R.layout.channel_item_fav);
        drawNums = true;
        mInflater = (LayoutInflater) A.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setDrawNums(boolean drawNums) {
        this.drawNums = drawNums;
    }

    /**
     * Replaces the whole content, and null leaves the adapter empty.
     */
    public void setData(ArrayList<ChannelSorterActivity.ChannelWrapper> data) {
        clear();
        if (data != null) {
            addAll(data);
        }
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        // Recycled rows are reused instead of inflating the layout again.
        if (convertView != null) {
            view = convertView;
        } else {
            view = mInflater.inflate(R.layout.channel_item_fav, parent, false);
        }
        ChannelSorterActivity.ChannelWrapper channelWrapper = getItem(position);
        Channel channel = channelWrapper.channel;
        TextView num = (TextView) view.findViewById(R.id.tvChannelItemNum);
        TextView title = (TextView) view.findViewById(R.id.tvChannelItemTitle);
        ImageView ivLogo = (ImageView) view.findViewById(R.id.ivChannelItemLogo);
        title.setTypeface(A.getFont(2));
        title.setText(channel.getName());
        num.setTypeface(A.getFont(3));
        if (drawNums) {
            // Positions are zero-based, so those below 9 print with a leading zero: position 4
            // shows 05 and position 9 shows 10.
            if(channel.getPosition() < 9) {
                num.setText("0" + (channel.getPosition() + 1));
            }else{
                num.setText(""+(channel.getPosition() + 1));
            }
        } else
            num.setVisibility(View.GONE);

        // Activated rows take the first entry of the state list built below.
        view.setActivated(channelWrapper.dragging);
        Glide.with(A.getContext()).load(channel.getLogoUrl()).into(ivLogo);
        view.setBackground(getStateListDrawable());
        return view;
    }

    public void changeSelectedColor(int color) {
        selectedColor = color;
    }

    public StateListDrawable getStateListDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        final int indigo = Color.parseColor("#a11015");
        // A state list uses the first entry whose states all match, so activated wins over
        // selected, and the empty set must stay last as the catch-all.
        stateListDrawable.addState(new int[]{android.R.attr.state_activated}, new ColorDrawable(indigo));
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(selectedColor));
        stateListDrawable.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        return stateListDrawable;
    }

    static class ViewHolder {
        NetworkImageView ivLogo;
        int position;
    }
}
