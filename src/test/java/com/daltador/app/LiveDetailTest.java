/*
 * Exercises the topic detail screen, opened from the list or built directly with an id extra. It
 * loads the topic from the test server, fills in the title, time and an HTML body, and labels its
 * start button by the live's state. Depending on that state, tapping start opens the player on the
 * stream, does nothing, or opens the playback. Two tests hold the server's lock while the screen
 * starts, so its reply comes late. They check that taps before the data do nothing and that a
 * closed screen never refreshes from the reply.
 */
package com.daltador.app;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.daltador.app.live.LiveActivity;
import com.daltador.app.live.ProLiveAdapter;
import com.daltador.app.livedetail.LiveDetailActivity;
import com.daltador.app.video.PLVideoViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A topic's detail screen, its start button by status, its share panel, the player. */
public class LiveDetailTest extends AppTestBase {

    private static String text(LiveDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void topicFromListShowsDetailSharesAndPlays() throws Exception {
        // One user publishes and starts the topic, and a second user opens it from the topic tab.
        String owner = login("13920000200");
        String id = publish(owner, "犬猫皮肤病讲座");
        startOrStop(owner, id, false);
        LiveActivity live = (LiveActivity) tab(startLoggedIn("13920000201"), "tab互动直播");
        RecyclerView rv = (RecyclerView) live.findViewById(R.id.rv_list);
        waitFor(() -> rv.getAdapter() instanceof ProLiveAdapter && rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals(id, ((ProLiveAdapter) rv.getAdapter()).getData().get(0).getId());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        LiveDetailActivity detail = next(LiveDetailActivity.class);
        waitFor(() -> text(detail, R.id.id_for_title).equals("犬猫皮肤病讲座"));
        // The time shows as year-month-day and hours:minutes, without seconds.
        assertTrue(text(detail, R.id.id_for_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        String html = shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<b>犬猫皮肤病讲座</b>"));
        assertEquals(app.getString(R.string.warmlive_start_live), text(detail, R.id.id_for_start_live));

        // The right button opens the share panel and hides itself. Cancel then leaves the panel
        // INVISIBLE and shows the button again.
        detail.findViewById(R.id.id_for_right).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.id_for_share_ll).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.id_for_right).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.id_for_share_cancel).performClick();
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.id_for_share_ll).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.id_for_right).getVisibility());

        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.id_for_start_live).performClick();
        PLVideoViewActivity player = next(PLVideoViewActivity.class);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        // The player is given this live's stream address and started, and back finishes it.
        assertEquals("rtmp://127.0.0.1/live/" + id, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void startButtonFollowsStatus() throws Exception {
        String owner = login("13920000202");
        String id = publish(owner, "预告");
        login("13920000203");
        ActivityController<LiveDetailActivity> controller = Robolectric.buildActivity(LiveDetailActivity.class,
                new Intent(app, LiveDetailActivity.class).putExtra("id", id)).setup();
        LiveDetailActivity detail = controller.get();
        // A topic that is only published shows the request label, and tapping it starts nothing.
        String soon = app.getString(R.string.warmlive_request_for_live);
        waitFor(() -> text(detail, R.id.id_for_start_live).equals(soon));
        detail.findViewById(R.id.id_for_start_live).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        startOrStop(owner, id, true);
        // Once the live is stopped, pausing and resuming lets the screen show the playback label.
        // Tapping it opens the player on the server's m3u8 playback path for the id.
        controller.pause().resume();
        String playBack = app.getString(R.string.warmlive_play_back);
        waitFor(() -> text(detail, R.id.id_for_start_live).equals(playBack));
        detail.findViewById(R.id.id_for_start_live).performClick();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(PLVideoViewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "playback/" + id + ".m3u8", player.getStringExtra("videoPath"));
    }

    @Test
    public void startAndShareBeforeTheDetailArrivesDoNothing() throws Exception {
        String id = publish(login("13920000204"), "未到");
        LiveDetailActivity detail;
        synchronized (server) { // the backend answers nothing until the block ends
            detail = Robolectric.buildActivity(LiveDetailActivity.class,
                    new Intent(app, LiveDetailActivity.class).putExtra("id", id)).setup().get();
            detail.findViewById(R.id.id_for_start_live).performClick();
            detail.findViewById(R.id.id_for_qq_rb).performClick();
        }
        // The taps came before any data, so no activity started and the share panel is still GONE,
        // not the INVISIBLE a cancel leaves. The title still arrives once the lock is released.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(View.GONE, detail.findViewById(R.id.id_for_share_ll).getVisibility());
        waitFor(() -> text(detail, R.id.id_for_title).equals("未到"));
    }

    @Test
    public void leavingBeforeTheDetailArrivesDropsIt() throws Exception {
        String id = publish(login("13920000205"), "离开");
        ActivityController<LiveDetailActivity> controller;
        synchronized (server) { // the backend answers nothing until the block ends
            controller = Robolectric.buildActivity(LiveDetailActivity.class,
                    new Intent(app, LiveDetailActivity.class).putExtra("id", id)).setup();
            controller.pause().stop().destroy();
        }
        // The screen was paused, stopped and destroyed while the reply was held back. The test
        // then waits 1.5 seconds so the late reply can arrive before the logs are checked for
        // refreshUI tags.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        // The late reply reaches no refreshUI of the closed screen (it logs each call).
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.tag.startsWith("LiveDetailActivity_refreshUI")));
    }
}
