/*
 * Splits the profile screen from its presenter: the presenter offers the load, upload, avatar and
 * per-field update calls, and the view takes every result through a single refreshUI that sorts
 * them by type.
 */
package com.daltador.app.myprofile;

import com.daltador.app.base.presenter.BasePresenter;
import com.daltador.app.base.view.BaseView;
import com.lzy.imagepicker.bean.ImageItem;

public interface MyProfileContract {
    interface Presenter extends BasePresenter {
        void upload(ImageItem imageItems);

        void updateAvater(String path);

        void getMyProfile();

        void updateCity(String province, String city, String district);

        void updateGender(int key);

        void updateId(int key);

        void updateHosiptal(int key);

        void updateSchool(int key);

        void updateSpecial(int key);

    }
    interface View extends BaseView {
        void refreshUI(Object obj);
    }
}
