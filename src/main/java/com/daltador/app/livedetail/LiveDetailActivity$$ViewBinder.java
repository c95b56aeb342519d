/*
 * Connects LiveDetailActivity's @Bind fields and @OnClick methods to views in its layout. bind
 * looks up each id, casts the view into the matching field, and attaches debounced click listeners
 * that call onBack, onShare, startProLive and onCancelShare. unbind nulls the fields again. Every
 * lookup is required, so a missing id fails the whole binding.
 */
package com.daltador.app.livedetail;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltador.app.R;

public class LiveDetailActivity$$ViewBinder<T extends LiveDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string only names the field or method in the error raised when the view is
    // absent.
    view = finder.findRequiredView(source, R.id.id_for_mid_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.id_for_mid_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.id_for_left, "field 'ivLeft' and method 'onBack'");
    target.ivLeft = finder.castView(view, R.id.id_for_left, "field 'ivLeft'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap calls onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = finder.findRequiredView(source, R.id.id_for_right, "field 'ivRight' and method 'onShare'");
    target.ivRight = finder.castView(view, R.id.id_for_right, "field 'ivRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    view = finder.findRequiredView(source, R.id.id_for_share_ll, "field 'llshare'");
    target.llshare = finder.castView(view, R.id.id_for_share_ll, "field 'llshare'");
    view = finder.findRequiredView(source, R.id.id_for_share_rg, "field 'rgShare'");
    target.rgShare = finder.castView(view, R.id.id_for_share_rg, "field 'rgShare'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'wvDisplay'");
    target.wvDisplay = finder.castView(view, R.id.web_view, "field 'wvDisplay'");
    view = finder.findRequiredView(source, R.id.id_for_start_live, "field 'tvStartLive' and method 'startProLive'");
    target.tvStartLive = finder.castView(view, R.id.id_for_start_live, "field 'tvStartLive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startProLive();
      }
    });
    view = finder.findRequiredView(source, R.id.id_for_title, "field 'title'");
    target.title = finder.castView(view, R.id.id_for_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.id_for_time, "field 'time'");
    target.time = finder.castView(view, R.id.id_for_time, "field 'time'");
    // The cancel button has only a click handler and no field, so it does not appear in unbind.
    view = finder.findRequiredView(source, R.id.id_for_share_cancel, "method 'onCancelShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelShare();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay on the views.
    target.tvTitle = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.llshare = null;
    target.rgShare = null;
    target.wvDisplay = null;
    target.tvStartLive = null;
    target.title = null;
    target.time = null;
  }
}
