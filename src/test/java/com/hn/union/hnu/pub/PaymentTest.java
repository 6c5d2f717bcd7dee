package com.hn.union.hnu.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.hn.union.hnu.spg.intface.IHNEPayResultListener;
import com.hn.union.hnu.spg.intface.IHNExchangeResultListener;
import com.hn.union.hnu.spg.intface.IHNProductListResultListener;
import com.hn.union.hnu.spg.intface.IHNQuerySubsResultListener;
import com.hn.union.hnu.spg.intface.IMissingRewardResultListener;
import com.hn.union.hnu.spg.model.EPProductInfo;
import com.hn.union.hnu.spg.model.EPSubscriptionInfo;
import com.hn.union.hnu.spg.model.PayInfo;
import com.hn.union.hnu.spg.model.PaymentResultInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private Activity activity;

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void add(String event) {
        events.add(event + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@game"));
    }

    private final IHNEPayResultListener pay = new IHNEPayResultListener() {
        public void onSuccess(PaymentResultInfo result) { add("success"); }
        public void onCancel() { add("cancel"); }
        public void onFailure(String error) { add("failure" + error); }
    };

    private final IHNProductListResultListener products = new IHNProductListResultListener() {
        public void onSuccess(List<EPProductInfo> list) { add("success"); }
        public void onFailure(String error) { add("failure" + error); }
    };

    private final IHNExchangeResultListener exchange = new IHNExchangeResultListener() {
        public void onSuccess(ArrayList<String> data) { add("success"); }
        public void onFailure(String error) { add("failure" + error); }
    };

    /**
     * Runs r on a new thread and waits up to 5 s; a timed-out join is not reported, so a hang
     * shows up only as missing events.
     */
    private void onGameThread(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.start();
        t.join(5000);
    }

    /**
     * Polls up to 250 × 20 ms = 5 s, idling the main looper each round, until count events
     * arrived; a timeout returns quietly and the assertion reports it.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 250 && events.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** One payment at a time, reachable part: with no channel delegate a valid pay from the game thread is answered on the main thread with onFailure, before any order request, so the in-flight flag is never set and the next pay is answered too. */
    @Test
    public void payWithoutDelegateFailsOnMainThread() throws Exception {
        onGameThread(() -> {
            HNCUnionSDK.pay(activity, new PayInfo("p1", "o1"), pay);
            HNCUnionSDK.pay(activity, new PayInfo("p1", "o2"), pay);
        });
        // Still empty: the failures were posted to the main looper, which has not been idled since
        // the game thread ran.
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failure@main", "failure@main"), events);
    }

    /** The pay checks: no activity, no pay info, empty pay code or order id fail at once on the calling thread. */
    @Test
    public void payChecksFailAtOnce() throws Exception {
        onGameThread(() -> {
            HNCUnionSDK.pay(null, new PayInfo("p1", "o1"), pay);
            HNCUnionSDK.pay(activity, null, pay);
            HNCUnionSDK.pay(activity, new PayInfo("", "o1"), pay);
            HNCUnionSDK.pay(activity, new PayInfo("p1", null), pay);
            // A null listener must not throw; it adds no event, so five calls give four failures.
            HNCUnionSDK.pay(activity, null, null);
        });
        assertEquals(Collections.nCopies(4, "failure@game"), events);
        // Idling adds nothing: the check failures were answered directly and nothing was posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, events.size());
    }

    /** The product list request goes to the hidden (empty) URL; its empty answer gives onFailure on the main thread. */
    @Test
    public void productListFails() throws Exception {
        HNCUnionSDK.obtainProductInfoList(activity, products);
        // Empty right after the call, as the request runs off the main thread.
        assertTrue(events.isEmpty());
        await(1);
        assertEquals(Collections.singletonList("failure@main"), events);
    }

    /** Jobs 6 and 9 rule: without an activity the product list and exchange requests fail at once. */
    @Test
    public void requestsWithoutActivityFailAtOnce() throws Exception {
        onGameThread(() -> {
            HNCUnionSDK.obtainProductInfoList(null, products);
            HNCUnionSDK.exchangeReward(null, "CODE", exchange);
        });
        assertEquals(Arrays.asList("failure@game", "failure@game"), events);
    }

    /** With no channel delegate both subscription queries fail at once. */
    @Test
    public void subscriptionsFailWithoutDelegate() {
        IHNQuerySubsResultListener subs = new IHNQuerySubsResultListener() {
            public void onSuccess(List<EPSubscriptionInfo> list) { add("success"); }
            public void onFailure(String error) { add("failure" + error); }
        };
        HNCUnionSDK.querySubscriptionRecords(activity, subs);
        HNCUnionSDK.querySubscriptionStatus(activity, subs);
        // No idle before the check, so both failures came directly on the calling thread, which is
        // the main thread here.
        assertEquals(Arrays.asList("failure@main", "failure@main"), events);
    }

    /** With no channel delegate the missing-order check answers onFailure on the main thread. */
    @Test
    public void missingOrdersFailWithoutDelegate() throws Exception {
        onGameThread(() -> HNCUnionSDK.checkMissingOrders(activity, new IMissingRewardResultListener() {
            public void onSuccess(PaymentResultInfo result) { add("success"); }
            public void onFailure(String error) { add("failure" + error); }
        }));
        // Nothing until the main looper is idled: the failure is posted, not answered on the game
        // thread.
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("failure@main"), events);
    }

    /** The exchange request goes to the hidden (empty) URL; its empty answer gives onFailure on the main thread. */
    @Test
    public void exchangeFails() throws Exception {
        HNCUnionSDK.exchangeReward(activity, "CODE", exchange);
        assertTrue(events.isEmpty());
        await(1);
        assertEquals(Collections.singletonList("failure@main"), events);
    }
}
