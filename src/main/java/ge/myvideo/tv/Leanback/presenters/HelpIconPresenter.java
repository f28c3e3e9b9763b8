/*
 * Inflates the help-icon card layout and shows each ItemHelpIcon's drawable in it. The ViewHolder
 * has ButterKnife bind its image field once per created view, onBindViewHolder sets the drawable
 * on that field, and onUnbindViewHolder clears it.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ge.myvideo.tv.R;
import ge.myvideo.tv.library.models.ItemHelpIcon;

public class HelpIconPresenter extends Presenter {

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent) {
		Context mContext = parent.getContext();
		// With a null parent, the layout_ attributes on the XML root are not turned into layout
		// params.
		return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cardview_ballance_question, null));
	}

	@Override
	public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
		ItemHelpIcon itemHelpIcon = (ItemHelpIcon) item;
		ViewHolder holder = (ViewHolder) viewHolder;
		holder.image.setImageDrawable(itemHelpIcon.getDrawable());
	}

	@Override
	public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
		ViewHolder holder = (ViewHolder) viewHolder;
		holder.image.setImageDrawable(null);
	}

	@Override
	public void onViewDetachedFromWindow(Presenter.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		cancelAnimationsRecursive(holder.view);
	}

	@Override
	public void onViewAttachedToWindow(Presenter.ViewHolder holder) {
	}

	static class ViewHolder extends Presenter.ViewHolder {
		@Bind(R.id.image)
		ImageView image;

		public ViewHolder(View view) {
			super(view);
			// Must run before any bind, because onBindViewHolder and onUnbindViewHolder read the
			// image field this sets.
			ButterKnife.bind(this, view);
		}
	}
}
