/*
 * Fetches one page of the user's lives per call and hands the answer to the attached view.
 * getMyLives adds service, status, page, page_size and access_token to the base parameters and
 * calls the API. It keeps the subscription in a CompositeSubscription so detachView can cancel it.
 * Success and failure both reach refreshUI with the caller's isLoadMore flag, so the view can tell
 * first pages from appended ones.
 */
package com.daltador.app.mylive;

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

public class MyLivePresenter implements MyLiveContract.Presenter {

    private Context mContext;
    MyLiveContract.View myLiveView;
    /**
     * Holds every running request. clear() unsubscribes them and leaves the container usable for
     * later requests.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    public MyLivePresenter(Context context) {
        mContext = context;
    }

    @Override
    public void attachView(BaseView baseView) {
        // Must run before any answer arrives, since the callbacks use myLiveView. The cast throws
        // if the view does not implement MyLiveContract.View.
        myLiveView = (MyLiveContract.View) baseView;
    }

    /**
     * Cancels the list requests still running, so none reaches a closed screen.
     */
    @Override
    public void detachView() {
        mSubscriptions.clear();
    }

    @Override
    public void getMyLives(final String status, int page, final int pageSize,
                           final boolean isLoadMore) {
        BaseParamsUtil util = BaseParamsUtil.getInstance();
        Map<String, String> params = util.getRequestBaseParams(mContext);

        params.put("service", "App_My.Lives");
        params.put("status", status);
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        params.put("access_token", OAuthUtils.getInstance().getToken(mContext));

        Observable<MyLiveModel> observable = RetrofitManager.getInstance().getAPIService().myLives(params);
        // The request runs on the IO scheduler and the callbacks run on the main thread, so
        // refreshUI may touch views.
        mSubscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyLiveModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // 异常反馈到 view 层
                        myLiveView.refreshUI(ExceptionUtils.getInstance().getExceptionObj(mContext, throwable), isLoadMore);

                    }

                    @Override
                    public void onNext(MyLiveModel myLiveModel) {
                        // 将返回的数据反馈到 view 层
                        myLiveView.refreshUI(myLiveModel, isLoadMore);

                    }
                }));

    }

}
