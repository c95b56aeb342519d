// Stand-in for the mobile analytics SDK (com.alibaba.sdk.android.man): keeps its settings and
// sends nothing.
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;

public class MANAnalytics {

    private boolean debug;
    private Context context;
    private String appKey;
    private String appSecret;
    private String channel;
    private String appVersion;

    MANAnalytics() {
    }

    public void turnOnDebug() {
        debug = true;
    }

    public void init(Application application, Context context) {
        this.context = context;
    }

    public void init(Application application, Context context, String appKey, String appSecret) {
        this.context = context;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
