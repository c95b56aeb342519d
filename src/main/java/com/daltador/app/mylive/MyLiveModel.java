package com.daltador.app.mylive;

import com.daltador.app.base.model.bean.ResultModel;

import java.util.List;

/**
 * Reply of App_My.Lives: one page of the user's scheduled (status "0") or ended (status "2") lives
 * and has_next.
 */
public class MyLiveModel extends ResultModel {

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
            String title;
            /** Epoch seconds as a decimal string. */
            String start_time;
            String uv;
            String status;
            PlaybackUrls playback_urls;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getUv() {
                return uv;
            }

            public String getStatus() {
                return status;
            }

            public PlaybackUrls getPlayback_urls() {
                return playback_urls;
            }

            public static class PlaybackUrls {

                String targetUrl;

                public String getTargetUrl() {
                    return targetUrl;
                }
            }
        }
    }
}
