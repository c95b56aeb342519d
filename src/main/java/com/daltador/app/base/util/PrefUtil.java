/*
 * Reads and writes string values in private SharedPreferences files named by the caller. It also
 * defines the file name and the keys that OAuthUtils uses for the WeChat open id, source and
 * token. Writes go through an editor and commit(), which writes to storage before it returns.
 */
package com.daltador.app.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PrefUtil {

    public static void savePreferenceByItem(Context ctx, String spName, String itemKey, String itemValue) {
        SharedPreferences sp = ctx.getSharedPreferences(spName, ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(itemKey, itemValue);
        editor.commit();
    }

    /**
     * Puts every map entry into one editor and commits them in a single call instead of once per
     * key.
     */
    public static void savePreferenceByMap(Context ctx, String pName, Map<String, String> userMap) {
        SharedPreferences sp = ctx.getSharedPreferences(pName, ctx.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Set<String> keySet = userMap.keySet();
        Iterator<String> iter = keySet.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            String val = userMap.get(key);
            editor.putString(key, val);
        }
        editor.commit();
    }

    /**
     * Returns "" when the key is absent. OAuthUtils relies on this to tell an unset value from a
     * saved one.
     */
    public static String getSharedPreference(Context ctx, String spName, String spKey) {
        SharedPreferences sp = ctx.getSharedPreferences(spName, ctx.MODE_PRIVATE);
        return sp.getString(spKey, "");
    }
    /**
     * Same read, but the caller chooses what to return when the key is absent.
     */
    public static String getSharedPreference(Context ctx, String spName, String spKey, String def) {
        SharedPreferences sp = ctx.getSharedPreferences(spName, ctx.MODE_PRIVATE);
        return sp.getString(spKey, def);
    }
    public  final static String oath_wx            = "oath_wx";

    /**
     * getWxOpenId reads this key, so the stored key is "oath_wx_openid" even though the constant
     * is called oath_wx_code.
     */
    public  final static String oath_wx_code       = "oath_wx_openid";

    public  final static String oath_wx_source     = "oath_wx_source";

    public  final static String oath_token         = "oath_token";
}
