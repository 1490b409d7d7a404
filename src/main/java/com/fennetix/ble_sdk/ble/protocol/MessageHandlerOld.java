/*
 * Carries messages over a BLE link as packets with a 6-byte big-endian header (type, index,
 * sequence, length) followed by data. Index 0xF1 marks a single packet, a first packet carries
 * 0xA0 plus the packet count, and later packets count down to 1. Outgoing payloads are split into
 * packets and handed to a SendTask whose runnables are posted to a private handler thread.
 * receive() reassembles incoming packets and either routes acknowledgements to that task or passes
 * whole messages to the BleTransportCallback held in callback. Only one send may be in flight at a
 * time, guarded by the sending flag. setMode(), setOptions() and authenticate() must supply the
 * MTU, callback and key before pairing or sending.
 */
package com.fennetix.ble_sdk.ble.protocol;

import android.os.Handler;
import android.os.HandlerThread;

import com.fennetix.AckRunnable;
import com.fennetix.BleFrameRequest;
import com.fennetix.BleTransportCallback;
import com.fennetix.ByteUtils;
import com.fennetix.CloseTask;
import com.fennetix.ErrorLog;
import com.fennetix.HexUtils;
import com.fennetix.IndicateTask;
import com.fennetix.MessageSendNakTask;
import com.fennetix.MessageTimeoutCallback;
import com.fennetix.PacketBuilder;
import com.fennetix.ProtocolConfig;
import com.fennetix.RetryRunnable;
import com.fennetix.BindingSession;
import com.fennetix.BleInitCallback;
import com.fennetix.SecureTransport;
import com.fennetix.SendRunnable;
import com.fennetix.SplitPacketWriter;
import com.fennetix.TimeoutRunnable;
import com.fennetix.ble_sdk.ble.exception.BleException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p/> 包格式
 * | 命令类型 |  包索引  |  序列 |  包长  |  数据  |
 * -----------------------------------
 * | 1 byte | 1 byte | 2 byte | 2 byte | nbyte |
 */
public class MessageHandlerOld implements SecureTransport {
    /**
     * Dedicated looper thread; the send, NAK and close work shown here is posted onto it through
     * handler, while receive() runs on whatever thread delivers the packet.
     */
    public final HandlerThread handlerThread;
    public final Handler handler;
    /**
     * Single-flight flag: sendData() and the 0x80 branch of write() take it with compareAndSet and
     * report onBusy instead of queueing when it is already set; onSent(), onError() after the
     * third failure and the catch in sendData() clear it.
     */
    public AtomicBoolean sending = new AtomicBoolean(false);
    /**
     * Outgoing sequence, pre-incremented before use so numbered commands start at 1; as a short it
     * wraps from 32767 to -32768.
     */
    public short sequenceCounter = 0;
    /**
     * Sequence of the last fully received type 5 or 7 message; a later 5/7 packet with the same
     * sequence is treated as a retransmission and dropped.
     */
    public short lastSequence = 0;
    public PairStatus pairStatus = PairStatus.NONE;
    /**
     * Stored by setOptions() and cast to BleTransportCallback at each use, so it must be that
     * type.
     */
    public Options callback;
    public String pairingKey;
    /**
     * MTU from setMode(); each outgoing packet carries mtuSize - 6 data bytes, and reassembly
     * requires an incoming first packet of at least this size.
     */
    public int mtuSize;
    /**
     * Task for the most recent send; incoming acks and 0xA0/0xA2 packets are routed to it, and
     * each new send replaces it.
     */
    public SendTask currentTask;
    /**
     * Holds the index of the last accepted packet (the packet count for a first packet), so the
     * next packet must carry this value minus one; 1 completes the message, -1 marks a finished
     * message and -2 a detected gap that only a new first or single packet clears.
     */
    public int expectedPacketIndex;
    /**
     * Payload gathered so far; each packet grows it by copying into a new array, and it is null
     * after a gap.
     */
    public byte[] receiveBuffer;

    public MessageHandlerOld() {
        handlerThread = new HandlerThread("oldMessageHandler");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Lets the static SendTask.write() read callback from the outer instance returned by outer().
     */
    public static Options getCallback(MessageHandlerOld messageHandler) {
        return messageHandler.callback;
    }

    @Override
    public void receive(byte[] packet) {
        // Input that is null or shorter than the 6-byte header is ignored without an
        // acknowledgement.
        if (packet == null) {
            return;
        }
        if (packet.length < 6) {
            return;
        }

        ErrorLog.debug("Data content : " + HexUtils.toHex(packet));

        if (packet[0] != (byte) 0x0F) {
            ErrorLog.debug("data content: " + HexUtils.toHex(packet) + "data length" + packet.length);
        }

        // Every packet except 0xA0/0xA2 takes this branch, whose acknowledgements use type 1; the
        // else branch repeats the same reassembly but acknowledges with type 0xA1.
        if (packet[0] != (byte) 0xA0 && packet[0] != (byte) 0xA2) {
            // Decodes the big-endian header: type, index, sequence and length.
            ByteBuffer buffer = ByteBuffer.wrap(packet).order(ByteOrder.BIG_ENDIAN);
            byte packetType = buffer.get();
            ErrorLog.debug("DATA Type: " + packetType);
            int packetIndex = buffer.get();
            short packetSequence = buffer.getShort();
            int packetLen = buffer.getShort();

            // get() and getShort() are signed, so index and length are lifted into unsigned range;
            // index byte 0xF1 reads as -15 and becomes 241, and length 0xFFFF reads as -1 and
            // becomes 65535.
            if (packetIndex < 0) {
                packetIndex += 256;
            }

            if (packetLen < 0) {
                packetLen += 65536;
            }

            ErrorLog.debug("DATA LEN: " + packetLen);

            // A single packet whose declared length exceeds the bytes actually present is answered
            // with error code 0x0C.
            if (packetIndex == 0xF1) {
                // 单包 0xF1
                if (packetLen > packet.length - 6) {
                    ErrorLog.error("error when receive package!");
                    sendAck((byte) 1, packet, 0x0C);
                    return;
                } else {
                    // 收到了新的包，因此将expect index重置，准备接受
                    receiveBuffer = new byte[0];
                    expectedPacketIndex = 1;
                }
            } else if (packetIndex > 0xA0) {
                // 多包的首包，索引为包数 + 0xA0
                if (mtuSize < 6 || mtuSize > packet.length) {
                    ErrorLog.error("error when receive package!");
                    return;
                } else {
                    // 收到了新的包，因此将expect index重置，准备接受
                    receiveBuffer = new byte[0];
                    // The length field of a first packet is replaced by mtuSize - 6 because the
                    // sender writes the whole message length there while carrying only one MTU of
                    // data; index 0xA3, for example, sets this to 3.
                    expectedPacketIndex = packetIndex - 160;
                    packetLen = mtuSize - 6;
                }
            } else {
                // 后续包，索引递减
                if (expectedPacketIndex == -2 || receiveBuffer == null) {
                    // 之前已出现乱序，等待新的首包
                    return;
                }

                // Later packets use their length field as given, so it must fit within the bytes
                // received.
                if (packetLen > packet.length - 6) {
                    ErrorLog.error("error when receive package!");
                    return;
                }

                // Indices count down by one: after a first packet of 0xA3 the next must be 2, then
                // 1. Any other index, including one arriving after a completed message (value -1),
                // sends error 0x0A and discards the buffer until a new first packet.
                if (expectedPacketIndex != packetIndex + 1) {
                    ErrorLog.error("Received packet reordered or dropped");
                    sendAck((byte) 1, packet, 0x0A);
                    expectedPacketIndex = -2;
                    receiveBuffer = null;
                    return;
                }
                expectedPacketIndex = packetIndex;
            }

            // Types 5 and 7 are acknowledged on single and first packets (index 0xA0 or above) and
            // on the last packet (index 1), and the 200 ms sleep blocks the delivering thread.
            // This ack goes out before the duplicate check below, so a retransmission is still
            // acknowledged before it is discarded.
            if ((packetType == 5 || packetType == 7) && (packetIndex >= 0xA0 || packetIndex == 1)) {
                sendAck((byte) 1, packet, 0);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ignored) {
                }
            }

            // 是重传包，忽略
            if ((packetType == 5 || packetType == 7) && packetSequence == lastSequence) {
                ErrorLog.warn("Useless retransmission, dropped");
                return;
            }

            // 按顺序存进缓冲区
            byte newReceiveBuffer[] = new byte[receiveBuffer.length + packetLen];
            System.arraycopy(receiveBuffer, 0, newReceiveBuffer, 0, receiveBuffer.length);
            System.arraycopy(packet, 6, newReceiveBuffer, receiveBuffer.length, packetLen);
            receiveBuffer = newReceiveBuffer;

            // The message is complete only when the countdown reaches 1; setting -1 makes the
            // order check reject any stray later packet.
            if (expectedPacketIndex == 1) {
                // 已接收完成，处理请求或者响应
                expectedPacketIndex = -1;
                ErrorLog.debug("package received: " + HexUtils.toHex(receiveBuffer));

                if (packetType == 5 || packetType == 7) {
                    // 记录已被接收并处理的序列号
                    lastSequence = packetSequence;
                } else if (packetType == 50) {
                    ErrorLog.debug("Version:" + new String(receiveBuffer));
                }

                // Type 2 carries an ack whose payload mirrors sendAck() output: two sequence
                // bytes, the acknowledged type, then a status byte. Only acks for types 5, 7, 12
                // and 13 are accepted, and other complete messages go to onMessage with their type
                // and payload.
                if (packetType == 2) {
                    // 将应答转发给当前发送任务
                    if (receiveBuffer.length < 4) {
                        ErrorLog.warn("Drop ack with invalid length " + receiveBuffer.length);
                        return;
                    }
                    ByteBuffer temp = ByteBuffer.wrap(receiveBuffer).order(ByteOrder.BIG_ENDIAN);
                    temp.getShort();
                    byte forwardType = temp.get();
                    byte forwardStatus = temp.get();

                    if (forwardType != 5
                            && forwardType != 7
                            && forwardType != 12
                            && forwardType != 13) {
                        ErrorLog.warn("Drop ack to invalid type " + forwardType);
                        return;
                    }

                    // Status 0 ends the wait through onAck(); a non-zero status cancels the
                    // timeout and hands the status to a NAK task on the handler thread.
                    if (currentTask != null) {
                        // 派发到SendTask处理
                        if (forwardStatus == 0) {
                            currentTask.onAck();
                        } else {
                            handler.removeCallbacks(currentTask.timeoutRunnable);
                            handler.post(new MessageSendNakTask(currentTask, forwardStatus));
                        }
                    } else {
                        ErrorLog.warn("No transmission but ack packet received");
                    }
                } else if (callback != null) {
                    ((BleTransportCallback) callback).onMessage(packetType, receiveBuffer);
                }
            }
        } else {
            // Besides ending the wait, this reports acknowledgements for types 5 and 7 to the
            // callback, and it happens before any length or order check on the packet.
            if (currentTask != null) {
                // 收到 0xA0/0xA2 包时结束当前发送的超时等待
                currentTask.onSent();
                ((BleTransportCallback) callback).onAckReceived(5);
                ((BleTransportCallback) callback).onAckReceived(7);
            }
            // Same header decoding and reassembly as the branch above, except that error and
            // success acks use type 0xA1.
            ByteBuffer buffer = ByteBuffer.wrap(packet).order(ByteOrder.BIG_ENDIAN);
            byte packetType = buffer.get();
            int packetIndex = buffer.get();
            short packetSequence = buffer.getShort();
            int packetLen = buffer.getShort();

            if (packetIndex < 0) {
                packetIndex += 256;
            }

            if (packetLen < 0) {
                packetLen += 65536;
            }

            ErrorLog.debug("DATA LEN: " + packetLen);

            if (packetIndex == 0xF1) {
                // 单包 0xF1
                if (packetLen > packet.length - 6) {
                    ErrorLog.error("error when receive package!");
                    sendAck((byte) 0xA1, packet, 0x0C);
                    return;
                } else {
                    // 收到了新的包，因此将expect index重置，准备接受
                    receiveBuffer = new byte[0];
                    expectedPacketIndex = 1;
                }
            } else if (packetIndex > 0xA0) {
                // 多包的首包，索引为包数 + 0xA0
                if (mtuSize < 6 || mtuSize > packet.length) {
                    ErrorLog.error("error when receive package!");
                    return;
                } else {
                    // 收到了新的包，因此将expect index重置，准备接受
                    receiveBuffer = new byte[0];
                    expectedPacketIndex = packetIndex - 160;
                    packetLen = mtuSize - 6;
                }
            } else {
                // 后续包，索引递减
                if (expectedPacketIndex == -2 || receiveBuffer == null) {
                    // 之前已出现乱序，等待新的首包
                    return;
                }

                if (packetLen > packet.length - 6) {
                    ErrorLog.error("error when receive package!");
                    return;
                }

                if (expectedPacketIndex != packetIndex + 1) {
                    ErrorLog.error("Received packet reordered or dropped");
                    sendAck((byte) 0xA1, packet, 0x0A);
                    expectedPacketIndex = -2;
                    receiveBuffer = null;
                    return;
                }
                expectedPacketIndex = packetIndex;
            }

            // Unlike the other branch, 0xA0 messages are acknowledged here as well, with the same
            // 200 ms pause.
            if ((packetType == (byte) 0xA0 || packetType == 5 || packetType == 7)
                    && (packetIndex >= 0xA0 || packetIndex == 1)) {
                sendAck((byte) 0xA1, packet, 0);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ignored) {
                }
            }

            // 是重传包，忽略
            if ((packetType == 5 || packetType == 7) && packetSequence == lastSequence) {
                ErrorLog.warn("Useless retransmission, dropped");
                return;
            }

            // 按顺序存进缓冲区
            byte newReceiveBuffer[] = new byte[receiveBuffer.length + packetLen];
            System.arraycopy(receiveBuffer, 0, newReceiveBuffer, 0, receiveBuffer.length);
            System.arraycopy(packet, 6, newReceiveBuffer, receiveBuffer.length, packetLen);
            receiveBuffer = newReceiveBuffer;

            if (expectedPacketIndex == 1) {
                // 已接收完成，处理请求或者响应
                expectedPacketIndex = -1;
                ErrorLog.debug("package received: " + HexUtils.toHex(receiveBuffer));

                if (packetType == 5 || packetType == 7) {
                    // 记录已被接收并处理的序列号
                    lastSequence = packetSequence;
                }

                // 0xA0 payloads begin with a subtype and a status byte; subtype 1 goes to the
                // writer as a response, subtype 2 with status 0 releases the current task's ack
                // wait, and status 35 with at least 8 remaining bytes has its trailing fields read
                // and discarded.
                if (packetType == (byte) 0xA0) {
                    if (receiveBuffer.length < 2) {
                        ErrorLog.warn("Drop message with invalid length " + receiveBuffer.length);
                        return;
                    }
                    // Little-endian order only affects the 2-, 2- and 4-byte fields read after
                    // status 35.
                    ByteBuffer temp = ByteBuffer.wrap(receiveBuffer).order(ByteOrder.LITTLE_ENDIAN);
                    byte subType = temp.get();
                    byte subStatus = temp.get();
                    if (subType == 1) {
                        if (callback != null) {
                            ((BleTransportCallback) callback).writer.handleResponse(packetType, receiveBuffer);
                        }
                    } else if (subType == 2) {
                        if (subStatus == 0) {
                            ErrorLog.error("Do next");
                            if (currentTask != null) {
                                currentTask.onAck();
                            }
                        } else if (subStatus == 35 && temp.remaining() >= 8) {
                            // 读取后续字段，但不使用
                            temp.getShort();
                            temp.getShort();
                            temp.getInt();
                        }
                    }
                } else if (packetType == (byte) 0xA2) {
                    // 将应答转发给当前发送任务
                    if (receiveBuffer.length < 4) {
                        ErrorLog.warn("Drop ack with invalid length " + receiveBuffer.length);
                        return;
                    }
                    // 0xA2 acks share the sendAck() layout but are accepted only when they name
                    // type 0xA0; status 0 calls onSent(), which releases sending once the task has
                    // no packets left, and other statuses are only logged.
                    ByteBuffer temp = ByteBuffer.wrap(receiveBuffer).order(ByteOrder.BIG_ENDIAN);
                    temp.getShort();
                    byte forwardType = temp.get();
                    byte forwardStatus = temp.get();

                    if (forwardType != (byte) 0xA0) {
                        ErrorLog.warn("Drop ack to invalid type " + forwardType);
                        return;
                    }

                    if (currentTask != null) {
                        if (forwardStatus == 0) {
                            currentTask.onSent();
                        } else {
                            ErrorLog.debug("nak" + forwardStatus);
                        }
                    } else {
                        ErrorLog.warn("No transmission but ack packet received");
                    }
                } else if (callback != null) {
                    ((BleTransportCallback) callback).onMessage(packetType, receiveBuffer);
                }
            }
        }
    }

    /**
     * 关闭通道
     */
    @Override
    public void close() {
        // The close task is posted before quitSafely(), which still runs messages already due, so
        // CloseTask executes on the handler thread before the looper stops.
        handler.post(new CloseTask(MessageHandlerOld.this));
        handlerThread.quitSafely();
    }

    /**
     * 构建一个包
     *
     * @param cmdType   命令类型
     * @param packIndex 包索引
     * @param seq       序列
     * @param packLen   包长度
     * @param data      数据
     * @param start     从 start 开始
     * @param bound     到 bound 为止，[start..bound)按字节截取
     */
    public static byte[] buildPacket(
            byte cmdType,
            int packIndex,
            int seq,
            int packLen,
            byte[] data,
            int start,
            int bound) {
        // Writes the 6-byte big-endian header followed by data[start, bound); packLen is written
        // as given rather than derived, so a first packet can declare the whole message length
        // while carrying one slice. Index is truncated to a byte, seq and packLen to 16 bits.
        final int length = bound - start;
        ByteBuffer packetBuffer = ByteBuffer.allocate(6 + length);
        packetBuffer.order(ByteOrder.BIG_ENDIAN);
        packetBuffer
                .put(cmdType)
                .put((byte) packIndex)
                .putShort((short) seq)
                .putShort((short) packLen)
                .put(data, start, length);
        return packetBuffer.array();
    }

    /**
     * 构建分包数据，包索引(0x13)与数据(0x14)以 TLV 形式封装
     *
     * @param cmdType   命令类型
     * @param seq       序列
     * @param packIndex 包索引
     * @param data      数据
     * @param start     从 start 开始
     * @param bound     到 bound 为止，[start..bound)按字节截取
     */
    public static byte[] buildFragmentedPacket(
            byte cmdType, int seq, int packIndex, byte[] data, int start, int bound) {
        // Copies the slice, then adds a 4-byte index item (tag 0x13) and a data item (tag 0x14) to
        // the static PacketBuilder.items list.
        int length = bound - start;
        ByteBuffer bb = ByteBuffer.allocate(length);
        int i = 0;
        bb.put(data, start, length);
        PacketBuilder.addItem(
                (short) 0x13, (short) 4, ByteUtils.intToBytes(packIndex));
        PacketBuilder.addItem((short) 0x14, (short) bb.array().length, bb.array());
        length = 0;
        // Each TLV entry takes 2 tag bytes, 2 length bytes and its value; a 160-byte slice gives
        // (4 + 4) + (160 + 4) = 172 bytes.
        for (i = 0; i < PacketBuilder.items.size(); i++) {
            length = length + PacketBuilder.items.get(i).length + 4;
        }
        byte[] tlvArray = new byte[length];
        ByteBuffer byteBuffer =
                ByteBuffer.wrap(tlvArray).order(ByteOrder.LITTLE_ENDIAN);

        for (i = 0; i < PacketBuilder.items.size(); i++) {
            byteBuffer.putShort(PacketBuilder.items.get(i).tag);
            byteBuffer.putShort(PacketBuilder.items.get(i).length);
            byteBuffer.put(PacketBuilder.items.get(i).value);
        }
        // Every item in the shared list is serialized and the list is then cleared, so the result
        // depends on it holding only the two items added above.
        PacketBuilder.items.clear();

        byte[] tlvData = byteBuffer.array();
        byteBuffer =
                ByteBuffer.wrap(new byte[tlvData.length + 1]);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The TLV block is prefixed with the byte 2 and framed as one 0xF1 packet whose length is
        // this payload, e.g. 173 bytes for a 160-byte slice, giving a 179-byte packet; the
        // fragment index travels inside the TLV, not in the header.
        byteBuffer.put((byte) 2);
        byteBuffer.put(tlvData);
        byte[] payload = byteBuffer.array();
        byteBuffer =
                ByteBuffer.allocate(6 + payload.length);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        byteBuffer
                .put(cmdType)
                .put((byte) 0xf1)
                .putShort((short) seq)
                .putShort((short) payload.length)
                .put(payload);
        byte[] packetArr = byteBuffer.array();
        return packetArr;
    }

    public final void sendAck(byte packType, byte[] packet, int errCode) {
        // Builds a 10-byte single packet: packType, index 0xF1, sequence 0, length 4, then the
        // received packet's sequence bytes, its type and errCode. With packType 1, an incoming
        // type 5 packet with sequence 0x0012 and code 0 gives 01 F1 00 00 00 04 00 12 05 00. The
        // ack bypasses SendTask and the sending flag, so it can be written during another send.
        byte[] ackPacket = new byte[10];
        ByteBuffer ackPacketBuffer = ByteBuffer.wrap(ackPacket).order(ByteOrder.BIG_ENDIAN);
        ackPacketBuffer.put(packType)
                .put((byte) 0xF1)
                .putShort((short) 0)
                .putShort((short) 4)
                .put(packet, 2, 2)
                .put(packet[0])
                .put((byte) errCode);
        ((BleTransportCallback) callback).writer.protocolConfig.directWrite(ackPacket, null);
        ErrorLog.debug("Do write ack:" + HexUtils.toHex(ackPacket));
    }

    @Override
    public void write(byte[] packet) {
        // Dispatches indications on the first byte: 0x80 is the pairing challenge, 0x90 confirms
        // pairing, 0x20 is ignored, 9 is written back to the device unchanged, and anything else
        // is logged.
        switch (packet[0]) {
            case (byte) 0x80:
                pairStatus = PairStatus.AUTHENTICATING;

                // Bytes 1 to 4 of the challenge are the random number; together with the key from
                // authenticate(), which must have been called first, the writer's
                // generateAuthData() yields the response, stored little-endian in 4 bytes.
                byte[] randomNumberBytes = new byte[4];
                for (
                        int i = 0, j = 1;
                        i < 4;
                        i++, j++) {
                    randomNumberBytes[i] = packet[j];
                }
                ErrorLog.debug("配对应答随机数:" + HexUtils.toHex(randomNumberBytes));

                int randomNumber = ByteUtils.bytesToInt(randomNumberBytes);
                byte[] keyBytes = pairingKey.getBytes();
                BleTransportCallback transportCallback = (BleTransportCallback) callback;
                if (transportCallback.writer.listener != null) {
                    ((BleInitCallback) transportCallback.writer.listener).owner.kppService
                            .logger.logDebugMessage(BindingSession.LOG_TAG, "配对应答:" + HexUtils.toHex(packet));
                }
                int retPairNumber = transportCallback.writer.generateAuthData(randomNumber, keyBytes);
                ErrorLog.debug("random num is in hex: " + HexUtils.toHex(ByteUtils.intToBytes(retPairNumber)));
                ErrorLog.debug("random num is in decimal: " + retPairNumber);
                byte[] paired = new byte[4];
                ByteBuffer pairedBuffer = ByteBuffer.wrap(paired).order(ByteOrder.LITTLE_ENDIAN);
                pairedBuffer.putInt(retPairNumber);
                IndicateTask indicateTask = new IndicateTask(MessageHandlerOld.this);
                // The 4-byte response is sent as command 8 with sequence 0 through the
                // single-flight send path; with mtuSize 23, encodeSize is 17 and it fits in one
                // 0xF1 packet. mtuSize must exceed 6, or encodeSize is zero or negative.
                if (sending.compareAndSet(false, true)) {
                    byte commandType = (byte) 8;
                    int mtu = this.mtuSize;
                    Queue<byte[]> queue = new LinkedList<>();
                    int encodeSize = mtu - 6;
                    int packetNum = 4 / encodeSize;
                    if (4 % encodeSize != 0) {
                        packetNum++;
                    }
                    if (packetNum == 1) {
                        queue.offer(buildPacket(commandType, 0xf1, 0, 4, paired, 0, 4));
                    } else {
                        queue.offer(buildPacket(commandType, packetNum + 0xa0, 0, 4, paired, 0, mtu - 6));
                        int offset = encodeSize;
                        for (int i = 1; i < packetNum; i++) {
                            if (i != packetNum - 1) {
                                queue.offer(buildPacket(commandType, packetNum - i, 0, encodeSize, paired, offset, offset + mtu - 6));
                            } else {
                                queue.offer(buildPacket(commandType, packetNum - i, 0, 4 - offset, paired, offset, 4));
                            }
                            offset += encodeSize;
                        }
                    }
                    // The pairing task needs no ack, has no timeout and reports completion to an
                    // IndicateTask.
                    currentTask = new SendTask(queue, 4, false, 0L, false, indicateTask);
                    handler.post(currentTask.sendRunnable);
                } else {
                    // When another send holds the flag the pairing response is not queued; the
                    // callback is told command 8 is busy.
                    if (callback != null) {
                        ((BleTransportCallback) callback).onBusy((byte) 8);
                    }
                }
                break;
            case (byte) 0x90:
                // Makes isReady() return true and notifies the callback.
                pairStatus = PairStatus.AUTHENTICATED;
                ErrorLog.debug("配对应答:" + HexUtils.toHex(packet) + "\t配对认证成功");
                ((BleTransportCallback) callback).onPaired();
                break;
            case (byte) 0x20:
                break;
            case 9:
                ((BleTransportCallback) callback).writer.protocolConfig.directWrite(packet, null);
                break;

            default:
                ErrorLog.error("Unknown indicate packet " + HexUtils.toHex(packet));
        }
    }

    @Override
    public void setMode(int mode) {
        // The mode value is taken as the MTU used for splitting and reassembly.
        this.mtuSize = mode;
    }

    @Override
    public void setOptions(Options options) {
        this.callback = options;
    }

    @Override
    public void authenticate(String receivedPairStrakey) {
        // Kept for answering the next 0x80 pairing challenge in write().
        this.pairingKey = receivedPairStrakey;
    }

    /**
     * 此通道是否初始化完毕可用
     *
     * @return true if this channel is ready for message exchange
     */
    @Override
    public boolean isReady() {
        // Only a handled 0x90 indication sets AUTHENTICATED.
        return this.pairStatus == PairStatus.AUTHENTICATED;
    }

    /**
     * Send an arbitary data to the remote device.
     *
     * @param cmdType       命令类型.
     * @param packet        数据封包.
     * @param requiresAck   是否需要ACK应答
     * @param timeout       超时指定时间.
     * @param rootOriented  未使用
     * @param frameCallback 回调
     */
    @Override
    public void sendData(
            int cmdType,
            byte[] packet,
            boolean requiresAck,
            long timeout,
            boolean rootOriented,
            BleFrameRequest.BleFrameCallback frameCallback) {
        // A null payload is rejected before the flag is taken.
        if (null == packet) {
            throw new IllegalArgumentException("data is Null!");
        }

        boolean lastPacket = true;
        // A busy channel reports onBusy and drops the request rather than waiting.
        if (!sending.compareAndSet(false, true)) {
            if (this.callback != null) {
                ((BleTransportCallback) callback).onBusy((byte) cmdType);
            }
            return;
        }

        // Generate unique sequence number for all data commands
        short seqNum = 0;
        // Only the command types tested here consume a sequence number; all others are sent with
        // sequence 0.
        if (cmdType == (byte) 0xA0
                || cmdType == 0x05
                || cmdType == 0x07
                || cmdType == 0x0C
                || cmdType == 0x0D) {
            seqNum = ++sequenceCounter;
        }

        Queue<byte[]> queue;
        // Any RuntimeException while building packets, such as ArithmeticException when mtuSize is
        // 6 or IndexOutOfBoundsException for an empty payload, releases the flag before rethrowing
        // so later sends are not reported busy.
        try {
        // Command 0xA0 uses fixed 160-byte slices, each wrapped as a TLV fragment in its own 0xF1
        // packet; a 400-byte payload gives fragments with indices 3, 2 and 1 covering [0,160),
        // [160,320) and [320,400). A payload of at most 160 bytes goes out as one plain 0xF1
        // packet.
        if (cmdType == 0xa0) {
            byte commandType = (byte) cmdType;
            queue = new LinkedList<>();
            int offset = 160;
            int packetNum = packet.length / offset;
            if (packet.length % offset != 0) {
                packetNum++;
            }
            if (packetNum == 1) {
                queue.offer(buildPacket(commandType, 0xf1, seqNum, packet.length, packet, 0, packet.length));
            } else {
                byte[] packetArray = buildFragmentedPacket(commandType, seqNum, packetNum, packet, 0, offset);
                queue.offer(packetArray);
                for (
                        int i = 1;
                        i < packetNum;
                        i++) {
                    if (i != packetNum - 1) {
                        queue.offer(buildFragmentedPacket(commandType, seqNum, packetNum - i, packet, offset, offset + 160));
                    } else {
                        queue.offer(buildFragmentedPacket(commandType, seqNum, packetNum - i, packet, offset, packet.length));
                    }
                    offset += 160;
                }
            }
        } else {
            // Other commands split by MTU: with mtuSize 23 and 40 bytes, encodeSize is 17 and
            // packetNum 3, giving index 0xA3 declaring length 40 with bytes [0,17), then index 2
            // with 17 bytes [17,34) and index 1 with 6 bytes [34,40).
            byte commandType = (byte) cmdType;
            int mtu = this.mtuSize;
            queue = new LinkedList<>();
            int encodeSize = mtu - 6;
            int packetNum = packet.length / encodeSize;
            if (packet.length % encodeSize != 0) {
                packetNum++;
            }

            if (packetNum == 1) {
                queue.offer(buildPacket(commandType, 0xf1, seqNum, packet.length, packet, 0, packet.length));
            } else {
                byte[] packetArray = buildPacket(commandType, packetNum + 0xa0, seqNum, packet.length, packet, 0, mtu - 6);
                queue.offer(packetArray);
                int offset = encodeSize;
                for (int i = 1; i < packetNum; i++) {
                    if (i != packetNum - 1) {
                        byte[] partialPacket = buildPacket(commandType, packetNum - i, seqNum, encodeSize, packet, offset, offset + mtu - 6);
                        queue.offer(partialPacket);
                    } else {
                        byte[] partialPacket = buildPacket(commandType, packetNum - i, seqNum, packet.length - offset, packet, offset, packet.length);
                        queue.offer(partialPacket);
                    }
                    offset += encodeSize;
                }
            }
            // For MTU-split sends lastPacket is false, so SendTask.write() awaits an ack only on
            // the first or final packet.
            lastPacket = false;
        }
        } catch (RuntimeException e) {
            sending.set(false);
            throw e;
        }
        // The task's runnables run on the handler thread; this call returns without waiting for
        // delivery.
        currentTask = new SendTask(queue, packet.length, requiresAck, timeout, lastPacket, frameCallback);
        handler.post(currentTask.sendRunnable);
    }

    @Override
    public byte[] read() {
        // Returns a fixed header with type 0x0A, index 0xF1, sequence 0 and length 0, and no data.
        return new byte[]{(byte) 0x0A, (byte) 0xF1, 0x00, 0x00, 0x00, 0x00};
    }

    /**
     * NONE until a 0x80 challenge arrives, AUTHENTICATING while the response is handled,
     * AUTHENTICATED after 0x90.
     */
    public enum PairStatus {
        NONE,
        AUTHENTICATING,
        AUTHENTICATED
    }

    /**
     * Holds one outgoing message's packets and retry state; its runnables drive the writes on the
     * handler thread, and receive() calls onSent() and onAck() on it.
     */
    public class SendTask {
        public final int totalLength;
        /**
         * 包迭代器，读取时有消耗，重试时要重置
         */
        public Iterator<byte[]> packetIterator;
        /**
         * 数据发送的队列，重试时可以重新赋值为队列初始值
         */
        public final Queue<byte[]> packetQueue;
        /**
         * 发送的数据
         */
        public byte[] data;
        /**
         * 发送的包索引，重试时重置
         */
        public int packetIndex = 0;
        /**
         * 重试计数，达到3次后回调失败
         */
        public int retryCount = 0;
        /**
         * 已发送计数，重试时重置
         */
        public int sentCount = 0;
        /**
         * 是否需要ack
         */
        public final boolean needsResponse;
        /**
         * 超时时间
         */
        public final long timeout;
        /**
         * 最后写入的包索引
         */
        public int lastIndex = -1;
        /**
         * 是否正在等待ACK
         */
        public boolean waitingAck = false;
        /**
         * 是否按 0xA0 格式分包
         */
        public boolean lastPacket;
        /**
         * 发送的runnable
         */
        public Runnable sendRunnable = new SendRunnable(SendTask.this);
        /**
         * 等待ACK的runnable
         */
        public Runnable ackRunnable = new AckRunnable(SendTask.this);
        /**
         * 超时的runnable
         */
        public Runnable timeoutRunnable = new TimeoutRunnable(SendTask.this);
        /**
         * 重试的runnable
         */
        public Runnable retryRunnable = new RetryRunnable(SendTask.this);
        /**
         * 写入回调
         */
        public ProtocolConfig.WriteCallback writeCallback = new MessageTimeoutCallback(SendTask.this);
        /**
         * 写完成回调
         */
        public final BleFrameRequest.BleFrameCallback sendCallback;
        /**
         * 所属的消息处理器
         */
        public final MessageHandlerOld owner = MessageHandlerOld.this;

        /**
         * The iterator taken here starts at the first packet, and onError() takes a fresh one from
         * the same queue for each retry.
         */
        public SendTask(
                Queue<byte[]> packetQueue,
                int totalLength,
                boolean needsResponse,
                long timeout,
                boolean lastPacket,
                BleFrameRequest.BleFrameCallback sendCallback) {
            this.packetQueue = packetQueue;
            this.totalLength = totalLength;
            this.needsResponse = needsResponse;
            this.timeout = timeout;
            this.sendCallback = sendCallback;
            this.packetIterator = packetQueue.iterator();
            this.lastPacket = lastPacket;
        }

        /**
         * The first two failures reset the iterator and counters and repost sendRunnable, so a
         * message gets three attempts in all; the third clears the outer sending flag and reports
         * the exception if a callback was given.
         */
        public static void onError(
                SendTask task, BleException exception) {
            task.retryCount++;
            if (task.retryCount >= 3) {
                task.outer().sending.set(false);
                if (null != task.sendCallback) {
                    task.sendCallback.onFailure(exception);
                }
            } else {
                task.packetIterator = task.packetQueue.iterator();
                task.lastIndex = -1;
                task.packetIndex = 0;
                task.sentCount = 0;
                task.outer().handler.post(task.sendRunnable);
            }
        }


        /**
         * 取消超时，全部包已取出时释放发送状态
         */
        public void onSent() {
            // Called from receive() for any 0xA0/0xA2 traffic and for 0xA2 acks with status 0;
            // while packets remain the flag stays set and other sends see onBusy.
            handler.removeCallbacks(timeoutRunnable);
            if (!packetIterator.hasNext()) {
                sending.set(false);
            }
        }

        /**
         * Decides before writing whether this write awaits an ack: with last set, every write of a
         * task needing a response does; otherwise only when lastIndex is 0 or no packets remain.
         * task.data must already hold the bytes, and writeCallback receives the write result.
         */
        public static void write(SendTask task, boolean last) {
            if (last) {
                task.waitingAck = task.needsResponse;
            } else {
                task.waitingAck =
                        task.needsResponse && (task.lastIndex == 0 || !task.packetIterator.hasNext());
            }
            ErrorLog.debug("Do write " + HexUtils.toHex(task.data));
            ((BleTransportCallback) getCallback(task.outer())).write(task.data, task.writeCallback);
        }

        /**
         * 确认ACK成功
         */
        public void onAck() {
            // The timeout is cancelled even when no ack is awaited; ackRunnable then runs directly
            // on the calling thread rather than being posted to the handler.
            handler.removeCallbacks(timeoutRunnable);
            if (waitingAck) {
                ackRunnable.run();
            } else {
                ErrorLog.warn("Not waiting but ack packet received");
            }
        }

        /**
         * The static helpers receive the task as a parameter and cannot use
         * MessageHandlerOld.this, so they reach the outer instance through this method.
         */
        private MessageHandlerOld outer() {
            return MessageHandlerOld.this;
        }
    }
}
