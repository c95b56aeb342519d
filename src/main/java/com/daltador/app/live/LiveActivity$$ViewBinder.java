/*
 * Links LiveActivity's annotated fields and click methods to the views in its layout. bind looks
 * up each of the four required views by id and casts it into its field. For the two list switches
 * it also installs a debouncing click listener that calls onProLive or onHotLive. unbind sets the
 * four fields back to null.
 */
package com.daltador.app.live;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltador.app.R;

public class LiveActivity$$ViewBinder<T extends com.daltador.app.live.LiveActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is the text of the error raised when this id is not found in the
    // layout.
    view = finder.findRequiredView(source, R.id.id_for_pro_live, "field 'tvProLive' and method 'onProLive'");
    target.tvProLive = finder.castView(view, R.id.id_for_pro_live, "field 'tvProLive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProLive();
      }
    });
    view = finder.findRequiredView(source, R.id.id_for_hot_live, "field 'tvHotLive' and method 'onHotLive'");
    target.tvHotLive = finder.castView(view, R.id.id_for_hot_live, "field 'tvHotLive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHotLive();
      }
    });
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeLayout, "field 'mSwipeRefreshLayout'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvProLive = null;
    target.tvHotLive = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
