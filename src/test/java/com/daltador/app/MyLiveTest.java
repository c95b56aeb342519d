/*
 * Tests the my-lives screen under Robolectric against the test server that AppTestBase provides.
 * Each test logs a user in, publishes lives through the API helpers, opens the screen from the
 * "tab我" page, and checks the rows, footers, toasts and started activities. rowsShown forces
 * layout and polls until the adapter holds an expected count. That is how paging, tab switches and
 * refreshes are observed. Both tabs use the one RecyclerView, and a tab switch gives it a new
 * adapter.
 */
package com.daltador.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltador.app.base.util.PrefUtil;
import com.daltador.app.mylive.MyLiveActivity;
import com.daltador.app.mylive.MyLiveModel;
import com.daltador.app.video.PLVideoViewActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My lives, upcoming and playback tabs in pages of 2. */
public class MyLiveTest extends AppTestBase {

    @Test
    public void myLivesPageUpcomingAndPlayPlayback() throws Exception {
        String token = login("13940000101");
        live(token, "预告一", false);
        live(token, "预告二", false);
        live(token, "预告三", false);
        // The id of the ended live is kept because the playback URL and the live_id extra are
        // built from it.
        String ended = live(token, "回放一", true);
        MyLiveActivity my = openMyLives("13940000101");

        // Binding the last row asks for the next page until has_next ends the list with a footer.
        RecyclerView list = rowsShown(my, 3, true);
        // Rows come newest first, so the third live is at row 0 and the first at row 2. Reaching
        // three rows needs the next-page load that binding the last row starts.
        assertEquals("预告三", title(list, 0));
        assertEquals("预告一", title(list, 2));
        // An upcoming row shows a toast with its start time instead of opening a player. The
        // server sets that time, so the regex accepts any yyyy-MM-dd HH:mm:ss value.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().matches("您的直播将在 \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d 开始！"));

        my.findViewById(R.id.id_for_play_back).performClick();
        // Only one ended live exists, so the playback tab holds one row and no footer is counted.
        list = rowsShown(my, 1, false);
        assertEquals("回放一", title(list, 0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity takes the intent the row click started.
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(PLVideoViewActivity.class.getName(), play.getComponent().getClassName());
        // The path is the server base URL plus "playback/", the live id and ".m3u8".
        assertEquals(server.getBaseUrl() + "playback/" + ended + ".m3u8", play.getStringExtra("videoPath"));
        assertEquals(ended, play.getStringExtra("live_id"));

        // Pull-to-refresh reloads the current tab from page 1.
        live(token, "回放二", true);
        // onRefresh is called directly instead of through a swipe gesture.
        my.onRefresh();
        list = rowsShown(my, 2, true);
        assertEquals("回放二", title(list, 0));
    }

    @Test
    public void playbackWithoutUrlToastsAndOtherStatusDoesNothing() throws Exception {
        // A fresh user has no lives, so both tabs start empty.
        MyLiveActivity my = openMyLives("13940000102");
        // An empty list still counts one item, so rowsShown(0, false) expects a count of 1.
        final RecyclerView.Adapter<?> upcoming = rowsShown(my, 0, false).getAdapter();
        my.findViewById(R.id.id_for_play_back).performClick();
        final RecyclerView list = rowsShown(my, 0, false);
        // The playback tab installs a new adapter, and refreshUI must reach that one and not the
        // upcoming tab's adapter.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != upcoming;
            }
        });
        // Single-quoted JSON parses because Gson's fromJson reads leniently. Row 8 has status 2
        // and an empty targetUrl; row 9 has status 1 and a URL.
        String page = "{'code':200,'data':{'has_next':0,'items':["
                + "{'id':'8','title':'a','start_time':'0','uv':'0','status':'2','playback_urls':{'targetUrl':''}},"
                + "{'id':'9','title':'b','start_time':'0','uv':'0','status':'1','playback_urls':{'targetUrl':'x'}}]}}";
        // The page is fed straight to refreshUI with no network call.
        my.refreshUI(new Gson().fromJson(page, MyLiveModel.class), false);
        // has_next is 0, so the two rows are followed by the end footer.
        rowsShown(my, 2, true);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A status-2 row with an empty playback URL shows the error toast.
        assertEquals("出错啦，正在抢修中...", ShadowToast.getTextOfLatestToast());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A status-1 row starts nothing, even though it has a URL.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedLoadsStopTheSpinnerAndAReloadKeepsRows() throws Exception {
        String token = login("13940000103");
        live(token, "预告", false);
        MyLiveActivity my = openMyLives("13940000103");
        rowsShown(my, 1, false);
        // Port 0 binds a free port. Closing the socket leaves that port refusing connections, so
        // every request to the saved server_url fails.
        ServerSocket socket = new ServerSocket(0);
        PrefUtil.savePreferenceByItem(app, "settings", "server_url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        socket.close();
        my.onRefresh();
        // The row from the earlier load survives the failed reload, and the adapter counts one
        // extra item after it.
        rowsShown(my, 1, true);

        // A failed first load stops the spinner too.
        final SwipeRefreshLayout spinner = (SwipeRefreshLayout) Robolectric.buildActivity(MyLiveActivity.class)
                .setup().get().findViewById(R.id.swipeLayout);
        // The new activity is built while server_url still points at the closed port, so its first
        // load fails. The test passes once the spinner stops.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !spinner.isRefreshing();
            }
        });
    }

    private MyLiveActivity openMyLives(String mobile) throws Exception {
        // startLoggedIn returns the home activity, and tab switches it to the "tab我" page.
        Activity me = tab(startLoggedIn(mobile), "tab我");
        me.findViewById(R.id.id_for_my_live_rl).performClick();
        return next(MyLiveActivity.class);
    }

    /** Lays the list out until it holds that many rows, plus the end footer when footer is set. */
    private static RecyclerView rowsShown(final Activity my, final int rows, final boolean footer) throws Exception {
        final RecyclerView list = (RecyclerView) my.findViewById(R.id.rv_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll measures and lays the list out at a fixed 1080x4000 so that visible
                // rows get bound. Binding the last row is what asks for the next page.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 4000);
                BaseQuickAdapter<?> adapter = (BaseQuickAdapter<?>) list.getAdapter();
                // Math.max covers the single item an empty list still counts, and the footer adds
                // one. For example, 3 rows with a footer expect 4 items, and 0 rows expect 1.
                return adapter != null && adapter.getData().size() == rows
                        && adapter.getItemCount() == Math.max(rows, 1) + (footer ? 1 : 0);
            }
        });
        // Idling runs any work posted during the final layout before the caller reads rows.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static String title(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so this
        // relies on rowsShown having laid out the list.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.id_for_item_title)).getText().toString();
    }

    /** Publishes a live; an ended one is started and stopped, leaving a playback. */
    private String live(String token, String title, boolean ended) {
        String id = publish(token, title);
        if (ended) {
            // The first call starts the live and the second stops it.
            startOrStop(token, id, false);
            startOrStop(token, id, true);
        }
        return id;
    }
}
