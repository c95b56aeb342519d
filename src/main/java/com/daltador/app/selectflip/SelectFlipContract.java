/*
 * Pairs the pick-list screen, which takes every result through one refreshUI(Object), with a
 * presenter that has a load and an update call for each of five lists.
 */
package com.daltador.app.selectflip;

import com.daltador.app.base.presenter.BasePresenter;
import com.daltador.app.base.view.BaseView;

/**
 * 对应选择科室，性别，身份，医院，专业
 */
public interface SelectFlipContract {
    interface View extends BaseView {
        void refreshUI(Object o);
    }

    interface Presenter extends BasePresenter {
        /**
         * The activity passes its flag value as id.
         */
        void getSelectGender(int id);//性别

        void updateGender(int id);

        void getIdentities(int id);//身份

        void updateIdentities(int id);

        void getSchools(int id);//科室

        void updateSchools(int id);

        void getHospital(int id);//医院

        void updateHospital(int id);

        void getSpecialPro(int id);//专业

        void updateSpecialPro(int id);
    }
}
