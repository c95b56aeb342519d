/*
 * Sends the camera screen's requests to the live backend and hands each reply to the attached
 * view. Every request method starts from the shared base parameters and sets a service name, and
 * all but upload add the user's access token. Each then calls the Retrofit API on an IO thread and
 * passes the reply, or an exception object built from the error, to cameraView.refreshUI on the
 * main thread. upload returns an UploadModel whose DataInfo is the type publish takes, so a
 * picture can be uploaded first and its file value then used as a live's cover. check is the one
 * call whose successful reply is not passed on; a non-empty result opens a dialog instead.
 */
package com.daltador.app.camera;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.webkit.MimeTypeMap;

import com.daltador.app.base.model.bean.ResultModel;
import com.daltador.app.base.model.net.BaseParamsUtil;
import com.daltador.app.base.model.net.RetrofitManager;
import com.daltador.app.base.util.ExceptionUtils;
import com.daltador.app.base.util.OAuthUtils;
import com.daltador.app.base.view.BaseView;
import com.daltador.app.live.CheckLiveModel;
import com.daltador.app.live.HotLiveModel;
import com.daltador.app.util.LogUtil;
import com.lzy.imagepicker.bean.ImageItem;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CameraStreamPresenter implements CameraStreamContract.Presenter {
    /**
     * Set by attachView and read directly by every reply callback, so attachView has to run before
     * any request's reply arrives.
     */
    CameraStreamContract.View cameraView;
    /**
     * Used to build the base parameters, to look up the token, to build exception objects and as
     * the host of the dialog in showLiveAlert.
     */
    private Context mContext;
    public CameraStreamPresenter(Context context) {
        this.mContext = context;
    }
    @Override
    public void attachView(BaseView view) {
        this.cameraView = (CameraStreamContract.View) view;
    }

    @Override
    public void detachView() {

    }
    @Override
    public void upload(String title, ImageItem file) {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> params = baseParamsUtil.getRequestBaseParams(mContext);
        params.put("service", "App_Upload.Upload");
        Map<String, RequestBody> uploadBodyParams = new HashMap<>();
        File imgFile = new File(file.path);
        // Takes the text after the last dot of the path in lower case, e.g. "/sdcard/a b.JPG" gives
        // "jpg", which maps to "image/jpeg"; an unknown extension is sent as plain bytes.
        String formatName = file.path.substring(file.path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(formatName);
        LogUtil.error("upload nefix - mimeType " + formatName + "-" + mimeType);
        RequestBody rbImages = RequestBody.create(MediaType.parse(mimeType == null ? "application/octet-stream" : mimeType), imgFile);
        //添加文件到请求参数中，字段名中拼入文件名
        uploadBodyParams.put("file\"; filename=\"" + imgFile.getName(), rbImages);
        // The returned Observable sends nothing until it is subscribed below.
        Observable<UploadModel> observable = RetrofitManager.getInstance().getAPIService().uploadFile(params, uploadBodyParams);
        // Network work runs on an IO thread while the callbacks run on the main thread, so
        // refreshUI may touch views directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UploadModel>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.error("onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Upload failures reach the view as an exception object.
                        cameraView.refreshUI(ExceptionUtils.getInstance().getExceptionObj(mContext, e));
                    }

                    @Override
                    public void onNext(UploadModel uploadImgModel) {
                        LogUtil.error("onNext");
                        // The view gets the whole reply; its DataInfo is what publish expects as
                        // its second argument.
                        cameraView.refreshUI(uploadImgModel);
                    }
                });
    }

    @Override
    public void publish(String title, UploadModel.DataInfo info) {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> params = baseParamsUtil.getRequestBaseParams(mContext);
        params.put("service", "App_Live.Publish");
        params.put("access_token", OAuthUtils.getInstance().getToken(mContext));
        params.put("title", title);
        params.put("cover", info.getFile());

        Observable<CameraStreamProLiveModel> observable = RetrofitManager.getInstance().getAPIService().livePublish(params);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CameraStreamProLiveModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        cameraView.refreshUI(ExceptionUtils.getInstance().getExceptionObj(mContext, e));
                    }

                    @Override
                    public void onNext(CameraStreamProLiveModel proLiveModel) {
                        cameraView.refreshUI(proLiveModel);
                    }
                });
    }

    @Override
    public void start(String live_id) {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> params = baseParamsUtil.getRequestBaseParams(mContext);
        params.put("service", "App_Live.Start");
        params.put("access_token", OAuthUtils.getInstance().getToken(mContext));
        params.put("live_id", live_id);
        Observable<ResultModel> observable = RetrofitManager.getInstance().getAPIService().liveStart(params);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        cameraView.refreshUI(ExceptionUtils.getInstance().getExceptionObj(mContext, e));
                    }

                    @Override
                    public void onNext(ResultModel resultModel) {
                        LogUtil.error("start ");
                        cameraView.refreshUI(resultModel);
                    }
                });
    }
    @Override
    public void check() {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> params = baseParamsUtil.getRequestBaseParams(mContext);
        params.put("service", "App_Live.Check");
        params.put("access_token", OAuthUtils.getInstance().getToken(mContext));

        Observable<CheckLiveModel> observable = RetrofitManager.getInstance().getAPIService().liveCheck(params);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CheckLiveModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        cameraView.refreshUI(ExceptionUtils.getInstance().getExceptionObj(mContext, e));
                    }

                    @Override
                    public void onNext(CheckLiveModel checkModel) {
                        LogUtil.error("start ");
                        // The reply must carry a data list. One or more entries open the dialog,
                        // and an empty list does nothing.
                        if (checkModel.getData().size() > 0) {
                            showLiveAlert(mContext);
                        }
                    }
                });
    }
    @Override
    public void getScheduleLive() {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> params = baseParamsUtil.getRequestBaseParams(mContext);
        params.put("service", "App_Live.GetScheduleLive");
        params.put("access_token", OAuthUtils.getInstance().getToken(mContext));

        Observable<HotLiveModel> observable = RetrofitManager.getInstance().getAPIService().getScheduleLive(params);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HotLiveModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        cameraView.refreshUI(ExceptionUtils.getInstance().getExceptionObj(mContext, e));
                    }

                    @Override
                    public void onNext(HotLiveModel hotLiveModel) {
                        cameraView.refreshUI(hotLiveModel);
                    }
                });
    }
    /**
     * Shows a dialog with two buttons and no title or message set, and both buttons only dismiss
     * it. The context has to be able to show a dialog, such as an Activity.
     */
    private void showLiveAlert(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton("进入", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }
}
