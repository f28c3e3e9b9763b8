/*
 * Binds BalanceActivity's view fields to the views with matching IDs in a given source, and clears
 * them again. bind looks up each ID with findRequiredView, which fails with the quoted field name
 * in its message if the view is absent, and castView converts the view to the field's type. unbind
 * sets every field back to null so the views are no longer held.
 */
package ge.myvideo.tv.activity;

import android.view.View;

import butterknife.ButterKnife;

import ge.myvideo.tv.R;

public class BalanceActivity$$ViewBinder<T extends ge.myvideo.tv.activity.BalanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mRoot and mBuffering are plain View fields, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.Root, "field 'mRoot'");
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.llFullBuffering, "field 'mBuffering'");
    target.mBuffering = view;
    view = finder.findRequiredView(source, R.id.tvBalanceServices, "field 'mTVBalance'");
    target.mTVBalance = finder.castView(view, R.id.tvBalanceServices, "field 'mTVBalance'");
    view = finder.findRequiredView(source, R.id.tvBalanceYours, "field 'mTVBalanceYours'");
    target.mTVBalanceYours = finder.castView(view, R.id.tvBalanceYours, "field 'mTVBalanceYours'");
    view = finder.findRequiredView(source, R.id.tvBalanceNum, "field 'mTVBalanceNum'");
    target.mTVBalanceNum = finder.castView(view, R.id.tvBalanceNum, "field 'mTVBalanceNum'");
    view = finder.findRequiredView(source, R.id.lvBalancePackets, "field 'mLLBalancePacks'");
    target.mLLBalancePacks = finder.castView(view, R.id.lvBalancePackets, "field 'mLLBalancePacks'");
    view = finder.findRequiredView(source, R.id.tvBalanceGEL, "field 'mTVBalanceGel'");
    target.mTVBalanceGel = finder.castView(view, R.id.tvBalanceGEL, "field 'mTVBalanceGel'");
  }

  /**
   * Sets all seven bound fields to null, so none may be used after this.
   */
  @Override public void unbind(T target) {
    target.mRoot = null;
    target.mBuffering = null;
    target.mTVBalance = null;
    target.mTVBalanceYours = null;
    target.mTVBalanceNum = null;
    target.mLLBalancePacks = null;
    target.mTVBalanceGel = null;
  }
}
