package standins;

import com.googlecode.mp4parser.MemoryDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.h264.H264TrackImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.Channels;

/**
 * Stand-in (not the product's device) for the dash camera's live video: a small H.264 video that
 * it makes itself (32x32, every frame an IDR picture of uncompressed I_PCM macroblocks, a bar
 * that moves from frame to frame), sent as an Annex-B byte stream, 10 frames a second, to each
 * client of its TCP ports (the module's audio/video data ports), and packed into MP4 for the
 * recorded files on the camera's card. It stops when the camera stand-in stops.
 */
public class LiveStream {

    static final int W = 2, H = 2; // in 16x16 macroblocks

    private ServerSocket[] servers = new ServerSocket[0];

    /** Listens on each port on the given loopback address; returns the ports it got. */
    public synchronized int[] start(InetAddress addr, int... ports) throws IOException {
        servers = new ServerSocket[ports.length];
        int[] got = new int[ports.length];
        for (int i = 0; i < ports.length; i++) {
            ServerSocket s = new ServerSocket();
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(addr, ports[i]));
            servers[i] = s;
            got[i] = s.getLocalPort();
            Thread t = new Thread(() -> accept(s), "camera-live-" + got[i]);
            t.setDaemon(true);
            t.start();
        }
        return got;
    }

    public synchronized void stop() {
        for (ServerSocket s : servers) {
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static void accept(ServerSocket s) {
        while (!s.isClosed()) {
            try {
                Socket c = s.accept();
                Thread t = new Thread(() -> stream(c, s), "camera-live-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void stream(Socket c, ServerSocket s) {
        try (Socket client = c; OutputStream out = client.getOutputStream()) {
            for (int n = 0; !s.isClosed() && !client.isClosed(); n++) {
                out.write(headers()); // before each IDR picture, as the camera sends them
                out.write(frame(n));
                out.flush();
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            // client gone or stand-in stopped
        }
    }

    /** An MP4 file of the given number of frames. */
    static byte[] clip(int frames) {
        ByteArrayOutputStream es = new ByteArrayOutputStream();
        try {
            es.write(headers());
            for (int i = 0; i < frames; i++) es.write(frame(i));
            Movie movie = new Movie();
            movie.addTrack(new H264TrackImpl(new MemoryDataSourceImpl(es.toByteArray()), "eng", 10, 1));
            ByteArrayOutputStream mp4 = new ByteArrayOutputStream();
            new DefaultMp4Builder().build(movie).writeContainer(Channels.newChannel(mp4));
            return mp4.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sequence and picture parameter sets (baseline profile). */
    static byte[] headers() {
        Bits sps = new Bits();
        sps.u(8, 66).u(8, 0).u(8, 10).ue(0).ue(0).ue(2).ue(1).u(1, 0).ue(W - 1).ue(H - 1).u(1, 1).u(1, 1).u(1, 0).u(1, 0).trailing();
        Bits pps = new Bits();
        pps.ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0).se(0).se(0).se(0).u(1, 1).u(1, 0).u(1, 0).trailing();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        nal(o, 0x67, sps.bytes());
        nal(o, 0x68, pps.bytes());
        return o.toByteArray();
    }

    /** Frame n: an access unit delimiter and one IDR slice whose macroblocks carry their samples uncompressed. */
    static byte[] frame(int n) {
        Bits b = new Bits();
        b.ue(0).ue(7).ue(0).u(4, 0).ue(n & 0xffff).u(1, 0).u(1, 0).se(0).ue(1);
        for (int my = 0; my < H; my++) {
            for (int mx = 0; mx < W; mx++) {
                b.ue(25).align();
                for (int y = 0; y < 16; y++) {
                    for (int x = 0; x < 16; x++) {
                        int px = mx * 16 + x;
                        boolean bar = ((px + n * 2) % (W * 16)) < 8;
                        b.u(8, bar ? 220 : 40 + my * 60);
                    }
                }
                for (int i = 0; i < 64; i++) b.u(8, 128 + (n % 32));
                for (int i = 0; i < 64; i++) b.u(8, 128 - (n % 32));
            }
        }
        b.trailing();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        nal(o, 0x09, new byte[]{0x10});
        nal(o, 0x65, b.bytes());
        return o.toByteArray();
    }

    /** Start code, header byte, payload with emulation-prevention bytes. */
    private static void nal(ByteArrayOutputStream o, int header, byte[] rbsp) {
        o.write(0);
        o.write(0);
        o.write(0);
        o.write(1);
        o.write(header);
        int zeros = 0;
        for (byte v : rbsp) {
            if (zeros >= 2 && (v & 0xff) <= 3) {
                o.write(3);
                zeros = 0;
            }
            o.write(v);
            zeros = v == 0 ? zeros + 1 : 0;
        }
    }

    /** Bit writer for the parameter sets and slices. */
    static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int cur, n;

        Bits u(int bits, int v) {
            for (int i = bits - 1; i >= 0; i--) {
                cur = cur << 1 | (v >> i & 1);
                if (++n == 8) {
                    out.write(cur);
                    cur = 0;
                    n = 0;
                }
            }
            return this;
        }

        Bits ue(int v) {
            int x = v + 1, len = 32 - Integer.numberOfLeadingZeros(x);
            return u(len - 1, 0).u(len, x);
        }

        Bits se(int v) {
            return ue(v <= 0 ? -2 * v : 2 * v - 1);
        }

        Bits align() {
            while (n != 0) u(1, 0);
            return this;
        }

        Bits trailing() {
            return u(1, 1).align();
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }
}
