/*
 * Binds BalancePackActivity's seven view fields (the root, the buffering view, the channel list,
 * the title, price and days texts and the buy button) to the views with matching IDs, and nulls
 * them again in unbind. findRequiredView fails, naming the field, if an ID is missing, and
 * castView converts the view to the field's declared type.
 */
package ge.myvideo.tv.activity;

import android.view.View;

import butterknife.ButterKnife;

import ge.myvideo.tv.R;

public class BalancePackActivity$$ViewBinder<T extends ge.myvideo.tv.activity.BalancePackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Root, "field 'mRoot'");
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.llFullBuffering, "field 'mBuffering'");
    target.mBuffering = view;
    view = finder.findRequiredView(source, R.id.lvBalancePacketChannels, "field 'mLVChans'");
    target.mLVChans = finder.castView(view, R.id.lvBalancePacketChannels, "field 'mLVChans'");
    view = finder.findRequiredView(source, R.id.tvBalancePackTitle, "field 'mTVPackTitle'");
    target.mTVPackTitle = finder.castView(view, R.id.tvBalancePackTitle, "field 'mTVPackTitle'");
    view = finder.findRequiredView(source, R.id.tvBalancePrice, "field 'mTVPrice'");
    target.mTVPrice = finder.castView(view, R.id.tvBalancePrice, "field 'mTVPrice'");
    view = finder.findRequiredView(source, R.id.tvBalanceDays, "field 'mTVDays'");
    target.mTVDays = finder.castView(view, R.id.tvBalanceDays, "field 'mTVDays'");
    view = finder.findRequiredView(source, R.id.bbBalanceBuy, "field 'mBBBuy'");
    target.mBBBuy = finder.castView(view, R.id.bbBalanceBuy, "field 'mBBBuy'");
  }

  /**
   * After this the activity must not touch any bound view.
   */
  @Override public void unbind(T target) {
    target.mRoot = null;
    target.mBuffering = null;
    target.mLVChans = null;
    target.mTVPackTitle = null;
    target.mTVPrice = null;
    target.mTVDays = null;
    target.mBBBuy = null;
  }
}
