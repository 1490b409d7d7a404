/*
 * Drives SplitPacketWriter through a capturing ProtocolConfig to check the split-packet framing
 * that MessageHandlerOld builds. Each frame is a type byte, an index byte, a two-byte sequence, a
 * two-byte length and the body. A message longer than one frame goes out as a head frame indexed
 * 0xA0 plus the frame count, then frames counting down to 1. The rest are sent only after the head
 * frame is acknowledged. Incoming frames are fed to handlePacket by hand, and ByteUtils'
 * stage-based error-code mapping is checked last.
 */
package com.fennetix.ble_sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.fennetix.BleConfig;
import com.fennetix.ByteUtils;
import com.fennetix.ProtocolConfig;
import com.fennetix.ResultCallback;
import com.fennetix.SplitPacketWriter;
import com.fennetix.ble_sdk.ble.data.BleDevice;
import com.fennetix.ble_sdk.ble.protocol.MessageHandlerOld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/** The old split-packet framing of the FastBle copy (MessageHandlerOld under SplitPacketWriter). */
@RunWith(RobolectricTestRunner.class)
public class SplitPacketTest {

    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");

    /** Captures what the writer puts on the air; every write succeeds. */
    static class Air extends ProtocolConfig {
        /**
         * Copy-on-write, so the test thread reads a consistent list while writes arrive from
         * whichever thread the writer uses.
         */
        final List<byte[]> frames = new CopyOnWriteArrayList<>();

        Air(BleDevice device) {
            super(device, SERVICE, UUID.fromString("0000fffa-0000-1000-8000-00805f9b34fb"));
        }

        @Override
        public void directWrite(byte[] data, WriteCallback callback) {
            // Cloned so that later changes to the writer's buffer cannot alter a captured frame.
            frames.add(data.clone());
            if (callback != null) {
                // Reports success at once, so the writer never waits on a radio.
                callback.onWriteSuccess();
            }
        }
    }

    static class Writer extends SplitPacketWriter {
        Writer(BleDevice device, Air air, int mtu) {
            super(device, new BleConfig(device, SERVICE, UUID.fromString("0000fffb-0000-1000-8000-00805f9b34fb")), air, null, mtu);
        }

        @Override
        public int generateAuthData(int responseCode, byte[] datapack) {
            // Returns 0 for every response, so these tests leave authentication out.
            return 0;
        }
    }

    static BleDevice device() {
        // A device for a fixed address from Robolectric's default adapter; nothing connects to it,
        // as Air takes every write.
        return new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66"), -50, new byte[0], 0L);
    }

    /**
     * Polls for up to three seconds, sleeping 10 ms and advancing the main looper 50 ms each
     * round. On timeout it returns quietly, and the caller's size checks fail.
     */
    static void waitFor(List<?> list, int size) throws InterruptedException {
        long end = System.nanoTime() + 3_000_000_000L;
        while (list.size() < size && System.nanoTime() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    static byte[] frame(int type, int index, int seq, int len, byte[] data, int from, int to) {
        return MessageHandlerOld.buildPacket((byte) type, index, seq, len, data, from, to);
    }

    @Test
    public void singleFrameCarriesHeaderAndBody() {
        byte[] body = {1, 2, 3};
        byte[] f = frame(5, 0xF1, 7, 3, body, 0, 3);
        // Type 5, index 0xF1, sequence 7 as 0x0007, length 3 as 0x0003, then the three body bytes.
        assertArrayEquals(new byte[]{5, (byte) 0xF1, 0, 7, 0, 3, 1, 2, 3}, f);
    }

    @Test
    public void longMessageIsSplitCountingDownAndReassembledFromTheCar() throws Exception {
        BleDevice device = device();
        Air air = new Air(device);
        // MTU 26 minus the 6-byte header leaves 20 payload bytes, so the 45-byte request needs 20
        // + 20 + 5, which is three frames.
        Writer writer = new Writer(device, air, 26); // 20 payload bytes a frame
        byte[] request = new byte[45];
        for (int i = 0; i < request.length; i++) {
            request[i] = (byte) i;
        }
        List<Object> results = new ArrayList<>();
        writer.sendRequest(5, request, 100L, false, null).addCallback(new ResultCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] value) {
                results.add(value);
            }

            @Override
            public void onFailure(Exception e) {
                results.add(e);
            }
        });
        waitFor(air.frames, 1);
        byte[] head = air.frames.get(0);
        assertEquals(5, head[0]);
        assertEquals((byte) 0xA3, head[1]);          // head: 0xA0 + number of frames
        // The sequence is read back so the ack built below can echo it.
        int seq = ByteBuffer.wrap(head, 2, 2).getShort();
        // The head frame's length field holds the whole message, 45, not its own 20 bytes.
        assertEquals(45, ByteBuffer.wrap(head, 4, 2).getShort());
        assertEquals(26, head.length);
        // the writer waits for the car's ack of the head frame (type 2: sequence, acked type, status 0)
        byte[] ack = frame(2, 0xF1, 0, 4, ByteBuffer.allocate(4).putShort((short) seq).put((byte) 5).put((byte) 0).array(), 0, 4);
        Thread.sleep(100);
        // After 100 ms without the ack, only the head frame has gone out.
        assertEquals(1, air.frames.size());
        writer.handlePacket(ack);
        waitFor(air.frames, 3);
        assertEquals(3, air.frames.size());
        assertEquals(2, air.frames.get(1)[1]);        // then counting down
        assertEquals(1, air.frames.get(2)[1]);
        // The last frame's length field holds its own 5 bytes.
        assertEquals(5, ByteBuffer.wrap(air.frames.get(2), 4, 2).getShort());
        ByteBuffer joined = ByteBuffer.allocate(45);
        // The bytes from offset 6 of each frame, joined in order, give back the request.
        joined.put(head, 6, 20).put(air.frames.get(1), 6, 20).put(air.frames.get(2), 6, 5);
        assertArrayEquals(request, joined.array());

        // the car acknowledges the last frame and answers in two frames
        writer.handlePacket(ack);
        byte[] answer = new byte[30];
        Arrays.fill(answer, (byte) 0x5A);
        // The last byte differs from the 0x5A fill, so a lost or shifted tail byte fails the
        // comparison below.
        answer[29] = 1;
        // The 30-byte answer splits into a head frame indexed 0xA2 with total 30 carrying bytes 0
        // to 19, then index 1 with length 10.
        writer.handlePacket(frame(5, 0xA2, 1, 30, answer, 0, 20));
        writer.handlePacket(frame(5, 1, 1, 10, answer, 20, 30));
        // The callback receives the whole reassembled body once both frames are in.
        waitFor(results, 1);
        assertEquals(1, results.size());
        assertArrayEquals(answer, (byte[]) results.get(0));
        // the phone acked the car's head frame: type 1, echoing sequence and type, status 0
        assertArrayEquals(new byte[]{1, (byte) 0xF1, 0, 0, 0, 4, 0, 1, 5, 0}, air.frames.get(3));
        writer.close();
    }

    @Test
    public void frameOutOfOrderIsNaked() throws Exception {
        BleDevice device = device();
        Air air = new Air(device);
        Writer writer = new Writer(device, air, 26);
        byte[] answer = new byte[50];
        // A head frame of three, sequence 9, total 50, carrying bytes 0 to 19.
        writer.handlePacket(frame(5, 0xA3, 9, 50, answer, 0, 20));
        writer.handlePacket(frame(5, 1, 9, 10, answer, 40, 50)); // frame 2 lost
        // Read at once with no wait: the nak is already captured, as the last frame written, by
        // the time handlePacket returns.
        byte[] nak = air.frames.get(air.frames.size() - 1);
        assertEquals(1, nak[0]);
        // Byte 9 is the status byte, after the 6-byte header, two sequence bytes and the echoed
        // type.
        assertEquals(0x0A, nak[9]);                   // "reordered or dropped"
        writer.close();
    }

    @Test
    public void nativeCodesMapPerStage() {
        int check = 0x8C000002;
        int param = 0x8C000005;
        // The same native code maps differently by stage: 0x8C000002 gives 7001001 at stage 3,
        // 7006001 at stage 5 and 8001001 at stage 9.
        assertEquals(7001001, ByteUtils.mapErrorCode(check, 3));   // BLE
        assertEquals(7006001, ByteUtils.mapErrorCode(check, 5));   // vehicle operation
        assertEquals(7006002, ByteUtils.mapErrorCode(param, 5));
        assertEquals(8001001, ByteUtils.mapErrorCode(check, 9));   // digital key
        assertEquals(8001002, ByteUtils.mapErrorCode(param, 9));
        assertEquals(9001002, ByteUtils.mapErrorCode(param, 10));
        assertEquals(9002001, ByteUtils.mapErrorCode(param, 11));  // share
        // A code the stage does not know falls back to that stage's default; 12345 gives 9002003
        // at stage 11 and 7006001 at stage 5.
        assertEquals(9002003, ByteUtils.mapErrorCode(12345, 11));  // unknown: the stage's default
        assertEquals(7006001, ByteUtils.mapErrorCode(12345, 5));
        // Stage 1 has no table of its own, so 12345 comes back unchanged.
        assertEquals(12345, ByteUtils.mapErrorCode(12345, 1));     // other stages pass through
        // convertCode agrees with mapErrorCode for the same code and stage.
        assertTrue(ByteUtils.convertCode(check, 9) == 8001001);
    }
}
