/*
 * Tests the "tab我" page of the home activity: the profile header name, the invite code, the invite
 * share dialog and the three navigation rows. One test reads a normal profile. The other saves an
 * expired token so the profile request is refused and the header stays empty. shareLoaded polls
 * the private shareModel field through reflection, because the share choices only act once that
 * data has arrived.
 */
package com.daltador.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.daltador.app.base.util.PrefUtil;
import com.daltador.app.my.MyActivity;
import com.daltador.app.mylive.MyLiveActivity;
import com.daltador.app.myprofile.MyProfileActivity;
import com.daltador.app.set.SetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "tab我" page shows the profile header and invite code, shares and opens its rows. */
public class MyPageTest extends AppTestBase {

    @Test
    public void myPageShowsProfileSharesInviteAndOpensRows() throws Exception {
        final Activity my = tab(startLoggedIn("13940000001"), "tab我");
        final TextView invite = (TextView) my.findViewById(R.id.id_for_invite_code);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return invite.getText().toString().startsWith("邀请码：");
            }
        });
        // The default name is "用户" followed by the last four digits of the mobile number: 0001
        // here.
        assertEquals("用户0001", ((TextView) my.findViewById(R.id.id_for_person_header_name)).getText().toString());
        final String code = invite.getText().toString().substring("邀请码：".length());
        assertEquals(6, code.length());

        // The share data must be loaded before the click, or the dialog choice would only close
        // the dialog.
        waitFor(shareLoaded(my));
        my.findViewById(R.id.id_for_invite_code_rl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.id_for_qq_rb).performClick();
        // The QQ choice sends an ACTION_SEND intent whose text holds the code and ends with the
        // invite link path.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("邀请码：" + code));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("share/invite/" + code));
        assertTrue(!dialog.isShowing());

        // rows and screens run in parallel, so each row id is paired with the activity it should
        // start.
        int[] rows = {R.id.id_for_my_profile, R.id.id_for_my_live_rl, R.id.id_for_set};
        Class<?>[] screens = {MyProfileActivity.class, MyLiveActivity.class, SetActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Idling between clicks runs posted work, so each click in the loop is handled.
            shadowOf(Looper.getMainLooper()).idle();
            my.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void refusedProfileLeavesTheHeaderEmpty() throws Exception {
        login("13940000002");
        // The expired token saved to preferences makes the server refuse the profile request after
        // launch.
        PrefUtil.savePreferenceByItem(app, PrefUtil.oath_wx, PrefUtil.oath_token, "expired");
        launch();
        Activity my = tab(next(WelcomeActivity.class), "tab我");
        // Share data still arrives, because it is requested after every profile reply, including a
        // refused one.
        waitFor(shareLoaded(my));
        assertEquals("", ((TextView) my.findViewById(R.id.id_for_person_header_name)).getText().toString());
        assertEquals("", ((TextView) my.findViewById(R.id.id_for_invite_code)).getText().toString());

        // With no share data, a choice in the invite dialog only closes it.
        my.findViewById(R.id.id_for_invite_code_rl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.id_for_qq_rb).performClick();
        assertFalse(dialog.isShowing());
    }

    /** The share info (App_My.Share), requested after each profile reply, has arrived. */
    private static Callable<Boolean> shareLoaded(final Activity my) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the field is renamed, and setAccessible
        // is needed because the field is private.
        final Field field = MyActivity.class.getDeclaredField("shareModel");
        field.setAccessible(true);
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return field.get(my) != null;
            }
        };
    }
}
