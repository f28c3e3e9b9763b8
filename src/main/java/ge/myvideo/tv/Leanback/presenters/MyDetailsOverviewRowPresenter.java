/*
 * Displays a details row: an image on the left, and on the right a description view from the
 * supplied presenter above a horizontally scrolling row of actions. createRowViewHolder inflates
 * the layout, builds a ViewHolder that connects the action grid to an ItemBridgeAdapter, and fixes
 * the card height. onBindRowViewHolder sizes and colours the image from the drawable's dimensions,
 * binds the description, then wraps the row's actions in a fresh adapter and passes it to
 * ViewHolder.bind. Scroll, layout and detach events on the actions call checkFirstAndLastPosition
 * to switch the fading edges. Row or action selection goes to the item-selected listener, and
 * action clicks go to both click listeners.
 */
package ge.myvideo.tv.Leanback.presenters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnActionClickedListener;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ge.myvideo.tv.Leanback.CustomClasses.MyRoundedRectHelper;
import ge.myvideo.tv.R;

import java.util.Collections;

public class MyDetailsOverviewRowPresenter extends RowPresenter {

    private static final long DEFAULT_TIMEOUT = 5000;
    private static final int MORE_ACTIONS_FADE_MS = 100;
    private final Presenter mDetailsPresenter;
    private final MyActionPresenterSelector mActionPresenterSelector;
    private int mBackgroundColor = Color.TRANSPARENT;
    /**
     * Records that setBackgroundColor was called; without it onBindRowViewHolder falls back to the
     * theme colour, since any int, including Color.TRANSPARENT, is a valid explicit colour.
     */
    private boolean mBackgroundColorSet;
    /**
     * Chooses between the large and small card-height dimensions, and a wide image gets a margin
     * frame only in large style; it is read both when a view holder is created and on every bind.
     */
    private boolean mIsStyleLarge = true;
    private OnActionClickedListener mActionClickedListener;
    private static final String TAG = "DetailsOverviewRowPresenter";
    private static final boolean DEBUG = false;

    /**
     * With the header presenter set to null no header is drawn; disabling the select effect makes
     * initDetailsOverview clear the frame foreground, and it makes onSelectLevelChanged skip its
     * colour change.
     */
    public MyDetailsOverviewRowPresenter(Presenter detailsPresenter) {
        setHeaderPresenter(null);
        setSelectEffectEnabled(false);
        mDetailsPresenter = detailsPresenter;
        mActionPresenterSelector = new MyActionPresenterSelector();
    }

    public void setOnActionClickedListener(OnActionClickedListener listener) {
        mActionClickedListener = listener;
    }

    public OnActionClickedListener getOnActionClickedListener() {
        return mActionClickedListener;
    }


    /**
     * Setting the flag makes every later bind use this colour instead of resolving the theme
     * attribute.
     */
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        mBackgroundColorSet = true;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setStyleLarge(boolean large) {
        mIsStyleLarge = large;
    }

    public boolean isStyleLarge() {
        return mIsStyleLarge;
    }


    /**
     * Resolves defaultBrandColor with reference resolution on and looks the colour up by
     * typedValue.resourceId, so the attribute has to point at a colour resource rather than hold a
     * literal colour.
     */
    private int getDefaultBackgroundColor(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.defaultBrandColor, typedValue, true);
        return context.getResources().getColor(typedValue.resourceId);
    }

    @Override
    public void onRowViewSelected(RowPresenter.ViewHolder vh, boolean selected) {
        // On becoming selected, the row reports its currently selected action (or none) through
        // dispatchItemSelection(null), which looks that action up by the grid's selected position.
        super.onRowViewSelected(vh, selected);
        if (selected) {
            ((ViewHolder) vh).dispatchItemSelection(null);
        }
    }

    @Override
    public RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        // The card height is applied once here through initDetailsOverview, so changing
        // setStyleLarge later only affects the image sizing in later binds, not the frame of
        // holders already created.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lb_details_overview, parent, false);
        ViewHolder vh = new ViewHolder(view, mDetailsPresenter);
        initDetailsOverview(vh);
        return vh;
    }

    private int getCardHeight(Context context) {
        int defaultHeight = mIsStyleLarge ? R.dimen.lb_details_overview_height_large
                : R.dimen.lb_details_overview_height_small;
        return context.getResources().getDimensionPixelSize(defaultHeight);
    }

    /**
     * ViewHolder for the {@link MyDetailsOverviewRowPresenter}.
     */
    public final class ViewHolder extends RowPresenter.ViewHolder {
        final FrameLayout mOverviewFrame;
        final FrameLayout mDetailsDescriptionFrame;
        final ViewGroup mOverviewView;
        final ViewGroup mRightPanel;
        final ImageView mImageView;
        final HorizontalGridView mActionsRow;
        public final Presenter.ViewHolder mDetailsDescriptionViewHolder;
        /**
         * Created once per holder and kept across binds; bind only swaps the ObjectAdapter inside
         * it.
         */
        final ItemBridgeAdapter mActionBridgeAdapter = new ItemBridgeAdapter();
        /**
         * Any attached action changing its bounds can move the first or last action across the
         * grid edge, so the fade state is recomputed.
         */
        final View.OnLayoutChangeListener mLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                checkFirstAndLastPosition(false);
            }

        };
        /**
         * Action count taken at bind time; checkFirstAndLastPosition uses mNumItems - 1 as the
         * last position, and nothing else updates it.
         */
        int mNumItems;
        final OnChildSelectedListener mChildSelectedListener = new OnChildSelectedListener() {
            @Override
            public void onChildSelected(ViewGroup parent, View view, int position, long id) {
                dispatchItemSelection(view);
            }
        };

        public ViewHolder(View rootView, Presenter presenter) {
            super(rootView);
            // Finds every child view once; the description and actions views are searched inside
            // the right panel, so the layout must nest them there.
            mOverviewFrame = (FrameLayout) rootView.findViewById(R.id.details_frame);
            mOverviewView = (ViewGroup) rootView.findViewById(R.id.details_overview);
            mImageView = (ImageView) rootView.findViewById(R.id.details_overview_image);
            mRightPanel = (ViewGroup) rootView.findViewById(R.id.details_overview_right_panel);
            mDetailsDescriptionFrame = (FrameLayout) mRightPanel.findViewById(R.id.details_overview_description);
            mActionsRow = (HorizontalGridView) mRightPanel.findViewById(R.id.details_overview_actions);
            mActionsRow.setHasOverlappingRendering(false);
            mActionsRow.setOnScrollListener(mScrollListener);
            mActionsRow.setAdapter(mActionBridgeAdapter);
            mActionsRow.setOnChildSelectedListener(mChildSelectedListener);

            final int fadeLength = rootView.getResources().getDimensionPixelSize(
                    R.dimen.lb_details_overview_actions_fade_size);
            mActionsRow.setFadingRightEdgeLength(fadeLength);
            mActionsRow.setFadingLeftEdgeLength(fadeLength);

            // The description presenter creates its own view holder, and its view is added into
            // the description frame; onBindRowViewHolder and onUnbindRowViewHolder later reuse
            // this same holder.
            mDetailsDescriptionViewHolder = presenter.onCreateViewHolder(mDetailsDescriptionFrame);
            mDetailsDescriptionFrame.addView(mDetailsDescriptionViewHolder.view);
            mActionBridgeAdapter.setAdapterListener(mAdapterListener);
        }

        /**
         * Setting mShowMoreLeft to true and then calling showMoreLeft(false) forces the left fade
         * off, because showMoreLeft only acts when the value changes; mShowMoreRight is just reset
         * to false, so the next check that wants a right fade will turn it on.
         */
        final void bind(ObjectAdapter adapter) {
            mActionBridgeAdapter.setAdapter(adapter);
            mActionsRow.setAdapter(mActionBridgeAdapter);
            mNumItems = mActionBridgeAdapter.getItemCount();
            mShowMoreRight = false;
            mShowMoreLeft = true;
            showMoreLeft(false);
        }

        /**
         * Dispatches item selection to row presenter.
         */
        final void dispatchItemSelection(View actionView) {
            // Nothing is reported unless this row is the selected one.
            if (isSelected()) {
                ItemBridgeAdapter.ViewHolder actionVh = null;
                if (actionView != null) {
                    // called from onChildSelected()
                    actionVh = (ItemBridgeAdapter.ViewHolder) mActionsRow.getChildViewHolder(actionView);
                } else {
                    // called from onRowViewSelected()
                    actionVh = (ItemBridgeAdapter.ViewHolder) mActionsRow.findViewHolderForPosition(mActionsRow.getSelectedPosition());
                }
                // When no action view exists at the position (for example the grid has no children
                // yet), the listener still hears of the row, with a null item and a null item view
                // holder.
                if (actionVh == null) {
                    if (getOnItemViewSelectedListener() != null) {
                        getOnItemViewSelectedListener().onItemSelected(null, null,
                                ViewHolder.this, getRow());
                    }
                } else {
                    if (getOnItemViewSelectedListener() != null) {
                        getOnItemViewSelectedListener().onItemSelected(actionVh.getViewHolder(), actionVh.getItem(),
                                ViewHolder.this, getRow());
                    }
                }

            }
        }

        private int getViewCenter(View view) {
            return (view.getRight() - view.getLeft()) / 2;
        }

        boolean mShowMoreRight;
        boolean mShowMoreLeft;

        /**
         * A fade is shown on a side whenever the end action on that side is not laid out or lies
         * past the edge: with a 600-pixel-wide grid and a last action whose right is 700, the
         * right fade turns on; once the first action's left is 0 or more, the left fade turns off.
         */
        private void checkFirstAndLastPosition(boolean scrolling) {
            RecyclerView.ViewHolder lastChild = mActionsRow.findViewHolderForPosition(mNumItems - 1);
            boolean showMoreRight = lastChild == null || lastChild.itemView.getRight() > mActionsRow.getWidth();
            RecyclerView.ViewHolder firstChild = mActionsRow.findViewHolderForPosition(0);
            boolean showMoreLeft = firstChild == null || firstChild.itemView.getLeft() < 0;
            showMoreRight(showMoreRight);
            showMoreLeft(showMoreLeft);
        }

        final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int state) {
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                checkFirstAndLastPosition(true);
            }

        };

        /**
         * Only touches the grid when the state really changes, so the frequent scroll callbacks
         * stay cheap.
         */
        private void showMoreRight(boolean more) {
            if (more != mShowMoreRight) {
                mActionsRow.setFadingRightEdge(more);
                mShowMoreRight = more;
            }
        }

        private void showMoreLeft(boolean more) {
            if (more != mShowMoreLeft) {
                mActionsRow.setFadingLeftEdge(more);
                mShowMoreLeft = more;
            }
        }

        /**
         * A click handler is installed only if one of the two click listeners exists when an
         * action is bound; listeners set afterwards reach already-bound actions only after they
         * are rebound.
         */
        final ItemBridgeAdapter.AdapterListener mAdapterListener = new ItemBridgeAdapter.AdapterListener() {
            @Override
            public void onBind(final ItemBridgeAdapter.ViewHolder vh) {
                if (getOnItemViewClickedListener() != null
                        || mActionClickedListener != null) {
                    vh.getPresenter().setOnClickListener(vh.getViewHolder(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getOnItemViewClickedListener() != null) {
                                getOnItemViewClickedListener().onItemClicked(vh.getViewHolder(), vh.getItem(), ViewHolder.this, getRow());
                            }
                            if(mActionClickedListener != null) {
                                // The item is cast to Action, so every item in the actions adapter
                                // must be an Action whenever an OnActionClickedListener is set.
                                mActionClickedListener.onActionClicked((androidx.leanback.widget.Action) vh.getItem());
                            }
                        }
                    });
                }
            }

            @Override
            public void onUnbind(final ItemBridgeAdapter.ViewHolder vh) {
                // Clears the handler under the same condition it was installed, so the recycled
                // view does not keep a listener for the old item.
                if (getOnItemViewClickedListener() != null
                        || mActionClickedListener != null) {
                    vh.getPresenter().setOnClickListener(vh.getViewHolder(), null);
                }
            }

            @Override
            public void onAttachedToWindow(ItemBridgeAdapter.ViewHolder vh) {
                // Removing before adding keeps a reattached view from getting the layout listener
                // twice.
                vh.itemView.removeOnLayoutChangeListener(mLayoutChangeListener);
                vh.itemView.addOnLayoutChangeListener(mLayoutChangeListener);
            }

            @Override
            public void onDetachedFromWindow(ItemBridgeAdapter.ViewHolder vh) {
                vh.itemView.removeOnLayoutChangeListener(mLayoutChangeListener);
                // A detached child can change which of the first and last actions are laid out, so
                // the fades are rechecked.
                checkFirstAndLastPosition(false);
            }

        };
    }


    /**
     * A null drawable, or one reporting -1 for no intrinsic size, yields 0.
     */
    private static int getNonNegativeWidth(Drawable drawable) {
        int w = drawable == null ? 0 : drawable.getIntrinsicWidth();
        return w > 0 ? w : 0;
    }

    private static int getNonNegativeHeight(Drawable drawable) {
        int h = drawable == null ? 0 : drawable.getIntrinsicHeight();
        return h > 0 ? h : 0;
    }

    /**
     * Sets the overview frame's layout height to the card height, and removes its foreground while
     * the select effect is off.
     */
    private void initDetailsOverview(final ViewHolder vh) {
        View overview = vh.mOverviewFrame;
        ViewGroup.LayoutParams lp = overview.getLayoutParams();
        lp.height = getCardHeight(overview.getContext());
        overview.setLayoutParams(lp);
        if (!getSelectEffectEnabled()) {
            vh.mOverviewFrame.setForeground(null);
        }
    }

    @Override
    public void onBindRowViewHolder(RowPresenter.ViewHolder viewHolder, Object item) {
        super.onBindRowViewHolder(viewHolder, item);
        DetailsOverviewRow row = (DetailsOverviewRow) item;

        ViewHolder vh = (ViewHolder) viewHolder;

        ViewGroup.MarginLayoutParams imageLp =
                (ViewGroup.MarginLayoutParams) vh.mImageView.getLayoutParams();

        final int cardHeight = getCardHeight(vh.mImageView.getContext());
        final int vMargin = vh.mImageView.getResources().getDimensionPixelSize(
                R.dimen.lb_details_overview_image_margin_vertical);
        final int hMargin = vh.mImageView.getResources().getDimensionPixelSize(
                R.dimen.lb_details_overview_image_margin_horizontal);

        final int imageWidth = getNonNegativeWidth(row.getImageDrawable());
        final int drawableHeight = getNonNegativeHeight(row.getImageDrawable());

        // drawableFrameSet draws the image inside margins on a rounded frame, while
        // variableHeightDrawableFrameSet scales it to fill the height; with no drawable the frame
        // is off and scaling follows isImageScaleUpAllowed.
        boolean drawableFrameSet = false;
        boolean variableHeightDrawableFrameSet = row.isImageScaleUpAllowed();
        boolean isWideImage = false;
        if (row.getImageDrawable() != null) {
            isWideImage = imageWidth > drawableHeight;
            drawableFrameSet = isWideImage && mIsStyleLarge;
            // With cardHeight 300, hMargin 20 and vMargin 20 in large style, and no scale-up
            // allowed: a 280x150 image is wide and framed, and since 280 is not over 300 or
            // 300-20, it stays framed at a fixed size; a 290x150 image exceeds 280 and switches to
            // variable height. A 150x270 image is tall and gets framed because 270 is not over
            // 300, but 270 exceeds 300-2*20, so it switches to variable height too.
            if ((isWideImage && imageWidth > cardHeight)
                    || (!isWideImage && drawableHeight > cardHeight)) {
                variableHeightDrawableFrameSet = true;
            }
            if (!variableHeightDrawableFrameSet) {
                drawableFrameSet = true;
            }
            if (drawableFrameSet && !variableHeightDrawableFrameSet) {
                if ((isWideImage && imageWidth > cardHeight - hMargin)
                        || (!isWideImage && drawableHeight > cardHeight - vMargin*2)) {
                    variableHeightDrawableFrameSet = true;
                }
            }
        }

        int rightBgColor = mBackgroundColorSet ? mBackgroundColor :
                getDefaultBackgroundColor(vh.mOverviewView.getContext());
        // In the framed case the rounded frame carries the colour and both panels are cleared;
        // otherwise the right panel and the image carry the colour and the frame is transparent.
        if (drawableFrameSet) {
            imageLp.leftMargin = hMargin;
            imageLp.topMargin = imageLp.bottomMargin = vMargin;
            MyRoundedRectHelper.getInstance().setRoundedRectBackground(vh.mOverviewFrame, rightBgColor);
            vh.mRightPanel.setBackground(null);
            vh.mImageView.setBackground(null);
        } else {
            imageLp.bottomMargin = imageLp.topMargin = imageLp.leftMargin = 0;
            vh.mRightPanel.setBackgroundColor(rightBgColor);
            vh.mImageView.setBackgroundColor(rightBgColor);
            MyRoundedRectHelper.getInstance().setRoundedRectBackground(vh.mOverviewFrame, Color.TRANSPARENT);
        }

        if (variableHeightDrawableFrameSet) {
            // The image fills the card height, keeps its aspect ratio through adjustViewBounds,
            // and is at most cardHeight wide.
            vh.mImageView.setScaleType(ImageView.ScaleType.FIT_START);
            vh.mImageView.setAdjustViewBounds(true);
            vh.mImageView.setMaxWidth(cardHeight);
            imageLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            vh.mImageView.setScaleType(ImageView.ScaleType.CENTER);
            vh.mImageView.setAdjustViewBounds(false);
            imageLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The width is capped at the card height; with no drawable imageWidth is 0, so the
            // image view gets width 0.
            imageLp.width = Math.min(cardHeight, imageWidth);
        }
        vh.mImageView.setLayoutParams(imageLp);
        vh.mImageView.setImageDrawable(row.getImageDrawable());

        mDetailsPresenter.onBindViewHolder(vh.mDetailsDescriptionViewHolder, row.getItem());

        // A new adapter is built on each bind from an unmodifiable view of the row's actions,
        // using MyActionPresenterSelector to choose each action's presenter.
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(mActionPresenterSelector);
        adapter.addAll(0, Collections.unmodifiableList(row.getActions()));
        vh.bind(adapter);
    }




    @Override
    public final boolean isUsingDefaultSelectEffect() {
        // Returning false stops RowPresenter from applying its default dimming to this row.
        return false;
    }

    @Override
    public void onUnbindRowViewHolder(RowPresenter.ViewHolder holder) {
        super.onUnbindRowViewHolder(holder);
        ViewHolder vh = (ViewHolder) holder;
        // Unbinds the description holder that was bound in onBindRowViewHolder; the action adapter
        // is left attached until the next bind replaces it.
        if (vh.mDetailsDescriptionViewHolder != null) {
            mDetailsPresenter.onUnbindViewHolder(vh.mDetailsDescriptionViewHolder);
        }
    }

    @Override
    public void onSelectLevelChanged(RowPresenter.ViewHolder holder) {
        super.onSelectLevelChanged(holder);
        // Only runs when the select effect has been re-enabled, and then expects the frame
        // foreground to be a ColorDrawable, which it mutates and sets to transparent.
        if (getSelectEffectEnabled()) {
            ((ColorDrawable) ((ViewHolder) holder).mOverviewFrame.getForeground().mutate()).setColor(
                    Color.TRANSPARENT);
        }
    }

}
