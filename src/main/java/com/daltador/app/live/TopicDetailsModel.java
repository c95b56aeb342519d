/*
 * Models the topic detail reply as one data object that borrows nested types from other replies.
 * The RTMP URL holder comes from HotLiveModel, the playback URL holder from MyLiveModel, and
 * ShareInfo subclasses ShareModel.DataInfo, so share fields are read the same way as the invite
 * share.
 */
package com.daltador.app.live;

import com.daltador.app.base.model.bean.ResultModel;
import com.daltador.app.mylive.MyLiveModel;
import com.daltador.app.share.ShareModel;

/**
 * Reply of App_Live.TopicDetail: one live with its status (1 scheduled, 2 live, 3 ended), the RTMP
 * URL, the playback URL once ended, and share info.
 */
public class TopicDetailsModel extends ResultModel {

    DataInfo data;

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo {

        String live_id;
        String title;
        String start_time;
        String topic_desc;
        /**
         * Numeric here, while MyLiveModel carries its status as a string, so the two status values
         * cannot be compared directly.
         */
        int status;
        HotLiveModel.DataInfo.ItemInfo.PlayUrls play_urls;
        MyLiveModel.DataInfo.ItemInfo.PlaybackUrls playback_urls;
        ShareInfo share;

        public String getLive_id() {
            return live_id;
        }

        public String getTitle() {
            return title;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getTopic_desc() {
            return topic_desc;
        }

        public int getStatus() {
            return status;
        }

        public HotLiveModel.DataInfo.ItemInfo.PlayUrls getPlay_urls() {
            return play_urls;
        }

        public MyLiveModel.DataInfo.ItemInfo.PlaybackUrls getPlayback_urls() {
            return playback_urls;
        }

        public ShareInfo getShare() {
            return share;
        }

        public static class ShareInfo extends ShareModel.DataInfo {
        }
    }
}
