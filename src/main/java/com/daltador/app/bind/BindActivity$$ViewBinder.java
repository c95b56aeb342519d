/*
 * Wires BindActivity's views for ButterKnife. bind looks up each required view in source and casts
 * it into the matching package-access field of the activity. It also puts debouncing click
 * listeners on the captcha label and the bind button, which call onClickCaptcha and onBindPhone.
 * unbind clears the four view fields and leaves the listeners on the views.
 */
package com.daltador.app.bind;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltador.app.R;

public class BindActivity$$ViewBinder<T extends BindActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout, and the quoted text names the field
    // in that failure message.
    view = finder.findRequiredView(source, R.id.id_for_mid_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.id_for_mid_title, "field 'tvTitle'");
    // One lookup serves both the field and the click handler, so the listener goes on the same
    // label that shows the countdown.
    view = finder.findRequiredView(source, R.id.id_for_captcha, "field 'tvCaptcha' and method 'onClickCaptcha'");
    target.tvCaptcha = finder.castView(view, R.id.id_for_captcha, "field 'tvCaptcha'");
    // The debouncing listener drops rapid repeat taps, so a quick double tap sends one captcha
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCaptcha();
      }
    });
    view = finder.findRequiredView(source, R.id.id_for_user_captcha, "field 'etCaptcha'");
    target.etCaptcha = finder.castView(view, R.id.id_for_user_captcha, "field 'etCaptcha'");
    view = finder.findRequiredView(source, R.id.id_for_phone, "field 'etMobile'");
    target.etMobile = finder.castView(view, R.id.id_for_phone, "field 'etMobile'");
    // The bind button has no field, so only its listener is set.
    view = finder.findRequiredView(source, R.id.id_for_bind, "method 'onBindPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBindPhone();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvCaptcha = null;
    target.etCaptcha = null;
    target.etMobile = null;
  }
}
