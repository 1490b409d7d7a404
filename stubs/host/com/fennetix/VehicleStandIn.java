/*
 * Car-side work runs on a HandlerThread of its own. The Link callback forwards every GATT event to
 * the phone's callback and hands frames written to fffa to that thread, where they are put back
 * together and answered as notifications on fffb.
 */
package com.fennetix;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.fennetix.dkfjava.utils.KppException;
import com.fennetix.dkfjava.api.ShadowDkfBase;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * Stand-in for the car's key module (not the product's firmware): a BLE peripheral on
 * Robolectric's Bluetooth shadows. It serves the GATT service the SDK looks for (fff0 with fffa
 * written by the phone, fffb notified to it, fff1 indications for pairing, fff0 notify), confirms
 * pairing (0x90) once indications are on, speaks the old split-packet framing of
 * MessageHandlerOld (type, index 0xF1 or 0xA0+n counting down, sequence, length; acks of type 2)
 * and answers the DkfBase packets the phone's stand-in library makes: vehicle certify, secure
 * session begin and end (ECDH P-256), sealed operations, continue operations and heart beats.
 * Pre-instructions (type 7: flag, signature flag, ssc, type, little-endian) are answered with the
 * flag, status 0 and the instruction's ssc; chunk frames (type 0xA0) get a plain success answer.
 * A disconnect request (0x0A) drops the link, and a bond request from the phone is accepted.
 * Everything it receives is kept for tests.
 */
public class VehicleStandIn {
    public static final UUID SERVICE = uuid("fff0");
    public static final UUID WRITE = uuid("fffa");
    public static final UUID NOTIFY = uuid("fffb");
    public static final UUID INDICATE = uuid("fff1");
    public static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String mac;
    public final String vin;
    public final String name;
    /** answer to an operation APDU; by default 90 00 followed by the command's first byte */
    public Function<byte[], byte[]> operationAnswer = apdu -> new byte[]{(byte) 0x90, 0, apdu.length == 0 ? 0 : apdu[0]};
    public final List<byte[]> operations = new CopyOnWriteArrayList<>();
    public final List<byte[]> messages = new CopyOnWriteArrayList<>();
    public final List<String> events = new CopyOnWriteArrayList<>();
    /** payload bytes per frame the car sends (the phone's mtu less the 6-byte header) */
    public int framePayload = 174;

    private final Handler car;
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private BluetoothGattService service;
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private int expected = -1;
    private int sequence;
    private KeyPair carKey;
    private byte[] dkId, challenge, pendingKey, sessionKey;
    private int sealSequence = 1000;

    private VehicleStandIn(String mac, String vin, String name) {
        this.mac = mac;
        this.vin = vin;
        this.name = name;
        HandlerThread thread = new HandlerThread("car-" + mac);
        thread.start();
        car = new Handler(thread.getLooper());
    }

    /** A car with this address, advertising a name that ends in the last 16 VIN characters. */
    public static VehicleStandIn install(String mac, String vin) {
        VehicleStandIn vehicle = new VehicleStandIn(mac, vin, "DK" + vin.substring(vin.length() - 16));
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(vehicle.name);
        // the car accepts the phone's bond request (createBond then leaves the device bonded)
        shadowOf(device).setCreatedBond(true);
        shadowOf(device).setGattConnectionInterceptor(vehicle::onConnection);
        return vehicle;
    }

    public boolean hasSecureSession() {
        return sessionKey != null;
    }

    /** Drops the link from the car's side. */
    public void disconnect() {
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(mac);
        }
    }

    /** Sends a vehicle request (0x1E) sealed under the session key, as the car does on a status change. */
    public void reportStatus(byte[] status) throws KppException {
        send(5, ShadowDkfBase.concat(new byte[]{0x1E}, ShadowDkfBase.seal(ShadowDkfBase.CAR_REQUEST, status, sessionKey, sealSequence++)));
    }

    private static UUID uuid(String short16) {
        return UUID.fromString("0000" + short16 + "-0000-1000-8000-00805f9b34fb");
    }

    private static BluetoothGattCharacteristic characteristic(UUID id, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(id, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    private void onConnection(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
        service.addCharacteristic(characteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        service.addCharacteristic(characteristic(INDICATE, BluetoothGattCharacteristic.PROPERTY_INDICATE | BluetoothGattCharacteristic.PROPERTY_READ));
        service.addCharacteristic(characteristic(SERVICE, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        shadow.addDiscoverableService(service);
        for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
            shadow.allowCharacteristicNotification(c);
        }
        phone = shadow.getGattCallback();
        shadow.setGattCallback(new Link());
        events.add("connect");
        new Handler(Looper.getMainLooper()).post(newGatt::connect);
    }

    /** Sits between the shadow GATT and the phone's callback to see what the phone does. */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                sessionKey = pendingKey = null;
                events.add("disconnect");
            }
            phone.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            phone.onServicesDiscovered(g, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            phone.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue() == null ? null : c.getValue().clone();
            phone.onCharacteristicWrite(g, c, status);
            if (value != null && WRITE.equals(c.getUuid())) {
                car.post(() -> onFrame(value));
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            phone.onDescriptorWrite(g, d, status);
            if (INDICATE.equals(d.getCharacteristic().getUuid())
                    && Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)) {
                events.add("paired");
                car.postDelayed(() -> push(INDICATE, new byte[]{(byte) 0x90, 0, 0, 0, 0}), 20);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            phone.onCharacteristicChanged(g, c);
        }
    }

    private synchronized void push(UUID characteristic, byte[] value) {
        BluetoothGattCharacteristic c = service.getCharacteristic(characteristic);
        c.setValue(value.clone());
        phone.onCharacteristicChanged(gatt, c);
    }

    /** One frame written by the phone. */
    private void onFrame(byte[] frame) {
        if (frame.length < 6) {
            return;
        }
        int type = frame[0] & 0xFF;
        int index = frame[1] & 0xFF;
        int seq = ByteBuffer.wrap(frame, 2, 2).getShort() & 0xFFFF;
        int len = ByteBuffer.wrap(frame, 4, 2).getShort() & 0xFFFF;
        if (type == 1 || type == 0xA1 || type == 2 || type == 8 || type == 9) {
            return; // acks, pairing answer and pong need no answer
        }
        if (type == 0x0A) {
            // the phone asks to end the link: the car drops it
            events.add("disconnect asked");
            disconnect();
            return;
        }
        boolean acked = type == 5 || type == 7 || type == 12 || type == 13;
        if (index == 0xF1) {
            incoming.reset();
            incoming.write(frame, 6, Math.min(len, frame.length - 6));
            expected = 0;
        } else if (index > 0xA0) {
            incoming.reset();
            incoming.write(frame, 6, frame.length - 6);
            expected = index - 0xA0 - 1;
        } else {
            incoming.write(frame, 6, Math.min(len, frame.length - 6));
            expected = index - 1;
        }
        if (acked && (index == 0xF1 || index > 0xA0 || index == 1)) {
            send(2, ByteBuffer.allocate(4).putShort((short) seq).put((byte) type).put((byte) 0).array());
        }
        if (expected == 0) {
            byte[] message = incoming.toByteArray();
            messages.add(message);
            try {
                answer(type, message);
            } catch (KppException e) {
                events.add("error " + e.getMessage());
            }
        }
    }

    private void answer(int type, byte[] message) throws KppException {
        if (type == 7 && message.length >= 10) {
            ByteBuffer in = ByteBuffer.wrap(message).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            byte flag = in.get();
            in.get();
            int ssc = in.getInt();
            events.add("instruction " + ssc);
            send(7, ByteBuffer.allocate(9).order(java.nio.ByteOrder.LITTLE_ENDIAN).put(flag).putInt(0).putInt(ssc).array());
            return;
        }
        if (type == 0xA0) {
            // instruction frames: reply "sub type 1, status 0"
            send(0xA0, new byte[]{1, 0});
            return;
        }
        if (message.length == 0) {
            return;
        }
        switch (message[0]) {
            case (byte) 0xBB: {
                // plain operation: BB 01, 4 reserved bytes, command id, length (little-endian), APDU
                ByteBuffer in = ByteBuffer.wrap(message).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                in.position(6);
                int command = in.getInt();
                byte[] apdu = new byte[in.getInt()];
                in.get(apdu);
                operations.add(apdu);
                events.add(command == 0x6000000F ? "plain continue" : "plain");
                byte[] result = operationAnswer.apply(apdu);
                send(type, ByteBuffer.allocate(13 + result.length).order(java.nio.ByteOrder.LITTLE_ENDIAN)
                        .put((byte) 0xCC).putInt(0).putInt(command).putInt(result.length).put(result).array());
                break;
            }
            case ShadowDkfBase.SK_BEGIN: {
                int idLength = message[1] & 0xFF;
                dkId = Arrays.copyOfRange(message, 2, 2 + idLength);
                byte[] phonePub = Arrays.copyOfRange(message, 2 + idLength, message.length);
                try {
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                    generator.initialize(new ECGenParameterSpec("secp256r1"));
                    carKey = generator.generateKeyPair();
                } catch (Exception e) {
                    throw new KppException(e.getMessage(), ShadowDkfBase.ERR_PARAM);
                }
                byte[] carPub = carKey.getPublic().getEncoded();
                pendingKey = ShadowDkfBase.sessionKey(ShadowDkfBase.agree(carKey, phonePub), dkId);
                challenge = ShadowDkfBase.sha256(phonePub, carPub, dkId);
                events.add("sk begin");
                send(type, ShadowDkfBase.concat(new byte[]{ShadowDkfBase.SK_BEGIN_RSP}, carPub));
                break;
            }
            case ShadowDkfBase.SK_END: {
                byte[] mac = Arrays.copyOfRange(message, message.length - 16, message.length);
                byte[] expectedMac = pendingKey == null ? null
                        : Arrays.copyOf(ShadowDkfBase.hmac(pendingKey, ShadowDkfBase.concat("end".getBytes(), challenge)), 16);
                if (expectedMac == null || !Arrays.equals(mac, expectedMac)) {
                    events.add("sk end refused");
                    send(type, new byte[]{ShadowDkfBase.SK_END_RSP});
                    return;
                }
                sessionKey = pendingKey;
                events.add("secure session");
                send(type, ShadowDkfBase.concat(new byte[]{ShadowDkfBase.SK_END_RSP},
                        Arrays.copyOf(ShadowDkfBase.hmac(sessionKey, ShadowDkfBase.concat("ok".getBytes(), challenge)), 16)));
                break;
            }
            case ShadowDkfBase.SK_DESTROY:
                sessionKey = pendingKey = null;
                events.add("session destroyed");
                break;
            case ShadowDkfBase.OP:
            case ShadowDkfBase.CONTINUE_OP: {
                if (sessionKey == null) {
                    // the link dropped since the session was built: an unsealed refusal the phone cannot open
                    events.add("operation refused, no session");
                    send(type, new byte[]{ShadowDkfBase.OP_RSP, (byte) 0xFF});
                    break;
                }
                byte[] apdu = ShadowDkfBase.open(message[0], message, sessionKey);
                operations.add(apdu);
                events.add(message[0] == ShadowDkfBase.OP ? "operation" : "continue");
                send(type, ShadowDkfBase.seal(ShadowDkfBase.OP_RSP, operationAnswer.apply(apdu), sessionKey, sealSequence++));
                break;
            }
            case ShadowDkfBase.HEART:
                ShadowDkfBase.open(ShadowDkfBase.HEART, message, sessionKey);
                events.add("heart");
                send(type, ShadowDkfBase.seal(ShadowDkfBase.HEART_RSP,
                        ByteBuffer.allocate(8).putLong(System.currentTimeMillis()).array(), sessionKey, sealSequence++));
                break;
            case ShadowDkfBase.CERTIFY: {
                byte[] random = Arrays.copyOfRange(message, 1, 17);
                byte[] vehicleId = Arrays.copyOfRange(message, 17, message.length);
                events.add("certify");
                send(type, ShadowDkfBase.concat(new byte[]{ShadowDkfBase.CERTIFY_RSP}, ShadowDkfBase.certifyAnswer(random, vehicleId)));
                break;
            }
            default:
                events.add("unknown " + (message[0] & 0xFF));
        }
    }

    /** Sends a message to the phone in the old framing: one frame, or a head 0xA0+n and n-1 more. */
    private void send(int type, byte[] data) {
        int seq = type == 2 ? 0 : ++sequence;
        if (data.length <= framePayload) {
            push(NOTIFY, frame(type, 0xF1, seq, data.length, data, 0, data.length));
            return;
        }
        int count = (data.length + framePayload - 1) / framePayload;
        push(NOTIFY, frame(type, 0xA0 + count, seq, data.length, data, 0, framePayload));
        for (int i = 1, offset = framePayload; i < count; i++, offset += framePayload) {
            int end = Math.min(data.length, offset + framePayload);
            push(NOTIFY, frame(type, count - i, seq, end - offset, data, offset, end));
        }
    }

    private static byte[] frame(int type, int index, int seq, int len, byte[] data, int from, int to) {
        return ByteBuffer.allocate(6 + to - from).put((byte) type).put((byte) index).putShort((short) seq)
                .putShort((short) len).put(data, from, to - from).array();
    }
}
