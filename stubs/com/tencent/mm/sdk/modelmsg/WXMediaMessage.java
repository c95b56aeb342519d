// Stand-in for the WeChat SDK (com.tencent.mm.sdk): the message a share sends.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public String title;
    public String description;
    /** JPEG or PNG bytes of the thumbnail; may stay null. */
    public byte[] thumbData;
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
