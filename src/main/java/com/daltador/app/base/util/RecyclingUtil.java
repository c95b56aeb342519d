package com.daltador.app.base.util;

import android.content.Context;

/**
 * Logout clean-up: forgets the stored login, so the next start shows the login screen.
 */
public class RecyclingUtil {

    private static RecyclingUtil instance = null;

    public static RecyclingUtil getInstance() {
        if (instance == null) {
            synchronized (RecyclingUtil.class) {
                instance = new RecyclingUtil();
            }
        }
        return instance;
    }

    /**
     * Clears the token and the WeChat ids, in memory and in the oath_wx preferences, and the
     * session info.
     */
    public void recyclingAll(Context context) {
        OAuthUtils.getInstance().cleanToken(context);
        OAuthUtils.wx_code = "";
        OAuthUtils.wx_source = "";
        PrefUtil.savePreferenceByItem(context, PrefUtil.oath_wx, PrefUtil.oath_wx_code, "");
        PrefUtil.savePreferenceByItem(context, PrefUtil.oath_wx, PrefUtil.oath_wx_source, "");
        OAuthUtils.getInstance().setSessionInfo(context, null);
    }
}
