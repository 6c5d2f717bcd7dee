/*
 * Robolectric tests for the miad ad entry: Entry's init, notification and resume handling, its
 * personal-recommend switch, and FullVideo's load and show. Rec adds the InitListener callbacks to
 * HNAdTest.Rec and writes to the same got list, so one recorder holds init, load and show events
 * in order. Entry.showEnabled and Entry.fixEnable are static and shared across tests, so a test
 * sets them to known values before relying on them.
 */
package com.hn.union.miad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.InitListener;
import com.hn.union.ad.sdk.pri.core.HNAdEntryMgr;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.tool.EPTool;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.hn.union.ad.sdk.api.HNAdTest;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiadTest {

    /**
     * An init failure is recorded with its error code; for example, code 112 gives "initFail112".
     */
    static class Rec extends HNAdTest.Rec implements InitListener {
        public void onSuccess() { got.add("init"); }
        public void onFail(HNAdError e) { got.add("initFail" + e.getErrorCode()); }
    }

    /** The hidden SDK class fails init with 112; henv=false turns showing off; fixEnable makes onResume keep a WebView timer posted. */
    @Test
    public void entryClassCheckNotificationAndTimerFix() throws Exception {
        Rec rec = new Rec();
        Entry entry = new Entry();
        // attachBaseContext takes the config and the listener, and onApplicationCreate then runs
        // the init that reports to rec.
        entry.attachBaseContext(RuntimeEnvironment.getApplication(), new JSONObject().put("appId", "1"), rec);
        entry.onApplicationCreate();
        assertEquals(Arrays.asList("initFail112"), rec.got);
        Entry.showEnabled = true;
        // A henv of true leaves showing on; only false turns it off.
        entry.onNotification(0, 0, new JSONObject().put("henv", true));
        assertTrue(Entry.showEnabled);
        entry.onNotification(0, 0, new JSONObject().put("henv", false));
        assertFalse(Entry.showEnabled);
        Entry.showEnabled = true;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Idling drains whatever the Activity setup posted, so the next check sees only work
        // posted by onResume.
        shadowOf(Looper.getMainLooper()).idle();
        Entry.fixEnable = false;
        entry.onResume(activity);
        // Duration.ZERO means nothing is scheduled, so with fixEnable off, onResume posts no task.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        Entry.fixEnable = true;
        try {
            entry.onResume(activity);
            // A task is still scheduled after one second of tasks has run, which shows the timer
            // posts itself again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        } finally {
            // Reset in finally so that later tests do not resume with the timer fix switched on.
            Entry.fixEnable = false;
        }
    }

    /** Personal recommend: the SDK's switch and the switch registered by name both store the flag. */
    @Test
    public void personalRecommendIsStored() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Entry entry = new Entry();
        // A null listener is accepted when only the stored flag matters.
        entry.attachBaseContext(app, new JSONObject(), null);
        // Registering the entry as "miad" among the ready entries lets
        // HNCUnionSDK.setPersonalRecommend reach it. It is removed in finally so other tests start
        // without it.
        HNAdEntryMgr.getReadyEntries().put("miad", entry);
        try {
            HNCUnionSDK.setPersonalRecommend(false);
        } finally {
            HNAdEntryMgr.getReadyEntries().remove("miad");
        }
        // The flag is stored as text under file mi_data, key mi_key, flag 1. The opposite default
        // makes a missing write visible.
        assertEquals("false", Ut.getStringParam(app, "mi_data", "mi_key", "true", 1));
        // The static switch is private, so it is reached through EPTool's reflection helper.
        EPTool.invokeStaticMethod(Entry.class, "setCanPersonalRecommend", new Class<?>[]{Context.class, boolean.class}, app, true);
        assertEquals("true", Ut.getStringParam(app, "mi_data", "mi_key", "false", 1));
    }

    /** Show before load fails; load through Entry.initMiSdk and the Xiaomi stand-in is ready; show reports show, reward, dismissed. */
    @Test
    public void fullVideoLoadAndShow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Rec rec = new Rec();
        FullVideo video = new FullVideo();
        // A show before any load is answered with "failed-1", and the video stays not ready.
        video.show(activity, null, "fvP", new JSONObject(), rec);
        assertFalse(video.isReady());
        video.load(activity, null, "fvP", new JSONObject(), rec);
        assertTrue(video.isReady());
        video.show(activity, null, "fvP", new JSONObject(), rec);
        assertFalse(video.isReady());
        // The exact list fixes the order of events: the failed show, the load, then the show's
        // three callbacks.
        assertEquals(Arrays.asList("failed-1", "ready", "show", "reward", "dismissed"), rec.got);
    }
}
