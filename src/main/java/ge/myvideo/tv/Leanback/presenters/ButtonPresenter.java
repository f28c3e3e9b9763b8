/*
 * Shows ItemButton entries as ButtonCardView cards with a thumbnail drawable taken from the button
 * and a white, centered title. The title styling is applied once when the card is created, not on
 * each bind.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.graphics.Color;
import androidx.leanback.widget.Presenter;
import android.view.Gravity;
import android.view.ViewGroup;

import ge.myvideo.tv.Leanback.views.ButtonCardView;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.models.ItemButton;

public class ButtonPresenter extends Presenter {

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {

        ButtonCardView cardView = new ButtonCardView(viewGroup.getContext());
        cardView.getTitle().setTypeface(A.getFont(2));
        cardView.setFocusableInTouchMode(true);
        cardView.getTitle().setTextColor(Color.WHITE);
        cardView.getTitle().setGravity(Gravity.CENTER);
        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        ItemButton button = (ItemButton) item;

        // A null item leaves the card's previous title and image in place.
        if (button != null) {
            ((ButtonCardView) viewHolder.view).getTitle().setText(button.getTitle());
            ((ButtonCardView) viewHolder.view).getThumbnail().setImageDrawable(button.getDrawable());
        }

    }

    /**
     * Unbinding does nothing, so a recycled card keeps its previous drawable until the next bind
     * replaces it.
     */
    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

}
