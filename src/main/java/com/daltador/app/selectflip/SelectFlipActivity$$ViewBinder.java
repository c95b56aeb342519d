/*
 * Finds SelectFlipActivity's back arrow, title and list views by id, stores them in its fields and
 * routes back-arrow clicks to back(); unbind sets the same three fields to null.
 */
package com.daltador.app.selectflip;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltador.app.R;

public class SelectFlipActivity$$ViewBinder<T extends SelectFlipActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, naming the field and method
    // in the message.
    view = finder.findRequiredView(source, R.id.id_for_left, "field 'ivLeft' and method 'back'");
    target.ivLeft = finder.castView(view, R.id.id_for_left, "field 'ivLeft'");
    // The debouncing listener drops a click that follows another before the main thread has run
    // again, so a fast double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.id_for_mid_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.id_for_mid_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.id_for_list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.id_for_list_view, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.ivLeft = null;
    target.tvTitle = null;
    target.listView = null;
  }
}
