/*
 * Runs a live broadcast screen that streams the camera with software video and audio encoding and
 * keeps the server informed while it runs. On creation it sets up the streaming manager and the
 * share, pause and close controls, then asks the server for the live's detail using the id from
 * the intent. When that detail arrives, it shows the host's avatar and name, decides whether the
 * close button is visible, and starts a timer. Every five seconds the timer posts a message to the
 * main-thread handler, which sends a heartbeat. A heartbeat reply that says to stop leads to a
 * stop request and then finishes the screen. The close button instead asks for confirmation and
 * opens the summary screen, and the share choices send the live's link to WeChat or QQ using the
 * share info in the fetched detail.
 */
package com.daltador.app.stream;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daltador.app.ClassicApplication;
import com.daltador.app.R;
import com.daltador.app.base.model.bean.ExceptionModel;
import com.daltador.app.base.model.net.BaseParamsUtil;
import com.daltador.app.base.model.net.RetrofitManager;
import com.daltador.app.base.util.ExceptionUtils;
import com.daltador.app.base.util.OAuthUtils;
import com.daltador.app.base.util.Util;
import com.daltador.app.share.ShareToTencent;
import com.daltador.app.util.LogUtil;
import com.pili.pldroid.streaming.CameraStreamingManager;
import com.pili.pldroid.streaming.WatermarkSetting;
import com.pili.pldroid.streaming.camera.demo.CameraPreviewFrameView;
import com.pili.pldroid.streaming.widget.AspectFrameLayout;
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
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SWCodecCameraStreamingActivity extends StreamingBaseActivity {

    private static final String TAG = "SWCodecCameraStreaming";
    private IWXAPI api;
    /**
     * Live id taken from the launching intent; it is sent with every detail, heartbeat and stop
     * request and is passed to the summary screen.
     */
    private String id;
    /**
     * Set only when the detail request succeeds; the WeChat and QQ share branches skip their work
     * while it or its data is null.
     */
    LiveDetailModel liveDetailModel;
    Tencent mTencent;
    /**
     * Code of the last share choice, -1 until one is made; the codes are listed in the
     * checked-change listener.
     */
    int share = -1;
    /**
     * Follows the detail's can_stop flag: 1 while the close button is visible, 0 while it is
     * hidden.
     */
    private int stop=1;
    private boolean paused=false;
    /**
     * Created during activity construction on the main thread, so the work it starts runs there
     * even when the message comes from the timer thread. Message 1 sends a heartbeat for the
     * current id. Message 1001 closes the share panel and shows the camera switch and share
     * buttons again. onCreate also hands this handler to the application object, so code outside
     * this class can post to it.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateHeartBeat(id);
                    break;
                case 1001:
                    llShare.setVisibility(View.GONE);
                    mCameraSwitchBtn.setVisibility(View.VISIBLE);
                    mShare.setVisibility(View.VISIBLE);
                    break;
            }
        super.handleMessage(msg);
        }
    };

    /**
     * A daemon timer, so its thread does not keep the process alive; once cancelled it accepts no
     * further tasks.
     */
    private Timer timer=new Timer(true);

    /**
     * Runs on the timer's own thread, so it only posts message 1 and leaves the network request
     * and any UI work to the handler.
     */
    private TimerTask task=new TimerTask() {
        @Override
        public void run() {
            Message msg=new Message();
            msg.what=1;
            handler.sendMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTencent=Tencent.createInstance("YOUR_QQ_APP_ID",getApplicationContext());
        api= WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // The WeChat app is registered here, before any later sendReq in shareToWx can use this
        // API object.
        api.registerApp("YOUR_WX_APP_ID");
        id=getIntent().getStringExtra("id");
        AspectFrameLayout afl = (AspectFrameLayout)findViewById(R.id.cameraPreview_afl);
        afl.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
        CameraPreviewFrameView cameraPreviewFrameView = (CameraPreviewFrameView) findViewById(R.id.cameraPreview_surfaceView);
        cameraPreviewFrameView.setListener(this);
        new WatermarkSetting(this, R.drawable.qiniu_logo, WatermarkSetting.WATERMARK_LOCATION.SOUTH_WEST, WatermarkSetting.WATERMARK_SIZE.MEDIUM, 100);
        // Software codecs are chosen for both video and audio. prepare receives the settings and
        // profile kept by the base class, and the listeners set next all point back at this
        // activity.
        mCameraStreamingManager = new CameraStreamingManager(this, afl, cameraPreviewFrameView, CameraStreamingManager.EncodingType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
        mCameraStreamingManager.prepare(mCameraStreamingSetting, mMicrophoneStreamingSetting, null, mProfile);
        mCameraStreamingManager.setStreamingStateListener(this);
        mCameraStreamingManager.setSurfaceTextureCallback(this);
        mCameraStreamingManager.setStreamingSessionListener(this);
        mCameraStreamingManager.setNativeLoggingEnabled(true);
        mCameraStreamingManager.setStreamStatusCallback(this);
        setFocusAreaIndicator();
        mCameraClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the detail's data on so the summary screen opened on confirmation
                // receives it.
                showConfirmDialog(mContext,liveDetailModel.getData());
            }
        });
        mCameraPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap pauses or resumes the stream and swaps the icon to match.
                if(!paused){
                    paused=true;
                    mCameraStreamingManager.pause();
                    mCameraPause.setImageResource(R.mipmap.warmlive_playback);
                }else{
                    mCameraPause.setImageResource(R.mipmap.warmlive_stop);
                    mCameraStreamingManager.resume();
                    paused=false;
                }
            }
        });
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the share panel; the cancel button hides it again.
                llShare.setVisibility(View.VISIBLE);

            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llShare.setVisibility(View.GONE);
                // Clearing the check returns the group to no selection, so the next time the panel
                // opens nothing is preselected.
                rgShare.clearFocus();
                rgShare.clearCheck();
            }
        });

        rgShare.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Share codes: 0 WeChat chat, 1 WeChat timeline, 2 QQ, 3 Qzone, 4 Weibo, which
                // only records the choice. Without the live's detail there is nothing to share yet.
                if (checkedId == R.id.id_for_wx_rb && liveDetailModel != null && liveDetailModel.getData() != null) {
                    LogUtil.error("onCheckedChanged "+checkedId);
                    share = 0;
                    liveShare(share, liveDetailModel.getData().getShare());
                }
                if (checkedId == R.id.id_for_wx_friend_rb && liveDetailModel != null && liveDetailModel.getData() != null) {
                    LogUtil.error("onCheckedChanged "+checkedId);
                    share = 1;
                    liveShare(share, liveDetailModel.getData().getShare());
                }
                if (checkedId == R.id.id_for_qq_rb && liveDetailModel != null && liveDetailModel.getData() != null) {
                    share=2;
                    LogUtil.error("onCheckedChanged "+checkedId);
                    LiveDetailModel.DataInfo.ShareInfo shareInfo = liveDetailModel.getData().getShare();
                    ShareToTencent.getInstance().sharetoQQ(SWCodecCameraStreamingActivity.this,shareInfo.getTitle(),shareInfo.getContent(),
                            shareInfo.getHref(), shareInfo.getThumb_image(),
                            getString(R.string.app_name), iUiListener, mTencent);

                }
                if(checkedId==R.id.id_for_qzone_rb && liveDetailModel != null && liveDetailModel.getData() != null){
                    LogUtil.error("onCheckedChanged "+checkedId);
                    share = 3;
                    LiveDetailModel.DataInfo.ShareInfo shareInfo = liveDetailModel.getData().getShare();
                    ShareToTencent.getInstance().sharetoQQZone(SWCodecCameraStreamingActivity.this, shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getHref(), shareInfo.getThumb_image(), iUiListener, mTencent);
                }
                if( checkedId==R.id.id_for_weibo_rb){
                    LogUtil.error("onCheckedChanged "+checkedId);
                    share = 4;
                }
                // Unchecks the tapped button once its share has been started.
                RadioButton radioButton=(RadioButton)group.findViewById(checkedId);
                if(radioButton != null){
                    radioButton.setChecked(false);
                }


            }
        });
        // Only a successful reply to this request starts the heartbeat timer, so if this request
        // fails no heartbeat is ever sent.
        getLiveDetail(id);
        ClassicApplication.getInstance().setHandler(handler);
    }

    /**
     * Asks for confirmation before ending the live. On confirm it opens the summary screen with
     * the live id and the given data as a serializable extra, cancels the heartbeat timer and
     * finishes this screen. The negative button does nothing beyond closing the dialog. The dialog
     * is built on this activity, not on the passed context.
     */
    private void showConfirmDialog(Context mContext, final LiveDetailModel.DataInfo data){
        new AlertDialog.Builder(this)
                .setTitle("确认")//设置对话框标题

                .setMessage("确定关闭吗？")//设置显示的内容

                .setPositiveButton("狠心关闭", new DialogInterface.OnClickListener() {//添加确定按钮

                    @Override
                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", data);
                        Intent intent = new Intent();
                        intent.putExtra("id", id);
                        intent.putExtras(bundle);
                        intent.setClass(SWCodecCameraStreamingActivity.this, LiveOverActivity.class);
                        startActivity(intent);
                        // Cancelled before finish so that no heartbeat fires for a live the user
                        // has just closed.
                        timer.cancel();
                        finish();
                    }
                })

                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {//添加返回按钮

                    @Override
                    public void onClick(DialogInterface dialog, int which) {//响应事件
                    }
                }).create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However the screen ends, no heartbeat goes out for it afterwards.
        timer.cancel();
    }

    /**
     * Back is swallowed, so the screen ends only through a confirmed close, the server's stop
     * signal, or the system.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    /**
     * 停止直播
     *
     */
    protected void setLiveStop(String live_id) {
        // Starts from the shared base parameters and adds the service name, token and live id, the
        // same shape the detail and heartbeat requests use.
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> map = baseParamsUtil.getRequestBaseParams(this);
        map.put("service", "App_Live.Stop");
        map.put("access_token", OAuthUtils.getInstance().getToken(this));
        map.put("live_id", live_id);
        Observable<LiveStopModel> observable = RetrofitManager.getInstance().getAPIService()
                .heartStop(map);
        // The request runs on an IO thread and its result is delivered on the main thread. On
        // failure an empty stop model is passed on, so the screen finishes whether or not the
        // server confirmed the stop.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveStopModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.error("onError");
                        LiveStopModel model=new LiveStopModel();
                        refreshUI(model);
                    }

                    @Override
                    public void onNext(LiveStopModel model) {
                        LogUtil.error("start ");
                        refreshUI(model);
                    }
                });
    }
    /**
     * 获取直播详情
     *
     */
    protected void getLiveDetail(String live_id) {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> map = baseParamsUtil.getRequestBaseParams(this);
        map.put("service", "App_Live.Detail");
        map.put("access_token", OAuthUtils.getInstance().getToken(this));
        map.put("live_id", live_id);
        Observable<LiveDetailModel> observable = RetrofitManager.getInstance().getAPIService()
                .getLiveDetail(map);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveDetailModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.error("onError");
                        // Errors become an ExceptionModel, which refreshUI ignores, so the name
                        // and avatar stay unset and no timer is started.
                        refreshUI(ExceptionUtils.getInstance().getExceptionObj(mContext, e));
                    }

                    @Override
                    public void onNext(LiveDetailModel model) {
                        LogUtil.error("start ");
                        liveDetailModel=model;
                        refreshUI(liveDetailModel);
                        // Sends the first heartbeat at once and then one every 5000 ms. A
                        // TimerTask can be scheduled only once, and a cancelled timer accepts
                        // none, so this line must run at most once and before any cancel.
                        timer.schedule(task,0,5000);
                    }
                });
    }

    /**
     * 发送直播心跳
     *
     */
    protected void updateHeartBeat(String live_id) {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> map = baseParamsUtil.getRequestBaseParams(this);
        map.put("service", "App_Live.Heartbeat");
        map.put("access_token", OAuthUtils.getInstance().getToken(this));
        map.put("live_id", live_id);
        // Called by the handler on each timer tick. Failures are only logged, and the next tick
        // five seconds later sends a fresh heartbeat.
        Observable<HeartBeatModel> observable = RetrofitManager.getInstance().getAPIService()
                .heartbeat(map);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HeartBeatModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.error("onError");
                    }

                    @Override
                    public void onNext(HeartBeatModel heartBeatModel) {
                        LogUtil.error("start ");
                        refreshUI(heartBeatModel);
                    }
                });
    }

    /**
     * Chooses what to do from the reply type. Exception models are ignored. A heartbeat can
     * trigger a stop, a stop reply finishes the screen, and a detail reply sets the close button
     * and shows the host's avatar and nickname.
     */
    private void refreshUI(Object obj) {
        if (obj instanceof ExceptionModel) {
        }else{
            if (obj instanceof HeartBeatModel) {
                HeartBeatModel model = (HeartBeatModel) obj;
                // Both conditions must hold. For example, code 200 with stop_live 0 lets the live
                // go on, and the timer keeps ticking.
                if (model.getCode() == 200 && model.getData().getStop_live() == 1) {
                    LogUtil.error("okhttpurl heartbeart stop");
                    setLiveStop(id);
                    // Cancelling here stops further heartbeats while the stop request is still
                    // pending.
                    timer.cancel();
                }
            }
            if (obj instanceof LiveStopModel) {
                LogUtil.error("okhttpurl LiveStopModel stop");
                finish();
            }
            if (obj instanceof LiveDetailModel) {
                LiveDetailModel model = (LiveDetailModel) obj;
                if (model == null) {
                    tvName.setText("");
                } else {
                    // Reads can_stop from the stored field, which onNext set to this same model
                    // just before the call. The pause button stays hidden in both cases. When
                    // can_stop is not 1 the close button is hidden too, and with back swallowed
                    // only the server's stop signal can end the screen.
                    if(liveDetailModel.getData().getCan_stop()==1){
                        stop=1;
                        mCameraPause.setVisibility(View.INVISIBLE);
                        mCameraClose.setVisibility(View.VISIBLE);
                    }else{
                        stop=0;
                        mCameraPause.setVisibility(View.INVISIBLE);
                        mCameraClose.setVisibility(View.INVISIBLE);
                    }
                    // Glide bound to this activity ties the load to its lifecycle.
                    // DiskCacheStrategy.ALL caches both the downloaded and the resized avatar.
                    Glide.with(this)
                            .load(model.getData().getU().getAvatar())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(circleImageView);
                    tvName.setText(model.getData().getU().getNickname());
                }
            }
        }

    }

    /**
     * Only codes 0 and 1 lead anywhere; any other code does nothing here, since QQ and Qzone are
     * shared straight from the checked-change listener.
     */
    private void liveShare(int share,LiveDetailModel.DataInfo.ShareInfo shareInfo) {
        if (share == 0||share == 1) {
            shareToWx(share,shareInfo);
        }

    }

    private String buildTransaction(final String type) {
        // Appends the current millisecond count to the type. For example, "img" gives "img"
        // followed by those digits, and null gives the digits alone.
        return type==null?String.valueOf(System.currentTimeMillis()):type+System.currentTimeMillis();
    }

    private void shareToWx(final int shareType, final LiveDetailModel.DataInfo.ShareInfo shareInfo) {
        // 初始化一个WXWebpageObject对象，填写分享的网页链接
        new Thread(new Runnable() {

            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareInfo.getHref();
                // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                WXMediaMessage wxmsg = new WXMediaMessage(webpage);
                wxmsg.title = shareInfo.getTitle();
                if(shareType==1){
                    // For type 1 the title also carries the content, on a second line after the
                    // title.
                    wxmsg.title=shareInfo.getTitle()+"\n"+shareInfo.getContent();
                }
                wxmsg.description = shareInfo.getContent();
                LogUtil.error("okhttpurl shareInfo.getThumb_image() " +shareInfo.getThumb_image());
                Bitmap bmp = null;
                try {
                    // A malformed link also throws an IOException, so a bad or unreachable
                    // thumbnail link leaves bmp null, and the message is sent without a thumbnail.
                    bmp = Util.decodeUrl(new URL(shareInfo.getThumb_image()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bmp != null) {
                    // Scaled down to 100 by 100 pixels before it is turned into the thumbnail
                    // bytes.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                    wxmsg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = wxmsg;
                // Type 0 sends to a WeChat chat; any other value posts to the timeline.
                if (shareType == 0) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                // Sent from the worker thread with the transaction id built from "img" and the
                // send time.
                api.sendReq(req);
            }
        }).start();

    }
    /**
     * Passed to both the QQ and the Qzone share calls. Every callback is empty, so success,
     * failure and cancel all leave the screen unchanged.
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

}
