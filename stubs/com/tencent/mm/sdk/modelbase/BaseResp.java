// Stand-in for the WeChat SDK (com.tencent.mm.sdk): the common part of WeChat's answer.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * WeChat's answer to a request, carried as extras of the intent that opens the app's
 * WXEntryActivity. The KEY_ constants name those extras.
 */
public abstract class BaseResp {

    public static final String KEY_ERR_CODE = "wx_resp_err_code";
    public static final String KEY_TRANSACTION = "wx_resp_transaction";

    /** 0 means success. */
    public int errCode;
    public String transaction;

    /**
     * Reads the answer from the extras; a null bundle leaves every field at its default.
     */
    public void fromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        errCode = bundle.getInt(KEY_ERR_CODE);
        transaction = bundle.getString(KEY_TRANSACTION);
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_TRANSACTION, transaction);
    }
}
