/*
 * Pairs a presenter with its screen: attachView links a view and detachView releases it.
 */
package com.daltador.app.base.presenter;

import com.daltador.app.base.view.BaseView;

public interface BasePresenter {

    void attachView(BaseView view);

    void detachView();

}
