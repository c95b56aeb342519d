package com.daltador.app.myprofile;

import com.daltador.app.base.model.bean.ResultModel;

/**
 * Reply of the text profile updates (avatar, nickname, name, address); only its code and message
 * matter.
 */
public class UpdateAvaterModel extends ResultModel {
}
