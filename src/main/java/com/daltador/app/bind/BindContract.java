/*
 * Pairs the phone-binding screen with its presenter. The presenter runs getCaptcha, auth and
 * bindPhone, and hands each result or error back through the view's single refreshUI(Object)
 * callback, which tells them apart by type.
 */
package com.daltador.app.bind;

import com.daltador.app.auth.AuthModel;
import com.daltador.app.base.presenter.BasePresenter;
import com.daltador.app.base.view.BaseView;

public interface BindContract {

    interface View extends BaseView {

        void refreshUI(Object data);
    }

    interface Presenter extends BasePresenter {

         void getCaptcha(String mobile);

         void auth(String user_name, String code, String password, String login_type, String invite_code);

        void bindPhone(AuthModel.DataInfo authModel);
    }
}
