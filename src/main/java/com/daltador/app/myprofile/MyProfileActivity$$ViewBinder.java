/*
 * Wires MyProfileActivity's layout to its fields and click handlers. bind looks up each view by id
 * in the given source, casts it to the field's type and stores it on the target. For clickable
 * rows it also attaches a debounced listener that calls the matching method on the target, and
 * several rows are bound only for a click and never stored. unbind clears the stored fields but
 * leaves the listeners on the views, so every field stays null until bind has run.
 */
package com.daltador.app.myprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltador.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyProfileActivity$$ViewBinder<T extends MyProfileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids fails the whole bind, and the
   * quoted description names the field or method in that failure. The target is final so the
   * anonymous listeners can call back into it after bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_for_mid_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.id_for_mid_title, "field 'tvTitle'");
    // The back icon is both stored and clickable, so the same found view is cast into the field
    // and then given the listener that reaches onClickBack.
    view = finder.findRequiredView(source, R.id.id_for_left, "field 'ivLeft' and method 'onClickBack'");
    target.ivLeft = finder.castView(view, R.id.id_for_left, "field 'ivLeft'");
    // DebouncingOnClickListener lets one click through and ignores further clicks until it
    // re-enables, so a quick double tap cannot start the same picker or editor twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = finder.findRequiredView(source, R.id.id_for_person_info_header, "field 'circleImageView'");
    target.circleImageView = finder.castView(view, R.id.id_for_person_info_header, "field 'circleImageView'");
    view = finder.findRequiredView(source, R.id.id_for_nick_name, "field 'tvNickName'");
    target.tvNickName = finder.castView(view, R.id.id_for_nick_name, "field 'tvNickName'");
    view = finder.findRequiredView(source, R.id.id_for_real_name, "field 'tvRealName'");
    target.tvRealName = finder.castView(view, R.id.id_for_real_name, "field 'tvRealName'");
    view = finder.findRequiredView(source, R.id.id_for_gender, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.id_for_gender, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.id_for_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.id_for_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.id_for_work, "field 'tvWork'");
    target.tvWork = finder.castView(view, R.id.id_for_work, "field 'tvWork'");
    view = finder.findRequiredView(source, R.id.id_for_colleage, "field 'tvColleage'");
    target.tvColleage = finder.castView(view, R.id.id_for_colleage, "field 'tvColleage'");
    view = finder.findRequiredView(source, R.id.id_for_company, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, R.id.id_for_company, "field 'tvCompany'");
    view = finder.findRequiredView(source, R.id.id_for_special_address, "field 'tvSpecialAddress'");
    target.tvSpecialAddress = finder.castView(view, R.id.id_for_special_address, "field 'tvSpecialAddress'");
    view = finder.findRequiredView(source, R.id.id_for_special_professional, "field 'tvProfession'");
    target.tvProfession = finder.castView(view, R.id.id_for_special_professional, "field 'tvProfession'");
    // Like the back icon, the gender and city rows are both kept in a field and wired to a click
    // handler.
    view = finder.findRequiredView(source, R.id.id_for_gender_rl, "field 'rlGender' and method 'onGenderSelect'");
    target.rlGender = finder.castView(view, R.id.id_for_gender_rl, "field 'rlGender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGenderSelect();
      }
    });
    view = finder.findRequiredView(source, R.id.id_for_city_rl, "field 'rlCityPicker' and method 'onCityPicker'");
    target.rlCityPicker = finder.castView(view, R.id.id_for_city_rl, "field 'rlCityPicker'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCityPicker();
      }
    });
    // From here on the rows only receive clicks; no field holds them, which is why unbind has no
    // matching null for them.
    view = finder.findRequiredView(source, R.id.id_for_my_profile_header, "method 'updateHeader'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.updateHeader();
      }
    });
    view = finder.findRequiredView(source, R.id.id_for_update_nick_name_rl, "method 'updateNickName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.updateNickName();
      }
    });
    view = finder.findRequiredView(source, R.id.id_for_update_real_name_rl, "method 'updateRealName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.updateRealName();
      }
    });
    view = finder.findRequiredView(source, R.id.id_for_special_address_rl, "method 'onSpecialAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSpecialAddress();
      }
    });
    view = finder.findRequiredView(source, R.id.id_for_identity, "method 'onSelectIdentities'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelectIdentities();
      }
    });
    view = finder.findRequiredView(source, R.id.id_for_school_rl, "method 'onSelectSchools'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelectSchools();
      }
    });
    view = finder.findRequiredView(source, R.id.id_for_hospital_rl, "method 'onSelectHospital'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelectHospital();
      }
    });
    view = finder.findRequiredView(source, R.id.id_for_special_professional_rl, "method 'onSelectSpecialProfessional'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelectSpecialProfessional();
      }
    });
  }

  /**
   * Drops the fourteen stored view references so the activity no longer holds those views.
   * Listeners already set stay on the views, and a later bind reassigns every field.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivLeft = null;
    target.circleImageView = null;
    target.tvNickName = null;
    target.tvRealName = null;
    target.tvSex = null;
    target.tvAddress = null;
    target.tvWork = null;
    target.tvColleage = null;
    target.tvCompany = null;
    target.tvSpecialAddress = null;
    target.tvProfession = null;
    target.rlGender = null;
    target.rlCityPicker = null;
  }
}
