package com.daltador.app.base.model.bean;

/**
 * Common part of every server reply: {"code", "message", "data"}. Code 200 means success; any other
 * code comes with a message that can be shown to the user.
 */
public class ResultModel {

    int code;
    String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
