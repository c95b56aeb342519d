/*
 * Tests the streaming screen from the go-live list through to the live-over screen, against the
 * test backend. stream() publishes a live for a new logged-in user, taps it in
 * CameraStreamActivity's list, and waits until the camera screen is finishing, the backend reports
 * status 2 for the live and the name view has text. It keeps liveId and home in fields for later
 * checks. close() answers the close confirmation. call() builds requests with the token the app
 * holds, so backend changes such as App_Live.Stop act on the same session the screen uses.
 */
package com.daltador.app;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltador.app.base.model.net.BaseParamsUtil;
import com.daltador.app.base.model.net.RetrofitManager;
import com.daltador.app.base.util.OAuthUtils;
import com.daltador.app.camera.CameraStreamActivity;
import com.daltador.app.stream.LiveDetailModel;
import com.daltador.app.stream.LiveOverActivity;
import com.daltador.app.stream.SWCodecCameraStreamingActivity;
import com.pili.pldroid.streaming.StreamingState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The streaming screen, its heartbeat, and the live-over screen. */
public class StreamingTest extends AppTestBase {

    /**
     * These are set by stream() and read by the tests that call it.
     * sharingBeforeOrWithoutTheDetailDoesNothing does not call stream() and leaves both unset.
     */
    private String liveId;
    private WelcomeActivity home;

    /** A service call with the user's token, made as the app makes it. */
    private Map<String, String> call(String service) {
        Map<String, String> p = BaseParamsUtil.getInstance().getRequestBaseParams(app);
        p.put("service", service);
        p.put("access_token", OAuthUtils.getInstance().getToken(app));
        return p;
    }

    /**
     * Home with one scheduled live; ibHome, then the live tapped in the go-live list: the
     * streaming screen, once the live is on and App_Live.Detail has filled it.
     */
    private SWCodecCameraStreamingActivity stream(String mobile) throws Exception {
        home = startLoggedIn(mobile);
        // Only a title and a cover URL are sent; the test never uploads anything under that cover
        // URL.
        Map<String, String> publish = call("App_Live.Publish");
        publish.put("title", "Night clinic");
        publish.put("cover", server.getBaseUrl() + "files/none.png");
        liveId = RetrofitManager.getInstance().getAPIService().livePublish(publish).toBlocking().first().getData().getId();
        home.findViewById(R.id.ibHome).performClick();
        CameraStreamActivity camera = next(CameraStreamActivity.class);
        ListView list = (ListView) camera.findViewById(R.id.id_for_list_view);
        waitFor(() -> list.getCount() == 1);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        list.performItemClick(null, 0, 0);
        SWCodecCameraStreamingActivity streaming = next(SWCodecCameraStreamingActivity.class);
        assertEquals(liveId, streaming.getIntent().getStringExtra("id"));
        TextView name = (TextView) streaming.findViewById(R.id.id_for_name);
        // All three conditions must hold in the same check, so the returned screen has left the
        // camera screen, is live on the backend and shows its detail.
        waitFor(() -> camera.isFinishing() && server.getLiveStatus(liveId) == 2 && name.length() > 0);
        return streaming;
    }

    /** Taps close and answers the confirmation (true: close). */
    private void close(SWCodecCameraStreamingActivity streaming, boolean confirm) {
        streaming.findViewById(R.id.id_for_camera_close).performClick();
        // true taps the positive button and false the negative one. Idling afterwards lets the
        // click's effects run before the caller asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(confirm ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, which is how the pause
     * and play icons are told apart.
     */
    private int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void streamingScreen() throws Exception {
        // A one-element array lets the anonymous receiver record the latest QoS message type; -1
        // means the broadcast had no such extra.
        int[] state = new int[1];
        // Registered before stream(), so the STREAMING state sent during setup is not missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                state[0] = intent.getIntExtra("pldroid-qos-msg-type", -1);
            }
        }, new IntentFilter("pldroid-qos-filter"));
        SWCodecCameraStreamingActivity streaming = stream("13930000011");
        assertEquals("用户0011", ((TextView) streaming.findViewById(R.id.id_for_name)).getText().toString());
        assertEquals(View.VISIBLE, streaming.findViewById(R.id.id_for_camera_close).getVisibility());
        assertEquals(StreamingState.STREAMING.ordinal(), state[0]);

        ImageView pause = (ImageView) streaming.findViewById(R.id.id_for_camera_pause);
        pause.performClick();
        waitFor(() -> state[0] == StreamingState.PAUSED.ordinal());
        // While paused the button shows the playback icon, and after resuming it shows the stop
        // icon.
        assertEquals(R.mipmap.warmlive_playback, icon(pause));
        pause.performClick();
        waitFor(() -> state[0] == StreamingState.STREAMING.ordinal());
        assertEquals(R.mipmap.warmlive_stop, icon(pause));

        // The share panel opens and cancel closes it (sharing from it: ShareTest).
        View panel = streaming.findViewById(R.id.id_for_share_ll);
        streaming.findViewById(R.id.id_for_share).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        streaming.findViewById(R.id.id_for_share_cancel).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        streaming.onBackPressed(); // does nothing
        assertFalse(streaming.isFinishing());

        // The negative answer leaves the screen open. The positive one finishes it and starts
        // LiveOverActivity with the live id and the detail data, whose nickname is checked.
        close(streaming, false);
        assertFalse(streaming.isFinishing());
        close(streaming, true);
        assertTrue(streaming.isFinishing());
        Intent over = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveOverActivity.class.getName(), over.getComponent().getClassName());
        assertEquals(liveId, over.getStringExtra("id"));
        assertEquals("用户0011", ((LiveDetailModel.DataInfo) over.getSerializableExtra("data")).getU().getNickname());
    }

    @Test
    public void heartbeatAnsweringStopLiveClosesTheScreen() throws Exception {
        SWCodecCameraStreamingActivity streaming = stream("13930000012");
        // While the live is on, the first heartbeat (sent at once) answers stop_live 0: the screen stays.
        long end = System.currentTimeMillis() + 500;
        // A fixed half-second wait, because there is no event to wait on; the screen must not have
        // finished within it.
        waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(streaming.isFinishing());
        // The live is ended on the server; the next heartbeat (5 s later) answers stop_live 1.
        Map<String, String> stop = call("App_Live.Stop");
        stop.put("live_id", liveId);
        // heartStop sends App_Live.Stop for this live. After that, only the heartbeat can close
        // the screen.
        RetrofitManager.getInstance().getAPIService().heartStop(stop).toBlocking().first();
        waitFor(streaming::isFinishing);
        // When the heartbeat closes the screen, no live-over screen is started, unlike a close
        // through the button.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void liveOverStopsTheLiveSharesAndGoesHome() throws Exception {
        close(stream("13930000013"), true);
        LiveOverActivity over = next(LiveOverActivity.class);
        // The backend status for this live must reach 3 after live-over appears.
        waitFor(() -> server.getLiveStatus(liveId) == 3);

        over.findViewById(R.id.id_for_qq_rb).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Night clinic", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("share/live/" + liveId));

        over.findViewById(R.id.id_for_return_home).performClick();
        assertTrue(over.isFinishing());
        // Return home finishes only the live-over screen; the home screen kept by stream() stays
        // open.
        assertFalse(home.isFinishing());
    }

    @Test
    public void aRecreatedScreenSendsNoMoreHeartbeats() throws Exception {
        SWCodecCameraStreamingActivity streaming = stream("13930000014");
        streaming.recreate(); // as a rotation does: a new screen takes over
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, String> stop = call("App_Live.Stop");
        stop.put("live_id", liveId);
        RetrofitManager.getInstance().getAPIService().heartStop(stop).toBlocking().first();
        // A heartbeat of the old screen would now answer stop_live 1 and finish it.
        long end = System.currentTimeMillis() + 6000;
        // Six seconds is longer than the 5 s heartbeat interval, so any heartbeat still running
        // for the old screen would have fired within it.
        waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(streaming.isFinishing());
    }

    @Test
    public void sharingBeforeOrWithoutTheDetailDoesNothing() throws Exception {
        String id = publish(login("13930000015"), "Early share");
        OAuthUtils.token = "expired"; // App_Live.Detail then answers 401 with no data
        Intent intent = new Intent(app, SWCodecCameraStreamingActivity.class).putExtra("id", id).putExtra("stream_json_str", "{}");
        SWCodecCameraStreamingActivity streaming;
        synchronized (server) { // the backend answers nothing until the block ends
            // Inside the block, the activity is set up and QQ is tapped before App_Live.Detail can
            // answer, so that share must do nothing.
            streaming = Robolectric.buildActivity(SWCodecCameraStreamingActivity.class, intent).setup().get();
            streaming.findViewById(R.id.id_for_qq_rb).performClick();
        }
        // After a second, Detail has answered 401 with no data, so the Qzone tap also finds no
        // detail. Neither tap may start an activity.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        streaming.findViewById(R.id.id_for_qzone_rb).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
