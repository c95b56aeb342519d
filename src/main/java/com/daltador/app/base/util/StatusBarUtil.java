package com.daltador.app.base.util;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class StatusBarUtil {

    private static final String STATUS_BAR_TAG = "status_bar_view";

    /**
     * Paints the system status bar in the given colour value.
     */
    public static void setColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * A view of the status bar's height in the colour of colorResId, laid over the top of the
     * window. Repeated calls recolour the same view.
     */
    public static View createStatusBarView(Activity activity, int colorResId) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View statusBar = decor.findViewWithTag(STATUS_BAR_TAG);
        if (statusBar == null) {
            statusBar = new View(activity);
            statusBar.setTag(STATUS_BAR_TAG);
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            decor.addView(statusBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        statusBar.setBackgroundColor(ContextCompat.getColor(activity, colorResId));
        return statusBar;
    }
}
