package standins;

import java.io.ByteArrayOutputStream;

/** Stand-in helper (not product code): a short 16 kHz mono tone as a WAV file, for served audio. */
final class Wav {

    private Wav() {
    }

    /** A tone of about a tenth of a second per unit. */
    static byte[] tone(int units) {
        int n = 1600 * Math.min(units, 50);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        write(o, "RIFF", 36 + n * 2);
        write(o, "WAVEfmt ", 16);
        le(o, 1, 2);
        le(o, 1, 2);
        le(o, 16000, 4);
        le(o, 32000, 4);
        le(o, 2, 2);
        le(o, 16, 2);
        write(o, "data", n * 2);
        for (int i = 0; i < n; i++) le(o, (int) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000.0)), 2);
        return o.toByteArray();
    }

    private static void write(ByteArrayOutputStream o, String tag, int v) {
        o.writeBytes(tag.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        le(o, v, 4);
    }

    private static void le(ByteArrayOutputStream o, int v, int bytes) {
        for (int i = 0; i < bytes; i++) o.write(v >> (8 * i) & 0xff);
    }
}
