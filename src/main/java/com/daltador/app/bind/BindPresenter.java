/*
 * Sends the phone-binding requests on an IO thread with RxJava and Retrofit and delivers each
 * result to the view's refreshUI on the main thread. Every request starts from BaseParamsUtil's
 * base parameter map and adds a service name and its own fields. auth logs in with the mobile and
 * code. When the view receives a successful AuthModel, it calls bindPhone, which sends the new
 * session token together with the WeChat source and open id read from OAuthUtils. getCaptcha
 * reports only failures. attachView must run before any request, since every callback uses
 * bindView.
 */
package com.daltador.app.bind;

import android.content.Context;
import android.text.TextUtils;

import com.daltador.app.auth.AuthModel;
import com.daltador.app.auth.CaptchaModel;
import com.daltador.app.base.model.net.BaseParamsUtil;
import com.daltador.app.base.model.net.RetrofitManager;
import com.daltador.app.base.util.ExceptionUtils;
import com.daltador.app.base.util.OAuthUtils;
import com.daltador.app.base.view.BaseView;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindPresenter implements BindContract.Presenter {

    private Context mContext;

    /**
     * Set by attachView and null until then; detachView leaves it set.
     */
    BindContract.View bindView;

    public BindPresenter(Context context) {
        this.mContext = context;
    }


    @Override
    public void bindPhone( AuthModel.DataInfo dataInfo) {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> map = baseParamsUtil.getRequestBaseParams(mContext);
        map.put("service", "App_My.BindUser");
        // The token comes from the login response just received, not from OAuthUtils.
        map.put("access_token", dataInfo.getSess().getToken());
        // Each of these reads the cached value or the stored preference, and gives "" when neither
        // is set.
        map.put("source", OAuthUtils.getInstance().getWxSource(mContext));
        map.put("openid", OAuthUtils.getInstance().getWxOpenId(mContext));
        Observable<BindModel> observable = RetrofitManager.getInstance().getAPIService().bindUser(map);
        // subscribeOn(io) runs the network call off the main thread, and observeOn(mainThread)
        // moves onNext and onError back to the main thread, so the view can update widgets.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BindModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // ExceptionUtils turns the throwable into an object for refreshUI, which
                        // the activity handles when that object is an ExceptionModel.
                        bindView.refreshUI(ExceptionUtils.getInstance().getExceptionObj(mContext,e));
                    }

                    @Override
                    public void onNext(BindModel bindModel) {
                        bindView.refreshUI(bindModel);
                    }
                });
    }

    @Override
    public void auth(String user_name, String code, String password, String login_type, String invite_code) {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> map = baseParamsUtil.getRequestBaseParams(mContext);
        map.put("service", "App_User.Login");
        // user_name is left out of the map when empty, while login_type, code and invite_code are
        // always sent, even as "".
        if (!TextUtils.isEmpty(user_name)) {
            map.put("user_name", user_name);
        }

        map.put("login_type", login_type);
        map.put("code", code);
        map.put("invite_code", invite_code);
        Observable<AuthModel> observable = RetrofitManager.getInstance().getAPIService().auth(map);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AuthModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        bindView.refreshUI(ExceptionUtils.getInstance().getExceptionObj(mContext,e));
                    }

                    @Override
                    public void onNext(AuthModel authModel) {
                        // The AuthModel goes to the view whatever its code; the activity checks
                        // for 200.
                        bindView.refreshUI(authModel);
                    }
                });
    }

    @Override
    public void getCaptcha(String mobile) {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> map = baseParamsUtil.getRequestBaseParams(mContext);
        map.put("service", "App_User.GetLoginCheckCode");
        map.put("mobile", mobile);
        Observable<CaptchaModel> observable = RetrofitManager.getInstance().getAPIService().getCaptcha(map);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CaptchaModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                       bindView.refreshUI(ExceptionUtils.getInstance().getExceptionObj(mContext,e));
                    }

                    @Override
                    public void onNext(CaptchaModel captchaModel) {

                    }
                });
    }

    @Override
    public void attachView(BaseView view) {
        // The cast throws ClassCastException if the view does not implement BindContract.View.
        bindView = (BindContract.View) view;
    }

    @Override
    public void detachView() {

    }
}
