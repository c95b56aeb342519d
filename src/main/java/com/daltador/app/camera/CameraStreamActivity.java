/*
 * Screen where a host picks a cover image and enters a title, then starts a live stream, after
 * optionally sharing it. initViewsAndEvents attaches the presenter and asks for scheduled lives.
 * The start button uploads the image. refreshUI gets an UploadModel and calls publish with the
 * title. It then gets a CameraStreamProLiveModel, shares through the channel chosen in the radio
 * group, and opens the streaming screen once CAMERA is granted. Every presenter result arrives
 * through refreshUI and is dispatched by its type. The share field carries the radio choice to
 * that last step.
 */
package com.daltador.app.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daltador.app.ClassicApplication;
import com.daltador.app.R;
import com.daltador.app.base.model.bean.ExceptionModel;
import com.daltador.app.base.util.DialogUtil;
import com.daltador.app.base.util.ExceptionUtils;
import com.daltador.app.base.util.Util;
import com.daltador.app.base.view.activity.AbsSwipeBackActivity;
import com.daltador.app.live.HotLiveModel;
import com.daltador.app.share.ShareToTencent;
import com.daltador.app.stream.SWCodecCameraStreamingActivity;
import com.daltador.app.util.LogUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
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
import java.util.ArrayList;
import java.util.List;

public class CameraStreamActivity extends AbsSwipeBackActivity implements CameraStreamContract.View {

    @Bind(R.id.id_for_camera_stream_close)
    ImageView ivCameraClose;
    @Bind(R.id.id_for_photo_ll)
    RelativeLayout photoRl;
    @Bind(R.id.id_for_list_view)
    ListView mListView;
    @Bind(R.id.id_for_photo)
    ImageView ivPhoto;
    @Bind(R.id.id_for_desc)
    TextView tvDesc;
    @Bind(R.id.id_for_live_title)
    EditText etCameraStreamTitle;
    @Bind(R.id.id_for_share_rg)
    RadioGroup rgShare;
    /**
     * Request code for the image picker; onActivityResult handles picker results only when this
     * code comes back.
     */
    final int IMAGE_PICKER = 1000;
    /**
     * Set from the HotLiveModel result. onItemClick indexes it by list position, so it must hold
     * the same list the adapter shows.
     */
    List<HotLiveModel.DataInfo.ItemInfo> itemInfos;
    private CameraStreamProLiveAdapter cameraStreamProLiveAdapter;
    CameraStreamPresenter cameraStreamPresenter;
    /**
     * Created on each start tap. It stays open across upload and publish, and is dismissed on an
     * error or on the publish result.
     */
    private ACProgressFlower loadingDialog;
    /**
     * The picked cover image. It stays null until the picker returns, and while it is null
     * onStartCameraStream refuses to start.
     */
    ImageItem imageItem;
    /**
     * Upload result that refreshUI passes on to publish.
     */
    UploadModel.DataInfo dataInfo;
    /**
     * Kept so onRequestPermissionsResult can still open the stream after the user answers the
     * CAMERA prompt.
     */
    CameraStreamProLiveModel.DataInfo proDataInfo;
    /**
     * One request code shared by both CAMERA permission requests.
     */
    int CAMERA_PERMISSION = 8888;

    @Override
    protected void initData() {
        // The Tencent instance is passed with iUiListener to the QQ and Qzone share calls.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        // Configures the shared picker instance: one image, camera allowed, rectangular crop with
        // an 800 by 800 focus box and 800 by 800 output. The settings stay on the shared instance.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setMultiMode(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(800);
        imagePicker.setOutPutY(800);
        // Registers this activity's handler with the application; onDestroy clears it only if it
        // is still this one.
        ClassicApplication.getInstance().setHandler(handler);
        // WeChat API object that shareToWx later uses to send its request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    protected void initViewsAndEvents() {
        cameraStreamPresenter = new CameraStreamPresenter(mContext);
        cameraStreamPresenter.attachView(this);
        // Maps the checked radio id to a share code: 0 WeChat chat, 1 WeChat timeline, 2 QQ, 3
        // Qzone, 4 the weibo button. share stays -1 until a button is checked, and refreshUI
        // shares nothing for -1 or 4.
        rgShare.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.id_for_wx_rb) {
                    LogUtil.error("onCheckedChanged " + i);
                    share = 0;
                }

                if (i == R.id.id_for_wx_friend_rb) {
                    LogUtil.error("onCheckedChanged " + i);
                    share = 1;

                }

                if (i == R.id.id_for_qq_rb) {
                    LogUtil.error("onCheckedChanged " + i);
                    share = 2;
                }

                if (i == R.id.id_for_qzone_rb) {
                    LogUtil.error("onCheckedChanged " + i);
                    share = 3;
                }

                if (i == R.id.id_for_weibo_rb) {
                    LogUtil.error("onCheckedChanged " + i);
                    share = 4;
                }

            }
        });
        // The result returns to refreshUI as a HotLiveModel and fills the list.
        cameraStreamPresenter.getScheduleLive();

    }


    @Override
    protected int getContentViewID() {
        return R.layout.activity_camera_stream;
    }

    @Override
    protected void initDagger() {
    }

    @Override
    protected void initToolBar() {
        // Fullscreen is set here instead of a toolbar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps this from clearing a handler that another screen registered
        // later.
        if (ClassicApplication.getInstance().getHandler() == handler) ClassicApplication.getInstance().setHandler(null);
    }

    @OnClick(R.id.id_for_camera_stream_close)
    void onCameraStreamClose() {
        finish();
    }

    @OnClick(R.id.id_for_photo_ll)
    void onPhotoSelect() {
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, IMAGE_PICKER);
    }

    @OnClick(R.id.id_for_live)
    void onStartCameraStream() {
        // The image is checked before the title. Each failure shows a message and returns before
        // any dialog or upload starts.
        if (imageItem == null || TextUtils.isEmpty(imageItem.path)) {
            showMessage("直播头像不能为空~");
            return;
        }
        if (TextUtils.isEmpty(etCameraStreamTitle.getText().toString().trim())) {
            showMessage("请填写直播主题~");
            return;
        }

        loadingDialog = new DialogUtil().showOperateProgress(this, R.string.warmlive_upload_loading);
        loadingDialog.show();
        // The result comes back to refreshUI as an UploadModel or an ExceptionModel.
        cameraStreamPresenter.upload("", imageItem);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results are handled; a cancelled pick keeps the previous image.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                //添加图片返回
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                LogUtil.error("onActivityResult");
                if (images.size() > 0) {
                    Glide.with(mContext).load("file://" + images.get(0).path).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivPhoto);
                    tvDesc.setVisibility(View.GONE);
                    imageItem = images.get(0);
                }
            } else {
                LogUtil.error("onActivityResult");
            }
        }
    }

    @Override
    public void refreshUI(Object o) {
        // The type checks are separate ifs, not else-ifs, so each result type runs through only
        // its own block.
        if (o instanceof ExceptionModel) {
            ExceptionUtils.getInstance().showExceptionToash(mContext, (ExceptionModel) o);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
        if (o instanceof UploadModel) {
            UploadModel uploadModel = (UploadModel) o;
            // Code 200 continues the chain by publishing with the trimmed title. The dialog stays
            // open until the publish result arrives. Any other code shows the error and closes the
            // dialog.
            if (uploadModel.getCode() == 200) {
                dataInfo = uploadModel.getData();
                cameraStreamPresenter.publish(etCameraStreamTitle.getText().toString().trim(), dataInfo);

            } else {
                ExceptionUtils.getInstance().processException(mContext, uploadModel.getCode(), uploadModel.getMessage(), true);

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }

        }

        // Each HotLiveModel replaces both the list and the adapter, keeping itemInfos in step with
        // the rows shown.
        if (o instanceof HotLiveModel) {
            HotLiveModel hotLiveModel = (HotLiveModel) o;
            itemInfos = hotLiveModel.getData().getItems();
            cameraStreamProLiveAdapter = new CameraStreamProLiveAdapter(this, hotLiveModel.getData().getItems());
            mListView.setAdapter(cameraStreamProLiveAdapter);

        }

        if (o instanceof CameraStreamProLiveModel) {
            CameraStreamProLiveModel cameraStreamProLiveModel = (CameraStreamProLiveModel) o;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            // With null data, the dialog is closed but nothing is shared or started.
            if (cameraStreamProLiveModel.getData() != null) {
                proDataInfo = cameraStreamProLiveModel.getData();

                // Sharing is started before streaming. Values 0 and 1 go through WeChat, 2 through
                // QQ, 3 through Qzone.
                if (share == 0 || share == 1) {
                    liveShare(share, cameraStreamProLiveModel.getData().getShare());
                }

                if (share == 2) {
                    CameraStreamProLiveModel.DataInfo.ShareInfo shareInfo = cameraStreamProLiveModel.getData().getShare();
                    ShareToTencent.getInstance().sharetoQQ(this, shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getHref(), shareInfo.getThumb_image(), getString(R.string.app_name), iUiListener, mTencent);

                }

                if (share == 3) {
                    CameraStreamProLiveModel.DataInfo.ShareInfo shareInfo = cameraStreamProLiveModel.getData().getShare();
                    ShareToTencent.getInstance().sharetoQQZone(this, shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getHref(), shareInfo.getThumb_image(), iUiListener, mTencent);
                }

                if (proDataInfo != null) {
                    LogUtil.error("Camera Stream url " + proDataInfo.getStream());

                    // The streaming screen opens and presenter start is called only when CAMERA is
                    // granted, here or once the user grants it (onRequestPermissionsResult).
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
                    } else {
                        Intent intent = new Intent(this, SWCodecCameraStreamingActivity.class);
                        intent.putExtra("id", proDataInfo.getId());
                        startStreamingActivity(intent, proDataInfo.getStream());
                        cameraStreamPresenter.start(proDataInfo.getId());
                    }
                }


            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant array is empty when the permission dialog is interrupted, so the length check
        // guards grantResults[0]. The stream opens only if a publish result is held in
        // proDataInfo.
        if (requestCode == CAMERA_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && proDataInfo != null) {
            Intent intent = new Intent(this, SWCodecCameraStreamingActivity.class);
            intent.putExtra("id", proDataInfo.getId());
            startStreamingActivity(intent, proDataInfo.getStream());
            cameraStreamPresenter.start(proDataInfo.getId());
        }
    }

    @OnItemClick(R.id.id_for_list_view)
    void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
        LogUtil.error("onItemClick");
        // Position maps directly into itemInfos because the adapter was built from the same list.
        HotLiveModel.DataInfo.ItemInfo itemInfo = itemInfos.get(pos);
        if (itemInfo != null) {
            LogUtil.error("Camera Stream url " + itemInfo.getStream());

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
            } else {
                Intent intent = new Intent(this, SWCodecCameraStreamingActivity.class);
                intent.putExtra("id", itemInfo.getId());
                startStreamingActivity(intent, itemInfo.getStream());
                cameraStreamPresenter.start(itemInfo.getId());
            }

        }
    }

    Tencent mTencent;

    /**
     * Only the WeChat codes 0 and 1 are forwarded. QQ and Qzone are handled in refreshUI.
     */
    private void liveShare(int share, CameraStreamProLiveModel.DataInfo.ShareInfo shareInfo) {
        if (share == 0 || share == 1) {
            shareToWx(share, shareInfo);
        }
    }


    /**
     * Handler given to the application in initData; its handleMessage only runs the default
     * handling.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    };
    /**
     * Callback for QQ and Qzone shares. All three methods are empty, so the share outcome does not
     * affect streaming.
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


    private IWXAPI api;
    /**
     * -1 means no share channel has been chosen.
     */
    int share = -1;

    /**
     * Runs on a new thread because the thumbnail is fetched with URL.openStream. Network I/O on
     * the main thread throws NetworkOnMainThreadException. shareType 1 puts the content into the
     * title as well.
     */
    private void shareToWx(final int shareType, final CameraStreamProLiveModel.DataInfo.ShareInfo shareInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject localWXWebpageObject = new WXWebpageObject();
                localWXWebpageObject.webpageUrl = shareInfo.getHref();
                WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
                //0代表朋友,1代表朋友圈
                localWXMediaMessage.title = shareInfo.getTitle();
                if (shareType == 1) {
                    localWXMediaMessage.title = shareInfo.getTitle() + "\n" + shareInfo.getContent();
                }

                localWXMediaMessage.description = shareInfo.getContent();
                LogUtil.error("okhttpurl shareInfo.getThumb_image() " + shareInfo.getThumb_image());
                Bitmap bmp = null;

                try {
                    URL url = new URL(shareInfo.getThumb_image());
                    // Any IOException, including a malformed URL, is only printed. The message is
                    // then sent without a thumbnail.
                    bmp = Util.decodeUrl(url);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (bmp != null) {
                    // The thumbnail is scaled to 100 by 100 before it is turned into bytes for
                    // thumbData.
                    Bitmap localBitmap = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                    localWXMediaMessage.thumbData = Util.bmpToByteArray(localBitmap, true);
                }
                SendMessageToWX.Req localReq = new SendMessageToWX.Req();
                // The transaction becomes "img" followed by the current milliseconds, which gives
                // each request a distinct tag.
                localReq.transaction = buildTransaction("img");
                localReq.message = localWXMediaMessage;
                if (shareType == 0) {
                    localReq.scene = SendMessageToWX.Req.WXSceneSession;//分享到微信朋友。
                } else {
                    localReq.scene = SendMessageToWX.Req.WXSceneTimeline;//分享至微信朋友圈。
                }

                api.sendReq(localReq);
            }
        }).start();
    }

    /**
     * Puts the stream string under the key "stream_json_str", opens the streaming screen and
     * finishes this one, all on a new thread.
     */
    private void startStreamingActivity(final Intent intent, final String stream) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                intent.putExtra("stream_json_str", stream);
                startActivity(intent);
                finish();
            }
        }).start();

    }


    private String buildTransaction(final String type) {
        // A null type yields only the millisecond count.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
