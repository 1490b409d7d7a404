package standins;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-ins (not the product's servers or devices): the one entry point that brings up every
 * server and device stand-in on this machine's loopback, points the app at them with one system
 * property per host, and stops them. The README's start command and the tests call
 * {@link #start()} and {@link #stop()}. Each stand-in starts on a free port, or on the one given
 * by the system property standins.port.NAME (NAME: backend, h5, ...).
 * <p>
 * {@link #main} starts them, prints the settings and URLs, and stops them on a line "q" or
 * after standins.seconds (default 600) seconds.
 */
public final class StandIns {

    public static final BackendStandIn backend = new BackendStandIn();
    public static final H5StandIn h5 = new H5StandIn();

    private static final Map<String, String> settings = new LinkedHashMap<>();
    private static boolean started;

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
            String h = h5.start(port("h5"));
            set("jac.h5.url", h + "/H5-XNY-NEW");
            set("jac.h5.mall.url", h + "/mall");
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
        for (String k : settings.keySet()) {
            System.clearProperty(k);
        }
        settings.clear();
        started = false;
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
