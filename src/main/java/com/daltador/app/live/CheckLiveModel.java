/*
 * Holds the Check reply as a list in which each entry pairs a live id with its stream string; the
 * fields are package-private and read only through getters.
 */
package com.daltador.app.live;

import com.daltador.app.base.model.bean.ResultModel;

import java.util.List;

/**
 * Reply of App_Live.Check: the user's started, unfinished lives.
 */
public class CheckLiveModel extends ResultModel {

    List<DataInfo> data;

    public List<DataInfo> getData() {
        return data;
    }

    public static class DataInfo {

        String live_id;
        String stream;

        public String getLive_id() {
            return live_id;
        }

        public String getStream() {
            return stream;
        }
    }
}
