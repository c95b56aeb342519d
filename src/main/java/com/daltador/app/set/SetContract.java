/*
 * Settings screen contract: an empty presenter type and a view adding refreshUI.
 */
package com.daltador.app.set;

import com.daltador.app.base.presenter.BasePresenter;
import com.daltador.app.base.view.BaseView;

public interface SetContract {
    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView {
        void refreshUI(Object o);
    }
}
