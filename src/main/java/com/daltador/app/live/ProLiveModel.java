package com.daltador.app.live;

import com.daltador.app.base.model.bean.ResultModel;

import java.util.List;

/**
 * Reply of App_Live.TopicLives: one page of topics (lives of every status) and has_next.
 */
public class ProLiveModel extends ResultModel {

    DataInfo data;

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo {

        List<ItemInfo> items;
        int has_next;

        public List<ItemInfo> getItems() {
            return items;
        }

        public int getHas_next() {
            return has_next;
        }

        public static class ItemInfo {

            String id;
            String cover;
            String status_txt;

            public String getId() {
                return id;
            }

            public String getCover() {
                return cover;
            }

            public String getStatus_txt() {
                return status_txt;
            }
        }
    }
}
