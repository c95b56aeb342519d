package com.daltador.app.base.model.net;

import com.daltador.app.auth.AuthModel;
import com.daltador.app.auth.CaptchaModel;
import com.daltador.app.auth.PreAuthModel;
import com.daltador.app.base.model.bean.ResultModel;
import com.daltador.app.bind.BindModel;
import com.daltador.app.camera.CameraStreamProLiveModel;
import com.daltador.app.camera.UploadModel;
import com.daltador.app.live.CheckLiveModel;
import com.daltador.app.live.HotLiveModel;
import com.daltador.app.live.ProLiveModel;
import com.daltador.app.live.TopicDetailsModel;
import com.daltador.app.mylive.MyLiveModel;
import com.daltador.app.myprofile.MyProfileModel;
import com.daltador.app.myprofile.UpdateAvaterModel;
import com.daltador.app.selectflip.FlipSelectModel;
import com.daltador.app.share.ShareModel;
import com.daltador.app.stream.HeartBeatModel;
import com.daltador.app.stream.LiveDetailModel;
import com.daltador.app.stream.LiveStopModel;
import com.squareup.okhttp.RequestBody;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;
import retrofit.http.QueryMap;
import rx.Observable;

/**
 * The backend's calls. Every call posts one parameter map to the server address itself; its
 * "service" entry names the call on the server side.
 */
public interface APIService {

    /** App_User.Login (login_type 1: mobile and captcha; 3: WeChat code). */
    @FormUrlEncoded
    @POST("./")
    Observable<AuthModel> auth(@FieldMap Map<String, String> params);

    /** App_User.PreAuth. */
    @FormUrlEncoded
    @POST("./")
    Observable<PreAuthModel> preAuth(@FieldMap Map<String, String> params);

    /** App_User.GetLoginCheckCode. */
    @FormUrlEncoded
    @POST("./")
    Observable<CaptchaModel> getCaptcha(@FieldMap Map<String, String> params);

    /** App_My.BindUser. */
    @FormUrlEncoded
    @POST("./")
    Observable<BindModel> bindUser(@FieldMap Map<String, String> params);

    /** App_Upload.Upload: params in the query, the file as a part. */
    @Multipart
    @POST("./")
    Observable<UploadModel> uploadFile(@QueryMap Map<String, String> params,
                                       @PartMap Map<String, RequestBody> files);

    /** App_Live.Publish. */
    @FormUrlEncoded
    @POST("./")
    Observable<CameraStreamProLiveModel> livePublish(@FieldMap Map<String, String> params);

    /** App_Live.Start. */
    @FormUrlEncoded
    @POST("./")
    Observable<ResultModel> liveStart(@FieldMap Map<String, String> params);

    /** App_Live.Check. */
    @FormUrlEncoded
    @POST("./")
    Observable<CheckLiveModel> liveCheck(@FieldMap Map<String, String> params);

    /** App_Live.GetScheduleLive. */
    @FormUrlEncoded
    @POST("./")
    Observable<HotLiveModel> getScheduleLive(@FieldMap Map<String, String> params);

    /** App_Live.TopicLives. */
    @FormUrlEncoded
    @POST("./")
    Observable<ProLiveModel> proLives(@FieldMap Map<String, String> params);

    /** App_Live.HotLives. */
    @FormUrlEncoded
    @POST("./")
    Observable<HotLiveModel> hotLives(@FieldMap Map<String, String> params);

    /** App_Live.TopicDetail. */
    @FormUrlEncoded
    @POST("./")
    Observable<TopicDetailsModel> topicDetail(@FieldMap Map<String, String> params);

    /** App_Live.Detail. */
    @FormUrlEncoded
    @POST("./")
    Observable<LiveDetailModel> getLiveDetail(@FieldMap Map<String, String> params);

    /** App_Live.Heartbeat. */
    @FormUrlEncoded
    @POST("./")
    Observable<HeartBeatModel> heartbeat(@FieldMap Map<String, String> params);

    /** App_Live.Stop. */
    @FormUrlEncoded
    @POST("./")
    Observable<LiveStopModel> heartStop(@FieldMap Map<String, String> params);

    /** App_My.Profile. */
    @FormUrlEncoded
    @POST("./")
    Observable<MyProfileModel> getMyProfile(@FieldMap Map<String, String> params);

    /** App_My.Share. */
    @FormUrlEncoded
    @POST("./")
    Observable<ShareModel> getShare(@FieldMap Map<String, String> params);

    /** App_My.Lives. */
    @FormUrlEncoded
    @POST("./")
    Observable<MyLiveModel> myLives(@FieldMap Map<String, String> params);

    /** App_My.UpdateAvatar. */
    @FormUrlEncoded
    @POST("./")
    Observable<UpdateAvaterModel> updateAvater(@FieldMap Map<String, String> params);

    /** App_My.UpdateNickName and App_My.UpdateName. */
    @FormUrlEncoded
    @POST("./")
    Observable<UpdateAvaterModel> updateNickName(@FieldMap Map<String, String> params);

    /** App_My.UpdateAddr. */
    @FormUrlEncoded
    @POST("./")
    Observable<UpdateAvaterModel> updateAddress(@FieldMap Map<String, String> params);

    /** App_My.UpdateGender. */
    @FormUrlEncoded
    @POST("./")
    Observable<FlipSelectModel> updateGender(@FieldMap Map<String, String> params);

    /** App_My.UpdateIdentity. */
    @FormUrlEncoded
    @POST("./")
    Observable<FlipSelectModel> updateIdentity(@FieldMap Map<String, String> params);

    /** App_My.UpdateSchool. */
    @FormUrlEncoded
    @POST("./")
    Observable<FlipSelectModel> updateSchool(@FieldMap Map<String, String> params);

    /** App_My.UpdateHospital. */
    @FormUrlEncoded
    @POST("./")
    Observable<FlipSelectModel> updateHospital(@FieldMap Map<String, String> params);

    /** App_My.UpdateSpecial. */
    @FormUrlEncoded
    @POST("./")
    Observable<FlipSelectModel> updateSpecial(@FieldMap Map<String, String> params);

    /** App_My.UpdateRegion. */
    @FormUrlEncoded
    @POST("./")
    Observable<FlipSelectModel> updateCity(@FieldMap Map<String, String> params);

    /** App_Dict.GetGenders. */
    @FormUrlEncoded
    @POST("./")
    Observable<FlipSelectModel> getGenders(@FieldMap Map<String, String> params);

    /** App_Dict.GetIdentities. */
    @FormUrlEncoded
    @POST("./")
    Observable<FlipSelectModel> getIdentities(@FieldMap Map<String, String> params);

    /** App_Dict.GetSchools. */
    @FormUrlEncoded
    @POST("./")
    Observable<FlipSelectModel> getSchools(@FieldMap Map<String, String> params);

    /** App_Dict.GetHospitals. */
    @FormUrlEncoded
    @POST("./")
    Observable<FlipSelectModel> getHospitals(@FieldMap Map<String, String> params);

    /** App_Dict.GetSpecials. */
    @FormUrlEncoded
    @POST("./")
    Observable<FlipSelectModel> getSpecials(@FieldMap Map<String, String> params);
}
