/*
 * Connects MyActivity's layout views and click handlers to the target's fields and methods. bind
 * looks up each id with findRequiredView, which throws if the id is not found and names the field
 * or method in the message. Views that back a field are then cast to that field's type. Four of
 * the views also get a DebouncingOnClickListener that calls the matching target method. unbind
 * clears the six fields, while the listeners stay on their views.
 */
package com.daltador.app.my;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltador.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyActivity$$ViewBinder<T extends MyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be set right after its own find
    // and before the next lookup replaces the view.
    View view;
    view = finder.findRequiredView(source, R.id.id_for_mid_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.id_for_mid_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.id_for_person_header_icon, "field 'circleImageView'");
    target.circleImageView = finder.castView(view, R.id.id_for_person_header_icon, "field 'circleImageView'");
    view = finder.findRequiredView(source, R.id.id_for_invite_code, "field 'tvInviteCode'");
    target.tvInviteCode = finder.castView(view, R.id.id_for_invite_code, "field 'tvInviteCode'");
    view = finder.findRequiredView(source, R.id.id_for_invite_code_rl, "field 'rlInviteCode' and method 'onInviteCode'");
    target.rlInviteCode = finder.castView(view, R.id.id_for_invite_code_rl, "field 'rlInviteCode'");
    // DebouncingOnClickListener drops clicks that arrive before the main thread enables it again,
    // so a quick double tap runs onInviteCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onInviteCode();
      }
    });
    view = finder.findRequiredView(source, R.id.id_for_person_header_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.id_for_person_header_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.id_for_set, "field 'rlSet' and method 'onClickSet'");
    target.rlSet = finder.castView(view, R.id.id_for_set, "field 'rlSet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSet();
      }
    });
    // This view and the one below have no field and are looked up only to attach their click
    // handlers.
    view = finder.findRequiredView(source, R.id.id_for_my_profile, "method 'showMyProfile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showMyProfile();
      }
    });
    view = finder.findRequiredView(source, R.id.id_for_my_live_rl, "method 'onClickMyLive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMyLive();
      }
    });
  }

  /**
   * Clearing the fields lets the target drop its view references. The click listeners set in bind
   * still refer to the target.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.circleImageView = null;
    target.tvInviteCode = null;
    target.rlInviteCode = null;
    target.tvName = null;
    target.rlSet = null;
  }
}
