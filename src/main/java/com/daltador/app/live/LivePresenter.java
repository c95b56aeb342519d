/*
 * Fetches the topic-live and hot-live lists page by page for a view. getProLive and getHotLive
 * each build a request map from the base parameters plus a service name, access token and paging
 * values. They send it through the Retrofit API service off the main thread. The parsed model, or
 * an error object, goes to the attached view's refreshUI together with the caller's loadMore flag.
 * attachView must run before any response arrives, and detachView cancels every outstanding
 * request through the shared CompositeSubscription.
 */
package com.daltador.app.live;

import android.content.Context;

import com.daltador.app.base.model.net.BaseParamsUtil;
import com.daltador.app.base.model.net.RetrofitManager;
import com.daltador.app.base.util.ExceptionUtils;
import com.daltador.app.base.util.OAuthUtils;
import com.daltador.app.base.view.BaseView;
import com.daltador.app.util.LogUtil;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LivePresenter implements LiveContract.Presenter {

    private Context mContext;

    /**
     * Holds every in-flight request so detachView can cancel them together; clear() unsubscribes
     * them but leaves the composite usable for later requests.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Set only by attachView; the response callbacks call it without a null check, so a view must
     * be attached before any request returns.
     */
    LiveContract.View liveView;

    public LivePresenter(Context mContext){
        this.mContext = mContext;
    }

    @Override
    public void getProLive(int page, int page_size,final boolean loadMore) {
        BaseParamsUtil util = BaseParamsUtil.getInstance();
        // Starts from the shared base parameters and adds the service name, token and page values;
        // getHotLive builds the same map with only the service name changed.
        Map<String, String> stringMap = util.getRequestBaseParams(mContext);
        stringMap.put("service", "App_Live.TopicLives");
        stringMap.put("access_token", OAuthUtils.getInstance().getToken(mContext));
        stringMap.put("page", String.valueOf(page));
        stringMap.put("page_size", String.valueOf(page_size));

        LogUtil.error("getProLive page  page_size "+page+"-"+page_size);

        Observable<ProLiveModel> observable  = RetrofitManager.getInstance().getAPIService().proLives(stringMap);
        // The network call runs on the io scheduler and the callbacks on the main thread, so
        // refreshUI can update views directly.
        mSubscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProLiveModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.error("onError");
                        // ExceptionUtils turns the throwable into an object for the same refreshUI
                        // call, keeping the loadMore flag, so the view tells failure from success
                        // by the object's type.
                        liveView.refreshUI(ExceptionUtils.getInstance()
                                .getExceptionObj(mContext, e),loadMore);
                    }

                    @Override
                    public void onNext(ProLiveModel proLiveModel) {
                        // Logs each item id before handing the model on; getData() and getItems()
                        // must be non-null here.
                        for(int i=0 ;i<proLiveModel.getData().getItems().size();i++){
                            LogUtil.error("getProLiveonNext id "+proLiveModel.getData().getItems().get(i).getId());
                        }
                        LogUtil.error("start ");
                        liveView.refreshUI(proLiveModel,loadMore);
                    }
                }));
    }

    @Override
    public void getHotLive(int page, int page_size, final boolean loadMore) {
        BaseParamsUtil util = BaseParamsUtil.getInstance();
        Map<String, String> stringMap = util.getRequestBaseParams(mContext);
        stringMap.put("service", "App_Live.HotLives");
        stringMap.put("access_token", OAuthUtils.getInstance().getToken(mContext));
        stringMap.put("page", String.valueOf(page));
        stringMap.put("page_size", String.valueOf(page_size));
        Observable<HotLiveModel> observable  = RetrofitManager.getInstance().getAPIService().hotLives(stringMap);
        mSubscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HotLiveModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.error("onError");
                        liveView.refreshUI(ExceptionUtils.getInstance()
                                .getExceptionObj(mContext, e),loadMore);

                    }

                    @Override
                    public void onNext(HotLiveModel hotLiveModel) {
                        LogUtil.error("start ");
                        liveView.refreshUI(hotLiveModel,loadMore);
                    }
                }));

    }

    @Override
    public void attachView(BaseView view) {
        liveView = (LiveContract.View) view;
    }

    @Override
    public void detachView() {
        // Unsubscribes pending requests so their callbacks no longer reach the view.
        mSubscriptions.clear();
    }
}
