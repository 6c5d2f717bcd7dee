/*
 * Checks the demo app under Robolectric by reading its effects from ShadowLog tags and from the
 * shadow application's queue of started activities. SDK work on the TaskExecutor background thread
 * is waited for by alternating short sleeps with idling the main looper. The splash test also
 * stores a config through AdConfigManager and occupies the executor, so that it controls when the
 * ad load can finish.
 */
package com.solrivel.union.hnunionsdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.hn.cc.union.AdConfigManager;
import com.hn.cc.union.TaskExecutor;
import com.hn.union.ad.sdk.api.HNAdEntry;
import com.hn.union.ad.sdk.api.HNSplashMgr;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.model.UserInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** The manifest's Application starts the SDK: session with the app context, no channel delegate. */
    @Test
    public void applicationStartsTheSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DemoApplication);
        assertTrue(AdConfigManager.isEnabled());
        JSONObject device = HNCUnionSDK.getCustomParams();
        assertEquals("1.0.0", device.getString("versionName"));
        assertEquals(100, device.getInt("versionCode"));
        // A null pay agent target and an empty channel id mean no channel delegate was set.
        assertNull(HNCUnionSDK.getPayAgentTarget());
        assertEquals("", HNCUnionSDK.getChannelId());
    }

    /** Main activity create sends the config and permission-list requests once; lifecycle is forwarded. */
    @Test
    public void mainActivitySendsItsRequestsOnceAndForwardsLifecycle() throws Exception {
        // Lets tasks left over from startup finish before the log is cleared, so only this test's
        // posts are counted.
        drain();
        // Resets the private static flag by reflection so the first create below takes the path
        // that sends the requests.
        Field initialized = HNAdEntry.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        ShadowLog.clear();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        drain();
        // Both posts fail with MalformedURLException in this setup, so counting the failure lines
        // counts the requests sent: config plus permission list gives 2.
        assertEquals(2, failedPosts());
        Robolectric.buildActivity(MainActivity.class).setup();
        drain();
        assertEquals(2, failedPosts());
        // Drives the first activity through the remaining lifecycle calls; the test only requires
        // that none throws and the activity is not finishing.
        main.pause().stop().restart().start().resume().newIntent(new Intent())
                .saveInstanceState(new Bundle()).configurationChange(new Configuration());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.get().isFinishing());
    }

    /** Login without a channel delegate answers onFailure. */
    @Test
    public void loginWithoutDelegateFails() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<String> failures = new ArrayList<>();
        HNCUnionSDK.login(main, new IHNELoginResultListener() {
            @Override
            public void onSuccess(UserInfo data) {
                failures.add("success");
            }

            @Override
            public void onFailure(String error) {
                failures.add(error);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failures.size());
        // The listener gets one onFailure call with an empty message and no onSuccess.
        assertEquals("", failures.get(0));
    }

    /** One HNAd per slot id; only the four video slots load at once and fail 105 (empty ids). */
    @Test
    public void mainActivityLoadsVideoSlotsAtOnce() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> failed = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            if (item.msg.contains("failed")) {
                failed.add(item.msg);
            }
        }
        assertEquals(4, failed.size());
        for (String msg : failed) {
            // Every failure comes from a reward video slot and carries code 105 with an empty
            // message.
            assertEquals("REWARDVIDEO[] failed: HNAdError{code=105, msg=}", msg);
        }
    }

    /** The launcher splash fails 105 on its empty slot, hands over to MainActivity, blocks back/home. */
    @Test
    public void splashHandsOverToMainActivityAndBlocksKeys() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The first SplashActivity log line is the load failure with code 105.
        assertTrue(ShadowLog.getLogsForTag("SplashActivity").get(0).msg.contains("code=105"));
        // Back and home are consumed (true); any other key, such as volume up, falls through and
        // returns false.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertFalse(splash.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    /** A splash not shown within the stored timeout is dismissed once and the next activity starts. */
    @Test
    public void splashTimeoutDismissesAfterStoredTimeout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stores a config whose sp.splashTimeoutMs is 1000, the timeout the splash manager reads
        // below.
        assertTrue(AdConfigManager.saveConfig(app, 1, "{\"sp\":{\"splashTimeoutMs\":1000}}", ""));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        // The gate keeps the executor busy with a task that waits up to 10 s, holding back the
        // splash load in this test; the finally block releases it even if an assertion fails.
        final CountDownLatch gate = new CountDownLatch(1);
        TaskExecutor.getInstance().execute(() -> {
            try {
                gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        try {
            HNSplashMgr splash = HNSplashMgr.getInstance();
            splash.onCreate(host, null);
            splash.setSplashEntryClsNm(MainActivity.class.getName());
            splash.createSplash(new Recorder(events));
            splash.showSplash("slot");
            splash.onStart();
            splash.onResume();
            // 900 ms of looper time is still below the 1000 ms timeout, so nothing has happened
            // yet; another 200 ms brings it to 1100 ms and the timer fires.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
            assertTrue(events.isEmpty());
            assertNull(shadowOf(app).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The timeout gives exactly one dismissed event and starts the entry class set above.
            assertEquals("[dismissed]", events.toString());
            assertEquals(MainActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            gate.countDown();
        }
        // Once the gate opens, the held load runs; this waits up to 100 × 20 ms = 2 s, idling the
        // looper each round, for its failure to arrive.
        for (int i = 0; i < 100 && events.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The late failure (108) is still delivered after the dismissal, but it starts no second
        // activity.
        assertEquals("[dismissed, failed 108]", events.toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Counts HNUnion log lines that begin with httpPost and name MalformedURLException, one per
     * failed post.
     */
    private static int failedPosts() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HNUnion")) {
            if (item.msg.startsWith("httpPost") && item.msg.contains("MalformedURLException")) {
                n++;
            }
        }
        return n;
    }

    /**
     * Queues a latch count-down on the executor and waits up to 250 × 20 ms = 5 s for it to run.
     * Each round idles the main looper so results posted back from the background run too; a last
     * idle catches any posted after the latch.
     */
    private static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.getInstance().execute(done::countDown);
        for (int i = 0; i < 250 && done.getCount() > 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Turns each ad callback into one word appended to the shared list, so tests check the order
     * of events through the list's toString.
     */
    private static class Recorder implements IHNAdListener {
        private final List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        @Override
        public void onAdReady() {
            events.add("ready");
        }

        @Override
        public void onAdShow() {
            events.add("shown");
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdDismissed() {
            events.add("dismissed");
        }

        @Override
        public void onAdReward() {
            events.add("reward");
        }

        @Override
        public void onAdFailed(HNAdError error) {
            // Only the error code is recorded, e.g. "failed 108", so the message does not affect
            // the comparison.
            events.add("failed " + error.getErrorCode());
        }
    }
}
