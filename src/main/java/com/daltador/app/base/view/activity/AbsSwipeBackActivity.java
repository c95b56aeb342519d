package com.daltador.app.base.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.daltador.app.ClassicApplication;
import com.daltador.app.base.view.widget.swipeback.SwipeBackActivityBase;
import com.daltador.app.base.view.widget.swipeback.SwipeBackLayout;

/**
 * Parent of the app's screens. onCreate sets the layout, binds the views, then runs initData before
 * initViewsAndEvents, so data read from the intent is ready when the views are set up. A swipe from
 * the left edge closes the screen. Each screen is listed in ClassicApplication while it exists, so
 * logout's exit() finishes it.
 */
public abstract class AbsSwipeBackActivity extends AppCompatActivity implements SwipeBackActivityBase {

    protected Context mContext;

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ClassicApplication.getInstance().pushActivity(this);
        initDagger();
        setContentView(getContentViewID());
        mSwipeBackLayout = new SwipeBackLayout(this);
        mSwipeBackLayout.attachToActivity(this);
        ButterKnife.bind(this);
        initToolBar();
        initData();
        initViewsAndEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClassicApplication.getInstance().popActivity(this);
        ButterKnife.unbind(this);
    }

    protected abstract int getContentViewID();

    protected abstract void initToolBar();

    protected abstract void initViewsAndEvents();

    protected abstract void initData();

    protected abstract void initDagger();

    /**
     * The screens' BaseView callbacks: a message is a short toast and close finishes the screen.
     * No presenter reports progress or error dialogs, so those do nothing unless a screen
     * overrides them.
     */
    public void showMessage(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public void close() {
        finish();
    }

    public void showProgress(String message) {
    }

    public void showProgress(String message, int current) {
    }

    public void hideProgress() {
    }

    public void showErrorMessage(String title, String content) {
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        mSwipeBackLayout.scrollToFinishActivity();
    }
}
