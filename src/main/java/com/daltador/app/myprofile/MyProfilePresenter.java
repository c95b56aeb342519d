/*
 * Sends the signed-in user's profile read, avatar, region and pick-list updates plus an image
 * upload, and hands each response to the attached view's refreshUI. Every method fills the map
 * from BaseParamsUtil with a "service" name and, apart from upload, the OAuth access token. It
 * then calls the matching RetrofitManager API method on the io scheduler and delivers callbacks on
 * the Android main thread. attachView has to come first, because every callback reads profileView.
 * MyProfileModel, UpdateAvaterModel, UploadModel, FlipSelectModel and error objects all reach the
 * same refreshUI, so the view tells them apart by type.
 */
package com.daltador.app.myprofile;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.daltador.app.base.model.net.BaseParamsUtil;
import com.daltador.app.base.model.net.RetrofitManager;
import com.daltador.app.base.util.ExceptionUtils;
import com.daltador.app.base.util.OAuthUtils;
import com.daltador.app.base.view.BaseView;
import com.daltador.app.camera.UploadModel;
import com.daltador.app.selectflip.FlipSelectModel;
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

public class MyProfilePresenter implements MyProfileContract.Presenter{
    /**
     * Set by attachView and read only inside subscriber callbacks; a request started before
     * attachView fails with a NullPointerException when its response arrives.
     */
    MyProfileContract.View profileView;
    /**
     * Passed to every base-parameter, token and error-handling call.
     */
    private Context mContext;

    public MyProfilePresenter(Context context){
        this.mContext = context;
    }
    @Override
    public void attachView(BaseView view) {
      // The cast throws ClassCastException if the given view does not implement
      // MyProfileContract.View.
      profileView =  (MyProfileContract.View)view;
    }

    /**
     * Keeps profileView set and tracks no subscriptions, so requests already in flight still call
     * refreshUI after this returns.
     */
    @Override
    public void detachView() {

    }

    @Override
    public void getMyProfile() {
        // The base map is filled in place with put, so the keys below are added to whatever
        // BaseParamsUtil returns for this context.
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> map = baseParamsUtil.getRequestBaseParams(mContext);
        map.put("service",  "App_My.Profile");
        // The token is read each time the method runs, not cached in the presenter.
        map.put("access_token",  OAuthUtils.getInstance().getToken(mContext));
        Observable<MyProfileModel> observable =  RetrofitManager.getInstance().getAPIService().getMyProfile(map);
        // The call runs on the io scheduler and its callbacks on the main thread, so refreshUI can
        // touch views; the subscription is not kept, so it cannot be cancelled.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MyProfileModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Here the error object is not passed to the view, which only ever receives a
                // successful MyProfileModel from this call.
                ExceptionUtils.getInstance().getExceptionObj(mContext,e);
            }

            @Override
            public void onNext(MyProfileModel myProfileModel) {
                profileView.refreshUI(myProfileModel);
            }
        });
    }

    @Override
    public void updateAvater(String url) {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> map = baseParamsUtil.getRequestBaseParams(mContext);
        map.put("service",  "App_My.UpdateAvatar");
        // The url is sent exactly as given, with no check in this method.
        map.put("avatar",  url);
        map.put("access_token",  OAuthUtils.getInstance().getToken(mContext));
        Observable<UpdateAvaterModel> observable =  RetrofitManager.getInstance().getAPIService().updateAvater(map);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UpdateAvaterModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // As in getMyProfile, an error reaches ExceptionUtils only and the view gets no
                // call.
                ExceptionUtils.getInstance().getExceptionObj(mContext,e);
            }

            @Override
            public void onNext(UpdateAvaterModel updateAvaterModel) {
                profileView.refreshUI(updateAvaterModel);
            }
        });
    }

    /**
     * Uploads the picked image as a multipart part; the request holds the base parameters and the
     * service name but no access_token key.
     */
    @Override
    public void upload(ImageItem imageItem) {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> map = baseParamsUtil.getRequestBaseParams(mContext);
        map.put("service", "App_Upload.Upload");

        Map<String, RequestBody> params = new HashMap<>();
        File file = new File(imageItem.path);
        // The extension comes from the path text in lower case, not the file contents. For example,
        // "/sdcard/a b.JPG" gives "jpg", which maps to "image/jpeg"; an unknown extension is sent
        // as plain bytes.
        String extension = imageItem.path.substring(imageItem.path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        // A path with no '.' gives lastIndexOf -1, so the whole lower-cased path is looked up as
        // an extension; getMimeTypeFromExtension returns null when it knows no type.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        LogUtil.error("upload extension - mimeType " + extension + "-" + mimeType);
        // OkHttp reads the file only when the body is written during the request on the io thread,
        // not here.
        RequestBody rbImages = RequestBody.create(MediaType.parse(mimeType == null ? "application/octet-stream" : mimeType), file);

        // When the API sends this map as multipart parts named by key, the quote in the key closes
        // the name and adds a file name: for "a b.JPG" the part header becomes form-data;
        // name="file"; filename="a b.JPG".
        params.put("file\"; filename=\"" + file.getName(), rbImages);

        Observable<UploadModel> observable = RetrofitManager.getInstance().getAPIService().uploadFile(map,params);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UploadModel>() {
            @Override
            public void onCompleted() {
                LogUtil.error("onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                // Unlike getMyProfile, the object ExceptionUtils returns is passed to the view, so
                // refreshUI must accept that type as well as the models.
                profileView.refreshUI(ExceptionUtils.getInstance().getExceptionObj(mContext, e));
            }

            @Override
            public void onNext(UploadModel uploadModel) {
                LogUtil.error("onNext");
                profileView.refreshUI(uploadModel);
            }
        });
    }
    /**
     * Sends the id as the "gender" value, so id 2 goes as "2"; both success and error reach
     * refreshUI.
     */
    @Override
    public void updateGender(int id) {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> map = baseParamsUtil.getRequestBaseParams(mContext);
        map.put("service",  "App_My.UpdateGender");
        map.put("gender",  String.valueOf(id));
        map.put("access_token",  OAuthUtils.getInstance().getToken(mContext));
        Observable<FlipSelectModel> observable =  RetrofitManager.getInstance().getAPIService().updateGender(map);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FlipSelectModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                profileView.refreshUI(ExceptionUtils.getInstance().getExceptionObj(mContext, e));
            }

            @Override
            public void onNext(FlipSelectModel flipSelectModel) {
                profileView.refreshUI(flipSelectModel);
            }
        });
    }
    /**
     * Same flow as updateGender, with the id sent under "identity".
     */
    @Override
    public void updateId(int id) {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> map = baseParamsUtil.getRequestBaseParams(mContext);
        map.put("service",  "App_My.UpdateIdentity");
        map.put("identity",  String.valueOf(id));
        map.put("access_token",  OAuthUtils.getInstance().getToken(mContext));
        Observable<FlipSelectModel> observable =  RetrofitManager.getInstance().getAPIService().updateIdentity(map);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FlipSelectModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                profileView.refreshUI(ExceptionUtils.getInstance().getExceptionObj(mContext, e));
            }

            @Override
            public void onNext(FlipSelectModel flipSelectModel) {
                profileView.refreshUI(flipSelectModel);
            }
        });
    }

    /**
     * Same flow as updateGender, with the id sent under "school".
     */
    @Override
    public void updateSchool(int id) {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> map = baseParamsUtil.getRequestBaseParams(mContext);
        map.put("service",  "App_My.UpdateSchool");
        map.put("school",  String.valueOf(id));
        map.put("access_token",  OAuthUtils.getInstance().getToken(mContext));
        Observable<FlipSelectModel> observable =  RetrofitManager.getInstance().getAPIService().updateSchool(map);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FlipSelectModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                profileView.refreshUI(ExceptionUtils.getInstance().getExceptionObj(mContext, e));
            }

            @Override
            public void onNext(FlipSelectModel flipSelectModel) {
                profileView.refreshUI(flipSelectModel);
            }
        });
    }

    /**
     * Same flow as updateGender, with the id sent under "hospital".
     */
    @Override
    public void updateHosiptal(int id) {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> map = baseParamsUtil.getRequestBaseParams(mContext);
        map.put("service",  "App_My.UpdateHospital");
        map.put("hospital",  String.valueOf(id));
        map.put("access_token",  OAuthUtils.getInstance().getToken(mContext));
        Observable<FlipSelectModel> observable =  RetrofitManager.getInstance().getAPIService().updateHospital(map);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FlipSelectModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                profileView.refreshUI(ExceptionUtils.getInstance().getExceptionObj(mContext, e));
            }

            @Override
            public void onNext(FlipSelectModel flipSelectModel) {
                profileView.refreshUI(flipSelectModel);
            }
        });
    }

    /**
     * Same flow as updateGender, with the id sent under "special".
     */
    @Override
    public void updateSpecial(int id) {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> map = baseParamsUtil.getRequestBaseParams(mContext);
        map.put("service",  "App_My.UpdateSpecial");
        map.put("special",  String.valueOf(id));
        map.put("access_token",  OAuthUtils.getInstance().getToken(mContext));
        Observable<FlipSelectModel> observable =  RetrofitManager.getInstance().getAPIService().updateSpecial(map);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FlipSelectModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                profileView.refreshUI(ExceptionUtils.getInstance().getExceptionObj(mContext, e));
            }

            @Override
            public void onNext(FlipSelectModel flipSelectModel) {
                profileView.refreshUI(flipSelectModel);
            }
        });
    }

    /**
     * The three strings are put as given, with no conversion.
     */
    @Override
    public void updateCity(String province, String city, String district) {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> map = baseParamsUtil.getRequestBaseParams(mContext);
        map.put("service",  "App_My.UpdateRegion");
        map.put("province",  province);
        map.put("city",  city);
        map.put("district",  district);
        map.put("access_token",  OAuthUtils.getInstance().getToken(mContext));
        // The response type is FlipSelectModel, the same as the single-id updates, so refreshUI
        // cannot tell these results apart by type alone.
        Observable<FlipSelectModel> observable =  RetrofitManager.getInstance().getAPIService().updateCity(map);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FlipSelectModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                profileView.refreshUI(ExceptionUtils.getInstance().getExceptionObj(mContext, e));
            }

            @Override
            public void onNext(FlipSelectModel flipSelectModel) {
                profileView.refreshUI(flipSelectModel);
            }
        });
    }
}
