package com.daltador.app.stream;

import com.daltador.app.base.model.bean.ResultModel;

/**
 * Reply of App_Live.Stop; only its code and message matter. The streaming screen also builds an
 * empty one when the stop request fails.
 */
public class LiveStopModel extends ResultModel {

    public LiveStopModel() {
    }
}
