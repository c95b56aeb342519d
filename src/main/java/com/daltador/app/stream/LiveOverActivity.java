/*
 * Shows the screen seen after a live ends. On creation it tells the server the live stopped and
 * offers sharing to WeChat chat, WeChat timeline, QQ and QQ Zone, plus a button that finishes the
 * activity. The intent must carry a serializable "data" extra with the live's details and an "id"
 * string; both are read once in onCreate and used later by the share listener. The activity
 * registers itself and its handler with ClassicApplication on creation and undoes both in
 * onDestroy. WeChat shares are built on a background thread, and QQ shares go through
 * ShareToTencent with iUiListener.
 */
package com.daltador.app.stream;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daltador.app.ClassicApplication;
import com.daltador.app.R;
import com.daltador.app.base.model.net.BaseParamsUtil;
import com.daltador.app.base.model.net.RetrofitManager;
import com.daltador.app.base.util.OAuthUtils;
import com.daltador.app.base.util.Util;
import com.daltador.app.share.ShareToTencent;
import com.daltador.app.util.LogUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveOverActivity extends Activity {
      TextView tvHome;
      String liveId;
      protected RadioGroup rgShare;
      LiveDetailModel.DataInfo info;
      private IWXAPI api;
      /**
       * Last chosen target: -1 before any choice, then 0 WeChat chat, 1 WeChat timeline, 2 QQ, 3
       * QQ Zone, 4 for id_for_weibo_rb. It is passed on to liveShare.
       */
      int share=-1;
      Tencent mTencent;
    /**
     * Registered app-wide in onCreate. It acts on no message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_over);
        ClassicApplication.getInstance().setHandler(handler);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        mTencent= Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // getExtras() returns null when the intent has no extras, and info.getShare() runs on each
        // share choice, so the "data" extra must be present.
        info= (LiveDetailModel.DataInfo) getIntent().getExtras().getSerializable("data");
        liveId=getIntent().getStringExtra("id");
        tvHome=(TextView)findViewById(R.id.id_for_return_home);
        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  finish();
            }
        });
        rgShare=(RadioGroup)findViewById(R.id.id_for_share_rg);
        // The checks are separate ifs, but a checkedId matches at most one id, so one branch runs.
        // A clearCheck call reports -1 and matches none. Tapping the button that is already
        // checked reports no change, so sharing to the same target again needs another choice in
        // between.
        rgShare.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
               if(checkedId==R.id.id_for_wx_rb){
                   LogUtil.error("onCheckedChanged "+checkedId);
                   share=0;
                   liveShare(share,info.getShare());
               }
                if(checkedId==R.id.id_for_wx_friend_rb){
                    LogUtil.error("onCheckedChanged "+checkedId);
                    share=1;
                    liveShare(share,info.getShare());
                }
                if(checkedId==R.id.id_for_qq_rb){
                    LogUtil.error("onCheckedChanged "+checkedId);
                    share=2;
                    LiveDetailModel.DataInfo.ShareInfo shareInfo=info.getShare();
                     ShareToTencent.getInstance().sharetoQQ(LiveOverActivity.this,shareInfo.getTitle(),shareInfo.getContent(),
                             shareInfo.getHref(),shareInfo.getThumb_image(),getString(R.string.app_name),iUiListener,mTencent);
                }
                if(checkedId==R.id.id_for_qzone_rb){
                    share=3;
                    LogUtil.error("onCheckedChanged "+checkedId);
                    LiveDetailModel.DataInfo.ShareInfo shareInfo=info.getShare();
                     ShareToTencent.getInstance().sharetoQQZone(LiveOverActivity.this,shareInfo.getTitle(),shareInfo.getContent(),
                             shareInfo.getHref(), shareInfo.getThumb_image(), iUiListener, mTencent);
                }
                if(checkedId==R.id.id_for_weibo_rb){
                    LogUtil.error("onCheckedChanged "+checkedId);
                    share=4;
                }
            }
        });
        // The stop report goes out as soon as the screen is created, before the user does
        // anything.
        stopLive(liveId);
        // Paired with popActivity in onDestroy, so ClassicApplication tracks this activity only
        // while it exists.
        ClassicApplication.getInstance().pushActivity(this);

    }
    /**
     * All three callbacks are empty, so QQ share results are ignored on this screen.
     */
    IUiListener iUiListener=new IUiListener() {
        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    };
    /**
     * Starts from the common request parameters, adds the service name, access token and live id,
     * and sends them with heartStop. The request runs on the IO scheduler and its result arrives
     * on the main thread, where success and failure are only logged.
     */
    protected  void stopLive(String live_id){
        BaseParamsUtil baseParamsUtil=BaseParamsUtil.getInstance();
        Map<String, String> map = baseParamsUtil.getRequestBaseParams(this);
        map.put("service","App_Live.Stop");
        map.put("access_token",OAuthUtils.getInstance().getToken(this));
        map.put("live_id",live_id);
        Observable<LiveStopModel> observable = RetrofitManager.getInstance().getAPIService().heartStop(map);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveStopModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.error("onError");
                    }

                    @Override
                    public void onNext(LiveStopModel liveStopModel) {
                        LogUtil.error("start ");
                    }
                });
    }

    /**
     * Handles only targets 0 and 1; QQ targets call ShareToTencent straight from the listener.
     */
    private void liveShare(int share,LiveDetailModel.DataInfo.ShareInfo shareInfo){
           if(share==0||share==1){
               shareToWx(share,shareInfo);
           }
    }

    /**
     * The message is built on a new thread, so loading the thumbnail from its URL does not block
     * the main thread. shareType 0 sends to a chat session and 1 to the timeline.
     */
    private void shareToWx(final int shareType, final LiveDetailModel.DataInfo.ShareInfo shareInfo){
           new Thread(new Runnable() {
               @Override
               public void run() {

                   WXWebpageObject webpage = new WXWebpageObject();
                   webpage.webpageUrl = shareInfo.getHref();
                   WXMediaMessage msg = new WXMediaMessage(webpage);
                   msg.title = shareInfo.getTitle();

                   // For the timeline the title becomes title, newline, content: "Live" and "Come
                   // watch" give "Live\nCome watch". The description is the content in both cases.
                   if (shareType == 1) {//wechat friend circle
                       msg.title=shareInfo.getTitle()+"\n"+shareInfo.getContent();
                   }
                   msg.description=shareInfo.getContent();

                   LogUtil.error("okhttpurl shareInfo.getThumb_image() "+shareInfo.getThumb_image());

                   URL fileUrl = null;
                   Bitmap bmp = null;
                   try {
                       // A null or malformed thumbnail URL throws MalformedURLException, which is
                       // an IOException, so it lands in the catch below and bmp stays null.
                       fileUrl = new URL(shareInfo.getThumb_image());
                       // Open a connection to that URL.
                       bmp = Util.decodeUrl(fileUrl);
                   } catch (IOException e) {
                       e.printStackTrace();
                   }

                   // The thumbnail is optional; skip it when the image could not be loaded
                   if (bmp != null) {
                       // The image is scaled to exactly 100 by 100 pixels, so a non-square image
                       // is stretched.
                       Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100,
                               true);
                       msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                   }

                   SendMessageToWX.Req req = new SendMessageToWX.Req();
                   // Gives "img" followed by the current time in milliseconds, such as "img12345",
                   // so each request gets a different transaction string.
                   req.transaction = buildTransaction("img");
                   req.message = msg;
                   // Type 0 goes to a chat session; any other type goes to the timeline.
                   if (shareType == 0) {
                       req.scene = SendMessageToWX.Req.WXSceneSession;
                   } else {
                       req.scene = SendMessageToWX.Req.WXSceneTimeline;
                   }
                   api.sendReq(req);
               }
           }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClassicApplication.getInstance().popActivity(this);
        // The app-wide handler is cleared only if it is still this activity's, so a handler that
        // another screen set later is kept.
        if (ClassicApplication.getInstance().getHandler() == handler) ClassicApplication.getInstance().setHandler(null);
    }
    private String buildTransaction(final String type) {
        // A null type yields the millisecond digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
