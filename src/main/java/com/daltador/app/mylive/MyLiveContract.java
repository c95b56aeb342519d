/*
 * Defines the two sides of the my-lives screen: the view receives results and item pages, and the
 * presenter fetches one page of lives for a given status.
 */
package com.daltador.app.mylive;

import com.daltador.app.base.presenter.BasePresenter;
import com.daltador.app.base.view.BaseView;

public interface MyLiveContract {
    interface View extends BaseView {
        void refreshUI(Object model, boolean isLoadMore);
        void setItems(MyLiveModel.DataInfo dataInfo, int flag);
        void setItemsMore(MyLiveModel.DataInfo dataInfo, int flag);
    }

    interface Presenter extends BasePresenter {
        void getMyLives(String status, int page, int pageSize, boolean isLoadMore);
    }
}
