/*
 * Sends a new nickname, name or address to the server and passes whatever comes back to the
 * attached view. Each update method builds the shared base request parameters from the context,
 * then adds a service name, the current access token and the new value. It runs the Retrofit call
 * on the IO scheduler and delivers the outcome on the Android main thread. Both success and error
 * go to the view's single refreshUI method, so attachView has to be called before any update is
 * started.
 */
package com.daltador.app.updateprofile;

import android.content.Context;

import com.daltador.app.base.model.net.BaseParamsUtil;
import com.daltador.app.base.model.net.RetrofitManager;
import com.daltador.app.base.util.ExceptionUtils;
import com.daltador.app.base.util.OAuthUtils;
import com.daltador.app.base.view.BaseView;
import com.daltador.app.myprofile.UpdateAvaterModel;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateSepecialProfilePresenter implements UpdateSpecialProfileContract.Presenter {
    /**
     * Set only by attachView. If it is still null when a response or error arrives, the callback
     * throws a NullPointerException.
     */
    UpdateSpecialProfileContract.View profileView;
    private Context mContext;

    public UpdateSepecialProfilePresenter(Context context) {
        mContext=context;
    }

    @Override
    public void attachView(BaseView baseView) {
        profileView= (UpdateSpecialProfileContract.View) baseView;
    }

    @Override
    public void detachView() {

    }

    @Override
    public void updateNickName(String nickName) {
        BaseParamsUtil baseParams=BaseParamsUtil.getInstance();
        // Holds the common request parameters. Each update then adds a service key, the access
        // token and one field value before sending.
        Map<String,String> params=baseParams.getRequestBaseParams(mContext);
        params.put("service","App_My.UpdateNickName");
        params.put("access_token", OAuthUtils.getInstance().getToken(mContext));
        params.put("nickname",nickName);
        // subscribeOn moves the network call off the main thread, and observeOn brings the
        // callbacks back to the main thread, because refreshUI touches views.
        Observable<UpdateAvaterModel> observable= RetrofitManager.getInstance().getAPIService().updateNickName(params);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UpdateAvaterModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed call is turned into an error object and sent through the same refreshUI
                // as a success. The view tells the two apart by the object's type.
                profileView.refreshUI(ExceptionUtils.getInstance().getExceptionObj(mContext,e));
            }

            @Override
            public void onNext(UpdateAvaterModel updateAvaterModel) {
                profileView.refreshUI(updateAvaterModel );
            }
        });

    }

    @Override
    public void updateName(final String name) {
        BaseParamsUtil baseParams=BaseParamsUtil.getInstance();
        Map<String,String> params=baseParams.getRequestBaseParams(mContext);
        // Only the service value and the field key ("name" rather than "nickname") set this
        // request apart from updateNickName.
        params.put("service","App_My.UpdateName");
        params.put("access_token",OAuthUtils.getInstance().getToken(mContext));
        params.put("name",name);
        Observable<UpdateAvaterModel> observable=RetrofitManager.getInstance().getAPIService().updateNickName(params);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UpdateAvaterModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                profileView.refreshUI(ExceptionUtils.getInstance().getExceptionObj(mContext,e));
            }

            @Override
            public void onNext(UpdateAvaterModel updateAvaterModel) {
                profileView.refreshUI(updateAvaterModel);
            }
        });

    }

    @Override
    public void updateGender(String gender) {

    }

    @Override
    public void updateAddress(String address) {
        BaseParamsUtil baseParams=BaseParamsUtil.getInstance();
        Map<String,String> params=baseParams.getRequestBaseParams(mContext);
        params.put("service","App_My.UpdateAddr");
        params.put("access_token",OAuthUtils.getInstance().getToken(mContext));
        params.put("address",address);
        // The address goes through updateAddress on the API service, under the key "address" and
        // the App_My.UpdateAddr service.
        Observable<UpdateAvaterModel> observable=RetrofitManager.getInstance().getAPIService().updateAddress(params);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UpdateAvaterModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                profileView.refreshUI(ExceptionUtils.getInstance().getExceptionObj(mContext,e));
            }

            @Override
            public void onNext(UpdateAvaterModel updateAvaterModel) {
                profileView.refreshUI(updateAvaterModel);
            }
        });
    }
}
