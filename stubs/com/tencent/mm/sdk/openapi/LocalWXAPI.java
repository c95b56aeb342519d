// Stand-in for the WeChat SDK (com.tencent.mm.sdk): plays the installed WeChat app on this device.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

/**
 * Acts as WeChat itself: every request succeeds at once and the answer is delivered to the
 * calling app's &lt;package&gt;.wxapi.WXEntryActivity, started on the main looper with
 * FLAG_ACTIVITY_NEW_TASK. The login code stands for this device's WeChat user, so it is made once
 * and kept in this stand-in's own preferences.
 */
class LocalWXAPI implements IWXAPI {

    private static final String PREFS = "wechat_stand_in";
    private static final String PREF_AUTH_CODE = "auth_code";

    private final Context context;
    private String appId;

    LocalWXAPI(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.state = ((SendAuth.Req) req).state;
            resp.code = authCode();
            answer(req, resp);
            return true;
        }
        if (req instanceof SendMessageToWX.Req) {
            SendMessageToWX.Req shareReq = (SendMessageToWX.Req) req;
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.scene = shareReq.scene;
            if (shareReq.message != null) {
                resp.title = shareReq.message.title;
                resp.description = shareReq.message.description;
                resp.thumbData = shareReq.message.thumbData;
                if (shareReq.message.mediaObject != null) {
                    resp.webpageUrl = shareReq.message.mediaObject.webpageUrl;
                }
            }
            answer(req, resp);
            return true;
        }
        return false;
    }

    /**
     * The same code for every login from this install.
     */
    private String authCode() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String code = prefs.getString(PREF_AUTH_CODE, null);
        if (code == null) {
            code = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(PREF_AUTH_CODE, code).commit();
        }
        return code;
    }

    /**
     * Shares call sendReq from worker threads, so the activity is always started from the main
     * looper.
     */
    private void answer(BaseReq req, BaseResp resp) {
        resp.errCode = 0;
        resp.transaction = req.transaction;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        final Intent intent = new Intent();
        intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        });
    }
}
