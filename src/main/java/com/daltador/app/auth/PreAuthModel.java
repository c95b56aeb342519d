package com.daltador.app.auth;

import com.daltador.app.base.model.bean.ResultModel;

/**
 * Reply of App_User.PreAuth: can_invite 1 means a captcha login is possible for the mobile.
 */
public class PreAuthModel extends ResultModel {

    DataInfo data;

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo {

        int can_invite;

        public int getCan_invite() {
            return can_invite;
        }
    }
}
