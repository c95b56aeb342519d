// Stand-in for the QQ SDK (com.tencent.tauth): shares to QQ and Qzone.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hands each share to the system as an ACTION_SEND text intent started on the given activity,
 * then reports onComplete with the share's parameters. The intent carries EXTRA_SUBJECT (the
 * title), EXTRA_TEXT (summary and target URL on separate lines) and every parameter as given
 * ("title", "summary", "targetUrl", "imageUrl": a String for QQ, a String ArrayList for Qzone).
 */
public class Tencent {

    private Tencent() {
    }

    /**
     * The app id and context are not needed: nothing is registered anywhere.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    private void share(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtras(params);
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, params.getString("summary") + "\n" + params.getString("targetUrl"));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "no app can share text", e.getMessage()));
            return;
        }
        listener.onComplete(params);
    }
}
