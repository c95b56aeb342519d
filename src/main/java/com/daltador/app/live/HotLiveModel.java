/*
 * Models both live-list replies with one shape: data is a page whose items carry the live's id,
 * title, cover, uv, status text and stream string, plus a nested owner record and nested play
 * URLs. Other code reuses the nested types: the go-live adapter renders ItemInfo rows, and the
 * topic detail reply reuses PlayUrls.
 */
package com.daltador.app.live;

import com.daltador.app.base.model.bean.PageModel;
import com.daltador.app.base.model.bean.ResultModel;

/**
 * Reply of App_Live.HotLives (lives now live) and App_Live.GetScheduleLive (the user's scheduled
 * lives): one page of items and has_next (1 when more pages exist).
 */
public class HotLiveModel extends ResultModel {

    DataInfo data;

    public DataInfo getData() {
        return data;
    }

    /**
     * The page list and the has_next flag come from PageModel with ItemInfo as its element type,
     * since this class declares no fields of its own.
     */
    public static class DataInfo extends PageModel<DataInfo.ItemInfo> {

        public static class ItemInfo {

            String id;
            String title;
            String cover;
            String uv;
            String status_txt;
            String stream;
            /**
             * The live's owner, with nickname, avatar, hospital and identity all held as text.
             */
            UserInfo u;
            /**
             * The URL sits two objects down, at getPlay_urls().getRtmpLiveUrls().getORIGIN(), so a
             * reader must check each level before reaching it. The upper-case ORIGIN field name
             * matches the reply key as it stands.
             */
            PlayUrls play_urls;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public String getUv() {
                return uv;
            }

            public String getStatus_txt() {
                return status_txt;
            }

            public String getStream() {
                return stream;
            }

            public UserInfo getU() {
                return u;
            }

            public PlayUrls getPlay_urls() {
                return play_urls;
            }

            public static class UserInfo {

                String nickname;
                String avatar;
                String hospital;
                String identity;

                public String getNickname() {
                    return nickname;
                }

                public String getAvatar() {
                    return avatar;
                }

                public String getHospital() {
                    return hospital;
                }

                public String getIdentity() {
                    return identity;
                }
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
        }
    }
}
