/*
 * Builds a form parameter map for each login step from the shared base parameters, adds the server
 * "service" name and that step's values, then passes the Observable to deliver. preAuth,
 * getCaptcha and auth share this path and differ only in the fields they add. attachView must run
 * before any reply arrives, because deliver's callbacks read authView.
 */
package com.daltador.app.auth;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltador.app.base.model.net.BaseParamsUtil;
import com.daltador.app.base.model.net.RetrofitManager;
import com.daltador.app.base.util.ExceptionUtils;
import com.daltador.app.base.view.BaseView;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter of the login screen. Each call sends one request on the io scheduler and hands the
 * model, or the ExceptionModel of a failure, to the view's refreshUI on the main thread.
 */
public class AuthPresenter implements AuthContract.Presenter {

    private Context mContext;

    /**
     * Set only by attachView; the cast there throws a ClassCastException if the view does not
     * implement AuthContract.View.
     */
    AuthContract.View authView;

    public AuthPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void attachView(BaseView view) {
        authView = (AuthContract.View) view;
    }

    @Override
    public void detachView() {

    }

    /**
     * The login screen has no splash or logo animation, so these do nothing.
     */
    @Override
    public boolean isAnimationRunning() {
        return false;
    }

    @Override
    public void beginAnimation(ImageView logoImageView, TextView logoTextView) {
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void doingSplash() {
    }

    /**
     * login_type is "1" for a phone number and captcha, "3" for a WeChat auth code.
     */
    @Override
    public void auth(String user_name, String code, String invite_mobile, String login_type, String invite_code) {
        Map<String, String> map = BaseParamsUtil.getInstance().getRequestBaseParams(mContext);
        map.put("service", "App_User.Login");
        // An empty user_name is left out of the request, while code and invite_code are always
        // sent; wxAuth's call, for example, sends login_type "3" and the WeChat token as code,
        // with no user_name field.
        if (!TextUtils.isEmpty(user_name)) {
            map.put("user_name", user_name);
        }
        map.put("login_type", login_type);
        map.put("code", code);
        map.put("invite_code", invite_code);
        deliver(RetrofitManager.getInstance().getAPIService().auth(map));
    }

    @Override
    public void wxAuth(String token) {
        auth("", token, "", "3", "");
    }

    @Override
    public void preAuth(String mobile) {
        Map<String, String> map = BaseParamsUtil.getInstance().getRequestBaseParams(mContext);
        map.put("service", "App_User.PreAuth");
        map.put("mobile", mobile);
        deliver(RetrofitManager.getInstance().getAPIService().preAuth(map));
    }

    @Override
    public void getCaptcha(String mobile) {
        Map<String, String> map = BaseParamsUtil.getInstance().getRequestBaseParams(mContext);
        map.put("service", "App_User.GetLoginCheckCode");
        map.put("mobile", mobile);
        deliver(RetrofitManager.getInstance().getAPIService().getCaptcha(map));
    }

    /**
     * Generic, so the three replies share one subscriber; the view tells AuthModel, PreAuthModel,
     * CaptchaModel and ExceptionModel apart by the type refreshUI receives. The subscription is
     * not kept, so it cannot be cancelled here.
     */
    private <T> void deliver(Observable<T> observable) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request still reaches refreshUI: an HTTP 500 becomes an
                        // ExceptionModel with code 500, and a timeout one with code -1.
                        authView.refreshUI(ExceptionUtils.getInstance().getExceptionObj(mContext, e));
                    }

                    @Override
                    public void onNext(T model) {
                        authView.refreshUI(model);
                    }
                });
    }
}
