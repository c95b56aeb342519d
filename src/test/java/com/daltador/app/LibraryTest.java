/*
 * Checks the helper classes the screens use, run inside the Robolectric app. The tests cover
 * LogUtil's tags and object dumps, TimeUtils' formatting, PrefUtil's storage, OAuthUtils' token
 * cache and cleanup, and which QoS messages from the streaming library get broadcast. The time
 * test puts back the default time zone it changes.
 */
package com.daltador.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.daltador.app.base.util.OAuthUtils;
import com.daltador.app.base.util.PrefUtil;
import com.daltador.app.base.util.TimeUtils;
import com.daltador.app.util.LogUtil;
import com.pili.pldroid.report.b;
import com.pili.pldroid.streaming.qos.QosManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The library calls the screens rest on. */
public class LibraryTest extends AppTestBase {

    /**
     * Fields of three kinds for objectToString: the primitive and the String print by value, while
     * the boxed Integer prints as Object.
     */
    static class Pojo {
        int count = 3;
        String name = "x";
        Integer boxed = 4;
    }

    @Test
    public void logUtilTagsTheCallerAndListsFields() {
        // The Throwable and the log call share one source line, so the position read from the
        // stack trace matches the one LogUtil puts in its tag after the class and method names.
        int line = new Throwable().getStackTrace()[0].getLineNumber(); LogUtil.error("hello");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LibraryTest_logUtilTagsTheCallerAndListsFields_" + line);
        assertEquals("hello", logs.get(0).msg);
        // The dump ends with a space after the closing brace. An object with its own toString is
        // printed by it, and null prints a fixed marker.
        assertEquals("Pojo{count=3, name=x, boxed=Object} ", LogUtil.objectToString(new Pojo()));
        assertEquals("own", LogUtil.objectToString(new Object() {
            @Override
            public String toString() {
                return "own";
            }
        }));
        assertEquals("Object{object is null}", LogUtil.objectToString(null));
    }

    @Test
    public void timeUtilsFormatsEpochSeconds() {
        TimeZone zone = TimeZone.getDefault();
        // UTC fixes the output. 90061 seconds is 86400 + 3600 + 60 + 1, one day, hour, minute and
        // second each. 2000000000 epoch seconds is 2033-05-18 03:33:20.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("敬请期待(01日01时01分01秒", TimeUtils.parseSeconds2Date(90061));
            assertEquals("2033-05-18 03:33:20", TimeUtils.formatBenchMarkTime(2000000000));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void prefUtilSavesAndReads() {
        PrefUtil.savePreferenceByItem(app, "lib", "a", "1");
        PrefUtil.savePreferenceByMap(app, "lib", Collections.singletonMap("b", "2"));
        assertEquals("1", PrefUtil.getSharedPreference(app, "lib", "a"));
        assertEquals("2", PrefUtil.getSharedPreference(app, "lib", "b"));
        // A missing key reads as the empty string, or as the default passed in.
        assertEquals("", PrefUtil.getSharedPreference(app, "lib", "c"));
        assertEquals("d", PrefUtil.getSharedPreference(app, "lib", "c", "d"));
    }

    @Test
    public void oauthUtilsReadsCacheThenPreferencesAndCleansTheToken() {
        OAuthUtils oauth = OAuthUtils.getInstance();
        assertEquals("", oauth.getToken(app));
        PrefUtil.savePreferenceByItem(app, PrefUtil.oath_wx, PrefUtil.oath_token, "stored");
        PrefUtil.savePreferenceByItem(app, PrefUtil.oath_wx, "oath_wx_openid", "openid");
        PrefUtil.savePreferenceByItem(app, PrefUtil.oath_wx, "oath_wx_source", "2");
        assertEquals("stored", oauth.getToken(app));
        assertEquals("openid", oauth.getWxOpenId(app));
        assertEquals("2", oauth.getWxSource(app));
        // setToken changes only the cached token, so the stored preference keeps the old value.
        // cleanToken clears both the cache and the stored value.
        oauth.setToken(app, "cached");
        assertEquals("cached", oauth.getToken(app));
        assertEquals("stored", PrefUtil.getSharedPreference(app, PrefUtil.oath_wx, PrefUtil.oath_token));
        oauth.cleanToken(app);
        assertEquals("", oauth.getToken(app));
        assertEquals("", PrefUtil.getSharedPreference(app, PrefUtil.oath_wx, PrefUtil.oath_token));
    }

    @Test
    public void qosReportsArriveOnlyWithContextAndReportSetUp() {
        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("pldroid-qos-filter"));
        // Of the four messages only two arrive: type 1 is sent while the context is null, and type
        // 3 after b.b(app), so only 2 with its bitrate extra and 4 get through. The wrapper whose
        // getApplicationContext throws checks that the second b.a call never calls it.
        QosManager qos = QosManager.getInstance();
        b.b(app);
        b.a(app);
        qos.setContext(null);
        qos.sendMessageType(1);
        qos.setContext(app);
        qos.sendCustomExtra(2, "bitrate", 800);
        b.a(new android.content.ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                throw new AssertionError("set up twice");
            }
        });
        b.b(app);
        qos.sendMessageType(3);
        b.a(app);
        qos.sendMessageType(4);
        // LocalBroadcastManager delivers through the main looper, which is idled before counting
        // what arrived.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, received.size());
        assertEquals(2, received.get(0).getIntExtra("pldroid-qos-msg-type", -1));
        assertEquals(800, received.get(0).getIntExtra("bitrate", -1));
        assertEquals(4, received.get(1).getIntExtra("pldroid-qos-msg-type", -1));
    }
}
