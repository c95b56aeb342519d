/*
 * Covers the two live lists, topics and hot lives, shown in one RecyclerView whose adapter changes
 * with the tab buttons. The helpers read the current adapter's rows and the last laid-out row's
 * text, which is either the empty view or the end footer. scrollToFooter keeps scrolling to the
 * end so each next page loads until the no-more footer shows. The tests check what a row opens,
 * paging by ten with a failed page and a refresh, the empty texts from a fresh server, and that a
 * refused page ends loading.
 */
package com.daltador.app;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltador.app.base.util.OAuthUtils;
import com.daltador.app.base.util.PrefUtil;
import com.daltador.app.live.HotLiveAdapter;
import com.daltador.app.live.LiveActivity;
import com.daltador.app.live.ProLiveAdapter;
import com.daltador.app.live.ProLiveModel;
import com.daltador.app.livedetail.LiveDetailActivity;
import com.daltador.app.video.PLVideoViewActivity;
import com.daltador.backend.BackendServer;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The topic and hot lists, their paging, refresh and empty views, and what a row opens. */
public class LiveListTest extends AppTestBase {

    private RecyclerView list(LiveActivity live) {
        return (RecyclerView) live.findViewById(R.id.rv_list);
    }

    private static List<ProLiveModel.DataInfo.ItemInfo> rows(RecyclerView rv) {
        return ((ProLiveAdapter) rv.getAdapter()).getData();
    }

    /** The text a laid-out last row shows when it is the empty view or the footer, else null. */
    private static String lastRowText(RecyclerView rv) {
        if (rv.getAdapter() == null) {
            return null;
        }
        // findViewByPosition gives null when the last position is not laid out. The instanceof
        // checks turn that, or a row whose first child is not a TextView, into null.
        View row = rv.getLayoutManager().findViewByPosition(rv.getAdapter().getItemCount() - 1);
        View text = row instanceof ViewGroup ? ((ViewGroup) row).getChildAt(0) : null;
        return text instanceof TextView ? ((TextView) text).getText().toString() : null;
    }

    @Test
    public void listsOpenDetailAndPlayer() throws Exception {
        String owner = login("13920000100");
        String id = publish(owner, "热门直播");
        startOrStop(owner, id, false);
        LiveActivity live = (LiveActivity) tab(startLoggedIn("13920000101"), "tab互动直播");
        RecyclerView rv = list(live);
        waitFor(() -> rv.getAdapter() instanceof ProLiveAdapter && rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals(id, rows(rv).get(0).getId());
        // A topic row opens the detail screen with the live's id. After switching to the hot list,
        // a row opens the player straight away with the stream address as videoPath.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("id"));

        live.findViewById(R.id.id_for_hot_live).performClick();
        waitFor(() -> rv.getAdapter() instanceof HotLiveAdapter && rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals(id, ((HotLiveAdapter) rv.getAdapter()).getData().get(0).getId());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(PLVideoViewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("rtmp://127.0.0.1/live/" + id, player.getStringExtra("videoPath"));
    }

    /** Scrolls to the end of the list, loading more as the list asks, until the end footer shows. */
    private void scrollToFooter(RecyclerView rv) throws Exception {
        String noMore = app.getString(R.string.warmlive_label_no_more);
        waitFor(() -> {
            // Each poll scrolls to the last position, which lets the list ask for the next page.
            // The wait ends only when the last row is the no-more footer.
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            return noMore.equals(lastRowText(rv));
        });
    }

    @Test
    public void loadMoreFollowsHasNextAfterFailureRefreshAndSwitch() throws Exception {
        String token = login("13920000102");
        String[] ids = new String[11];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = publish(token, "第" + i + "讲");
        }
        LiveActivity live = (LiveActivity) tab(startLoggedIn("13920000102"), "tab互动直播");
        RecyclerView rv = list(live);
        waitFor(() -> rv.getAdapter() instanceof ProLiveAdapter);
        List<ProLiveModel.DataInfo.ItemInfo> first = rows(rv);
        // Pages hold ten rows, newest first, so of eleven lives the first page starts with
        // ids[10].
        assertEquals(10, first.size());
        assertEquals(ids[10], first.get(0).getId());
        // With the server unreachable the next page fails. The footer still reaches no-more, the
        // first page keeps its ten rows and the refresh spinner is off.
        PrefUtil.savePreferenceByItem(app, "settings", "server_url", "http://127.0.0.1:1/");
        scrollToFooter(rv);
        assertEquals(10, first.size());
        assertFalse(((SwipeRefreshLayout) live.findViewById(R.id.swipeLayout)).isRefreshing());

        PrefUtil.savePreferenceByItem(app, "settings", "server_url", server.getBaseUrl());
        String newest = publish(token, "新的一讲");
        live.onRefresh(); // what the pull gesture calls; Robolectric does not run its end animation
        // A refresh replaces the row list object, so the reference check shows new data: ten rows,
        // newest first. After scrolling on, index 10 holds ids[1], because the order is newest,
        // then ids[10] down to ids[1].
        waitFor(() -> rows(rv) != first);
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals(newest, rows(rv).get(0).getId());
        scrollToFooter(rv);
        assertEquals(ids[1], rows(rv).get(10).getId());
        int total = 0;
        // Other tests share this server, so the total is found by counting ids 1, 2, 3 and on
        // until a status reads 0. The list must end up holding that many rows.
        while (server.getLiveStatus(String.valueOf(total + 1)) != 0) {
            total++;
        }
        assertEquals(total, rows(rv).size());

        // Switching lists starts paging again from the first page.
        live.findViewById(R.id.id_for_hot_live).performClick();
        waitFor(() -> rv.getAdapter() instanceof HotLiveAdapter);
        live.findViewById(R.id.id_for_pro_live).performClick();
        waitFor(() -> rv.getAdapter() instanceof ProLiveAdapter);
        scrollToFooter(rv);
        assertEquals(total, rows(rv).size());
    }

    @Test
    public void emptyListsShowTheirText() throws Exception {
        // A new server on a free port has no lives, so both lists show their empty text. The
        // finally block stops it and restores the shared server.
        BackendServer shared = server;
        server = new BackendServer();
        PrefUtil.savePreferenceByItem(app, "settings", "server_url", server.start(0));
        try {
            LiveActivity live = (LiveActivity) tab(startLoggedIn("13920000103"), "tab互动直播");
            RecyclerView rv = list(live);
            waitFor(() -> "精品课程准备中，敬请期待".equals(lastRowText(rv)));
            live.findViewById(R.id.id_for_hot_live).performClick();
            waitFor(() -> "宠医们休息了，去看看别的".equals(lastRowText(rv)));
        } finally {
            server.stop();
            server = shared;
        }
    }

    @Test
    public void refusedLoadMoreEndsLoading() throws Exception {
        String token = login("13920000104");
        // Ten started lives fill the hot list's first page, so scrolling to position 9 asks for
        // the next one.
        for (int i = 0; i < 10; i++) {
            startOrStop(token, publish(token, "第" + i + "场"), false);
        }
        LiveActivity live = (LiveActivity) tab(startLoggedIn("13920000104"), "tab互动直播");
        RecyclerView rv = list(live);
        waitFor(() -> rv.getAdapter() instanceof ProLiveAdapter);
        live.findViewById(R.id.id_for_hot_live).performClick();
        waitFor(() -> rv.getAdapter() instanceof HotLiveAdapter && rv.getAdapter().getItemCount() == 10);
        OAuthUtils.token = "expired"; // the next page is answered with code 401
        // The stand-in adapter shows no spinner: its state tells whether loading was ended.
        waitFor(() -> {
            rv.scrollToPosition(9);
            // After the 401, loading must be switched off: loadMoreEnabled and loadingMore both
            // end false, and the ten rows stay.
            return !(Boolean) ReflectionHelpers.getField(rv.getAdapter(), "loadMoreEnabled");
        });
        assertFalse((Boolean) ReflectionHelpers.getField(rv.getAdapter(), "loadingMore"));
        assertEquals(10, rv.getAdapter().getItemCount());
    }
}
