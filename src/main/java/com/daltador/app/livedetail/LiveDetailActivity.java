/*
 * Shows one live topic. On each resume, the id from the launching intent is fetched through
 * LiveDetailPresenter. refreshUI fills the title, start time, HTML description and start button,
 * whose label follows the topic status. The share icon opens a radio panel that sends the topic's
 * share info to a WX session or timeline, QQ or Qzone. The start button opens PLVideoViewActivity
 * with a playback or live stream URL. onDestroy stops the countdown, detaches the presenter and
 * releases the application handler.
 */
package com.daltador.app.livedetail;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.daltador.app.ClassicApplication;
import com.daltador.app.R;
import com.daltador.app.base.util.DialogUtil;
import com.daltador.app.base.util.ExceptionUtils;
import com.daltador.app.base.util.TimeUtils;
import com.daltador.app.base.util.Util;
import com.daltador.app.base.view.activity.AbsSwipeBackActivity;
import com.daltador.app.live.TopicDetailsModel;
import com.daltador.app.share.ShareToTencent;
import com.daltador.app.util.LogUtil;
import com.daltador.app.video.PLVideoViewActivity;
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

public class LiveDetailActivity extends AbsSwipeBackActivity implements LiveDetailContract.View {

    /**
     * Created in initViewsAndEvents; onResume and onDestroy both use it, so they rely on that
     * setup having run.
     */
    LiveDetailPresenter livePresenter;
    /**
     * Replaced in initData by the intent's "id" extra, which is sent with every detail request.
     */
    String liveId = "";

    @Bind(R.id.id_for_mid_title)
    TextView tvTitle;

    @Bind(R.id.id_for_left)
    ImageView ivLeft;

    @Bind(R.id.id_for_right)
    ImageView ivRight;

    @Bind(R.id.id_for_share_ll)
    LinearLayout llshare;

    @Bind(R.id.id_for_share_rg)
    RadioGroup rgShare;

    @Bind(R.id.web_view)
    WebView wvDisplay;

    @Bind(R.id.id_for_start_live)
    TextView tvStartLive;

    @Bind(R.id.id_for_title)
    TextView title;

    @Bind(R.id.id_for_time)
    TextView time;

    /**
     * Last share target chosen: 0 WX session, 1 WX timeline, 2 QQ, 3 Qzone, 4 the weibo button; -1
     * until a choice is made.
     */
    int share = -1;

    private int status = 0;

    private IWXAPI api;
    Tencent mTencent;

    private ACProgressFlower loadingDialog;

    /**
     * Registered with ClassicApplication in initViewsAndEvents, and used to schedule the countdown
     * runnable's ticks.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Set in onDestroy so a pending countdown tick does nothing and stops rescheduling.
     */
    private boolean stop = false;

    /**
     * Seconds left in the countdown shown on the start button.
     */
    private int  recLen = 0;
    /**
     * Read by startProLive; the countdown sets it back to true when it reaches zero.
     */
    private boolean flag = true;
    /**
     * Each tick shows recLen on the button, schedules the next tick one second later and
     * decrements. With recLen 3 the button shows 3, 2 and 1 on three ticks. The fourth tick finds
     * 0, restores the start-live text and colour, and sets flag.
     */
    Runnable   runnable = new Runnable() {
        @Override
        public void run() {
            if(!stop){
                if(recLen>0){
                    tvStartLive.setText(TimeUtils.parseSeconds2Date(recLen));
                    tvStartLive.setTextColor(getResources().getColor(R.color.white_50));
                    handler.postDelayed(this, 1000);
                    recLen--;
                }else {
                    tvStartLive.setText(getString(R.string.warmlive_start_live));
                    tvStartLive.setTextColor(getResources().getColor(R.color.white));
                    tvStartLive.setText(getString(R.string.warmlive_start_live));
                    flag=true;
                }

            }


        }
    };


    /**
     * Null until the first successful detail response. Until then the share targets and
     * startProLive do nothing.
     */
    TopicDetailsModel.DataInfo info ;
    @Override
    protected void initData() {
        liveId = getIntent().getStringExtra("id");
        // Both SDK clients exist before any share button can be used; the WX client is also
        // registered under the same app id before sendReq is called.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    protected void initViewsAndEvents() {
        livePresenter = new LiveDetailPresenter(mContext);
        // Attaching before onResume issues the first request gives refreshUI a view to call.
        livePresenter.attachView(this);

        tvTitle.setText("直播介绍");
        ivLeft.setVisibility(android.view.View.VISIBLE);
        // The dialog stays up until refreshUI receives a detail model.
        loadingDialog = new DialogUtil().showOperateProgress(this, R.string.warmlive_loading);
        loadingDialog.show();

        // Each share button acts only once info has loaded; WX choices go through liveShare, while
        // QQ and Qzone call ShareToTencent directly with iUiListener.
        rgShare.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                //这里查看是否有单选按钮被选中
                if(checkedId == R.id.id_for_wx_rb && info!=null){
                    LogUtil.error("onCheckedChanged "+checkedId);
                    share = 0;
                    liveShare(share,info.getShare());
                }
                if(checkedId == R.id.id_for_wx_friend_rb && info!=null){
                    LogUtil.error("onCheckedChanged "+checkedId);
                    share = 1;
                    liveShare(share,info.getShare());
                }
                if(checkedId == R.id.id_for_qq_rb && info!=null){
                    LogUtil.error("onCheckedChanged "+checkedId);
                    share = 2;
                    TopicDetailsModel.DataInfo.ShareInfo shareInfo =info.getShare();
                    ShareToTencent.getInstance().sharetoQQ(LiveDetailActivity.this,shareInfo.getTitle(),shareInfo.getContent(),
                                    shareInfo.getHref(),shareInfo.getThumb_image(),getString(R.string.app_name),iUiListener,mTencent );
                }
                if(checkedId == R.id.id_for_qzone_rb && info!=null){
                    LogUtil.error("onCheckedChanged "+checkedId);
                    share = 3;
                    TopicDetailsModel.DataInfo.ShareInfo shareInfo =info.getShare();
                    ShareToTencent.getInstance().sharetoQQZone(LiveDetailActivity.this,shareInfo.getTitle(),shareInfo.getContent(),
                            shareInfo.getHref(),shareInfo.getThumb_image(),iUiListener,mTencent );
                }
                // The weibo branch records the choice without checking info and starts no share.
                if(checkedId == R.id.id_for_weibo_rb){
                    LogUtil.error("onCheckedChanged "+checkedId);
                    share = 4;
                }
                // After any choice the button is unchecked and the panel hidden, bringing the
                // share icon back.
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                rb.setChecked(false);
                llshare.setVisibility(android.view.View.GONE);
                ivRight.setVisibility(android.view.View.VISIBLE);

            }
        });

        // onDestroy removes this handler from the application only if it is still the one
        // registered.
        ClassicApplication.getInstance().setHandler(handler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the player or a share refreshes the status
        // and the button.
        livePresenter.getLiveDetail(liveId);
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_live_detail;
    }

    @Override
    protected void initDagger() {

    }

    @Override
    protected void initToolBar() {

    }

    @OnClick(R.id.id_for_left)
    void onBack(){
        finish();
    }

    @OnClick(R.id.id_for_right)
    void onShare(){
        llshare.setVisibility(android.view.View.VISIBLE);
        ivRight.setVisibility(android.view.View.INVISIBLE);
    }

    @OnClick(R.id.id_for_share_cancel)
    void onCancelShare(){
        llshare.setVisibility(android.view.View.INVISIBLE);
        ivRight.setVisibility(android.view.View.VISIBLE);
    }

    @OnClick(R.id.id_for_start_live)
    void startProLive(){

        // Does nothing before info loads or for status 1 while flag is true. Only status 3
        // (playback) and status 2 (live) start the player.
        if(info!=null&&(info.getStatus()!=1||!flag)){

        Intent intent = new Intent(this, PLVideoViewActivity.class);
        // Status 3 plays the recorded playback URL and status 2 the original RTMP stream; an empty
        // URL leaves the screen as it is.
        if(info.getStatus()==3){
            String playUrl = info.getPlayback_urls().getTargetUrl();
            LogUtil.error("okhttpurl "+playUrl);
            if(!TextUtils.isEmpty(playUrl)){
                intent.putExtra("videoPath",playUrl);
                intent.putExtra("live_id", info.getLive_id());
                intent.putExtra("mediaCodec",0);
                startActivity(intent);
            }
        }else if(info.getStatus()==2){
            String liveUrl = info.getPlay_urls().getRtmpLiveUrls().getORIGIN();
            LogUtil.error("okhttpurl "+liveUrl);
            if(!TextUtils.isEmpty(liveUrl)){
                intent.putExtra("videoPath",liveUrl);
                intent.putExtra("live_id", info.getLive_id());
                intent.putExtra("mediaCodec",0);
                startActivity(intent);
            }
        }
        }
    }


    @Override
    public void refreshUI(Object object) {
        LogUtil.error("refreshUI ");
        // Only a TopicDetailsModel is handled; any other object is ignored and leaves the loading
        // dialog showing.
        if(object instanceof TopicDetailsModel){
            TopicDetailsModel topicDetailsModel = (TopicDetailsModel) object;
            if(null!=loadingDialog){
                loadingDialog.dismiss();
            }
            // Code 200 means success; any other code goes to ExceptionUtils with the server
            // message, and info keeps its previous value.
            if(topicDetailsModel.getCode()==200){
                 info = topicDetailsModel.getData();
                 title.setText(info.getTitle());
                 time.setText(info.getStart_time());
                // Renders the topic description as HTML in the web view on the theme's background
                // colour.
                setHtml(wvDisplay, info.getTopic_desc(), android.R.attr.colorBackground, android.R.attr.textColorTertiary, android.R.attr.textColorLink, getResources().getDimension(R.dimen.common_size_12), getResources().getDimension(R.dimen.common_distance_10));


                // The status picks the button text: 1 a request label in the secondary colour, 3
                // playback, 2 start live; other values leave the text unchanged.
                if(info.getStatus()==1){
                    tvStartLive.setText(getString(R.string.warmlive_request_for_live));
                    tvStartLive.setTextColor(getResources().getColor(R.color.warmlive_text_color_2));
                }else if(info.getStatus()==3){
                    tvStartLive.setText(getString(R.string.warmlive_play_back));
                    tvStartLive.setTextColor(getResources().getColor(R.color.white));
                }else if(info.getStatus()==2){
                    tvStartLive.setText(getString(R.string.warmlive_start_live));
                    tvStartLive.setTextColor(getResources().getColor(R.color.white));
                }


            }else {
                ExceptionUtils.getInstance().processException(mContext,topicDetailsModel.getCode(),topicDetailsModel.getMessage(),false);
            }

        }
    }

    /**
     * Only the two WX targets are sent from here; other codes are ignored.
     */
    private void liveShare(int share,TopicDetailsModel.DataInfo.ShareInfo shareInfo) {
        if(share==0||share==1){
            shareToWx(share, shareInfo);
        }
    }

    private void shareToWx(final int shareType,  final TopicDetailsModel.DataInfo.ShareInfo shareInfo ) {
        // Builds and sends the request on a new thread, so reading the thumbnail through
        // Util.decodeUrl and calling api.sendReq both happen off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareInfo.getHref();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = shareInfo.getTitle();
                if(shareType==1){
                    // For the timeline (1) the content is appended to the title on a new line:
                    // "Talk" and "Tonight" give "Talk\nTonight".
                    msg.title = shareInfo.getTitle()+"\n"+shareInfo.getContent();
                }
                msg.description = shareInfo.getContent();
                LogUtil.error("okhttpurl shareInfo.getThumb_image() " +shareInfo.getThumb_image());
                Bitmap bmp = null;
                try {
                    // A malformed URL throws MalformedURLException, which is an IOException, so it
                    // is caught here too and the share goes on without a thumbnail.
                    bmp = Util.decodeUrl(new URL(shareInfo.getThumb_image()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // share without a thumbnail when the image could not be loaded
                if(bmp!=null){
                    // Scaled to exactly 100 by 100 pixels whatever the source size, so the aspect
                    // ratio is not kept.
                    Bitmap thumbBmp =  Bitmap.createScaledBitmap(bmp, 100, 100, true);
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction is "img" plus the current time in milliseconds, giving each
                // request its own tag.
                req.transaction = buildTransaction("img");
                req.message = msg;
                // 0 sends to a WX chat session; any other value, here only 1, posts to the
                // timeline.
                if(shareType==0){
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                api.sendReq(req);
            }
        }).start();
    }




    private String buildTransaction(final String type) {
        // With type "img" at 12345 ms this gives "img12345"; a null type gives just the
        // millisecond count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the countdown's next tick from touching the button.
        stop = true;
        // Cancels the detail request so refreshUI is not called after destruction.
        livePresenter.detachView();
        // Cleared only while the application still holds this activity's handler, so a handler set
        // by a newer screen is kept.
        if (ClassicApplication.getInstance().getHandler() == handler) ClassicApplication.getInstance().setHandler(null);
    }

    /**
     * Passed to both QQ shares; every callback is empty, so share results are ignored.
     */
    IUiListener iUiListener = new IUiListener() {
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
     * Six uppercase hex digits, zero-padded, as used for HTML colours.
     */
    private static final String FORMAT_HTML_COLOR = "%06X";
    /**
     * Does nothing for null or empty html. The background comes from the given theme attribute,
     * and loading with a null base URL renders the string as a standalone UTF-8 page.
     */
    private void setHtml(WebView webView, String html, @AttrRes int backgroundColor, @AttrRes int textColor, @AttrRes int linkColor, float textSize, float margin) {
        if (!TextUtils.isEmpty(html)) {
            webView.setBackgroundColor(ContextCompat.getColor(webView.getContext(), getIdRes(webView.getContext(), backgroundColor)));
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
        }
    }

    private String toHtmlColor(Context context, @AttrRes  int colorAttr) {
        // Drops the alpha byte before formatting, so 0xFF336699 becomes "336699".
        return String.format(FORMAT_HTML_COLOR, (0xFFFFFF & ContextCompat.getColor(context, getIdRes(context, colorAttr))));
    }

    private float toHtmlPx(Context context, float dimen) {
        // Converts pixels to density-independent units: 30 px at density 3.0 gives 10.
        return dimen / context.getResources().getDisplayMetrics().density;
    }

    @IdRes
    private int getIdRes(Context context, @AttrRes int attrRes) {
        // Resolves a theme attribute to the resource id it points at, or 0 when the theme does not
        // set it; the TypedArray is recycled once read.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{attrRes});
        int resId = ta.getResourceId(0, 0);
        ta.recycle();
        return resId;
    }
}
