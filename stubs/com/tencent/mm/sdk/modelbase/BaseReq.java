// Stand-in for the WeChat SDK (com.tencent.mm.sdk): the common part of a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

/**
 * A request an app sends to WeChat through IWXAPI.sendReq.
 */
public abstract class BaseReq {

    /** Chosen by the caller; the answer carries it back. */
    public String transaction;
}
