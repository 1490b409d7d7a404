package standins;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in (not the product's servers or device) for the dash-cam cloud's MQTT side (system
 * property dashcam.mqtt.url). The broker is the served one, moquette, run in-process on loopback
 * with persistence and telemetry off; it lets in the accounts that the vendor-server stand-in
 * hands out and the fixed ones the module names. Beside it runs the camera's side of the topics:
 * a client under the camera's uuid that takes the app's messages on "0/{uuid}/{phone}/{n}/"
 * (the message {"msgid", "action", ...}, alone or under "msg" or "msgcontent") and answers on
 * topic "0", as {"from": uuid, "msg": "{action}Rst with msgid and result"}: startLive gives a
 * playUrl (the camera's live stream), getOnlineStatus/querryStatus give OnlineStatus and the
 * camera's status (speed, GPS fix and position, mic, data used), cover/capture/down give the URL
 * of a picture on the camera. {@link #sleep} puts the camera to sleep, as a parked car's camera is:
 * its client leaves the broker. {@link #awaken} (the car's T-box, on the backend's send-awaken)
 * brings the client back with its topics, and its wake-up notice on "device/awaken/{uuid}" goes
 * out once the app subscribes there (told by the broker's subscribe interception).
 */
public class MqttStandIn {

    /** username -> password the broker lets in. */
    public final Map<String, String> accounts = new ConcurrentHashMap<>();
    private Server broker;
    private MqttClient camera;
    private MqttConnectOptions cameraLogin;
    /** A wake-up notice waits for the app's subscription to "device/awaken/{uuid}". */
    private final AtomicBoolean noticeDue = new AtomicBoolean();
    private String url, uuid;
    private CameraStandIn cameraStandIn;

    public MqttStandIn() {
        accounts.put("YOUR_MQTT_USERNAME", "YOUR_MQTT_PASSWORD");
        accounts.put("YOUR_MQTT_SDK_USERNAME", "YOUR_MQTT_SDK_PASSWORD");
    }

    /** Starts the broker on loopback (port 0: a free one) and the camera's client; returns tcp://host:port. */
    public synchronized String start(int port, CameraStandIn cam) throws IOException {
        if (port == 0) {
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
        }
        MemoryConfig config = new MemoryConfig(new java.util.Properties());
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        config.setProperty("websocket_port", "disabled");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        config.setProperty("allow_anonymous", "false");
        broker = new Server();
        broker.startServer(config, Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "camera-awaken";
            }

            @Override
            public Class<?>[] getInterceptedMessageTypes() {
                return new Class<?>[] {InterceptSubscribeMessage.class};
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage msg) {
                if (!msg.getClientID().equals(uuid) && msg.getTopicFilter().equals("device/awaken/" + uuid)
                        && noticeDue.compareAndSet(true, false)) {
                    try {
                        publish("device/awaken/" + uuid, "{\"OnlineStatus\":1,\"from\":\"" + uuid + "\"}");
                    } catch (MqttException e) {
                        System.err.println("stand-ins: wake-up notice not sent: " + e);
                    }
                }
            }

            @Override
            public void onSessionLoopError(Throwable error) {
                System.err.println("stand-ins: MQTT broker: " + error);
            }
        }), null,
                (clientId, user, password) -> user != null && password != null
                        && new String(password, StandardCharsets.UTF_8).equals(accounts.get(user)), null);
        url = "tcp://127.0.0.1:" + port;
        cameraStandIn = cam;
        uuid = cam.state.get("uuid").getAsString();
        String pass = Long.toHexString(Double.doubleToLongBits(Math.random()));
        accounts.put(uuid, pass);
        try {
            camera = new MqttClient(url, uuid, new MemoryPersistence());
            cameraLogin = new MqttConnectOptions();
            cameraLogin.setUserName(uuid);
            cameraLogin.setPassword(pass.toCharArray());
            cameraLogin.setCleanSession(true);
            connectCamera();
        } catch (MqttException e) {
            stop();
            throw new IOException(e);
        }
        return url;
    }

    public synchronized void stop() {
        try {
            if (camera != null && camera.isConnected()) {
                camera.disconnect();
            }
            if (camera != null) {
                camera.close();
            }
        } catch (MqttException ignored) {
            // broker going down anyway
        }
        camera = null;
        noticeDue.set(false);
        if (broker != null) {
            broker.stopServer();
            broker = null;
        }
    }

    public String url() {
        return url;
    }

    /** Whether the camera's client is connected to the broker. */
    public synchronized boolean cameraOnline() {
        return camera != null && camera.isConnected();
    }

    private void connectCamera() throws MqttException {
        camera.connect(cameraLogin);
        camera.subscribe("0/" + uuid + "/#", 2, (topic, m) -> answer(new String(m.getPayload(), StandardCharsets.UTF_8)));
    }

    /** Puts the camera to sleep, as a parked car's camera is: its client leaves the broker. */
    public synchronized void sleep() throws MqttException {
        if (camera.isConnected()) {
            camera.disconnect();
        }
    }

    /**
     * Wakes the camera, as the car's T-box does after a wake-up request: its client comes back
     * with its topics, and its wake-up notice goes out once the app subscribes to "device/awaken/{uuid}".
     */
    public synchronized void awaken() throws MqttException {
        if (!camera.isConnected()) {
            connectCamera();
        }
        noticeDue.set(true);
    }

    private void publish(String topic, String payload) throws MqttException {
        MqttMessage m = new MqttMessage(payload.getBytes(StandardCharsets.UTF_8));
        m.setQos(1);
        camera.publish(topic, m);
    }

    /** Carries out one message from the app and answers it on topic "0". */
    private void answer(String payload) throws MqttException {
        JsonObject in = JsonParser.parseString(payload).getAsJsonObject();
        if (in.has("msgcontent")) in = in.getAsJsonObject("msgcontent");
        JsonObject msg = in;
        if (in.has("msg")) {
            msg = in.get("msg").isJsonPrimitive() ? JsonParser.parseString(in.get("msg").getAsString()).getAsJsonObject() : in.getAsJsonObject("msg");
        }
        String action = msg.has("action") ? msg.get("action").getAsString() : "";
        JsonObject out = new JsonObject();
        out.addProperty("from", uuid);
        JsonObject rst = new JsonObject();
        rst.addProperty("msgid", msg.has("msgid") ? msg.get("msgid").getAsString() : "");
        String base = cameraStandIn.url();
        switch (action) {
            case "startLive":
                out.addProperty("playUrl", cameraStandIn.liveUrl);
                rst.addProperty("action", "startLiveRst");
                rst.addProperty("result", "ok");
                break;
            case "getOnlineStatus":
            case "querryStatus":
                out.addProperty("OnlineStatus", 1);
                JsonObject status = new JsonObject();
                Object[] values = {"speed", 0, "gps", 1, "lat", 31.82, "lon", 117.23, "latd", 0, "rearState", 0, "remoteOptCam", 0,
                        "livetraf", 0, "livetime", 0, "useddir", 0, "usedfree", 0, "mic", 1};
                for (int i = 0; i < values.length; i += 2) status.addProperty((String) values[i], (Number) values[i + 1]);
                rst.add("status", status);
                break;
            case "cover":
            case "capture":
            case "down": {
                String name = "/A_" + System.currentTimeMillis() + ".jpg";
                cameraStandIn.files.put(name, Png.solid(64, 36, 0x8D6E63));
                rst.addProperty("action", action + "Rst");
                rst.addProperty("result", "ok");
                rst.addProperty("url", base + name);
                rst.addProperty("covurl", base + name);
                break;
            }
            case "switchCam":
                rst.addProperty("action", "switchCamRst");
                rst.addProperty("rst", 0);
                break;
            case "":
                return;
            default:
                rst.addProperty("action", action + "Rst");
                rst.addProperty("result", "ok");
        }
        out.addProperty("msg", rst.toString());
        publish("0", out.toString());
    }
}
