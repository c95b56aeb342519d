/*
 * Pairs the profile screen's presenter, which fetches the profile and the share info, with a view
 * that receives every result through one refreshUI(Object).
 */
package com.daltador.app.my;

import com.daltador.app.base.presenter.BasePresenter;
import com.daltador.app.base.view.BaseView;

public interface MyContract {

    interface Presenter extends BasePresenter {

        void getUserProfile();

        void getShareInfo();
    }


    interface View extends BaseView {

        void refreshUI(Object obj);
    }
}
