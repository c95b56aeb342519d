/*
 * Shows the user's profile (name, avatar and invite code) and lets the user share an invite link
 * to WeChat chat, WeChat timeline, QQ or QQ Zone. initData creates the QQ and WeChat clients, and
 * initViewsAndEvents creates and attaches the MyPresenter. onResume asks the presenter for the
 * profile, and refreshUI, when a profile result arrives, asks for the share info and keeps the
 * ShareModel that comes back. The invite row opens a dialog, and a radio choice there sends the
 * stored ShareModel through shareToWx or ShareToTencent. onDestroy detaches the presenter so that
 * pending requests stop.
 */
package com.daltador.app.my;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.daltador.app.R;
import com.daltador.app.base.model.bean.ExceptionModel;
import com.daltador.app.base.util.Util;
import com.daltador.app.base.view.activity.AbsSwipeBackActivity;
import com.daltador.app.mylive.MyLiveActivity;
import com.daltador.app.myprofile.MyProfileActivity;
import com.daltador.app.myprofile.MyProfileModel;
import com.daltador.app.set.SetActivity;
import com.daltador.app.share.ShareModel;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class MyActivity extends AbsSwipeBackActivity implements MyContract.View {

    /**
     * These fields are set by MyActivity$$ViewBinder.bind and set back to null by its unbind.
     */
    @Bind(R.id.id_for_mid_title)
    TextView tvTitle;
    @Bind(R.id.id_for_person_header_icon)
    CircleImageView circleImageView;
    @Bind(R.id.id_for_invite_code)
    TextView tvInviteCode;
    @Bind(R.id.id_for_person_header_name)
    TextView tvName;
    @Bind(R.id.id_for_invite_code_rl)
     RelativeLayout rlInviteCode;

    @Bind(R.id.id_for_set)
    RelativeLayout rlSet;


    MyPresenter myPresenter;
    /**
     * Holds the last profile result. refreshUI replaces it on every MyProfileModel, whatever its
     * code.
     */
    MyProfileModel model;

    /**
     * Holds the last share target chosen: 0 WeChat chat, 1 WeChat timeline, 2 QQ, 3 QQ Zone, 4
     * Weibo. It is -1 until a choice is made.
     */
    int share = -1;

    Tencent mTencent;

    /**
     * showDialog builds this dialog lazily, and it is set back to null after each radio choice.
     */
    private Dialog dialog;

    /**
     * Holds the latest ShareModel from getShareInfo. While it is null, a choice in the dialog only
     * closes the dialog.
     */
    ShareModel shareModel;


    /**
     * The WeChat app is registered with the same id that was given to createWXAPI. api must be set
     * before shareToWx runs.
     */
    @Override
    protected void initData() {

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());

        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * onResume and onDestroy use myPresenter, so it must be created and attached here before they
     * run.
     */
    @Override
    protected void initViewsAndEvents() {
        tvTitle.setText(R.string.warmlive_person_info_title);


        myPresenter = new MyPresenter(mContext);
        myPresenter.attachView(this);


    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_my;
    }

    @Override
    protected void initDagger() {

    }

    /**
     * This runs on every return to the screen, so the profile, and through refreshUI the share
     * info, are fetched again each time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        myPresenter.getUserProfile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myPresenter.detachView();
    }

    @Override
    protected void initToolBar() {

    }

    @OnClick(R.id.id_for_my_profile)
    void showMyProfile() {

        Intent intent = new Intent();
        intent.setClass(mContext, MyProfileActivity.class);

        startActivity(intent);
    }

    @OnClick(R.id.id_for_invite_code_rl)
    void onInviteCode() {

        showDialog();
    }

    @OnClick(R.id.id_for_my_live_rl)
    void onClickMyLive() {
        Intent intent = new Intent();
        intent.setClass(mContext, MyLiveActivity.class);

        startActivity(intent);
    }

    /**
     * Receives every presenter result on the main thread and picks a branch by runtime type. An
     * ExceptionModel changes nothing. A MyProfileModel with code 200 fills in the invite code,
     * avatar and name, and any other code leaves them as they were.
     */
    @Override
    public void refreshUI(Object obj) {
        if (obj instanceof ExceptionModel) {

        } else {
            if(obj instanceof  MyProfileModel) {
                model = (MyProfileModel) obj;
                if (model.getCode() == 200) {
                    // The invite code is formatted into the localized template string.
                    tvInviteCode.setText(String.format(getString(R.string.warmlive_person_info_invite_code), model.getData().getInvite_code()));

                    Glide.with(mContext).load(model.getData().getAvatar()).into(circleImageView);
                    tvName.setText(model.getData().getNickname());

                }
                // This sits outside the code check, so the share info is requested after every
                // profile result, even one whose code is not 200.
                myPresenter.getShareInfo();
            }

            if(obj instanceof ShareModel){

                // The ShareModel is only stored here. It is read later when a share target is
                // chosen in the dialog.
                shareModel = (ShareModel) obj;


            }
        }
    }

    /**
     * Only types 0 (chat) and 1 (timeline) go to WeChat, and any other value does nothing. dismiss
     * runs as soon as the share thread has started, not when it finishes.
     */
    private void liveShare(int type, ShareModel.DataInfo shareInfo) {
        if (type == 0 || type == 1){
            shareToWx(type, shareInfo);
            dismiss();
        }
    }

    private IWXAPI api;
    final int MSG_WX_SHARE = 10000;

    /**
     * Builds and sends a WeChat webpage message on a new thread, because the thumbnail is
     * downloaded over the network and that must stay off the main thread. shareType 0 sends to a
     * chat and any other value sends to the timeline. For type 1 the title also carries the
     * content on a second line.
     */
    private void shareToWx(final int shareType, final ShareModel.DataInfo shareInfo) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareInfo.getHref();
                WXMediaMessage msg = new WXMediaMessage(webpage);

                msg.title = shareInfo.getTitle();
                if (shareType == 1) {
                    msg.title = shareInfo.getTitle() + "\n" + shareInfo.getContent();
                }

                msg.description = shareInfo.getContent();

                LogUtil.error("okhttpurl shareInfo.getThumb_image() "+shareInfo.getThumb_image());

                // If decodeUrl throws IOException or gives null, the message is still sent, just
                // without thumbData.
                Bitmap bmp = null;
                try {
                    bmp = Util.decodeUrl(new URL(shareInfo.getThumb_image()));
                } catch (IOException e) {
                    e.printStackTrace();

                }
                //盡量縮小缩略。
                if (bmp != null) {
                    // The thumbnail is scaled to 100 by 100 pixels whatever the source size, so
                    // the aspect ratio is not kept.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                }


                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = msg;
                if (shareType == 0) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }

                // sendReq is called from the worker thread, not from the main thread.
                api.sendReq(req);

            }
        }).start();

    }

    /**
     * Buffers the whole download in memory in 1024-byte chunks before decoding, and closes the
     * download. Returns null on IOException or when the bytes do not decode as an image.
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 1024);
            try {
                // The finally block closes in even if copy throws. out wraps only an in-memory
                // stream.
                copy(in, out);
            } finally {
                in.close();
            }
            // Flushing must come before toByteArray. Otherwise up to 1023 bytes still held in the
            // BufferedOutputStream's buffer would be missing from data.
            out.flush();
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies until read returns -1, and each write uses only the count that was read. For example,
     * a 2500-byte stream read in full chunks gives writes of 1024, 1024 and 452 bytes.
     */
    private static void copy(InputStream in, OutputStream out)
            throws IOException {
        byte[] b = new byte[1024];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * Appends the current time in milliseconds to type, for example "img" followed by the digits.
     * A null type gives only the digits, and two calls with the same type in the same millisecond
     * return the same string.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Builds the dialog only when none exists, then shows it. A fresh LayoutParams replaces the
     * window's attributes: full width, height that wraps the content, and x and y offsets of 120
     * and 100.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.custom_dialog);
            dialog.setCanceledOnTouchOutside(true);
            Window win = dialog.getWindow();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.x = 120;
            params.y = 100;
            win.setAttributes(params);
            dialog.setContentView(R.layout.item_for_share);

            // Cancel only dismisses and keeps the dialog object, so the next showDialog shows this
            // same dialog again.
            dialog.findViewById(R.id.id_for_cancel_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });


            RadioGroup rg = (RadioGroup)dialog.findViewById(R.id.id_for_share_rg);

            // Each choice is handled and then the dialog field is cleared. A RadioGroup does not
            // fire this listener again when the button already checked is tapped, so reusing this
            // dialog would ignore a repeated choice of the same target. Clearing the field makes
            // showDialog build a new dialog instead.
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // Until share info with data has arrived there is nothing to share: the choice
                    // only closes the dialog, and the next showDialog builds a fresh one.
                    if (shareModel == null || shareModel.getData() == null) {
                        dismiss();
                        dialog = null;
                        return;
                    }
                    if(R.id.id_for_wx_rb == checkedId){
                        LogUtil.error("onCheckedChanged "+checkedId);
                        share = 0;
                        liveShare(share, shareModel.getData());




                    }
                    if(R.id.id_for_wx_friend_rb == checkedId){
                        LogUtil.error("onCheckedChanged "+checkedId);
                        share = 1;
                        liveShare(share,shareModel.getData());
                    }
                    // QQ and QQ Zone shares go through ShareToTencent with mTencent and
                    // iUiListener, and only the QQ call also passes the app name.
                    if(R.id.id_for_qq_rb == checkedId){
                        LogUtil.error("onCheckedChanged "+checkedId);

                        share = 2;

                        ShareModel.DataInfo dataInfo = shareModel.getData();


                        ShareToTencent.getInstance().sharetoQQ(MyActivity.this, dataInfo.getTitle(),
                                dataInfo.getContent(),dataInfo.getHref(),dataInfo.getThumb_image(),mContext.getString(R.string.app_name),iUiListener,mTencent);

                        dismiss();
                    }
                    if(R.id.id_for_qzone_rb == checkedId){
                        LogUtil.error("onCheckedChanged "+checkedId);

                        share = 3;

                        ShareModel.DataInfo dataInfo = shareModel.getData();

                        ShareToTencent.getInstance().sharetoQQZone(MyActivity.this,dataInfo.getTitle(),
                                dataInfo.getContent(),dataInfo.getHref(),dataInfo.getThumb_image(),iUiListener,mTencent);

                        dismiss();
                    }
                    if(R.id.id_for_weibo_rb == checkedId){
                        LogUtil.error("onCheckedChanged "+checkedId);
                        share = 4;
                    }

                    // The field is cleared only after dismiss has run, because dismiss reads this
                    // field. Clearing it first would leave the dialog on screen.
                    dialog = null;

                }
            });


        }
        dialog.show();


    }

    /**
     * Receives the QQ SDK callbacks for QQ and QQ Zone shares, and every outcome is ignored.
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
     * Does nothing when no dialog exists or it is not showing, so it can be called after the field
     * has been cleared.
     */
    public void dismiss() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    @OnClick(R.id.id_for_set)
    void onClickSet() {
        Intent intent = new Intent();
        intent.setClass(mContext, SetActivity.class);
        startActivity(intent);
    }

    /**
     * Handles only message 1003. msg.obj must be a ShareModel.DataInfo and arg1 the scene (0 chat,
     * otherwise timeline). It uses the bundled thumbnail image instead of downloading one.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1003: {
                    ShareModel.DataInfo info = (ShareModel.DataInfo) msg.obj;
                    int finalScene = msg.arg1;
                    // Creates and registers a new WeChat client, which replaces the one set up in
                    // initData.
                    api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = info.getHref();
                    WXMediaMessage msg2 = new WXMediaMessage(webpage);
                    msg2.title = info.getTitle();
                    if (finalScene == 1) {
                        msg2.title = info.getTitle() + "\n" + info.getContent();
                    }

                    msg2.description = info.getContent();
                    // This Handler is created with the activity on the main thread, so the
                    // resource decode and sendReq run there.
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.warmlive_wechat_c);
                    msg2.thumbData = Util.bmpToByteArray(thumb, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg2;
                    if (finalScene == 0) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }

                    api.sendReq(req);
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };
}
