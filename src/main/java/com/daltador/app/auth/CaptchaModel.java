package com.daltador.app.auth;

import com.daltador.app.base.model.bean.ResultModel;

/**
 * Reply of App_User.GetLoginCheckCode; only its code and message matter.
 */
public class CaptchaModel extends ResultModel {
}
