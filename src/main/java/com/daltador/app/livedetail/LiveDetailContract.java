/*
 * Declares the presenter call that loads one live topic by id, and the view callback that receives
 * the result as an untyped object.
 */
package com.daltador.app.livedetail;

import com.daltador.app.base.presenter.BasePresenter;
import com.daltador.app.base.view.BaseView;

public interface LiveDetailContract {
    interface Presenter extends BasePresenter {
        void  getLiveDetail(String id);
    }

    interface View extends BaseView {
        void refreshUI(Object object);
    }
}
