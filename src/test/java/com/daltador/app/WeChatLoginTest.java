/*
 * Runs the WeChat login path in one test, starting WXEntryActivity each time the login form's
 * WeChat button is tapped. On the first tap no user is bound, so the openid and source are saved
 * and BindActivity opens; binding a phone there by captcha leads home. A second BindActivity then
 * tries another number and must fail. A final tap on the login form must go straight home, with
 * the stored token and the app's token equal.
 */
package com.daltador.app;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.daltador.app.auth.AuthActivity;
import com.daltador.app.base.model.net.BaseParamsUtil;
import com.daltador.app.base.model.net.RetrofitManager;
import com.daltador.app.base.util.OAuthUtils;
import com.daltador.app.base.util.PrefUtil;
import com.daltador.app.bind.BindActivity;
import com.daltador.app.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new WeChat identity is sent to BindActivity, bound to a phone user there, and
 * afterwards the same WeChat identity logs that user in.
 */
public class WeChatLoginTest extends AppTestBase {

    /**
     * Reads the profile nickname for a token, to show which user the token belongs to. Here the
     * expected nickname is 用户0011, for a mobile number ending in 0011.
     */
    private String nickname(String token) {
        Map<String, String> map = BaseParamsUtil.getInstance().getRequestBaseParams(app);
        map.put("service", "App_My.Profile");
        map.put("access_token", token);
        return RetrofitManager.getInstance().getAPIService().getMyProfile(map).toBlocking().first()
                .getData().getNickname();
    }

    @Test
    public void newWeChatUserBindsPhoneThenWeChatLogsIn() throws Exception {
        final AuthActivity auth = (AuthActivity) launch();
        auth.findViewById(R.id.id_for_wx).performClick();
        WXEntryActivity entry = next(WXEntryActivity.class);

        // A new identity: the bind data is saved, the bind screen opens and the entry closes.
        BindActivity bind = next(BindActivity.class);
        assertTrue(entry.isFinishing());
        // Only non-emptiness is checked, because the openid value comes from the entry flow.
        String openid = PrefUtil.getSharedPreference(app, PrefUtil.oath_wx, PrefUtil.oath_wx_code);
        assertFalse(openid.isEmpty());
        assertEquals("wechat", PrefUtil.getSharedPreference(app, PrefUtil.oath_wx, PrefUtil.oath_wx_source));
        // The login form stays open behind the bind screen, so the last part of the test can tap
        // it again.
        assertFalse(auth.isFinishing());

        final String mobile = "13910000011";
        ((EditText) bind.findViewById(R.id.id_for_phone)).setText(mobile);
        bind.findViewById(R.id.id_for_captcha).performClick();
        // Polls the backend's record of captchas for this mobile, and then types the recorded code
        // in as a user would.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getLastCaptcha(mobile) != null;
            }
        });
        ((EditText) bind.findViewById(R.id.id_for_user_captcha)).setText(server.getLastCaptcha(mobile));
        bind.findViewById(R.id.id_for_bind).performClick();
        next(WelcomeActivity.class);
        // After binding, the token the app holds belongs to the new phone user.
        assertEquals("用户0011", nickname(OAuthUtils.getInstance().getToken(app)));

        // Binding the same identity to another number fails, and the countdown still frees the
        // captcha button.
        BindActivity other = Robolectric.buildActivity(BindActivity.class).setup().get();
        ((EditText) other.findViewById(R.id.id_for_phone)).setText("13910000012");
        // This bind screen is built directly, not reached through the login form, and uses a
        // second mobile number.
        other.findViewById(R.id.id_for_captcha).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getLastCaptcha("13910000012") != null;
            }
        });
        ((EditText) other.findViewById(R.id.id_for_user_captcha)).setText(server.getLastCaptcha("13910000012"));
        other.findViewById(R.id.id_for_bind).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the duplicate-bind toast is the latest toast.
                return "该微信已绑定其他账号".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // 31 s of looper time is enough for the captcha countdown to finish, after which the
        // button shows its initial get-captcha text again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(app.getString(R.string.warmlive_auth_account_get_captcha),
                ((TextView) other.findViewById(R.id.id_for_captcha)).getText().toString());

        // The same WeChat identity now gets a session: home opens and message 1002 closes the form.
        auth.findViewById(R.id.id_for_wx).performClick();
        next(WXEntryActivity.class);
        next(WelcomeActivity.class);
        // Home opens first and the form finishes afterwards, so the test waits for the finish
        // instead of asserting it at once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return auth.isFinishing();
            }
        });
        String token = PrefUtil.getSharedPreference(app, PrefUtil.oath_wx, PrefUtil.oath_token);
        // The token saved under the WeChat preferences and the one OAuthUtils returns must match,
        // and both must belong to the bound user.
        assertEquals(token, OAuthUtils.getInstance().getToken(app));
        assertEquals("用户0011", nickname(token));
    }
}
