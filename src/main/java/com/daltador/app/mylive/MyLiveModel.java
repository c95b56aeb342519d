/*
 * Models the reply listing the user's own lives as a PageModel page. Each item holds an id, title,
 * start time, uv, status and a playback URL holder; TopicDetailsModel reuses PlaybackUrls for an
 * ended live's URL.
 */
package com.daltador.app.mylive;

import com.daltador.app.base.model.bean.PageModel;
import com.daltador.app.base.model.bean.ResultModel;

/**
 * Reply of App_My.Lives: one page of the user's scheduled (status "0") or ended (status "2") lives
 * and has_next.
 */
public class MyLiveModel extends ResultModel {

    DataInfo data;

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo extends PageModel<DataInfo.ItemInfo> {

        public static class ItemInfo {

            String id;
            String title;
            /** Epoch seconds as a decimal string. */
            String start_time;
            String uv;
            /**
             * A string, so the two states compare as text, "0" and "2", not as numbers.
             */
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

                /**
                 * The playback URL, reached through getPlayback_urls().getTargetUrl().
                 */
                String targetUrl;

                public String getTargetUrl() {
                    return targetUrl;
                }
            }
        }
    }
}
