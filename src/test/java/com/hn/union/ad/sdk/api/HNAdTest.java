/*
 * Drives HNAd and AdManager end to end under Robolectric. The answer is either absent, saved
 * through AdConfigManager.saveConfig, or served by a dynamic proxy put into AdController's static
 * cache. Rec collects listener events as strings, and await polls the main looper until enough of
 * them have arrived, because most answers come later. Static state that a test adds (ready
 * entries, cached ads and managed HNAds) is removed in finally blocks, so the next test starts
 * without it.
 */
package com.hn.union.ad.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.hn.cc.union.AdCache;
import com.hn.cc.union.AdConfigManager;
import com.hn.cc.union.AdManager;
import com.hn.cc.union.AdSlot2;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAd;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.ad.sdk.pri.core.AdController;
import com.hn.union.ad.sdk.pri.core.HNAdEntryMgr;
import com.hn.union.miad.Entry;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HNAdTest {

    /**
     * Holds one waterfall item, where q3 names the platform entry miad and q4 is the name that
     * AdCache.getItem(...).getName() later returns, slotA.
     */
    private static final String ITEM = "{\"ri\":\"r1\",\"rs\":{\"q\":[{\"q3\":\"miad\",\"q4\":\"slotA\",\"q5\":\"e30=\"}]}}";

    /** Records the ad events it receives; shared by the ad tests. */
    public static class Rec implements IHNAdListener {
        /**
         * The class is public and static so EventHookTest can reuse it, and failures are recorded
         * together with their error code, for example failed108.
         */
        public final List<String> got = new ArrayList<>();
        public void onAdReady() { got.add("ready"); }
        public void onAdShow() { got.add("show"); }
        public void onAdClick() { got.add("click"); }
        public void onAdDismissed() { got.add("dismissed"); }
        public void onAdReward() { got.add("reward"); }
        public void onAdFailed(HNAdError e) { got.add("failed" + e.getErrorCode()); }
    }

    /**
     * Each call builds a new, fully set-up Activity.
     */
    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void store(String json) {
        // The test fails at once if the answer could not be saved, instead of later through an
        // unclear listener event.
        assertTrue(AdConfigManager.saveConfig(RuntimeEnvironment.getApplication(), 2, json, ""));
    }

    private static void await(Rec rec, int count) throws InterruptedException {
        // Polls at most 250 times with 20 ms sleeps, about 5 s in all, and idles the main looper
        // each time so that posted callbacks run. It returns early once count events are in, and
        // it does not fail on timeout, which leaves that to the next assertion.
        for (int i = 0; i < 250 && rec.got.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** No stored answer ends in 108; a second load within 3 s fails with 110 at once. */
    @Test
    public void loadWithoutAnswerAndTooSoon() throws Exception {
        Rec rec = new Rec();
        HNAd ad = new HNAd(activity(), rec, HNAdType.INTERSTITIAL);
        ad.loadAd("noAnswerP");
        // The second call follows the first straight away, so its 110 is recorded synchronously,
        // before the first call's 108 arrives.
        ad.loadAd("noAnswerP");
        assertEquals(Arrays.asList("failed110"), rec.got);
        await(rec, 2);
        assertEquals(Arrays.asList("failed110", "failed108"), rec.got);
    }

    /** An empty placement fails with 105; without network HNAd says 1011 and the request 114. */
    @Test
    public void emptyPlacementAndNoNetwork() throws Exception {
        Activity activity = activity();
        Rec rec = new Rec();
        HNAd ad = new HNAd(activity, rec, HNAdType.INTERSTITIAL);
        ad.loadAd("");
        // Setting the active network to null makes the device look offline for the showAd that
        // follows, after 105 from the empty placement has already been recorded.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ad.showAd("offlineP");
        shadowOf(Looper.getMainLooper()).idle();
        // One showAd produces two failures, 1011 and then 114, in that order.
        assertEquals(Arrays.asList("failed105", "failed1011", "failed114"), rec.got);
    }

    /** Jobs 13/14, stored answer: load and show read it back, put its waterfall in AdCache, stop at the unready entry (102). */
    @Test
    public void storedAnswerWithUnreadyEntry() throws Exception {
        store(ITEM);
        Rec rec = new Rec();
        HNAd ad = new HNAd(activity(), rec, HNAdType.INTERSTITIAL);
        ad.loadAd("storedP");
        await(rec, 1);
        assertEquals(Arrays.asList("failed102"), rec.got);
        // The waterfall is kept in AdCache under the placement name storedP, and its current item
        // is the one from ITEM.
        assertEquals("slotA", AdCache.getItem("storedP").getName());
        // Show walks the same waterfall and stops at the same unready entry, which adds a second
        // 102.
        ad.showAd("storedP");
        await(rec, 2);
        assertEquals(Arrays.asList("failed102", "failed102"), rec.got);
    }

    /** Jobs 14/16, RewardVideoNoSee: load answers onAdReady and isReady; show answers onAdDismissed and onAdReward. */
    @Test
    public void rewardWithoutViewing() throws Exception {
        // This answer has no waterfall at all, only the RewardVideoNoSee flag set to true.
        store("{\"ri\":\"r2\",\"rs\":{\"et\":{\"RewardVideoNoSee\":true}}}");
        Rec rec = new Rec();
        HNAd ad = new HNAd(activity(), rec, HNAdType.REWARDVIDEO);
        // isReady is false before any load and turns true after the ready event, even though no ad
        // is ever shown.
        assertFalse(ad.isReady());
        ad.loadAd("noSeeP");
        await(rec, 1);
        assertEquals(Arrays.asList("ready"), rec.got);
        assertTrue(ad.isReady());
        ad.showAd("noSeeP");
        await(rec, 3);
        assertEquals(Arrays.asList("ready", "dismissed", "reward"), rec.got);
    }

    /** With the item's entry ready, a platform ad that is not an IHNAdSync fails with 109. */
    @Test
    public void loadAndShowWithoutSyncAd() throws Exception {
        store(ITEM);
        // Marking miad as ready lets the walk get past 102 and reach the sync check.
        HNAdEntryMgr.getReadyEntries().put("miad", new Entry());
        try {
            Rec rec = new Rec();
            HNAd ad = new HNAd(activity(), rec, HNAdType.INTERSTITIAL);
            ad.loadAndShowAd("syncP", null);
            await(rec, 1);
            assertEquals(Arrays.asList("failed109"), rec.got);
        } finally {
            // The ready-entry map is static, and removing miad here means later tests see that
            // entry as unready again.
            HNAdEntryMgr.getReadyEntries().remove("miad");
        }
    }

    /** Controls reach the cached ready ad of the placement; scenario and feed listener stop at their hidden method names. */
    @Test
    public void controlsReachCachedReadyAd() throws Exception {
        final List<String> calls = new ArrayList<>();
        // isReady always answers true, and every other call returns null. Only methods declared on
        // IHNAd are recorded, so Object methods such as toString or hashCode called on the proxy
        // stay out of the list.
        IHNAd cached = (IHNAd) Proxy.newProxyInstance(IHNAd.class.getClassLoader(), new Class[]{IHNAd.class},
                (p, m, a) -> {
                    if (m.getName().equals("isReady")) return true;
                    if (m.getDeclaringClass() == IHNAd.class) calls.add(m.getName());
                    return null;
                });
        // The cache key is the placement with s appended, so ctlP gives ctlPs, and both the map
        // and the key set have to be filled.
        AdController.cachedAds.put("ctlPs", cached);
        AdController.cachedAdKeys.add("ctlPs");
        try {
            Rec rec = new Rec();
            HNAd ad = new HNAd(activity(), rec, HNAdType.FULLVIDEO);
            // The HNAd is not ready before showAd, and after it isReady reaches the cached proxy
            // and returns true.
            assertFalse(ad.isReady());
            ad.showAd("ctlP");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ad.isReady());
            ad.setVisibility(false);
            ad.entryAdScenario("scene");
            ad.setFeedAdDataListener(null);
            ad.onPause();
            ad.onResume();
            // Only three calls reach the proxy, and they arrive in the order they were made.
            assertEquals(Arrays.asList("setVisibility", "onPause", "onResume"), calls);
        } finally {
            AdController.cachedAds.remove("ctlPs");
            AdController.cachedAdKeys.remove("ctlPs");
        }
    }

    /** AdManager: showAd leaves the slot's ad visible; after destroyAll a slot gets a new HNAd. */
    @Test
    public void adManagerShowsVisibleAndRecreatesAfterDestroy() throws Exception {
        final List<String> calls = new ArrayList<>();
        IHNAd cached = (IHNAd) Proxy.newProxyInstance(IHNAd.class.getClassLoader(), new Class[]{IHNAd.class},
                (p, m, a) -> {
                    if (m.getName().equals("isReady")) return true;
                    // a[0] is the boolean passed to setVisibility, so visible=true shows that
                    // showAd made the ad visible.
                    if (m.getName().equals("setVisibility")) calls.add("visible=" + a[0]);
                    return null;
                });
        AdController.cachedAds.put("mgrPs", cached);
        AdController.cachedAdKeys.add("mgrPs");
        try {
            Activity activity = activity();
            AdSlot2 slot = new AdSlot2("mgrP", HNAdType.INTERSTITIAL);
            HNAd ad = AdManager.getInstance().createAndLoad(activity, slot, new Rec());
            AdManager.getInstance().showAd("mgrP");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("visible=true"), calls);
            AdManager.getInstance().destroyAll();
            // After destroyAll, the next createAndLoad for the same slot builds a different HNAd
            // instance instead of returning the old one.
            assertNotSame(ad, AdManager.getInstance().createAndLoad(activity(), slot, new Rec()));
        } finally {
            // destroyAll runs again in finally, so a failed assertion does not leave managed ads
            // behind for other tests.
            AdManager.getInstance().destroyAll();
            AdController.cachedAds.remove("mgrPs");
            AdController.cachedAdKeys.remove("mgrPs");
        }
    }
}
