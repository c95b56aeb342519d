/*
 * Binds a phone number to the logged-in account. Tapping the captcha label asks the presenter for
 * a code and starts a 30-second countdown on that label through handler and runnable. Tapping bind
 * shows a loading dialog and calls presenter.auth with the number and code. All results come back
 * through refreshUI: a successful AuthModel caches the token and triggers bindPhone, and a
 * successful BindModel stops the countdown and opens WelcomeActivity. Errors dismiss the dialog
 * and go to ExceptionUtils. The BaseView callbacks here have empty bodies.
 */
package com.daltador.app.bind;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.daltador.app.R;
import com.daltador.app.WelcomeActivity;
import com.daltador.app.auth.AuthModel;
import com.daltador.app.base.model.bean.ExceptionModel;
import com.daltador.app.base.util.DialogUtil;
import com.daltador.app.base.util.ExceptionUtils;
import com.daltador.app.base.util.OAuthUtils;
import com.daltador.app.base.view.activity.AbsSwipeBackActivity;

public class BindActivity extends AbsSwipeBackActivity implements BindContract.View {

    @Bind(R.id.id_for_mid_title)
    TextView tvTitle;

    @Bind(R.id.id_for_phone)
    EditText etMobile;

    @Bind(R.id.id_for_captcha)
    TextView tvCaptcha;

    @Bind(R.id.id_for_user_captcha)
    EditText etCaptcha;

    BindPresenter bindPresenter;

    private ACProgressFlower loadingDialog;

    /**
     * Set once the phone is bound. It stops the countdown at its next tick and leaves the label as
     * it is.
     */
    private boolean stop = false;

    /**
     * Seconds left on the countdown; the runnable sets it back to 30 when it reaches 0.
     */
    private int recLen = 30;
    /**
     * False while the countdown runs, so taps on the label during it send no new request.
     */
    private boolean canRequestCaptcha = true;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initDagger() {

    }

    @Override
    protected void initToolBar() {
        getSupportActionBar().hide();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViewsAndEvents() {
        // The presenter is created and attached here, before either click handler can run, because
        // both handlers and every result depend on it.
        bindPresenter = new BindPresenter(mContext);
        bindPresenter.attachView(this);
        tvTitle.setText(R.string.warmlive_bind_title);
    }

    @OnClick(R.id.id_for_bind)
    void onBindPhone() {
        String mobile  = etMobile.getText().toString().trim();
        String captcha = etCaptcha.getText().toString().trim();

        if (TextUtils.isEmpty(mobile)) {
            showMessage("手机号不能为空~");
            return;
        }

        if (TextUtils.isEmpty(captcha)) {
            showMessage("动态码不能为空~");
            return;
        }
        // The dialog is dismissed in refreshUI on each outcome except a successful login, which
        // keeps it up until the bind result arrives.
        loadingDialog = new DialogUtil().showOperateProgress(this, R.string.warmlive_bind_loading);
        loadingDialog.show();
        // Password and invite code are sent as empty strings.
        bindPresenter.auth(mobile, captcha, "", "1","");

    }

    Handler handler = new Handler();
    /**
     * Each run shows recLen, schedules itself one second later and then decrements. Starting at
     * 30, the label shows 30s, 29s and so on down to 1s. The run after that restores the label's
     * color and text, resets recLen to 30 and allows requests again, about 30 seconds after the
     * tap.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Once stop is set, a run neither updates the label nor reschedules itself, so the
            // countdown ends and canRequestCaptcha stays false.
            if (!stop) { //如果控制器未停止
                if (recLen > 0) {
                    //如果剩余时间大于0的时候
                    tvCaptcha.setText(recLen + "s");//更新TextView
                    handler.postDelayed(this, 1000); //设置延迟时间，此处是为1秒
                    recLen--;  //递减
                }
                else {
                    //时间结束，txt内容恢复成开始的样子。
                    tvCaptcha.setTextColor(getResources().getColor(R.color.warmlive_main_color));
                    tvCaptcha.setText(getString(R.string.warmlive_auth_account_get_captcha));
                    recLen = 30;
                    canRequestCaptcha = true;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the countdown with the screen.
        handler.removeCallbacks(runnable);
    }

    /**
     * Requests are refused while a countdown is running.
     */
    @OnClick(R.id.id_for_captcha)
    void onClickCaptcha( ) {
        if (canRequestCaptcha) {
            String mobile  = etMobile.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                showMessage("手机号不能为空~");
                return;
            }
            bindPresenter.getCaptcha(mobile);
            // The flag is cleared right after the request is sent, whether or not it succeeds, and
            // the countdown starts at once.
            canRequestCaptcha = false;
            // post runs the first tick on the next pass of the main loop, so the label shows 30s
            // almost at once.
            handler.post(runnable);
            tvCaptcha.setTextColor(getResources().getColor(R.color.warmlive_text_color_2));
        }
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void close() {

    }

    @Override
    public void showProgress(String message) {

    }

    @Override
    public void showProgress(String message, int current) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorMessage(String title, String content) {

    }

    @Override
    public void refreshUI(Object data) {
        // The presenter delivers request failures as this type.
        if (data instanceof ExceptionModel) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            ExceptionModel exceptionModel = (ExceptionModel) data;
            ExceptionUtils.getInstance().showExceptionToash(mContext,exceptionModel);
        }

        if (data instanceof AuthModel) {
            AuthModel authModel = (AuthModel) data;
            // Only code 200 continues the flow; any other code is handed to processException along
            // with the server message.
            if (200 == authModel.getCode()){
                AuthModel.DataInfo.SessInfo sessInfo =
                authModel.getData().getSess();
                if (sessInfo != null) {
                    // The token is cached in memory only, through setToken.
                    OAuthUtils.getInstance().setToken(mContext,authModel.getData().getSess().getToken());
                }
                // The bind request takes the token from the same login data, and its result
                // returns here as a BindModel.
                bindPresenter.bindPhone(authModel.getData());

            } else {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ExceptionUtils.getInstance().processException(mContext,authModel.getCode(),authModel.getMessage(),true);
            }
        }

        if (data instanceof BindModel) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            BindModel bindModel = (BindModel) data;
            if (200 == bindModel.getCode()) {
                // Stops the countdown at its next tick, so the label keeps whatever it showed.
                stop = true;
                Intent intent = new Intent();
                intent.setClass(this, WelcomeActivity.class);
                startActivity(intent);
            } else {
                ExceptionUtils.getInstance().processException(mContext,bindModel.getCode(),bindModel.getMessage(),true);
            }
        }
    }
}
