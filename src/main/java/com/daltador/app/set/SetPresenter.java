/*
 * Keeps a context and the settings view that attachView hands over.
 */
package com.daltador.app.set;

import android.content.Context;

import com.daltador.app.base.view.BaseView;

public class SetPresenter implements SetContract.Presenter {
    private Context mContext;
    SetContract.View setView;

    public SetPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void attachView(BaseView view) {
        // Throws ClassCastException if the attached view does not implement SetContract.View.
        setView = (SetContract.View) view;
    }

    @Override
    public void detachView() {

    }
}
