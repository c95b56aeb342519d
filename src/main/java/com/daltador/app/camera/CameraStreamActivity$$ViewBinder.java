/*
 * Binds the camera-stream activity's views to its fields and connects click and item-click
 * listeners to its handler methods. Each lookup uses findRequiredView, so bind must run after the
 * layout holding every id is set. unbind nulls the seven view fields but leaves the listeners on
 * the views.
 */
package com.daltador.app.camera;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltador.app.R;

public class CameraStreamActivity$$ViewBinder<T extends CameraStreamActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only names the field and method for the error that findRequiredView
    // raises when no view has this id.
    view = finder.findRequiredView(source, R.id.id_for_camera_stream_close, "field 'ivCameraClose' and method 'onCameraStreamClose'");
    target.ivCameraClose = finder.castView(view, R.id.id_for_camera_stream_close, "field 'ivCameraClose'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap reaches onCameraStreamClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraStreamClose();
      }
    });
    view = finder.findRequiredView(source, R.id.id_for_photo_ll, "field 'photoRl' and method 'onPhotoSelect'");
    target.photoRl = finder.castView(view, R.id.id_for_photo_ll, "field 'photoRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoSelect();
      }
    });
    view = finder.findRequiredView(source, R.id.id_for_list_view, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.id_for_list_view, "field 'mListView'");
    ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = finder.findRequiredView(source, R.id.id_for_photo, "field 'ivPhoto'");
    target.ivPhoto = finder.castView(view, R.id.id_for_photo, "field 'ivPhoto'");
    view = finder.findRequiredView(source, R.id.id_for_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.id_for_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.id_for_live_title, "field 'etCameraStreamTitle'");
    target.etCameraStreamTitle = finder.castView(view, R.id.id_for_live_title, "field 'etCameraStreamTitle'");
    view = finder.findRequiredView(source, R.id.id_for_share_rg, "field 'rgShare'");
    target.rgShare = finder.castView(view, R.id.id_for_share_rg, "field 'rgShare'");
    // This view is found only to attach the start handler. No field holds it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.id_for_live, "method 'onStartCameraStream'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartCameraStream();
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivCameraClose = null;
    target.photoRl = null;
    target.mListView = null;
    target.ivPhoto = null;
    target.tvDesc = null;
    target.etCameraStreamTitle = null;
    target.rgShare = null;
  }
}
