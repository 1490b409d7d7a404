package standins;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in base (not the product's code): a small HTTP server on this machine's loopback for the
 * server stand-ins. It starts on a free port (0) or a given one, routes each request by path to
 * {@link #handle}, and stops when asked. Answers are made by the subclasses from what the
 * requests carry and from what earlier requests stored.
 */
public abstract class HttpStandIn {

    protected static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private HttpServer server;
    private ExecutorService pool;

    /** Starts on loopback; port 0 takes a free one. Returns the base URL, without a trailing slash. */
    public String start(int port) throws IOException {
        return start(InetAddress.getLoopbackAddress(), port);
    }

    /** Starts on the given loopback address and port (0: a free one). */
    public synchronized String start(InetAddress address, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(address, port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, getClass().getSimpleName());
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", ex -> {
            try {
                Request req = new Request(ex);
                handle(req);
                if (!req.answered) {
                    req.reply(404, "text/plain", ("no stand-in for " + req.path).getBytes(StandardCharsets.UTF_8));
                }
            } catch (Throwable t) {
                byte[] msg = String.valueOf(t).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, msg.length);
                ex.getResponseBody().write(msg);
            } finally {
                ex.close();
            }
        });
        server.start();
        return url();
    }

    public synchronized String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public synchronized int port() {
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    /** Answers one request; a request left unanswered gets a 404. */
    protected abstract void handle(Request req) throws IOException;

    /** One request as the stand-ins read it, with the ways to answer it. */
    public static final class Request {
        public final HttpExchange exchange;
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final byte[] body;
        boolean answered;

        Request(HttpExchange ex) throws IOException {
            exchange = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(decode(k), decode(v));
                }
            }
            body = readAll(ex.getRequestBody());
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object, or the form fields and query as one when it is not JSON. */
        public JsonObject json() {
            JsonObject o = new JsonObject();
            String t = text().trim();
            if (t.startsWith("{")) {
                o = JsonParser.parseString(t).getAsJsonObject();
            } else if (!t.isEmpty() && !t.startsWith("[") && !t.startsWith("-")) {
                for (String pair : t.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) o.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (!o.has(e.getKey())) o.addProperty(e.getKey(), e.getValue());
            }
            return o;
        }

        /** A string field of the JSON body or query, or "" when absent. */
        public String field(String name) {
            JsonElement e = json().get(name);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** The first file part of a multipart body: its file name and bytes; null when not multipart. */
        public Map.Entry<String, byte[]> filePart() {
            String type = String.valueOf(header("Content-Type"));
            int b = type.indexOf("boundary=");
            if (b < 0) return null;
            String boundary = "--" + type.substring(b + 9).trim();
            String text = new String(body, StandardCharsets.ISO_8859_1);
            int start = text.indexOf(boundary);
            int headEnd = text.indexOf("\r\n\r\n", start);
            int end = text.indexOf("\r\n" + boundary, headEnd);
            if (start < 0 || headEnd < 0 || end < 0) return null;
            String head = text.substring(start, headEnd);
            int fn = head.indexOf("filename=\"");
            String name = fn < 0 ? "upload.bin" : head.substring(fn + 10, head.indexOf('"', fn + 10));
            return new java.util.AbstractMap.SimpleEntry<>(name, java.util.Arrays.copyOfRange(body, headEnd + 4, end));
        }

        public void reply(int status, String type, byte[] data) throws IOException {
            answered = true;
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            if (data.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(data);
            }
        }

        public void json(Object o) throws IOException {
            String s = o instanceof JsonElement ? GSON.toJson((JsonElement) o) : o instanceof String ? (String) o : GSON.toJson(o);
            reply(200, "application/json; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }

        public void html(String s) throws IOException {
            reply(200, "text/html; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
