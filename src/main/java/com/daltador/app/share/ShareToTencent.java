/*
 * Packs share details into a Bundle and passes it to a Tencent instance supplied by the caller,
 * either as a QQ message or as a QQ Zone post. Results reach the caller's IUiListener. One shared
 * instance is reached through getInstance.
 */
package com.daltador.app.share;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class ShareToTencent {
	private static ShareToTencent instance = null;

	public static ShareToTencent getInstance() {
		if (instance == null) {
			synchronized (ShareToTencent.class) {
				instance = new ShareToTencent();
			}
		}
		return instance;
	}

	/**
	 * QQ gets the image as a single URL string under imageUrl, plus the app name.
	 */
	public void sharetoQQ(Activity mContext, String title, String summary, String targeturl, String imageurl, String appName, IUiListener iUiListener, Tencent mTencent) {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);

		params.putString("title", title);//标题
		params.putString("summary", summary); // 摘要
		params.putString("targetUrl", targeturl);//跳转链接

		params.putString("imageUrl",imageurl);//图片链接

		params.putString("appName", appName);//应用名称

		mTencent.shareToQQ(mContext, params, iUiListener);
	}

	public void sharetoQQZone(Activity mContext, String title, String summary, String targeturl, String imageurl, IUiListener iUiListener, Tencent mTencent) {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);

		params.putString("title", title);//标题
		params.putString("summary", summary);//摘要
		params.putString("targetUrl", targeturl);//跳转链接

		// QQ Zone takes its images as a list, so the one URL is wrapped in a one-element
		// ArrayList. A null imageurl still gives a list holding one null.
		ArrayList<String> imageUrls = new ArrayList<>();
		imageUrls.add(imageurl);
		params.putStringArrayList("imageUrl", imageUrls);

		mTencent.shareToQzone(mContext, params, iUiListener);
	}

}
