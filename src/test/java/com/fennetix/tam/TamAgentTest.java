/*
 * Tests TAMAClient's DeleteTA against a local HttpServer that stands in for the TSM.
 * deleteTaThrough points the client at the server's port, connects the agent and calls DeleteTA.
 * It then blocks until ClientProgress.result reports or the time limit passes. One server returns
 * a DeleteTA request and then a pass status, and the client's relayed response is checked. The
 * other server never answers, which must end in OTA_ERROR.
 */
package com.fennetix.tam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennetix.tam.agent.app.API.ClientProgress;
import com.fennetix.tam.agent.app.API.ClientState;
import com.fennetix.tam.agent.app.API.StatusResult;
import com.fennetix.tam.agent.app.API.TAMAClient;
import com.fennetix.teec.ShadowTEECAPI;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TamAgentTest {

    @Test
    public void deleteTaRelaysTheTsmRequestThroughTheTeeAndEndsOnThePassStatus() throws Exception {
        List<String> received = new ArrayList<>();
        // Port 0 lets the system pick a free port, read back when the client URL is built.
        HttpServer tsm = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tsm.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(exchange.getRequestURI().getPath() + " " + body);
            // Chosen by path: the DeleteTA path gets a request to relay, and any other path gets a
            // pass status.
            String reply = exchange.getRequestURI().getPath().endsWith("/DeleteTA")
                    ? "{\"DeleteTARequest\":{\"payload\":\"p\",\"protect\":\"h\",\"signature\":\"s\",\"header\":{\"tsmid\":\"t1\"}}}"
                    : "{\"Status\":{\"result\":\"pass\"}}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent, so the client reads a complete reply.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        tsm.start();
        StatusResult result;
        try {
            result = deleteTaThrough(tsm, 20);
        } finally {
            // Stopped in finally, so the port is freed even when the wait fails.
            tsm.stop(0);
        }
        assertEquals(StatusResult.SUCCESS, result);
        assertEquals(2, received.size());
        // The first request fetched DeleteTA; the second is the client's relayed response.
        String relayed = received.get(1);
        assertTrue(relayed, relayed.startsWith("/tsm/DeleteTAResponse "));
        // The JSON body starts after the first space, which separates path from body.
        JSONObject response = new JSONObject(relayed.substring(relayed.indexOf(' ') + 1)).getJSONObject("DeleteTAResponse");
        assertEquals(ShadowTEECAPI.SERIAL_NO, response.getJSONObject("header").getString("deviceId"));
    }

    @Test
    public void aTsmThatTakesTheRequestButNeverAnswersEndsTheOperationInAnError() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        HttpServer tsm = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tsm.createContext("/", exchange -> {
            try {
                // Holds the request unanswered until the test's finally releases it.
                release.await();
            } catch (InterruptedException ignored) {
            }
            // Closes the exchange without sending a response.
            exchange.close();
        });
        tsm.start();
        StatusResult result;
        try {
            result = deleteTaThrough(tsm, 25);
        } finally {
            // Released before stopping, so the handler thread blocked in await can finish.
            release.countDown();
            tsm.stop(0);
        }
        assertEquals(StatusResult.OTA_ERROR, result);
    }

    /** The agent deletes a TA through the given TSM; gives the result it reports within the given seconds. */
    private static StatusResult deleteTaThrough(HttpServer tsm, int seconds) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // One-element array, so the anonymous callback can store the result.
        StatusResult[] result = new StatusResult[1];
        TAMAClient client = TAMAClient.getInstance(RuntimeEnvironment.getApplication(), new ClientProgress() {
            @Override
            public void progress(ClientState station) {
            }

            @Override
            public void result(StatusResult statusResult, String errorMessage) {
                result[0] = statusResult;
                done.countDown();
            }
        }, "http://127.0.0.1:" + tsm.getAddress().getPort() + "/tsm");
        assertTrue(client.connectTAMAgent());
        client.DeleteTA("sp1", "token", "0123456789abcdef0123456789abcdef");
        // Fails the test if no result arrives in time; the latch also makes result[0] visible to
        // this thread.
        assertTrue(done.await(seconds, TimeUnit.SECONDS));
        return result[0];
    }
}
