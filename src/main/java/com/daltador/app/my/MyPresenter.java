/*
 * Fetches the user's profile and the share info from the server for a MyContract.View. Each
 * request runs on the io scheduler, and its result or converted error reaches refreshUI on the
 * main thread. attachView must be called first, because every callback uses the stored view. Both
 * requests are built from the base parameters plus a service name and the access token, and every
 * subscription joins one CompositeSubscription. The two calls do not depend on each other here;
 * the view chains them by calling getShareInfo after a profile result.
 */
package com.daltador.app.my;

import android.content.Context;

import com.daltador.app.base.model.net.BaseParamsUtil;
import com.daltador.app.base.model.net.RetrofitManager;
import com.daltador.app.base.util.ExceptionUtils;
import com.daltador.app.base.util.OAuthUtils;
import com.daltador.app.base.view.BaseView;
import com.daltador.app.myprofile.MyProfileModel;
import com.daltador.app.share.ShareModel;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyPresenter implements MyContract.Presenter {

    MyContract.View myView;

    private Context mContext;

    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public MyPresenter(Context context) {

        mContext = context;
    }

    @Override
    public void attachView(BaseView view) {

        // The cast throws ClassCastException if the view does not implement MyContract.View.
        myView = (MyContract.View) view;

    }

    /**
     * Cancels the requests still running, so none reaches a closed screen.
     */
    @Override
    public void detachView() {
        // clear leaves the composite usable, so requests started after a later attachView are
        // still tracked and can be cancelled.
        mSubscriptions.clear();
    }

    @Override
    public void getUserProfile() {

        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> params = baseParamsUtil.getRequestBaseParams(mContext);


        // The service value selects the endpoint, and the token comes from OAuthUtils for the same
        // context.
        params.put("service", "App_My.Profile");
        params.put("access_token", OAuthUtils.getInstance().getToken(mContext));


        Observable<MyProfileModel> observable = RetrofitManager.getInstance().getAPIService().getMyProfile(params);

        mSubscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyProfileModel>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                        // The converted error goes to the view, which keeps its previous state.
                        myView.refreshUI(ExceptionUtils.getInstance().getExceptionObj(mContext, e));

                    }

                    @Override
                    public void onNext(MyProfileModel myProfileModel) {

                        myView.refreshUI(myProfileModel);

                    }
                }));


    }


    /**
     * Builds the same request as getUserProfile but with the share service. The resulting
     * ShareModel goes to the view, which keeps it for the share dialog.
     */
    public void getShareInfo() {
        BaseParamsUtil baseParamsUtil = BaseParamsUtil.getInstance();
        Map<String, String> params = baseParamsUtil.getRequestBaseParams(mContext);


        params.put("service", "App_My.Share");
        params.put("access_token", OAuthUtils.getInstance().getToken(mContext));


        Observable<ShareModel> observable = RetrofitManager.getInstance().getAPIService().getShare(params);

        // This subscription joins the same composite as the profile request, so detachView cancels
        // both.
        mSubscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShareModel> () {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                        myView.refreshUI(ExceptionUtils.getInstance().getExceptionObj(mContext, e));

                    }

                    @Override
                    public void onNext(ShareModel shareModel) {

                       myView.refreshUI(shareModel);


                    }
                }));


    }
}
