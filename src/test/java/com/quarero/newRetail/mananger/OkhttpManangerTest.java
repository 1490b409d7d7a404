/*
 * Starts a local HTTP server on a free loopback port that records each request's timaToken header
 * and body and answers with a chosen status and body. The tests then call OkhttpMananger's
 * singleton against that URL and check what arrived and what the callback received. The server
 * handler and the callback run on other threads, so two bounded queues carry their values back and
 * the test waits up to five seconds on each.
 */
package com.quarero.newRetail.mananger;

import static org.junit.Assert.assertEquals;

import com.quarero.app.common.BaseApp;
import com.quarero.newRetail.constant.Config;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = BaseApp.class)
public class OkhttpManangerTest {

    private HttpServer server;
    /**
     * Holds four entries, and add throws once the queue is full; each test adds at most one
     * request here and one outcome to results.
     */
    private final BlockingQueue<String> seen = new ArrayBlockingQueue<>(4);
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(4);

    private String serve(int status, String body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built below;
        // backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A request without the header records "null" before the body, because getFirst gives
            // null and string concatenation prints it.
            seen.add(exchange.getRequestHeaders().getFirst("timaToken") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length must match the bytes written; for an empty body 0 switches the exchange
            // to chunked mode with nothing sent.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/x";
    }

    /**
     * The ok: and fail: prefixes let a single queue show which callback method ran and with what
     * text.
     */
    private final OkhttpMananger.MyCallBack callBack = new OkhttpMananger.MyCallBack() {
        @Override
        public void onSuccess(String response) {
            results.add("ok:" + response);
        }

        @Override
        public void onFailure(String error) {
            results.add("fail:" + error);
        }
    };

    @After
    public void stop() {
        // Runs after each test even when it fails; both tests call serve first, so server is set
        // by then.
        server.stop(0);
    }

    @Test
    public void postWithTokenSendsTheUsersTokenAndHandsBackTheBody() throws Exception {
        // The token is a static global, so it stays set for later tests in the same JVM.
        Config.token = "tok-1";
        // The server answers 200 with a body whose code field is 403, and onSuccess still gets
        // that body unchanged, so a 200 reply reaches onSuccess whatever its JSON says.
        OkhttpMananger.getInstance().postJson(serve(200, "{\"code\":403}"), "{\"vin\":\"V1\"}", true, callBack);
        assertEquals("tok-1 {\"vin\":\"V1\"}", seen.poll(5, TimeUnit.SECONDS));
        assertEquals("ok:{\"code\":403}", results.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void anHttpErrorReachesOnFailureAsItsText() throws Exception {
        OkhttpMananger.getInstance().get(serve(500, "boom"), callBack);
        // The failure text is the manager's fixed message for status 500, not the response body
        // "boom".
        assertEquals("fail:服务器内部错误", results.poll(5, TimeUnit.SECONDS));
    }
}
