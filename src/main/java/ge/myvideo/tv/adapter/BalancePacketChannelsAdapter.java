/*
 * Renders each channel of a balance pack as a list row with a title and a logo loaded over the
 * network. getView inflates billing_chan_list_item only when no recycled view is offered. It keeps
 * the two looked-up views in a ViewHolder stored as the row's tag, and rebinds text, typeface and
 * image URL on every call.
 */
package ge.myvideo.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.BalancePackChannel;

import java.util.ArrayList;

public class BalancePacketChannelsAdapter extends ArrayAdapter<BalancePackChannel> {
	public BalancePacketChannelsAdapter(Context context, ArrayList<BalancePackChannel> data) {
		super(context, R.layout.billing_chan_list_item, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BalancePackChannel channel = getItem(position);

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.billing_chan_list_item, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.image = (NetworkImageView) convertView.findViewById(R.id.ivBiilingItemImage);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tvBillingPackTitle);

			convertView.setTag(viewHolder);
		} else {
			// A recycled row carries the ViewHolder set when it was inflated, so no lookups by id
			// are repeated.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.title.setText(channel.getTitle());
		viewHolder.title.setTypeface(A.getFont(0));
		// setImageUrl runs on every bind, so a recycled row switches to the new channel's logo
		// instead of keeping the old one.
		viewHolder.image.setImageUrl(channel.getLogo(), A.getImageLoader());

		return convertView;
	}

	class ViewHolder {
		NetworkImageView image;
		TextView title;
	}
}
