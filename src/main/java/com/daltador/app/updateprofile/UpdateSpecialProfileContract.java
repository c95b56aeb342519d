/*
 * Connects a view that takes any result or error object through refreshUI with a presenter that
 * offers one update method per profile field.
 */
package com.daltador.app.updateprofile;

import com.daltador.app.base.presenter.BasePresenter;
import com.daltador.app.base.view.BaseView;

public interface UpdateSpecialProfileContract {
    interface View extends BaseView {
        void refreshUI(Object object);
    }
    interface Presenter extends BasePresenter {
        void updateNickName(String nickName);
        void updateName(String name);
        void updateGender(String gender);
        void updateAddress(String address);
    }

}
