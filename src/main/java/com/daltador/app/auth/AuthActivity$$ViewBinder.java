/*
 * Connects AuthActivity's fields and click handlers to the inflated views. bind looks up each
 * required id in source, casts it into the matching field, and attaches click listeners that call
 * onLogin, onClickCaptcha and wxAuth. unbind sets the six fields back to null.
 */
package com.daltador.app.auth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daltador.app.R;

public class AuthActivity$$ViewBinder<T extends AuthActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is missing, so every one
        // of these ids must exist in the bound layout.
        view = finder.findRequiredView(source, R.id.id_for_auth, "field 'btnAuth' and method 'onLogin'");
        target.btnAuth = finder.castView(view, R.id.id_for_auth, "field 'btnAuth'");
        // DebouncingOnClickListener drops further clicks until the current one has been handled,
        // which keeps a double tap from sending login twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLogin();
            }
        });
        view = finder.findRequiredView(source, R.id.id_for_mid_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.id_for_mid_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.id_for_user_name, "field 'etUserName'");
        target.etUserName = finder.castView(view, R.id.id_for_user_name, "field 'etUserName'");
        view = finder.findRequiredView(source, R.id.id_for_captcha_ll, "field 'llCaptcha'");
        target.llCaptcha = finder.castView(view, R.id.id_for_captcha_ll, "field 'llCaptcha'");
        view = finder.findRequiredView(source, R.id.id_for_user_captcha, "field 'etCaptcha'");
        target.etCaptcha = finder.castView(view, R.id.id_for_user_captcha, "field 'etCaptcha'");
        view = finder.findRequiredView(source, R.id.id_for_captcha, "field 'tvCaptcha' and method 'onClickCaptcha'");
        target.tvCaptcha = finder.castView(view, R.id.id_for_captcha, "field 'tvCaptcha'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCaptcha();
            }
        });
        // The WeChat button only gets a listener; no field receives it, so ivWx is left unset.
        view = finder.findRequiredView(source, R.id.id_for_wx, "method 'wxAuth'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wxAuth();
            }
        });
    }

    /**
     * Listeners set in bind are not removed here; only the field references are cleared.
     */
    @Override
    public void unbind(T target) {
        target.btnAuth = null;
        target.tvTitle = null;
        target.etUserName = null;
        target.llCaptcha = null;
        target.etCaptcha = null;
        target.tvCaptcha = null;
    }
}
