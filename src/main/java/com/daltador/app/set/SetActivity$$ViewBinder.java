/*
 * Finds the settings screen's views in a source, stores three of them in the activity's fields and
 * routes clicks on three views to the activity's handler methods. unbind clears those fields
 * again.
 */
package com.daltador.app.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltador.app.R;

// Generated code from Butter Knife. Do not modify!
public class SetActivity$$ViewBinder<T extends com.daltador.app.set.SetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout without one of these ids fails here instead of
   * leaving a null field. The quoted text names the field or method, for that failure's message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_for_mid_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.id_for_mid_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.id_for_left, "field 'ivLeft' and method 'onClickBack'");
    target.ivLeft = finder.castView(view, R.id.id_for_left, "field 'ivLeft'");
    // A DebouncingOnClickListener drops a second tap that arrives before the first is handled, so
    // a quick double tap calls onClickBack once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickBack();
        }
      });
    view = finder.findRequiredView(source, R.id.id_for_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.id_for_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.id_for_exit, "method 'onExit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onExit();
        }
      });
    view = finder.findRequiredView(source, R.id.id_for_help_rl, "method 'onClickHelp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickHelp();
        }
      });
  }

  /**
   * Only the three bound fields are nulled. The click listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivLeft = null;
    target.tvVersion = null;
  }
}
