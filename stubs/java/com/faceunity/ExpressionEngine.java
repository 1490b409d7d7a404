package com.faceunity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FaceUnity's native speech-to-expression engine (libfuai STA, no registry serves
 * it). initialize() takes the auth data, the decoder data and the blendshape config (the names of
 * the expression weights, one a line); queryExpression() turns the characters' timestamps of a
 * synthesis reply (JSON [{"text", "begin", "end"}] in ms) into frames of weights: the
 * mouth ("jawOpen") opens and closes over each spoken character, the other weights stay 0.
 * Without a valid licence the engine refuses the auth data: so does this stand-in, until a test
 * calls acceptAuth(true).
 */
class ExpressionEngine {
    private static int frameMs = 40;
    private static String[] names;
    private static boolean authAccepted;

    /** For tests only: whether initialize() takes the auth data (false, refused, by default). */
    static synchronized void acceptAuth(boolean accept) {
        authAccepted = accept;
    }

    static synchronized void initialize(byte[] auth, byte[] decoder, byte[] bsConfig) {
        if (auth == null || auth.length == 0 || decoder == null || decoder.length == 0 || bsConfig == null) {
            throw new IllegalArgumentException("bad init data");
        }
        if (!authAccepted) throw new IllegalArgumentException("auth data refused: no valid licence");
        for (String line : new String(decoder, StandardCharsets.UTF_8).split("\n")) {
            if (line.startsWith("frame_ms=")) frameMs = Integer.parseInt(line.substring(9).trim());
        }
        List<String> list = new ArrayList<>();
        for (String line : new String(bsConfig, StandardCharsets.UTF_8).split("\n")) {
            if (!line.trim().isEmpty()) list.add(line.trim());
        }
        names = list.toArray(new String[0]);
    }

    static synchronized int getExpressionSize() {
        return names == null ? 0 : names.length;
    }

    static synchronized void destroy() {
        names = null;
    }

    /** Frames one after another, each getExpressionSize() weights; null before initialize. */
    static synchronized float[] queryExpression(String timestamp, int timestampType, int progressType) {
        if (names == null || timestamp == null || timestamp.isEmpty()) return null;
        int jaw = -1;
        for (int i = 0; i < names.length; i++) if (names[i].equals("jawOpen")) jaw = i;
        try {
            JSONArray spans = new JSONArray(timestamp);
            long end = 0;
            for (int i = 0; i < spans.length(); i++) end = Math.max(end, spans.getJSONObject(i).getLong("end"));
            int frames = (int) ((end + frameMs - 1) / frameMs);
            float[] out = new float[frames * names.length];
            for (int i = 0; i < spans.length(); i++) {
                JSONObject s = spans.getJSONObject(i);
                long b = s.getLong("begin"), e = s.getLong("end");
                if (jaw < 0 || e <= b || s.optString("text").trim().isEmpty()) continue;
                for (int f = (int) (b / frameMs); f < frames && f * frameMs < e; f++) {
                    double t = (f * frameMs + frameMs / 2.0 - b) / (e - b);
                    out[f * names.length + jaw] = (float) Math.max(0, Math.sin(Math.PI * Math.min(1, t)));
                }
            }
            return out;
        } catch (JSONException e) {
            return null;
        }
    }

    static synchronized List<List<Float>> toExpressionList(float[] weights) {
        List<List<Float>> list = new ArrayList<>();
        int n = getExpressionSize();
        for (int f = 0; n > 0 && f + n <= weights.length; f += n) {
            List<Float> frame = new ArrayList<>(n);
            for (int i = 0; i < n; i++) frame.add(weights[f + i]);
            list.add(frame);
        }
        return list;
    }
}
