/*
 * Receives the WeChat SDK callback intent, rebuilds a SendAuth response from its extras and
 * branches on the response state. A login result with error code 0 has its code stored and sent to
 * the server's App_User.Login service, with a progress dialog shown until the request completes or
 * fails, after which the activity closes. A reply carrying a session stores the token and opens
 * WelcomeActivity. A reply without one stores bind data and opens BindActivity. A null state posts
 * message 1001 to the application handler and closes.
 */
package com.daltador.app.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.daltador.app.ClassicApplication;
import com.daltador.app.R;
import com.daltador.app.WelcomeActivity;
import com.daltador.app.auth.AuthModel;
import com.daltador.app.base.model.net.BaseParamsUtil;
import com.daltador.app.base.model.net.RetrofitManager;
import com.daltador.app.base.util.DialogUtil;
import com.daltador.app.base.util.ExceptionUtils;
import com.daltador.app.base.util.OAuthUtils;
import com.daltador.app.base.util.PrefUtil;
import com.daltador.app.bind.BindActivity;
import com.daltador.app.util.LogUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WXEntryActivity extends Activity {

    /**
     * Created in wxAuth and dismissed by the request's completion or error callback; null until a
     * login request starts.
     */
    private ACProgressFlower loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        // Registers this activity with the application object; onDestroy pops it again.
        ClassicApplication.getInstance().pushActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance receives later responses here and handles them exactly as onCreate
        // does.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Bundle mBundle = intent.getExtras();
        SendAuth.Resp mResp = new SendAuth.Resp(mBundle);
        // The state value separates a login result from other callbacks and is compared ignoring
        // case; a null state is treated as the share path below.
        if (mResp.state != null && mResp.state.equalsIgnoreCase("wx_auth_status")) {
            //auth_wx
            if (mResp.errCode == 0) {
                LogUtil.error("handleIntent success");
                // The raw code is stored under the openid key; the bind branch of the login reply
                // later overwrites that key with the server's openid.
                PrefUtil.savePreferenceByItem(this, "oath_wx", "oath_wx_openid", mResp.code);
                wxAuth(this, mResp.code);
            } else {
                LogUtil.error("handleIntent error");
                finish();
            }
        } else if (mResp.state == null) {
            if (ClassicApplication.getInstance().getHandler() != null) {
                ClassicApplication.getInstance().getHandler().sendEmptyMessage(1001);
            }
            // The share path closes here. The login path closes when its request ends, or at once
            // when the login was cancelled or denied.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClassicApplication.getInstance().popActivity(this);
    }

    public void wxAuth(

                       final Context mContext,
                       String auth_code) {
        // An empty or null code sends no request and shows no dialog.
        if (!TextUtils.isEmpty(auth_code)) {
            loadingDialog = new DialogUtil().showOperateProgress(this, R.string.warmlive_auth_loading);
            loadingDialog.show();


            BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
            // Starts from the app's common request parameters, then adds the login service name, a
            // fixed login type, the code and an empty invite code.
            Map<String, String> mapParams = baseParamsUtil.getRequestBaseParams(mContext);

            mapParams.put("service", "App_User.Login");

            mapParams.put("login_type", "3");
            mapParams.put("code", auth_code);
            mapParams.put("invite_code", "");

            Observable<AuthModel> observable = RetrofitManager.getInstance().getAPIService().auth(mapParams);
            // The request runs on an IO thread while callbacks arrive on the main thread, where
            // the dialog and new activities can be handled.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AuthModel>() {
                        @Override
                        public void onCompleted() {
                            // The dialog is dismissed and the activity closed on completion or on
                            // error, never in onNext.
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("onError", String.valueOf(e.getMessage()));
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            finish();
                        }

                        @Override
                        public void onNext(AuthModel authModel) {
                            // Any code other than 200 is handed to ExceptionUtils with the server
                            // message instead of starting an activity.
                            if (authModel.getCode() == 200) {
                                LogUtil.error("WXEntryActivity wxAuth " + authModel.getCode());
                                Intent intent = new Intent();
                                // A session in the reply means the account is logged in; its token
                                // is saved both through OAuthUtils and in the oath_wx preferences
                                // before the welcome screen starts.
                                if (authModel.getData().getSess() != null) {
                                    OAuthUtils.getInstance().setToken(WXEntryActivity.this, authModel.getData().getSess().getToken());
                                    PrefUtil.savePreferenceByItem(mContext, "oath_wx", "oath_token", authModel.getData().getSess().getToken());
                                    OAuthUtils.getInstance().setSessionInfo(mContext, authModel.getData().getSess());
                                    intent.setClass(WXEntryActivity.this, WelcomeActivity.class);
                                    if (ClassicApplication.getInstance().getHandler() != null) {
                                        // Sent only when a session arrived, and skipped when the
                                        // application holds no handler.
                                        ClassicApplication.getInstance().getHandler().sendEmptyMessage(1002);
                                    }
                                } else {
                                    // Without a session, the openid and source from the bind data
                                    // are saved under oath_wx before BindActivity opens.
                                    PrefUtil.savePreferenceByItem(WXEntryActivity.this, "oath_wx", "oath_wx_openid", authModel.getData().getBind().getOpenid());
                                    PrefUtil.savePreferenceByItem(WXEntryActivity.this, "oath_wx", "oath_wx_source", String.valueOf(authModel.getData().getBind().getSource()));
                                    intent.setClass(WXEntryActivity.this, BindActivity.class);
                                }
                                startActivity(intent);

                            } else {
                                ExceptionUtils.getInstance().processException(mContext, authModel.getCode(),
                                        authModel.getMessage(), true);
                            }
                        }
                    });

        }
    }

}
