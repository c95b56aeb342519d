// Stand-in for the WeChat SDK (com.tencent.mm.sdk): the share request and its answer.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        /** Share to a chat. */
        public static final int WXSceneSession = 0;
        /** Post to the timeline. */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }

    /**
     * The share answer. It carries no login state, and it repeats what was shared so the
     * receiver (or a test) can see it.
     */
    public static class Resp extends BaseResp {

        public static final String KEY_SCENE = "wx_share_scene";
        public static final String KEY_TITLE = "wx_share_title";
        public static final String KEY_DESCRIPTION = "wx_share_description";
        public static final String KEY_WEBPAGE_URL = "wx_share_webpage_url";
        public static final String KEY_THUMB_DATA = "wx_share_thumb_data";

        public int scene;
        public String title;
        public String description;
        public String webpageUrl;
        public byte[] thumbData;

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
            scene = bundle.getInt(KEY_SCENE);
            title = bundle.getString(KEY_TITLE);
            description = bundle.getString(KEY_DESCRIPTION);
            webpageUrl = bundle.getString(KEY_WEBPAGE_URL);
            thumbData = bundle.getByteArray(KEY_THUMB_DATA);
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt(KEY_SCENE, scene);
            bundle.putString(KEY_TITLE, title);
            bundle.putString(KEY_DESCRIPTION, description);
            bundle.putString(KEY_WEBPAGE_URL, webpageUrl);
            bundle.putByteArray(KEY_THUMB_DATA, thumbData);
        }
    }
}
