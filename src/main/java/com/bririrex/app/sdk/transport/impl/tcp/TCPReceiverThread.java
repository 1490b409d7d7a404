/*
 * Runs a dedicated thread that reads bytes from one TCP connection, either from a blocking socket
 * stream or from a non-blocking channel polled by a selector. Each chunk goes straight to the
 * IDataHandler when one is set; otherwise it is wrapped with the peer's address and port and put
 * on the shared response queue. The listener's onStart and onEnd bracket the read loop. When
 * reading ends for any reason, all socket resources are closed and handleDataException receives
 * the result code, which is 0 for a normal end. Other threads steer the loop through done,
 * pauseData and resumeData.
 */
package com.bririrex.app.sdk.transport.impl.tcp;

import android.util.Log;

import com.bririrex.app.sdk.ErrCode;
import com.bririrex.app.sdk.transport.IDataHandler;
import com.bririrex.app.sdk.transport.OnLongConnTracsportListener;
import com.bririrex.app.sdk.transport.constant.TransportConstants;
import com.bririrex.app.sdk.transport.model.AsynRspMsg;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;

/**
 * Used by TcpTransport to receive late responses on a long-lived TCP connection
 */
public class TCPReceiverThread extends Thread {
    /** Socket connection to peer */
    protected Socket socket;
    /**
     * Only one of channel and socket is set, chosen by the nio flag in the constructor; the other
     * stays null.
     */
    private SocketChannel channel = null;
    /**
     * Opened lazily in readNio and released by closeResources.
     */
    private Selector selector = null;
    private boolean nio = true;

    /** Socket input stream */
    private InputStream inputStream;

    /** Data source queue */
    protected BlockingQueue<AsynRspMsg> rspQueue;
    /**
     * When non-null it takes every chunk, and rspQueue is not used at all.
     */
    private IDataHandler dataHandler;

    /** Flag indicating if the receiver thread should stop */
    protected boolean isDone = false;

    /** Flag indicating if the thread is running */
    protected boolean isRunning = false;

    /**
     * Lets callers avoid a second Thread.start, which would throw IllegalThreadStateException.
     */
    boolean started = false;
    /** Flag indicating if receiving is paused */
    protected boolean isPause = false;

    private OnLongConnTracsportListener listener;

    /**
     * Construct reader
     * 
     * @param object a SocketChannel when nio is true, otherwise a Socket
     * @throws IOException 
     */
    public TCPReceiverThread(String threadName, boolean nio, BlockingQueue<AsynRspMsg> q,
            Object object, IDataHandler dataHandler) throws IOException {
        super(threadName);
        this.nio = nio;
        // The object must match the nio flag, or this cast throws ClassCastException.
        if (nio) {
            this.channel = (SocketChannel) object;
        } else {
            this.socket = (Socket) object;
        }
        this.rspQueue = q;
        this.dataHandler = dataHandler;
    }
    
    public void run() {
        isDone = false;
        isRunning = true;
        try {
            if (this.listener != null) {
                listener.onStart();
            }
        } catch (Exception e1) {
        }
        // 0 means the peer closed or done() stopped the loop; otherwise it holds an ErrCode value.
        int errorCode = 0;
        try {
            errorCode = nio ? readNio() : readBlocking();
        } catch (Exception e) {
            VLog.e("TCPReceiverThread", e);
            // Any escaping exception maps to AV_TCP_EXP, including the InterruptedException that
            // done() causes while paused in wait().
            errorCode = ErrCode.AV_TCP_EXP;
        } finally {
            try {
                if (this.listener != null) {
                    listener.onEnd();
                }
            } catch (Exception e) {
            }
            // 关闭连接
            closeResources();
            // The handler is told only after closeResources, so it always sees a closed
            // connection. Its exceptions are swallowed so that isRunning is still cleared.
            try {
                dataHandler.handleDataException(errorCode);
            } catch (Exception e1) {
            } finally {
                // Cleared last because TcpTransport.stop polls this flag to learn that shutdown
                // has finished.
                isRunning = false;
            }
        }
    }
    
    /**
     * Each resource is closed on its own and errors are ignored. Fields are nulled so that a
     * second call, from both done(true) and run's finally block, does nothing.
     */
    private void closeResources() {
        IoUtils.closeSilently(inputStream);
        if(null != socket) {
            try {socket.close();}catch(Throwable e) {}
            socket = null;
        }
        if(null != selector) {
            try {selector.close();}catch(Throwable e) {}
            selector = null;
        }
        if(null != channel) {
            try {channel.close();}catch(Throwable e) {}
            channel = null;
        }
    }

    private int readBlocking() throws IOException, InterruptedException {
        inputStream = this.socket.getInputStream();
        int len = 0;
        // One buffer is reused for every read, so the next read overwrites the bytes just passed
        // on.
        byte[] buf = new byte[TransportConstants.VIDEO_DIRECT_DATA_BUF_SIZE];
        VLog.v("TCPReceiverThread", "start receive data from:" + socket.getInetAddress().getHostAddress());
        while (!isDone) {
            // Checked again under the lock so a resumeData between the two checks does not leave
            // the thread waiting. After waking, continue re-tests isDone before reading.
            if (this.isPause) {
                synchronized (this) {
                    if (this.isPause) {
                        this.wait();
                    }
                }
                continue;
            }
            // Blocks until data arrives. A SocketTimeoutException from the socket's SO_TIMEOUT
            // propagates and ends run with AV_TCP_EXP.
            len = inputStream.read(buf, 0, buf.length);
            // -1 means the peer closed the stream, which is treated as a normal end with code 0.
            if (-1 == len) {
                VLog.v("TCPReceiverThread", "pear socket closed exception.");
                return 0;
            }
            if(TransportConstants.IS_SHOW_REC_LOG) {
                Log.d("@@", "buf length:" + len);
            }
            if(dataHandler != null) {
                dataHandler.handleData(buf, len);
            } else {
                // put blocks while the bounded queue is full, which stalls reading until a
                // consumer takes a message.
                rspQueue.put(createRspMsg(buf, len));
                VLog.v("TCPReceiverThread", "rspQueue size:" + rspQueue.size() + ",data num: " + len);
            }
        }
        
        VLog.v("TCPReceiverThread", "TCPReceiverThread is stoped");
        return 0;
    }

    private int readNio() throws IOException, InterruptedException {
        ByteBuffer socketBuffer = ByteBuffer.allocate(TransportConstants.VIDEO_DIRECT_DATA_BUF_SIZE);
        byte[] target = new byte[TransportConstants.VIDEO_DIRECT_DATA_BUF_SIZE];

        VLog.v("TCPReceiverThread", "start receive data with nio.");
        if(null == selector) {
            selector = Selector.open();
        }
        // Registration needs the channel in non-blocking mode. OP_CONNECT lets the loop complete
        // the connect that TcpTransport started.
        channel.register(selector, SelectionKey.OP_CONNECT);
        // Two idle timers are kept: lastSelectTime resets whenever select yields keys, and
        // lastReadTime resets whenever a read returns bytes.
        long lastSelectTime = System.currentTimeMillis();
        long lastReadTime = System.currentTimeMillis();
        while (!isDone) {
            // Waits at most 10 ms per call. If no key becomes ready for more than 40000 ms,
            // roughly 4000 empty polls, the loop gives up with AV_TCP_DISCONNECTED.
            if(selector.select(10)<=0) {
                if(TransportConstants.IS_SHOW_REC_LOG) {
                    Log.v("TCPReceiverThread", "selector.select <= 0:"+Thread.currentThread().getName());
                }
                if(System.currentTimeMillis() - lastSelectTime > 40000L) {
                    VLog.v("TCPReceiverThread", "handleNio socket read data time out 1");
                    return ErrCode.AV_TCP_DISCONNECTED;
                }
                continue;
            }
            lastSelectTime = System.currentTimeMillis();
            Iterator<SelectionKey> it = selector.selectedKeys().iterator();
            while (it.hasNext()) {
                SelectionKey key = it.next();
                // Removed from the selected set so the same key is not handled again on the next
                // select.
                it.remove();
                SocketChannel keyChannel;
                if (key.isConnectable()) {
                    keyChannel = (SocketChannel) key.channel();

                    // Enable to use channel under non-blocking mode
                    if (keyChannel.isConnectionPending()) {
                        // This sits outside the read try block, so a failed connect, such as a
                        // refused one, propagates to run and is reported as AV_TCP_EXP.
                        keyChannel.finishConnect();
                    }

                    // Register to use channel, but only specify read capability, disable
                    // write
                    keyChannel.register(selector, SelectionKey.OP_READ);
                    VLog.v("TCPReceiverThread", "start receive data with nio connected.");
                } else if (key.isReadable()) {
                    keyChannel = (SocketChannel) key.channel();
                    // Resets position to 0 and limit to capacity so each read fills the buffer
                    // from the start.
                    socketBuffer.clear();
                    if (!keyChannel.isConnected()) {
                        return ErrCode.AV_TCP_DISCONNECTED;
                    }
                    try {
                        int count = keyChannel.read(socketBuffer);
                        if (count > 0) {
                            // Only real data resets the read timer. Zero-byte reads leave it
                            // unchanged, so the 40000 ms check below can fire.
                            lastReadTime = System.currentTimeMillis();
                            if(TransportConstants.IS_SHOW_REC_LOG) {
                                Log.v("TCPReceiverThread", "read data num:"+count+":"+Thread.currentThread().getName());
                            }
                            socketBuffer.flip();// 锁定空闲的长度
                            // target is the same length as socketBuffer, so count always fits;
                            // the bytes are copied out because the consumers take a byte array.
                            socketBuffer.get(target, 0, count);
                            if (null != dataHandler) {
                                long st = System.currentTimeMillis();
                                dataHandler.handleData(target, count);
                                if(TransportConstants.IS_SHOW_REC_LOG) {
                                    Log.d("@@", "buf length:" + count+":"+Thread.currentThread().getName());
                                    Log.v("TCPReceiverThread", "cost:"+(System.currentTimeMillis()-st));
                                }
                            } else {
                                rspQueue.put(createRspMsg(target, count));
                                VLog.v("TCPReceiverThread", "rspQueue size:" + rspQueue.size() + ",data num: "
                                        + count);
                            }
                            
                        } else if (count < 0) {
                            // A negative count is end of stream and is treated as a normal end
                            // with code 0.
                            VLog.v("TCPReceiverThread", "pear socket closed exception.");
                            return 0;
                        } else {
                            if(System.currentTimeMillis() - lastReadTime > 40000L) {
                                VLog.v("TCPReceiverThread", "handleNio socket read data time out 2");
                                return ErrCode.AV_TCP_DISCONNECTED;
                            }
                        }
                    } catch (IOException e) {
                        VLog.w("TCPReceiverThread", e.getMessage());
                        // A read failure ends the loop immediately with AV_TCP_EXP.
                        return ErrCode.AV_TCP_EXP;
                    } catch (Exception e) {
                        // Other exceptions, such as one thrown by handleData or an interrupt
                        // during put, are only logged. The loop then re-tests isDone.
                        VLog.w("TCPReceiverThread", e.getMessage());
                    }
                } else {
                    
                    if (TransportConstants.IS_SHOW_REC_LOG) {
                        Log.v("TCPReceiverThread", "isReadable : false");
                    }
                }
            }
        }
        return 0;
    }

    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public synchronized void start() {
        this.started = true;
        super.start();
    }

    public boolean hasBeenStarted() {
        return started;
    }

    /**
     * Only readBlocking checks this flag, and only between reads, so a read that is already
     * blocked finishes first. readNio ignores it.
     */
    public void pauseData() {
        this.isPause = true;
    }

    public void resumeData() {
        this.isPause = false;
        // Wakes the thread waiting in readBlocking.
        synchronized (this) {
            this.notifyAll();
        }
    }

    /**
     * Mark as done so the thread stops receiving
     * 
     * @param close 是否立即关闭连接
     */
    public void done(boolean close) {
        // Seen at the top of either loop. With close true, the socket is closed so a blocked read
        // or select fails at once. The interrupt wakes a wait or a blocked put.
        isDone = true;
        if(close) {
            closeResources();
        }
        this.interrupt();
    }

    private AsynRspMsg createRspMsg(byte[] buf, int len) {
        // With nio the socket field stays null, so the channel's socket is used instead.
        Socket s = nio ? channel.socket() : socket;
        VLog.v("TCPReceiverThread", "[receive data size]:" + len + ",from "
                + s.getInetAddress().getHostAddress());
        // Each message carries the peer's address and port along with the received bytes.
        return new TcpRspMsg(buf, len, s.getInetAddress(), s.getPort());
    }
    
    public void setOnLongConnTracsportListener(OnLongConnTracsportListener listener) {
        this.listener = listener;
    }
    
    
}
