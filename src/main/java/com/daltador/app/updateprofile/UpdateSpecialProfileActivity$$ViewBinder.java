/*
 * ButterKnife binder for the profile-edit activity. bind looks up four required views by id, casts
 * each one into the matching activity field, and wires the left and right views to back() and
 * saveInfo(). unbind clears those fields. findRequiredView fails when an id is missing from the
 * layout, so bind only works against a layout that has all four ids.
 */
package com.daltador.app.updateprofile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltador.app.R;

public class UpdateSpecialProfileActivity$$ViewBinder<T extends UpdateSpecialProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_for_mid_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.id_for_mid_title, "field 'tvTitle'");
    // This one view both fills ivLeft and gets the click listener that calls back().
    view = finder.findRequiredView(source, R.id.id_for_left, "field 'ivLeft' and method 'back'");
    target.ivLeft = finder.castView(view, R.id.id_for_left, "field 'ivLeft'");
    // The debouncing listener drops rapid repeat taps, so a quick double tap triggers the callback
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.id_for_right, "field 'tvRight' and method 'saveInfo'");
    target.tvRight = finder.castView(view, R.id.id_for_right, "field 'tvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.id_for_update_info, "field 'etUpdateInfo'");
    target.etUpdateInfo = finder.castView(view, R.id.id_for_update_info, "field 'etUpdateInfo'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the bound views.
    target.tvTitle = null;
    target.ivLeft = null;
    target.tvRight = null;
    target.etUpdateInfo = null;
  }
}
