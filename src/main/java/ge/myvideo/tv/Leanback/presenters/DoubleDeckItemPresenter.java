/*
 * Shows items on TextWithTitleCardView cards. A DoubleDeckItem supplies the title and text. A
 * MovieActor supplies an avatar URL, which is loaded with Glide and cropped by CircleTransform; an
 * empty URL hides the image view instead. The two instanceof checks are independent, so an object
 * that is both types gets text and avatar alike. Unbinding clears the main image.
 */
package ge.myvideo.tv.Leanback.presenters;

import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import ge.myvideo.tv.Leanback.views.TextWithTitleCardView;
import ge.myvideo.tv.R;
import ge.myvideo.tv.library.CircleTransform;
import ge.myvideo.tv.library.core.A;
import ge.myvideo.tv.library.datatype.MovieActor;
import ge.myvideo.tv.library.models.DoubleDeckItem;

public class DoubleDeckItemPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        TextWithTitleCardView cardView = new TextWithTitleCardView(parent.getContext());
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        return new ViewHolder(cardView);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ((ViewHolder) viewHolder).getCardView().getMainImageView().setImageDrawable(null);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        if (item instanceof DoubleDeckItem) {
            ViewHolder vh = (ViewHolder) viewHolder;
            DoubleDeckItem doubleDeckItem = (DoubleDeckItem) item;
            vh.setText(doubleDeckItem.getText());
            vh.setTitle(doubleDeckItem.getTitle());
        }

        // This branch touches only the image; a MovieActor that is not a DoubleDeckItem keeps the
        // title and text from any earlier bind.
        if (item instanceof MovieActor) {
            String url = ((MovieActor) item).getActorAvatar();
            // isEmpty is called directly on the avatar, so it must not be null; an empty one hides
            // the image with GONE, so the image takes no space.
            if (!url.isEmpty()) {
                ViewHolder vh = (ViewHolder) viewHolder;
                vh.getCardView().getMainImageView().setVisibility(View.VISIBLE);
                // Visibility is set back to VISIBLE because an earlier empty avatar may have
                // hidden the image on this recycled card.
                vh.setAvatar(url);
            } else {
                ((ViewHolder) viewHolder).getCardView().getMainImageView().setVisibility(View.GONE);
            }
        }

    }

    static class ViewHolder extends Presenter.ViewHolder {

        private TextWithTitleCardView mCardView;

        public ViewHolder(View view) {
            super(view);
            mCardView = (TextWithTitleCardView) view;
        }

        /**
         * placeholder_wide shows while loading and placeholder_square shows on failure; the
         * transform array holds the single circle crop.
         */
        public void setAvatar(String url) {
            Glide.with(A.getContext())
                    .load(url)
                    .placeholder(R.drawable.placeholder_wide)
                    .transform(new BitmapTransformation[]{new CircleTransform(A.getContext())})
                    .error(R.drawable.placeholder_square)
                    .into(mCardView.getMainImageView());
        }

        public void setText(String text) {
            this.mCardView.setText(text);
        }

        public void setTitle(String title) {
            this.mCardView.setTitle(title);
        }

        public TextWithTitleCardView getCardView() {
            return this.mCardView;
        }
    }
}
