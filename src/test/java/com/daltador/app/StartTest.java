/*
 * Checks cold start with and without a stored session. The application object must be the
 * ClassicApplication singleton. launch() must give the login form when nothing is stored, or a
 * finishing launcher followed by the three-tab WelcomeActivity after login().
 */
package com.daltador.app;

import android.app.Activity;
import android.view.View;

import com.daltador.app.auth.AuthActivity;
import com.daltador.app.base.util.PrefUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The application starts and opens its launcher, the login form or, logged in, home. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        assertTrue(app instanceof ClassicApplication);
        assertSame(app, ClassicApplication.getInstance());
        Activity activity = launch();
        assertTrue(activity instanceof AuthActivity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_for_user_name).getVisibility());
        // On a fresh start the captcha row is hidden while the user-name field is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.id_for_captcha_ll).getVisibility());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void storedTokenOpensHome() throws Exception {
        login("13800000001");
        Activity activity = launch();
        // With a token stored, the launched activity finishes itself and hands over to home.
        assertTrue(activity.isFinishing());
        WelcomeActivity welcome = next(WelcomeActivity.class);
        assertEquals(3, welcome.getTabHost().getTabWidget().getTabCount());
        assertTrue(tab(welcome, "tab互动直播") instanceof com.daltador.app.live.LiveActivity);
        assertTrue(tab(welcome, "tab我") instanceof com.daltador.app.my.MyActivity);
    }
}
