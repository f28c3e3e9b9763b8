/*
 * Renders balance packs as list rows showing name, description, price with a currency suffix,
 * duration in days, and one of two status labels. Views are inflated from billing_list_item only
 * when no recycled row is given. Their lookups are kept in a ViewHolder on the row's tag, and
 * every shown field is rebound on each call.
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
import ge.myvideo.tv.library.datatype.BalancePack;

import java.util.ArrayList;

public class BalancePacketsAdapter extends ArrayAdapter<BalancePack> {
	/**
	 * Kept so the currency and day strings can be read from resources while binding.
	 */
	private Context mContext;

	public BalancePacketsAdapter(Context context, ArrayList<BalancePack> data) {
		super(context, R.layout.billing_list_item, data);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BalancePack balancePack = getItem(position);

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.billing_list_item, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.image = (NetworkImageView) convertView.findViewById(R.id.ivBiilingItemImage);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tvBillingPackTitle);
			viewHolder.desc = (TextView) convertView.findViewById(R.id.tvBillingPackDesc);
			viewHolder.price = (TextView) convertView.findViewById(R.id.tvBillingPackPrice);
			viewHolder.days = (TextView) convertView.findViewById(R.id.tvBillingPackDays);
			viewHolder.enabled = (TextView) convertView.findViewById(R.id.tvBillingPackEnabled);
			viewHolder.disabled = (TextView) convertView.findViewById(R.id.tvBillingPackDisabled);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.title.setText(balancePack.getName());
		viewHolder.title.setTypeface(A.getFont(0));
		viewHolder.desc.setText(balancePack.getDesc());
		// The number and the resource string are joined with a space: a price of 5 becomes "5", a
		// space, then the balance_curr text. String.valueOf only passes the already built string
		// through, and the days line below is built the same way.
		viewHolder.price.setText(String.valueOf(balancePack.getPrice() + " " + mContext.getResources().getString(R.string.balance_curr)));
		viewHolder.days.setText(String.valueOf(balancePack.getDays() + " " + mContext.getResources().getString(R.string.day)));

		// Both labels are set on every bind, with exactly one visible, so a recycled row never
		// shows the status of the pack it displayed before.
		if (balancePack.isActive()) {
			viewHolder.enabled.setVisibility(View.VISIBLE);
			viewHolder.disabled.setVisibility(View.GONE);
		} else {
			viewHolder.enabled.setVisibility(View.GONE);
			viewHolder.disabled.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		NetworkImageView image;
		TextView title;
		TextView desc;
		TextView price;
		TextView days;
		TextView enabled;
		TextView disabled;
	}
}
