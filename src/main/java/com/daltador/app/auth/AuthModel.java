package com.daltador.app.auth;

import com.daltador.app.base.model.bean.ResultModel;

/**
 * Reply of App_User.Login: data.sess when a user is logged in, or data.bind when a WeChat identity
 * still has to be bound to a phone user.
 */
public class AuthModel extends ResultModel {

    DataInfo data;

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo {

        SessInfo sess;
        BindInfo bind;

        public SessInfo getSess() {
            return sess;
        }

        public BindInfo getBind() {
            return bind;
        }

        public static class SessInfo {

            String token;

            public String getToken() {
                return token;
            }
        }

        public static class BindInfo {

            String openid;
            String source;

            public String getOpenid() {
                return openid;
            }

            public String getSource() {
                return source;
            }
        }
    }
}
