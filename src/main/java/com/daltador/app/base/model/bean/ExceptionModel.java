package com.daltador.app.base.model.bean;

/**
 * A failed request as handed to the screens: a code (the HTTP status, or -1 when no reply came) and
 * a readable message.
 */
public class ExceptionModel {

    int code;
    String message;

    public ExceptionModel(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
