/*
 * Tests phone login on AuthActivity. Leaving the phone field runs a pre-check that reveals the
 * captcha row. The captcha button asks the server to issue a code, which the test reads through
 * server.getLastCaptcha. The login button then stores a 32-character token and opens
 * WelcomeActivity. The other tests cover the form's validation toasts and the 30-second countdown
 * on the captcha button, which advances only when the test idles the main looper for a set time.
 * startWith must run first, because every helper reads the auth field it sets.
 */
package com.daltador.app;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltador.app.auth.AuthActivity;
import com.daltador.app.base.util.OAuthUtils;
import com.daltador.app.base.util.PrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone login on AuthActivity, its form checks and the captcha countdown. */
public class PhoneLoginTest extends AppTestBase {

    private AuthActivity auth;

    /** Starts the app on the login form and types the number into the phone field. */
    private void startWith(String mobile) throws Exception {
        // launch returns the first activity, and with no stored token that is the login form.
        auth = (AuthActivity) launch();
        ((EditText) auth.findViewById(R.id.id_for_user_name)).setText(mobile);
    }

    /** Moves the focus into the phone field and out again. */
    private void leavePhoneField() {
        View phone = auth.findViewById(R.id.id_for_user_name);
        // Gaining and then losing focus is what fires the field's focus-change handling.
        phone.requestFocus();
        phone.clearFocus();
    }

    /** Clicks a view, then idles so ButterKnife re-enables clicks. */
    private void click(int id) {
        auth.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String captchaLabel() {
        return ((TextView) auth.findViewById(R.id.id_for_captcha)).getText().toString();
    }

    private void waitForCaptcha(final String mobile) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getLastCaptcha stays null until the server has issued a code for that number.
                return server.getLastCaptcha(mobile) != null;
            }
        });
    }

    private void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void phoneLoginOpensHome() throws Exception {
        final String mobile = "13910000001";
        startWith(mobile);
        leavePhoneField();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The captcha row becomes visible only after the pre-check's reply.
                return auth.findViewById(R.id.id_for_captcha_ll).getVisibility() == View.VISIBLE;
            }
        });
        click(R.id.id_for_captcha);
        waitForCaptcha(mobile);
        ((EditText) auth.findViewById(R.id.id_for_user_captcha)).setText(server.getLastCaptcha(mobile));
        click(R.id.id_for_auth);

        next(WelcomeActivity.class);
        assertTrue(auth.isFinishing());
        String token = PrefUtil.getSharedPreference(app, PrefUtil.oath_wx, PrefUtil.oath_token);
        // The same token must be in preferences and in OAuthUtils.
        assertEquals(32, token.length());
        assertEquals(token, OAuthUtils.getInstance().getToken(app));
    }

    @Test
    public void formFaultsToastAndKeepCaptchaRowHidden() throws Exception {
        startWith("");
        click(R.id.id_for_auth);
        assertEquals("手机号不能为空~", ShadowToast.getTextOfLatestToast());

        // The app rejects a second digit 2 (the backend would not); leaving the field runs no preAuth.
        ((EditText) auth.findViewById(R.id.id_for_user_name)).setText("12910000002");
        leavePhoneField();
        click(R.id.id_for_auth);
        assertEquals("不是有效的手机号码~", ShadowToast.getTextOfLatestToast());

        ((EditText) auth.findViewById(R.id.id_for_user_name)).setText("13910000002");
        click(R.id.id_for_auth);
        // The valid number passes, so the next check is the empty captcha.
        assertEquals("动态码不能为空~", ShadowToast.getTextOfLatestToast());

        // No captcha was issued for this number, so the server refuses and its message is shown.
        ((EditText) auth.findViewById(R.id.id_for_user_captcha)).setText("0000");
        click(R.id.id_for_auth);
        waitForToast("动态码错误");
        assertFalse(auth.isFinishing());
        // The refused login stores no token.
        assertEquals("", PrefUtil.getSharedPreference(app, PrefUtil.oath_wx, PrefUtil.oath_token));
        // The field was never left with the valid number, so no pre-check revealed the captcha
        // row.
        assertEquals(View.GONE, auth.findViewById(R.id.id_for_captcha_ll).getVisibility());
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }

    @Test
    public void captchaCountsDownThirtySecondsAndBlocksRepeats() throws Exception {
        final String mobile = "13910000003";
        startWith(mobile);
        click(R.id.id_for_captcha);
        // The label switches to 30s at the click, before the server replies.
        assertEquals("30s", captchaLabel());
        waitForCaptcha(mobile);

        // Idling ten seconds of clock runs ten one-second ticks: 30s becomes 20s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("20s", captchaLabel());
        click(R.id.id_for_captcha);
        // A click during the countdown is ignored, and the label does not restart.
        assertEquals("20s", captchaLabel());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("19s", captchaLabel());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(18));
        assertEquals("1s", captchaLabel());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // When the countdown passes 1s, the label returns to its resource text and the button
        // works again.
        assertEquals(auth.getString(R.string.warmlive_auth_account_get_captcha), captchaLabel());

        click(R.id.id_for_captcha);
        // A new request restarts the count at 30s.
        assertEquals("30s", captchaLabel());
    }
}
