/*
 * Checks the BLE framing layer without radios. split and BleFrame parsing are tested on raw bytes.
 * exchange joins two BleProtocolManager instances through a pair of Link sinks, so each frame one
 * sends is fed straight into the other's onReceive. A Link collects the messages its manager
 * completes, sends or fails, and opens a latch on the first success or failure. Its dropFrame
 * loses one outgoing frame so the receiver must recover the gap.
 */
package com.fennetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennetix.ble_protocol.auth.BLEAuthCommand;
import com.fennetix.ble_protocol.model.BLEFrameType;
import com.fennetix.ble_protocol.utils.BLEException;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BleFramingTest {

    /** Wires a frame sink that hands every sent frame to the peer manager. */
    static class Link implements BleFrameDispatcher {
        BleProtocolManager peer;
        final List<BleMessage> received = new ArrayList<>();
        final List<BleMessage> sent = new ArrayList<>();
        final List<BleMessage> failed = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * The position of one non-response frame to lose, 1-based as in headerByte3; -1 loses
         * nothing.
         */
        int dropFrame = -1;

        public void onFrame(BleMessage message, String address) {
            received.add(message);
        }

        public void onInvalidData(byte[] data, String address) {
        }

        public void onFrameSend(BleFrame frame, String address) {
            // Only the first matching frame is lost: dropFrame is reset so the resend passes, and
            // responses are never dropped, so acks and naks always arrive.
            if (frame.headerByte3 == dropFrame && frame.frameType != BLEFrameType.RESPONSE) {
                dropFrame = -1;
                return;
            }
            // Frames cross as raw bytes, so each one is serialised and parsed again on the way.
            peer.onReceive(frame.toBytes(), "car");
        }

        public void onMessageSuccess(BleMessage message, String address) {
            sent.add(message);
            // The latch counts down once on success or failure, so exchange waits for whichever
            // comes first.
            done.countDown();
        }

        public void onMessageFail(BleMessage message, String address) {
            failed.add(message);
            done.countDown();
        }
    }

    @Test
    public void splitFramesCarryRunningCrcAndParseBack() throws Exception {
        byte[] payload = new byte[400];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) i;
        }
        // 400 bytes split into 172, 172 and 56, giving three frames with the 56-byte rest in the
        // last.
        List<BleFrame> frames = BleMessage.split(BLEFrameType.NORMAL, 7, 1, payload);
        assertEquals(3, frames.size());
        assertEquals(56, frames.get(2).payload.length);
        // Parsed back from its bytes, the last frame keeps the 7 given to split in headerByte1 and
        // its 1-based position 3 in headerByte3. headerWord4 holds the full length 400, and
        // headerWord6 a CRC-16 over the whole payload started at 0xffff.
        BleFrame last = new BleFrame(frames.get(2).toBytes());
        assertEquals(7, last.headerByte1);
        assertEquals(3, last.headerByte3);
        assertEquals(400, last.headerWord4);
        assertEquals(BleCryptoUtils.crc16(0xffff, payload), last.headerWord6);
        try {
            // An eight-byte frame starting with byte 9 must be refused with error code 104 instead
            // of parsing.
            new BleFrame(new byte[]{9, 0, 0, 0, 0, 0, 0, 0});
            throw new AssertionError("type 9 parsed");
        } catch (BLEException e) {
            assertEquals(104, e.getErrorCode());
        }
    }

    @Test
    public void normalMessageIsReassembledAndAcked() throws Exception {
        byte[] payload = new byte[300];
        Arrays.fill(payload, (byte) 0x5A);
        // 300 bytes make two frames, sent with nothing dropped.
        BleMessage received = exchange(payload, -1);
        assertArrayEquals(payload, received.payload);
    }

    @Test
    public void lostFrameIsNakedAndResent() throws Exception {
        byte[] payload = new byte[400];
        Arrays.fill(payload, (byte) 0x33);
        // Dropping frame 2 of 3 leaves a gap, so the full payload can only arrive if the missing
        // frame is asked for and sent again.
        BleMessage received = exchange(payload, 2);
        assertArrayEquals(payload, received.payload);
    }

    @Test
    public void transportReadFramesTheDisconnectCommand() throws Exception {
        // read() is expected to give one CONTROL frame whose payload is the single byte
        // DISCONNECT.ordinal().
        BleFrame frame = new BleFrame(new BleTransport().read());
        assertEquals(BLEFrameType.CONTROL, frame.frameType);
        assertArrayEquals(new byte[]{(byte) BLEAuthCommand.DISCONNECT.ordinal()}, frame.payload);
    }

    /**
     * Wires phone and car managers crosswise and sends payload from the phone. It checks that the
     * phone saw exactly one success within 5 s, then returns the last message the car completed.
     */
    private BleMessage exchange(byte[] payload, int dropFrame) throws Exception {
        BleProtocolManager phone = new BleProtocolManager();
        BleProtocolManager car = new BleProtocolManager();
        Link phoneLink = new Link();
        Link carLink = new Link();
        phoneLink.peer = car;
        carLink.peer = phone;
        phoneLink.dropFrame = dropFrame;
        phone.frameSink = phoneLink;
        car.frameSink = carLink;
        // The car's protocol answers on the same address string it receives frames on.
        phone.sendFrame(payload, BLEFrameType.NORMAL, "car");
        assertTrue(phoneLink.done.await(5, TimeUnit.SECONDS));
        assertEquals(1, phoneLink.sent.size());
        BleMessage last = carLink.received.get(carLink.received.size() - 1);
        assertEquals(BLEFrameType.NORMAL, last.frameType);
        return last;
    }
}
