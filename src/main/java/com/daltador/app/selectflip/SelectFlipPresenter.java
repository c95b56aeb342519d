/*
 * Loads one of five dictionary lists for the pick-list screen and passes each FlipSelectModel to
 * the attached view. Each load method builds the base parameters with a service name and the
 * access token, then calls the matching API method on the io scheduler and delivers on the main
 * thread. Every subscription is added to mSubscriptions so detachView can cancel those still
 * running. The id argument is never put into a request, so the list returned does not depend on
 * it.
 */
package com.daltador.app.selectflip;

import android.content.Context;

import com.daltador.app.base.model.net.BaseParamsUtil;
import com.daltador.app.base.model.net.RetrofitManager;
import com.daltador.app.base.util.ExceptionUtils;
import com.daltador.app.base.util.OAuthUtils;
import com.daltador.app.base.view.BaseView;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SelectFlipPresenter implements SelectFlipContract.Presenter {
    /**
     * Set by attachView; onNext reads it, so a view must be attached before any load starts.
     */
    SelectFlipContract.View selectView;
    private Context mContext;
    /**
     * Holds every load's subscription; clear() unsubscribes them and, unlike unsubscribe(), leaves
     * the composite able to take new ones.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    public SelectFlipPresenter(Context context){
        mContext = context;
    }

    @Override
    public void attachView(BaseView view) {
        // The cast throws ClassCastException for a view that is not a SelectFlipContract.View.
        selectView = (SelectFlipContract.View)view;
    }

    /**
     * Cancels the list requests still running, so none reaches a closed screen.
     */
    @Override
    public void detachView() {
        // Because clear is used, loads started later on the same presenter are still tracked and
        // cancellable.
        mSubscriptions.clear();
    }

    @Override
    public void getSelectGender(int id) {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> map = baseParamsUtil.getRequestBaseParams(mContext);
        map.put("service", "App_Dict.GetGenders");
        map.put("access_token", OAuthUtils.getInstance().getToken(mContext));
        Observable<FlipSelectModel>  observable = RetrofitManager.getInstance().getAPIService().getGenders(map);
        // Wrapping the subscribe in add is what lets detachView cancel this load.
        mSubscriptions.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FlipSelectModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors reach ExceptionUtils only; the view gets no refreshUI call, so the
                // screen's list is not filled.
                ExceptionUtils.getInstance().getExceptionObj(mContext,e);
            }

            @Override
            public void onNext(FlipSelectModel flipSelectModel) {
                // Delivered on the main thread, so the view can set its adapter directly.
                selectView.refreshUI(flipSelectModel);
            }
        }));
    }

    @Override
    public void updateGender(int id) {

    }

    @Override
    public void getIdentities(int id) {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> map = baseParamsUtil.getRequestBaseParams(mContext);
        map.put("service", "App_Dict.GetIdentities");
        map.put("access_token", OAuthUtils.getInstance().getToken(mContext));
        Observable<FlipSelectModel>  observable = RetrofitManager.getInstance().getAPIService().getIdentities(map);
        mSubscriptions.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FlipSelectModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ExceptionUtils.getInstance().getExceptionObj(mContext,e);
            }

            @Override
            public void onNext(FlipSelectModel flipSelectModel) {
                selectView.refreshUI(flipSelectModel);
            }
        }));
    }

    @Override
    public void updateIdentities(int id) {

    }

    @Override
    public void getSchools(int id) {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> map = baseParamsUtil.getRequestBaseParams(mContext);
        map.put("service", "App_Dict.GetSchools");
        map.put("access_token", OAuthUtils.getInstance().getToken(mContext));
        Observable<FlipSelectModel>  observable = RetrofitManager.getInstance().getAPIService().getSchools(map);
        mSubscriptions.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FlipSelectModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ExceptionUtils.getInstance().getExceptionObj(mContext,e);
            }

            @Override
            public void onNext(FlipSelectModel flipSelectModel) {
                selectView.refreshUI(flipSelectModel);
            }
        }));
    }

    @Override
    public void updateSchools(int id) {

    }

    @Override
    public void getHospital(int id) {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> map = baseParamsUtil.getRequestBaseParams(mContext);
        map.put("service", "App_Dict.GetHospitals");
        map.put("access_token", OAuthUtils.getInstance().getToken(mContext));
        Observable<FlipSelectModel>  observable = RetrofitManager.getInstance().getAPIService().getHospitals(map);
        mSubscriptions.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FlipSelectModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ExceptionUtils.getInstance().getExceptionObj(mContext,e);
            }

            @Override
            public void onNext(FlipSelectModel flipSelectModel) {
                selectView.refreshUI(flipSelectModel);
            }
        }));
    }

    @Override
    public void updateHospital(int id) {

    }

    @Override
    public void getSpecialPro(int id) {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> map = baseParamsUtil.getRequestBaseParams(mContext);
        map.put("service", "App_Dict.GetSpecials");
        map.put("access_token", OAuthUtils.getInstance().getToken(mContext));
        Observable<FlipSelectModel>  observable = RetrofitManager.getInstance().getAPIService().getSpecials(map);
        mSubscriptions.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FlipSelectModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ExceptionUtils.getInstance().getExceptionObj(mContext,e);
            }

            @Override
            public void onNext(FlipSelectModel flipSelectModel) {
                selectView.refreshUI(flipSelectModel);
            }
        }));
    }

    @Override
    public void updateSpecialPro(int id) {

    }
}
