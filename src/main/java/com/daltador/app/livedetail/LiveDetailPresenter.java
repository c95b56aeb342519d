/*
 * Fetches the detail of one live topic and hands it to the attached view on the main thread.
 * attachView must run before getLiveDetail, because both subscriber callbacks call the stored
 * view. The context given to the constructor supplies the base request parameters, the access
 * token and the error conversion. Every request joins one CompositeSubscription, which detachView
 * clears so that results still pending are dropped.
 */
package com.daltador.app.livedetail;

import android.content.Context;

import com.daltador.app.base.model.net.BaseParamsUtil;
import com.daltador.app.base.model.net.RetrofitManager;
import com.daltador.app.base.util.ExceptionUtils;
import com.daltador.app.base.util.OAuthUtils;
import com.daltador.app.base.view.BaseView;
import com.daltador.app.live.TopicDetailsModel;
import com.daltador.app.util.LogUtil;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LiveDetailPresenter implements LiveDetailContract.Presenter {
    LiveDetailContract.View liveView;

    private Context mContext;

    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public LiveDetailPresenter(Context context) {

        mContext = context;
    }


    @Override
    public void attachView(BaseView view) {


        // The cast throws ClassCastException if the view does not implement
        // LiveDetailContract.View.
        liveView = (LiveDetailContract.View) view;
    }

    @Override
    public void detachView() {
        // clear unsubscribes the running requests but leaves the composite usable, so
        // getLiveDetail still works after a later attachView.
        mSubscriptions.clear();

    }

    @Override
    public void getLiveDetail(String liveId) {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> params = baseParamsUtil.getRequestBaseParams(mContext);


        // The service value selects the server endpoint, and topic_id carries liveId unchanged.
        params.put("service", "App_Live.TopicDetail");
        params.put("access_token", OAuthUtils.getInstance().getToken(mContext));
        params.put("topic_id", liveId);


        Observable<TopicDetailsModel> observable = RetrofitManager.getInstance().getAPIService().topicDetail(params);

        // The request runs on the io scheduler and the callbacks run on the main thread, so
        // refreshUI may touch views directly.
        mSubscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TopicDetailsModel>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                        LogUtil.error("onError");
                        // Success and failure both go through the single refreshUI(Object), and
                        // the view tells them apart by runtime type.
                        liveView.refreshUI(ExceptionUtils.getInstance().getExceptionObj(mContext, e));

                    }

                    @Override
                    public void onNext(TopicDetailsModel topicDetailsModel) {

                        LogUtil.error("start ");

                        liveView.refreshUI(topicDetailsModel);

                    }


                }));

    }



}
