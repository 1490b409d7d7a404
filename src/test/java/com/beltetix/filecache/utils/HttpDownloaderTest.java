/*
 * Checks HttpDownloader against a small loopback HTTP server that answers once. A body one byte
 * shorter than its Content-Length must throw an IOException and trigger only the error callback. A
 * full body must trigger only the finish callback and leave a file of the declared size.
 */
package com.beltetix.filecache.utils;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpDownloaderTest {

    /** One answer that declares `declared` bytes, sends `sent` and closes; returns its URL. */
    private static String serveOnce(int declared, int sent) throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 1 is enough since only one
        // client connects.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            // try-with-resources closes both sockets after the reply, which ends the body early in
            // the short case.
            try (ServerSocket s = server; Socket c = s.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), ISO_8859_1));
                // Reads and drops the request head up to its blank line before answering.
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    // request head
                }
                OutputStream out = c.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + declared + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
                out.write(new byte[sent]);
                out.flush();
            } catch (IOException ignored) {
                // the client went away
            }
        });
        // A daemon thread still waiting in accept cannot keep the test JVM alive.
        thread.setDaemon(true);
        thread.start();
        return "http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + "/cache/file.bin";
    }

    @Test
    public void downloadOneByteShortIsAnErrorAndAWholeOneFinishes() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "file.bin");
        List<String> told = new ArrayList<>();
        DownloadProgressListener listener = new DownloadProgressListener() {
            @Override public void onStart(int contentLength) { }
            // The second run expects finish, so returning false here must let the download go on.
            @Override public boolean onDownloadSize(int downloadedSize) { return false; }
            @Override public void onFinish(String filePath) { told.add("finish"); }
            @Override public void onStopped(String url) { told.add("stopped"); }
            @Override public void onDownError(Exception e) { told.add("error"); }
        };
        try {
            // Declares 1000 bytes and sends 999, so the connection closes one byte early.
            new HttpDownloader(true, 25).downloadFile(serveOnce(1000, 999), file, listener, false);
            fail("a truncated download was taken as complete");
        } catch (IOException expected) {
            assertEquals(List.of("error"), told);
        }
        told.clear();
        new HttpDownloader(true, 25).downloadFile(serveOnce(1000, 1000), file, listener, false);
        assertEquals(List.of("finish"), told);
        assertEquals(1000, file.length());
    }
}
