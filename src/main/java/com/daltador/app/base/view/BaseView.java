/*
 * Lists what a presenter can ask its screen to do: messages, closing, progress with or without a
 * current value, and error title and content.
 */
package com.daltador.app.base.view;

public interface BaseView {
    void showMessage(String message);

    void close ();

    void showProgress(String message);
    /**
     * 数字百分比过程
     */
    void showProgress (String message, int current);

    void hideProgress();

    void showErrorMessage(String title, String content);
}
