/*
 * Builds a white-on-dark-gray ACProgressFlower dialog that closes when the user taps outside it.
 * The dialog is returned unshown, so the caller must call show(), as BindActivity does before its
 * login request.
 */
package com.daltador.app.base.util;

import android.content.Context;
import android.graphics.Color;

import cc.cloudist.acplibrary.ACProgressFlower;

public class DialogUtil {

    public ACProgressFlower showOperateProgress(Context context, int resourceID) {
        ACProgressFlower dialog = new ACProgressFlower.Builder(context)
                .direction(100)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.setCanceledOnTouchOutside(true);
        return  dialog;
    }
}
