/*
 * Declares the two sides of the login screen. AuthActivity implements View, while Presenter
 * declares the auth, preAuth and getCaptcha requests the screen makes; results come back through
 * refreshUI.
 */
package com.daltador.app.auth;

import android.widget.ImageView;
import android.widget.TextView;

import com.daltador.app.base.presenter.BasePresenter;
import com.daltador.app.base.view.BaseView;

public interface AuthContract {
    interface View extends BaseView {

        void toMainActivity();

        boolean isLoginViewShowing();

        void showLoginView();

        void dismissLoginView();

        void hideLoginButton();

        void showLoginButton();

        /**
         * Takes any result object; AuthActivity tells them apart with instanceof checks on
         * ExceptionModel, PreAuthModel and AuthModel.
         */
        void refreshUI(Object object);

    }

    interface Presenter extends BasePresenter {

        boolean isAnimationRunning();

        void beginAnimation(ImageView logoImageView, TextView logoTextView);

        void onActivityStart();

        void onActivityPause();

        void doingSplash();

        /**
         * All arguments are strings. AuthActivity passes "" for the unused invite mobile and invite
         * code and "1" for login_type.
         */
        void auth(String user_name, String code, String invite_mobile, String login_type,
                  String invite_code);

        void wxAuth(String token);

        /**
         * AuthActivity calls this only with a number that passed PatternUtils.isMobile, unlike
         * getCaptcha, which receives the raw trimmed text.
         */
        void preAuth(String mobile);

        void getCaptcha(String mobile);
    }
}
