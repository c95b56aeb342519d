// Stand-in for the WeChat SDK (com.tencent.mm.sdk): the login (authorisation) request and answer.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        /** Returned unchanged in the answer. */
        public String state;
    }

    /**
     * The login answer: the request's state and an auth code that stands for the WeChat user.
     */
    public static class Resp extends BaseResp {

        public static final String KEY_CODE = "wx_auth_code";
        public static final String KEY_STATE = "wx_auth_state";

        public String code;
        public String state;

        public Resp() {
        }

        public Resp(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            if (bundle == null) {
                return;
            }
            code = bundle.getString(KEY_CODE);
            state = bundle.getString(KEY_STATE);
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_CODE, code);
            bundle.putString(KEY_STATE, state);
        }
    }
}
