/*
 * Presents a focusable go-back card that carries no item data: binding does nothing, and unbinding
 * calls the card's own recycle so a reused view is reset by the card itself.
 */
package ge.myvideo.tv.Leanback.presenters;

import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import ge.myvideo.tv.Leanback.views.GoBackCardView;

public class GoBackPresenter extends Presenter {

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent) {

		GoBackCardView goBackCardView = new GoBackCardView(parent.getContext());
		goBackCardView.setFocusable(true);
		goBackCardView.setFocusableInTouchMode(true);

		return new ViewHolder(goBackCardView);
	}

	/**
	 * Ignores the item, so every go-back card looks the same whatever object the row holds.
	 */
	@Override
	public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
	}

	@Override
	public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
		((ViewHolder) viewHolder).getCardView().recycle();
	}

	static class ViewHolder extends Presenter.ViewHolder {
		private GoBackCardView fileCardView;

		public ViewHolder(View view) {
			super(view);
			fileCardView = (GoBackCardView) view;
		}

		public GoBackCardView getCardView() {
			return fileCardView;
		}
	}
}
