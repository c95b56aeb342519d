package com.daltador.app.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.daltador.app.base.model.bean.ExceptionModel;
import com.daltador.app.util.LogUtil;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit.HttpException;

/**
 * Turns request failures into ExceptionModel objects and shows error messages.
 */
public class ExceptionUtils {

    private static ExceptionUtils instance;

    public static synchronized ExceptionUtils getInstance() {
        if (instance == null) {
            instance = new ExceptionUtils();
        }
        return instance;
    }

    /**
     * Builds the error object for a failed request; nothing is shown here. The code is the HTTP
     * status for an HTTP error, otherwise -1.
     */
    public ExceptionModel getExceptionObj(Context context, Throwable e) {
        LogUtil.error("request failed", e);
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            return new ExceptionModel(code, "服务器错误(" + code + ")");
        }
        if (e instanceof JsonParseException || e instanceof MalformedJsonException) {
            return new ExceptionModel(-1, "数据解析错误");
        }
        if (e instanceof SocketTimeoutException) {
            return new ExceptionModel(-1, "网络连接超时，请稍后重试");
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ExceptionModel(-1, "无法连接服务器，请检查网络");
        }
        if (e instanceof IOException) {
            return new ExceptionModel(-1, "网络错误，请稍后重试");
        }
        return new ExceptionModel(-1, "请求失败，请稍后重试");
    }

    public void showExceptionToash(Context context, ExceptionModel model) {
        if (model != null && !TextUtils.isEmpty(model.getMessage())) {
            Toast.makeText(context, model.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles a reply whose code is not 200: toasts the server's message when show is true (a
     * generic text with the code if the message is empty), otherwise only logs it.
     */
    public void processException(Context context, int code, String message, boolean show) {
        LogUtil.error("server code " + code + ": " + message);
        if (show) {
            String text = TextUtils.isEmpty(message) ? "请求失败(" + code + ")" : message;
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
