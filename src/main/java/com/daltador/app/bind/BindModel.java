package com.daltador.app.bind;

import com.daltador.app.base.model.bean.ResultModel;

/**
 * Reply of App_My.BindUser; only its code and message matter.
 */
public class BindModel extends ResultModel {
}
