/*
 * Holds app-wide state for the process: onCreate records the running instance and the application
 * context, then starts the analytics and streaming SDKs. Screens register with pushActivity and
 * popActivity so that exit can finish them together. One screen at a time can park a Handler here
 * for other code to message.
 */
package com.daltador.app;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.daltador.app.base.AbsApplication;
import com.pili.pldroid.streaming.StreamingEnv;

import java.util.ArrayList;
import java.util.List;

public class ClassicApplication extends AbsApplication {

    public List<Activity> activityList = new ArrayList<>();
    /**
     * AuthActivity stores its own handler here and clears it in onDestroy, but only if it is still
     * the stored one.
     */
    Handler handler;

    private static ClassicApplication instance = null;

    /**
     * The running application: onCreate stores it before any activity starts, so the branch below
     * only runs for a call made before that.
     */
    public static ClassicApplication getInstance() {
        if (null == instance) {
            synchronized (ClassicApplication.class) {
                instance = new ClassicApplication();
            }
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so any getInstance call from here on returns this object rather than building
        // a new one.
        instance = this;
        initContext();
        initOneSdk();
        initShare();
        initQiniu();
    }

    private void initShare() {
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void initQiniu() {
        StreamingEnv.init(getApplicationContext());
    }

    /**
     * Null until onCreate has run initContext.
     */
    static Context gContext;
    private void initContext(){
        gContext=getApplicationContext();
    }
    public static Context getContext(){
        return gContext;
    }

    private void initOneSdk() {
        MANService manService = MANServiceProvider.getService();
        manService.getMANAnalytics().turnOnDebug();
        manService.getMANAnalytics().init(this, getApplicationContext());
        String appKey="YOUR_MAN_APP_KEY";
        String appSecret="YOUR_MAN_APP_SECRET";
        manService.getMANAnalytics().init(this, getApplicationContext(),appKey,appSecret);
        manService.getMANAnalytics().setChannel("WebSite");
        manService.getMANAnalytics().setAppVersion("3.1.1");
    }


    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    public void pushActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Finishes every non-null activity in the list but leaves the list itself unchanged; entries
     * are removed only through popActivity.
     */
    public void exit() {
        for (Activity activity : activityList) {
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
