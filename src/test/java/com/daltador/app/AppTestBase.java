package com.daltador.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.daltador.app.auth.AuthModel;
import com.daltador.app.base.model.bean.ResultModel;
import com.daltador.app.base.model.net.APIService;
import com.daltador.app.base.model.net.BaseParamsUtil;
import com.daltador.app.base.model.net.RetrofitManager;
import com.daltador.app.base.util.OAuthUtils;
import com.daltador.app.base.util.PrefUtil;
import com.daltador.backend.BackendServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: one backend stand-in per test JVM on a free port, the app's server setting pointed
 * at it, the login state reset, and ways to follow the app from screen to screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendServer server;
    protected Application app;

    @Before
    public void pointAppAtBackend() throws Exception {
        if (server == null) {
            server = new BackendServer();
            server.start(0);
        }
        app = RuntimeEnvironment.getApplication();
        PrefUtil.savePreferenceByItem(app, "settings", "server_url", server.getBaseUrl());
        OAuthUtils.token = "";
        OAuthUtils.wx_code = "";
        OAuthUtils.wx_source = "";
        OAuthUtils.sessInfo = null;
        // ButterKnife re-enables clicks through a posted runnable, which is lost when a test ends
        // before the main looper runs it; a later test would then have every bound click ignored.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            Thread.sleep(20);
        }
    }

    /** Waits for the app to start an activity, checks its class and creates it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(final Class<T> expected) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(app).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Starts the app as a device does: the manifest's launcher activity. */
    protected Activity launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
    }

    /** Logs the phone user in, starts the app and returns the home screen it opens. */
    protected WelcomeActivity startLoggedIn(String mobile) throws Exception {
        login(mobile);
        launch();
        return next(WelcomeActivity.class);
    }

    /** The activity a home tab hosts (tags "tab互动直播", "tab", "tab我"). */
    protected Activity tab(WelcomeActivity welcome, String tag) {
        welcome.getTabHost().setCurrentTabByTag(tag);
        shadowOf(Looper.getMainLooper()).idle();
        return welcome.getLocalActivityManager().getActivity(tag);
    }

    /** Logs a phone user in through the app's API (captcha, then login) and stores the token. */
    protected String login(String mobile) {
        Map<String, String> captcha = BaseParamsUtil.getInstance().getRequestBaseParams(app);
        captcha.put("service", "App_User.GetLoginCheckCode");
        captcha.put("mobile", mobile);
        RetrofitManager.getInstance().getAPIService().getCaptcha(captcha).toBlocking().first();
        Map<String, String> login = BaseParamsUtil.getInstance().getRequestBaseParams(app);
        login.put("service", "App_User.Login");
        login.put("user_name", mobile);
        login.put("login_type", "1");
        login.put("code", server.getLastCaptcha(mobile));
        AuthModel model = RetrofitManager.getInstance().getAPIService().auth(login).toBlocking().first();
        assertNotNull(model.getData().getSess());
        String token = model.getData().getSess().getToken();
        PrefUtil.savePreferenceByItem(app, PrefUtil.oath_wx, PrefUtil.oath_token, token);
        return token;
    }

    /** Publishes a live (status 1) for the user through the app's API and answers its id. */
    protected String publish(String token, String title) {
        Map<String, String> publish = BaseParamsUtil.getInstance().getRequestBaseParams(app);
        publish.put("service", "App_Live.Publish");
        publish.put("access_token", token);
        publish.put("title", title);
        publish.put("cover", server.getBaseUrl() + "files/none.png");
        return RetrofitManager.getInstance().getAPIService().livePublish(publish).toBlocking().first().getData().getId();
    }

    /** Starts the user's live (status 2) or, with stop, ends it (status 3) through the app's API. */
    protected void startOrStop(String token, String liveId, boolean stop) {
        Map<String, String> call = BaseParamsUtil.getInstance().getRequestBaseParams(app);
        call.put("service", stop ? "App_Live.Stop" : "App_Live.Start");
        call.put("access_token", token);
        call.put("live_id", liveId);
        APIService api = RetrofitManager.getInstance().getAPIService();
        ResultModel result = (stop ? api.heartStop(call) : api.liveStart(call)).toBlocking().first();
        assertEquals(200, result.getCode());
    }
}
