/*
 * Pairs the camera-stream screen with its presenter. The view receives each presenter result
 * through refreshUI as a plain Object, and the presenter offers the upload, publish, start, check
 * and schedule-loading calls.
 */
package com.daltador.app.camera;

import com.daltador.app.base.presenter.BasePresenter;
import com.daltador.app.base.view.BaseView;
import com.lzy.imagepicker.bean.ImageItem;

public interface CameraStreamContract {

    interface View extends BaseView {
        void refreshUI(Object object);
    }

    interface Presenter extends BasePresenter {
        void upload(String url, ImageItem imageItem);
        void publish(String title, UploadModel.DataInfo model);
        void start(String id);
        void check();
        void getScheduleLive();
    }

}
