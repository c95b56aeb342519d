/*
 * Drives the settings screen in one test. From a logged-in home, the 我 tab's settings button opens
 * SetActivity, where the version line, the help row and the exit row are checked in turn. The help
 * row is tapped twice: once to capture the mailto intent, and once with activity checking on to
 * get the no-mail-app toast. logoutDialog opens a new exit confirmation before each answer, so
 * cancel and confirm are each tested on their own dialog against the same stored token.
 */
package com.daltador.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.daltador.app.auth.AuthActivity;
import com.daltador.app.base.util.OAuthUtils;
import com.daltador.app.base.util.PrefUtil;
import com.daltador.app.set.SetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings show the version, mail for help, and log out after confirmation. */
public class SettingsTest extends AppTestBase {

    @Test
    public void settingsShowVersionMailHelpAndLogOut() throws Exception {
        WelcomeActivity welcome = startLoggedIn("13940000301");
        // WeChat bind data is placed both in preferences and in OAuthUtils.wx_code, so the logout
        // checks below can show that each is emptied.
        PrefUtil.savePreferenceByItem(app, PrefUtil.oath_wx, PrefUtil.oath_wx_code, "wx-openid");
        PrefUtil.savePreferenceByItem(app, PrefUtil.oath_wx, PrefUtil.oath_wx_source, "wechat");
        OAuthUtils.wx_code = "wx-openid";
        Activity me = tab(welcome, "tab我");
        me.findViewById(R.id.id_for_set).performClick();
        SetActivity set = next(SetActivity.class);
        assertEquals("当前版本：1.0", ((TextView) set.findViewById(R.id.id_for_version)).getText().toString());

        set.findViewById(R.id.id_for_help_rl).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // With no mail app the tap only says so.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for a mailto
        // intent that nothing resolves, and that failure is what must end in the toast.
        shadowOf(Looper.getMainLooper()).idle();
        set.findViewById(R.id.id_for_help_rl).performClick();
        assertEquals("没有可以发邮件的应用~", ShadowToast.getTextOfLatestToast());
        // Checking is switched off again, so later starts are recorded rather than rejected.
        shadowOf(app).checkActivities(false);

        // "再看看" keeps the login; "确认了" clears it and returns to the login screen.
        String token = PrefUtil.getSharedPreference(app, PrefUtil.oath_wx, PrefUtil.oath_token);
        // The negative answer must start nothing and must leave the token that was read just above
        // unchanged.
        logoutDialog(set).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(token, PrefUtil.getSharedPreference(app, PrefUtil.oath_wx, PrefUtil.oath_token));
        logoutDialog(set).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared entries read back as empty strings, not null, for the token and for both bind
        // fields.
        assertEquals("", PrefUtil.getSharedPreference(app, PrefUtil.oath_wx, PrefUtil.oath_token));
        assertEquals("", PrefUtil.getSharedPreference(app, PrefUtil.oath_wx, PrefUtil.oath_wx_code));
        assertEquals("", PrefUtil.getSharedPreference(app, PrefUtil.oath_wx, PrefUtil.oath_wx_source));
        assertEquals("", OAuthUtils.getInstance().getWxOpenId(app));
        assertTrue(set.isFinishing());
        // The home tab's screen too; on a device its host, WelcomeActivity, finishes with it.
        assertTrue(me.isFinishing());
        Activity auth = next(AuthActivity.class);
        assertFalse(auth.isFinishing());
    }

    /**
     * Idles first so that an earlier dialog's dismissal has been handled. It then taps exit and
     * returns the newest dialog, asserting that it is showing.
     */
    private static AlertDialog logoutDialog(Activity set) {
        shadowOf(Looper.getMainLooper()).idle();
        set.findViewById(R.id.id_for_exit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
