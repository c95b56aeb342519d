/*
 * Connects MyLiveActivity's annotated fields and click handlers to views found by ID in the given
 * source. bind looks up each required view and casts it into the matching field. It also wraps
 * three click targets in DebouncingOnClickListener instances that call onClickBack,
 * onClickWaitLive and onClickPlayBack on the target. unbind clears the four view fields but leaves
 * the listeners on the views.
 */
package com.daltador.app.mylive;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltador.app.R;

public class MyLiveActivity$$ViewBinder<T extends MyLiveActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field or method, when the ID is missing from the
    // source, so the layout must contain every ID bound here.
    view = finder.findRequiredView(source, R.id.id_for_mid_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.id_for_mid_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.id_for_left, "field 'ivLeft' and method 'onClickBack'");
    target.ivLeft = finder.castView(view, R.id.id_for_left, "field 'ivLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
    // The two tab views get only a listener and no field, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.id_for_wait_live, "method 'onClickWaitLive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWaitLive();
      }
    });
    view = finder.findRequiredView(source, R.id.id_for_play_back, "method 'onClickPlayBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlayBack();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.ivLeft = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
