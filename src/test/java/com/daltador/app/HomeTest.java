/*
 * Checks that launching the app while the user has an unfinished live lands on the tab screen
 * showing MyActivity. The app then starts the streaming screen for that live, with its id both as
 * an extra and inside the stream JSON, and the server status reads 2; ibHome still opens the
 * go-live screen.
 */
package com.daltador.app;

import android.content.Intent;

import com.daltador.app.camera.CameraStreamActivity;
import com.daltador.app.my.MyActivity;
import com.daltador.app.stream.SWCodecCameraStreamingActivity;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's tabs, the go-live button, and an unfinished live reopened and started again. */
public class HomeTest extends AppTestBase {

    @Test
    public void homeReopensUnfinishedLiveAndOpensCamera() throws Exception {
        String token = login("13920000001");
        String id = publish(token, "未结束的直播");
        startOrStop(token, id, false);
        launch();
        WelcomeActivity welcome = next(WelcomeActivity.class);
        assertTrue(tab(welcome, "tab") instanceof MyActivity);

        // A one-element array lets the lambda keep the intent it polls for, since a lambda cannot
        // assign a local.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(SWCodecCameraStreamingActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(id, started[0].getStringExtra("id"));
        assertEquals(id, new JSONObject(started[0].getStringExtra("stream_json_str")).getString("id"));
        assertEquals(2, server.getLiveStatus(id));

        welcome.findViewById(R.id.ibHome).performClick();
        next(CameraStreamActivity.class);
    }
}
