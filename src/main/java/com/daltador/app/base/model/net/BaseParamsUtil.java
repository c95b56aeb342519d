package com.daltador.app.base.model.net;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameters every request starts from. Callers add "service", "access_token" and the
 * call's own values on top.
 */
public class BaseParamsUtil {

    private static BaseParamsUtil instance;

    public static synchronized BaseParamsUtil getInstance() {
        if (instance == null) {
            instance = new BaseParamsUtil();
        }
        return instance;
    }

    /**
     * A new mutable map on each call, holding the client platform.
     */
    public Map<String, String> getRequestBaseParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        return params;
    }
}
