package standins;

import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-ins (not the product's servers or devices): the one entry point that brings up every
 * server and device stand-in on this machine's loopback, points the app at them with one system
 * property per host, and stops them. The README's start command and the tests call
 * {@link #start()} (once per class loader; the app reads several settings once, so tests leave
 * them running to the end of the JVM) and {@link #stop()}. Each stand-in starts on a free port, or
 * on the one given by the system property standins.port.NAME (NAME: backend, h5, ...).
 * <p>
 * {@link #main} starts them, prints the settings and URLs, and stops them on a line "q" or
 * after standins.seconds (default 600) seconds.
 */
public final class StandIns {

    public static final BackendStandIn backend = new BackendStandIn();
    public static final IdentityStandIn identity = new IdentityStandIn();
    public static final H5StandIn h5 = new H5StandIn();
    public static final CameraStandIn camera = new CameraStandIn();
    public static final LiveStream live = new LiveStream();
    public static final MqttStandIn mqtt = new MqttStandIn();
    public static final MeStandIn me = new MeStandIn();
    public static final VendorStandIn vendor = new VendorStandIn(mqtt, camera);
    public static final AMapWebStandIn amap = new AMapWebStandIn();

    private static final Map<String, String> settings = new LinkedHashMap<>();
    private static boolean started;
    private static int cameraPort;

    private StandIns() {
    }

    /** Starts all (once), sets the system properties, and returns them: property name -> URL. */
    public static synchronized Map<String, String> start() {
        if (started) {
            return settings;
        }
        try {
            String b = backend.start(port("backend"));
            set("jac.backend.url", b);
            identity.install(backend);
            set("jac.card.url", b);
            String h = h5.start(port("h5"));
            set("jac.h5.url", h + "/H5-XNY-NEW");
            set("jac.h5.mall.url", h + "/mall");
            set("jac.online.url", h);
            startCamera();
            backend.liveUrl = camera.liveUrl;
            set("dashcam.mqtt.url", mqtt.start(port("mqtt"), camera));
            backend.onAwaken = () -> {
                try {
                    mqtt.awaken();
                } catch (Exception e) {
                    System.err.println("stand-ins: wake-up notice not sent: " + e);
                }
            };
            set("dashcam.server.url", vendor.start(port("vendor")));
            set("jac.update.url", backend.url());
            set("jac.upload.url", backend.url());
            set("quickscene.url", quickscene.QuickSceneServer.shared().url());
            String m = me.start(port("me"));
            set("jac.me.url.avatar", m + "/avatar/");
            set("jac.me.url.app", m + "/app/");
            set("jac.me.url.voice", m + "/voice/");
            set("amap.restapi.url", amap.start(port("amap")));
            started = true;
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stand-ins did not start", e);
        }
        return settings;
    }

    /** Stops every stand-in that runs and clears the settings it made. */
    public static synchronized void stop() {
        backend.stop();
        h5.stop();
        me.stop();
        amap.stop();
        vendor.stop();
        if (settings.containsKey("quickscene.url")) {
            quickscene.QuickSceneServer.shared().stop();
        }
        mqtt.stop();
        camera.stop();
        live.stop();
        for (String k : settings.keySet()) {
            System.clearProperty(k);
        }
        settings.clear();
        started = false;
    }

    /**
     * The camera gets a loopback address of its own (127.0.0.2 and up), so that it answers at the
     * ports the module names (HTTP 80, live video 6201 and the rear camera's 6202) as a camera on
     * its Wi-Fi does. Where port 80 cannot be had (not root), it takes a free port on 127.0.0.1 and
     * sets dashcam.camera.port.http; a later start takes the same one again, since the module reads
     * it once.
     */
    private static void startCamera() throws Exception {
        int http = Integer.getInteger("standins.port.camera.http", 80);
        int[] av = {Integer.getInteger("standins.port.camera.av", 6201), Integer.getInteger("standins.port.camera.av.rear", 6202)};
        int first = 2 + (int) (ProcessHandle.current().pid() % 200);
        for (int i = 0; i < 50; i++) {
            InetAddress a = InetAddress.getByName("127.0.0." + (first + i));
            try {
                camera.start(a, http);
            } catch (java.io.IOException busyOrDenied) {
                continue;
            }
            try {
                live.start(a, av);
            } catch (java.io.IOException busy) {
                camera.stop();
                live.stop();
                continue;
            }
            set("dashcam.camera.host", a.getHostAddress());
            camera.liveUrl = "tcp://" + a.getHostAddress() + ":" + av[0];
            return;
        }
        InetAddress lo = InetAddress.getLoopbackAddress();
        camera.start(lo, cameraPort);
        cameraPort = camera.port();
        av = live.start(lo, 0, 0);
        set("dashcam.camera.host", lo.getHostAddress());
        set("dashcam.camera.port.http", String.valueOf(cameraPort));
        camera.liveUrl = "tcp://" + lo.getHostAddress() + ":" + av[0];
    }

    private static int port(String name) {
        return Integer.getInteger("standins.port." + name, 0);
    }

    private static void set(String key, String value) {
        settings.put(key, value);
        System.setProperty(key, value);
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> s = start();
        for (Map.Entry<String, String> e : s.entrySet()) {
            System.out.println("-D" + e.getKey() + "=" + e.getValue());
        }
        System.out.println("stand-ins up; they stop on a line \"q\" or after "
                + Integer.getInteger("standins.seconds", 600) + " s");
        Thread reader = new Thread(() -> {
            try {
                for (int c; (c = System.in.read()) >= 0; ) {
                    if (c == 'q') {
                        return;
                    }
                }
                Thread.sleep(Long.MAX_VALUE);
            } catch (Exception ignored) {
                // interrupted: stops below
            }
        });
        reader.setDaemon(true);
        reader.start();
        reader.join(Integer.getInteger("standins.seconds", 600) * 1000L);
        stop();
        System.exit(0);
    }
}
