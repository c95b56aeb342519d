package com.daltador.app.live;

import com.daltador.app.base.model.bean.ResultModel;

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
        int status;
        PlayUrls play_urls;
        PlaybackUrls playback_urls;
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

        public PlayUrls getPlay_urls() {
            return play_urls;
        }

        public PlaybackUrls getPlayback_urls() {
            return playback_urls;
        }

        public ShareInfo getShare() {
            return share;
        }

        public static class PlayUrls {

            RtmpLiveUrls rtmpLiveUrls;

            public RtmpLiveUrls getRtmpLiveUrls() {
                return rtmpLiveUrls;
            }

            public static class RtmpLiveUrls {

                String ORIGIN;

                public String getORIGIN() {
                    return ORIGIN;
                }
            }
        }

        public static class PlaybackUrls {

            String targetUrl;

            public String getTargetUrl() {
                return targetUrl;
            }
        }

        public static class ShareInfo {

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
}
