// Stand-in for the WeChat SDK (com.tencent.mm.sdk): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /**
     * Hands a request to WeChat. WeChat answers later by opening the calling app's
     * &lt;package&gt;.wxapi.WXEntryActivity with the answer as intent extras.
     */
    boolean sendReq(BaseReq req);
}
