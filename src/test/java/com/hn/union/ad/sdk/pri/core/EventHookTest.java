/*
 * Builds EventHook objects directly over a waterfall group stored in AdCache and feeds them
 * listener events. Each test then checks the listener, AdCache, AdController's static key sets and
 * the captured log. Reports are counted as log lines under the EventHook tag, and store errors are
 * searched for under HNUnion. await waits for both the listener events and the report count.
 */
package com.hn.union.ad.sdk.pri.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.hn.cc.union.AdCache;
import com.hn.cc.union.AdResponse;
import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.hn.union.ad.sdk.api.HNAdTest.Rec;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventHookTest {

    private static EventHook hook(Activity activity, String placement, String items, IHNAdListener listener, AdController controller) {
        // items is a comma-separated list of item objects. It is wrapped as {"q":[items]}, parsed
        // into an AdResponse and stored, and the hook then receives the group read back from
        // AdCache.
        AdCache.putGroup(placement, Ut.toBean("{\"q\":[" + items + "]}", AdResponse.class));
        return new EventHook(activity, HNAdType.FULLVIDEO, placement, AdCache.getGroup(placement), listener, controller, 2, null, "s");
    }

    private static int reports() {
        return ShadowLog.getLogsForTag("EventHook").size();
    }

    /**
     * Returns true once any HNUnion log message starts with the given text.
     */
    private static boolean logged(String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HNUnion")) {
            if (item.msg.startsWith(start)) return true;
        }
        return false;
    }

    private static void await(Rec rec, int count, int reports) throws InterruptedException {
        // Keeps polling for up to about 5 s while the listener has fewer than count events or
        // fewer than reports report lines have been logged.
        for (int i = 0; i < 250 && (rec.got.size() < count || reports() < reports); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waterfall: FAILED moves to the next item (102, its entry unready), then past the last (109); used up it wraps, tells the listener and schedules the retry. */
    @Test
    public void failedWalksTheWaterfall() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Rec rec = new Rec();
        AdController controller = new AdController(activity, null, rec, HNAdType.FULLVIDEO);
        EventHook hook = hook(activity, "wfP", "{\"q3\":\"miad\",\"q4\":\"a\"},{\"q3\":\"miad\",\"q4\":\"b\"}", rec, controller);
        // Traced over items a and b, the first failure moves to b and reports 102, because b's
        // entry is unready.
        hook.onAdFailed(new HNAdError(7, "x"));
        assertEquals("b", AdCache.getItem("wfP").getName());
        // The second failure passes the last item, so the group is marked pending and 109 is
        // reported.
        hook.onAdFailed(new HNAdError(7, "x"));
        assertTrue(AdCache.isPending("wfP"));
        // The third failure wraps back to a and passes the original code 7 on to the listener.
        hook.onAdFailed(new HNAdError(7, "x"));
        assertEquals("a", AdCache.getItem("wfP").getName());
        assertEquals(Arrays.asList("failed102", "failed109", "failed7"), rec.got);
        // remove returns true only if the retry key wfPs was present, and it also clears that
        // static entry for later tests.
        assertTrue(AdController.pendingAdKeys.remove("wfPs"));
        await(rec, 3, 1);
        assertEquals(1, reports());
    }

    /** EventHook's own work: READY and DISMISS reach the listener and send their reports; READY caches the ad and touches the record store, DISMISS releases it and reloads. */
    @Test
    public void readyAndDismissReportCacheAndRelease() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Rec rec = new Rec();
        Rec controllerRec = new Rec();
        AdController controller = new AdController(activity, null, controllerRec, HNAdType.FULLVIDEO);
        EventHook hook = hook(activity, "evP", "{\"q3\":\"miad\",\"q4\":\"a\",\"q6\":\"slot1\"}", rec, controller);
        // onAdReady caches the ad under evPs, and the record store's lookup and insert both fail
        // and are only logged.
        hook.onAdReady();
        assertTrue(AdController.cachedAdKeys.contains("evPs"));
        assertTrue(logged("getEntry failed") && logged("addEntry failed"));
        // Dismiss removes evPs again, and the hook's listener sees ready and then dismissed.
        hook.onAdDismissed();
        assertFalse(AdController.cachedAdKeys.contains("evPs"));
        assertEquals(Arrays.asList("ready", "dismissed"), rec.got);
        // The reload reports to the controller's listener, not to the hook's, and fails with 108,
        // while ready and dismiss each log one report, two in all.
        await(controllerRec, 1, 2);
        assertEquals(2, reports());
        assertEquals(Arrays.asList("failed108"), controllerRec.got);
    }
}
