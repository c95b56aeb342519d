package com.daltador.app.stream;

import com.daltador.app.base.model.bean.ResultModel;
import com.daltador.app.share.ShareModel;

import java.io.Serializable;

/**
 * Reply of App_Live.Detail: the live's owner, whether this user may stop it, and share info.
 * DataInfo travels to LiveOverActivity as an Intent extra, so it and its parts are Serializable.
 */
public class LiveDetailModel extends ResultModel implements Serializable {

    DataInfo data;

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo implements Serializable {

        int can_stop;
        UserInfo u;
        ShareInfo share;

        public int getCan_stop() {
            return can_stop;
        }

        public UserInfo getU() {
            return u;
        }

        public ShareInfo getShare() {
            return share;
        }

        public static class UserInfo implements Serializable {

            String nickname;
            String avatar;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }
        }

        public static class ShareInfo extends ShareModel.DataInfo {
        }
    }
}
