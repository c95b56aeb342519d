/*
 * Pairs the live list screen with its presenter. The presenter fetches one page of either list,
 * with isMore marking a load-more, and the view's refreshUI takes each reply together with an
 * isMore flag.
 */
package com.daltador.app.live;

import com.daltador.app.base.presenter.BasePresenter;
import com.daltador.app.base.view.BaseView;

import java.util.List;

public interface LiveContract {
    interface Presenter extends BasePresenter {
        void getProLive(int page, int pageSize, boolean isMore);
        void getHotLive(int page, int pageSize, boolean isMore);

    }
    interface View extends BaseView {
        void setProLiveItems(List<ProLiveModel.DataInfo.ItemInfo> items);
        void setProLiveMore(List<ProLiveModel.DataInfo.ItemInfo> items);
        void setHotLiveItems(List<HotLiveModel.DataInfo.ItemInfo> items);
        void setHotLiveMore(List<HotLiveModel.DataInfo.ItemInfo> items);

        void refreshUI(Object model, boolean isMore);
    }
}
