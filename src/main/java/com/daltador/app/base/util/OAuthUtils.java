/*
 * Holds the login state in static fields: the WeChat open id and source, the access token, a heart
 * value and the session info. The getters for open id, source and token return the cached field
 * when it is non-empty. Otherwise they read the value from the oath_wx preferences through
 * PrefUtil and cache what they read, which is "" when nothing was saved. setToken changes only the
 * in-memory copy, while cleanToken also writes "" to the stored token. Session info and heart live
 * only in memory.
 */
package com.daltador.app.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.daltador.app.auth.AuthModel;

public class OAuthUtils {


    private static OAuthUtils instance = null;

    public static String wx_code = "";

    public static String wx_source = "";

    public static String token = "";

    public static int heart = 30;

    public static AuthModel.DataInfo.SessInfo sessInfo = null;

    /**
     * Creates the instance on first use. All the state it serves is static, so every caller sees
     * the same values whichever instance it holds.
     */
    public static OAuthUtils getInstance() {
        if (instance == null) {
            synchronized (OAuthUtils.class) {
                instance = new OAuthUtils();
            }
        }
        return instance;
    }

    public String getWxOpenId(Context mContext) {
        if (!TextUtils.isEmpty(wx_code)) {
            return wx_code;
        } else {
            wx_code = PrefUtil.getSharedPreference(mContext, PrefUtil.oath_wx, PrefUtil.oath_wx_code);
            if (!TextUtils.isEmpty(wx_code)) {
                return wx_code;
            } else {
                return wx_code;
            }
        }
    }

    public String getWxSource(Context mContext) {
        if (!TextUtils.isEmpty(wx_source)) {
            return wx_source;
        } else {
            wx_source = PrefUtil.getSharedPreference(mContext, PrefUtil.oath_wx, PrefUtil.oath_wx_source);
            if (!TextUtils.isEmpty(wx_source)) {
                return wx_source;
            } else {
                return wx_source;
            }
        }
    }

    public String getToken(Context mContext) {

        if (!TextUtils.isEmpty(token)) {
            return token;
        } else {
            token   =  PrefUtil.getSharedPreference(mContext, PrefUtil.oath_wx, PrefUtil.oath_token);
            if (!TextUtils.isEmpty(token)) {
                return token;
            } else {
                return token;
            }
        }

    }

    /**
     * Only the in-memory token changes and the stored preference keeps its old value, so once the
     * static field is reset, getToken reads that old value back.
     */
    public void setToken(Context mContext, String tk) {
        token = tk;
    }

    /**
     * Clears both copies, so a later getToken finds "" in memory and "" in storage, and returns
     * "".
     */
    public void cleanToken(Context mContext) {
        setToken(mContext, "");
        PrefUtil.savePreferenceByItem(mContext, PrefUtil.oath_wx, PrefUtil.oath_token, "");
    }


    public AuthModel.DataInfo.SessInfo getSessionInfo(Context mContext) {

        return sessInfo;
    }

    public void setSessionInfo(Context mContext, AuthModel.DataInfo.SessInfo info) {
          sessInfo = info;
    }

    public static int getHeart() {
        return heart;
    }

    public static void setHeart(int heart) {
        OAuthUtils.heart = heart;
    }
}
