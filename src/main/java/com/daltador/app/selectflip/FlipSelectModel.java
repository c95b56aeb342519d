package com.daltador.app.selectflip;

import com.daltador.app.base.model.bean.ResultModel;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the App_Dict lists ([{key, value}]) and of the dictionary-backed profile updates (an
 * empty list).
 */
public class FlipSelectModel extends ResultModel {

    List<DataInfo> data;

    public List<DataInfo> getData() {
        return data;
    }

    /**
     * One dictionary entry; Serializable because the pick travels back as an Intent extra.
     */
    public static class DataInfo implements Serializable {

        int key;
        String value;

        public int getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
