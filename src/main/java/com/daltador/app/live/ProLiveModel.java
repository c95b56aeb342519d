/*
 * Models the topic-list reply as a PageModel page. Its items carry only an id, a cover and a
 * status text; the title, owner and URL fields of HotLiveModel items are absent here.
 */
package com.daltador.app.live;

import com.daltador.app.base.model.bean.PageModel;
import com.daltador.app.base.model.bean.ResultModel;

/**
 * Reply of App_Live.TopicLives: one page of topics (lives of every status) and has_next.
 */
public class ProLiveModel extends ResultModel {

    DataInfo data;

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo extends PageModel<DataInfo.ItemInfo> {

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
