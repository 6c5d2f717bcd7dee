/*
 * Robolectric tests for NetTool's POST and GET helpers, RequestHelper.submitOrder and
 * KeyControlTool.keyControl. A local HttpServer that answers every path is started before each
 * test and stopped after it, and its URL is the target of the direct NetTool calls. The record
 * helper turns each answer into a "name:response:onMain" entry. The await helper idles the main
 * looper until enough entries exist, so the tests can tell answers that are delivered at once from
 * answers posted to the main thread.
 */
package com.hn.union.hnu.spg.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.hn.cc.union.RequestHelper;
import com.hn.cc.union.ResultCallback;
import com.hn.union.hnu.spg.intface.IHNKeyControlResultListener;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetToolTest {

    /**
     * Synchronized because answers are recorded from whatever thread the main looper or a failing
     * call uses.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so parallel or repeated runs do not clash. The
        // backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path under "/" gets a 200 with a fixed-length body. close() ends the exchange so
        // the client sees a complete response.
        server.createContext("/", exchange -> {
            byte[] body = "pong".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/order";
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    private NetTool.PostCallback record(final String name) {
        // For example, "post::true" means the post callback got an empty response on the main
        // thread.
        return response -> events.add(name + ":" + response + ":" + (Looper.myLooper() == Looper.getMainLooper()));
    }

    private void await(int count) throws InterruptedException {
        // Up to 250 rounds of 20 ms, idling the main looper each round, and it stops once count
        // entries exist.
        for (int i = 0; i < 250 && events.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** POST and GET run off the main thread; each answer ("" here: the request method is a hidden string, so the request fails before connecting) is posted to the main looper. */
    @Test
    public void postAndGetAnswerOnMainThread() throws Exception {
        NetTool.post(url, "{\"a\":1}", Collections.singletonList(new NetTool.Header("X-Test", "1")), record("post"));
        NetTool.get(url, record("get"));
        // Waits, for up to about five seconds, until something is queued on the main looper
        // without running it. isIdle stays true while nothing is pending.
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        // The extra pause gives the second request time to queue its answer as well.
        Thread.sleep(100);
        // Still empty because queued answers only run when the looper is idled. This shows the
        // answers are posted to the main thread, not called from the worker.
        assertTrue(events.isEmpty());
        await(2);
        assertEquals(2, events.size());
        // containsAll because the two background requests may finish in either order; the size
        // check rules out extra answers.
        assertTrue(events.containsAll(Arrays.asList("post::true", "get::true")));
    }

    /** A null URL starts no request and never answers. */
    @Test
    public void nullUrlNeverAnswers() throws Exception {
        // A null header list is passed along with the null URL, so neither argument can trigger a
        // callback.
        NetTool.post(null, "{}", null, record("post"));
        NetTool.postCommon(null, "{}", record("postCommon"));
        NetTool.get(null, record("get"));
        // The 200 ms pause and the idle give any stray answer time to be posted and run before the
        // empty check.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
    }

    /** submitOrder fails at once without order params, else posts to the hidden (empty) URL and its empty answer is parsed to onFailure; keyControl likewise. */
    @Test
    public void orderAndKeyControlRequestsFail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResultCallback order = new ResultCallback() {
            @Override
            public void onSuccess() {
                events.add("order:success");
            }

            @Override
            public void onFailure(String error) {
                events.add("order:failure:" + error + ":" + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
        // The null and the empty parameter objects both fail synchronously on the calling thread,
        // which is the main thread under Robolectric. The error text is empty, giving
        // "order:failure::true".
        RequestHelper.submitOrder(app, null, order);
        RequestHelper.submitOrder(app, new JSONObject(), order);
        assertEquals(Arrays.asList("order:failure::true", "order:failure::true"), events);
        // Cleared so that the next checks count only the asynchronous answers.
        events.clear();

        RequestHelper.submitOrder(app, new JSONObject().put("orderId", "o1"), order);
        HashMap<String, String> params = new HashMap<>();
        params.put("scene", "1");
        // A mutable key list and a parameter map are passed; the listener records its failure
        // without a thread tag.
        KeyControlTool.keyControl(app, new ArrayList<>(Arrays.asList("k1", "k2")), params, new IHNKeyControlResultListener() {
            @Override
            public void onSuccess(JSONObject result) {
                events.add("key:success");
            }

            @Override
            public void onFailure(String error) {
                events.add("key:failure:" + error);
            }
        });
        // Neither call answers synchronously once the order has an orderId.
        assertTrue(events.isEmpty());
        await(2);
        assertEquals(2, events.size());
        // Both requests end in failure with an empty error; the order failure still arrives on the
        // main thread.
        assertTrue(events.containsAll(Arrays.asList("order:failure::true", "key:failure:")));
    }
}
