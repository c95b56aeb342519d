package com.daltador.app.stream;

import com.daltador.app.base.model.bean.ResultModel;

/**
 * Reply of App_Live.Heartbeat: stop_live 1 once the live is no longer live.
 */
public class HeartBeatModel extends ResultModel {

    DataInfo data;

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo {

        int stop_live;

        public int getStop_live() {
            return stop_live;
        }
    }
}
