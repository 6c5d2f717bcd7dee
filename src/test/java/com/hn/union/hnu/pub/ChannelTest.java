/*
 * Robolectric tests that drive HNCUnionSDK's statistics, custom-data and channel-extra calls
 * against a freshly set-up Activity. They check the effects through HNUnion log entries, listener
 * callbacks and return values. Asynchronous answers are waited for in one of two ways: by queuing
 * a marker task on TaskExecutor after the SDK calls, or by polling while idling the main looper so
 * that callbacks posted to it can run.
 */
package com.hn.union.hnu.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;

import com.hn.cc.union.TaskExecutor;
import com.hn.union.ad.sdk.platform.IHNCustomListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    /**
     * Replaced before each test by startActivity, so no test sees an Activity that another test
     * has touched.
     */
    private Activity activity;

    @Before
    public void startActivity() {
        // setup() takes the Activity through create, start and resume, so every SDK call here gets
        // a live, resumed Activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns true only when a single HNUnion log entry contains every given fragment; fragments
     * spread over different entries do not match. With no entries under the tag it returns false.
     */
    private static boolean logged(String... parts) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HNUnion")) {
            boolean all = true;
            for (String part : parts) {
                // A null message fails the entry instead of throwing, and one missing part is
                // enough to keep all false for that entry.
                all &= item.msg != null && item.msg.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** Level and event calls go by reflection to the absent statistics SDK without throwing; JSON events and purchases are built into a report that EventReporter posts off the main thread. */
    @Test
    public void statisticsAreForwardedOrReported() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("k", "v");
        HNCUnionSDK.startLevel("L1");
        HNCUnionSDK.finishLevel("L1");
        HNCUnionSDK.failLevel("L1");
        HNCUnionSDK.onEvent(activity, "e1");
        HNCUnionSDK.onEventObject(activity, "e2", map);
        HNCUnionSDK.onEventValue(activity, "e3", map, 3);
        HNCUnionSDK.onEventPoint(activity, "lvl", new JSONObject().put("score", 5));
        HNCUnionSDK.onEventPurchase(activity, "CNY", "6", "wx", "60", 1, "ord-9", "gem", true, 2);
        // The latch is counted down by a task queued after all the events, which gives a point to
        // wait on before reading the log. The five-second cap makes a stalled executor fail the
        // test instead of hanging it.
        CountDownLatch drained = new CountDownLatch(1);
        TaskExecutor.getInstance().execute(drained::countDown);
        assertTrue(drained.await(5, TimeUnit.SECONDS));
        // The point payload {"score":5} shows up with escaped quotes, as {\"score\":5}. That means
        // it is logged as a JSON string nested inside the report, next to the quoted event name.
        assertTrue(logged("\"lvl\"", "{\\\"score\\\":5}"));
        // The purchase report must carry the order id, the currency and the item name together in
        // one log entry.
        assertTrue(logged("\"purchase\"", "ord-9", "CNY", "gem"));
    }

    /** The custom event list request (hidden URL, nothing stored) answers onFail on the main thread; getCustomParams returns the device JSON. */
    @Test
    public void customDataAndParams() throws Exception {
        // Synchronized because the listener may be called from a thread other than the test
        // thread.
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        HNCUnionSDK.requestCustomData(activity, new IHNCustomListener() {
            public void onSuccess(String data) { events.add("success"); }
            public void onFail(String error) { events.add("fail" + error + (Looper.myLooper() == Looper.getMainLooper())); }
        });
        // Polls at most 250 rounds of 20 ms, about five seconds, and idles the main looper each
        // round so that posted callbacks run. It stops as soon as one event arrives.
        for (int i = 0; i < 250 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // "failtrue" traces as "fail" + "" + "true": onFail got an empty error text and ran on the
        // main thread. A one-element list also proves that onSuccess never ran and onFail ran only
        // once.
        assertEquals(Collections.singletonList("failtrue"), events);

        JSONObject params = HNCUnionSDK.getCustomParams();
        assertEquals(Build.BRAND, params.getString("brand"));
        assertEquals(Build.MODEL, params.getString("model"));
        assertEquals(Build.VERSION.SDK_INT, params.getInt("sdkInt"));
        assertEquals("1.0.0", params.getString("versionName"));
        assertEquals(100, params.getInt("versionCode"));
        // Only non-emptiness is checked, because the id is not stable between calls.
        assertFalse(params.getString("androidId").isEmpty());
    }

    /** With no channel delegate, statistics SDK or ad entries to hand them to, the extras do nothing and the queries answer their empty values. */
    @Test
    public void channelExtrasWithoutDelegate() throws Exception {
        HNCUnionSDK.reportUserGameInfoData(activity, new HashMap<String, String>());
        HNCUnionSDK.jumpToComment(activity);
        HNCUnionSDK.jumpSpecialArea(activity);
        HNCUnionSDK.clickGameView(2);
        HNCUnionSDK.showClDialog();
        HNCUnionSDK.setGameInfo(new JSONObject().put("level", 3));
        HNCUnionSDK.setGameInfo(null);
        HNCUnionSDK.setPersonalRecommend(false);
        // Idling first runs anything these calls posted to the main looper, so the next check also
        // catches a deferred activity start.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(HNCUnionSDK.isShowBlock());
        assertNull(HNCUnionSDK.getPayAgentTarget());
        // With no channel behind it, the channel id is the empty string rather than null.
        assertEquals("", HNCUnionSDK.getChannelId());
    }
}
