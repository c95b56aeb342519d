/*
 * Models the invite share reply as title, content, link and thumbnail image text. DataInfo is
 * Serializable and is subclassed as ShareInfo in the publish, topic detail and live detail
 * replies, so one share shape serves all of them.
 */
package com.daltador.app.share;

import com.daltador.app.base.model.bean.ResultModel;

import java.io.Serializable;

/**
 * Reply of App_My.Share: the invite share built from the user's invite code.
 */
public class ShareModel extends ResultModel {

    DataInfo data;

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo implements Serializable {

        String title;
        String content;
        String href;
        String thumb_image;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getHref() {
            return href;
        }

        public String getThumb_image() {
            return thumb_image;
        }
    }
}
