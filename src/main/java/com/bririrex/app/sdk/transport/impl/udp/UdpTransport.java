/*
 * Provides a UDP long-lived connection. init resolves the remote host and opens one socket that a
 * send thread and a receive thread share; start launches both and sends a "start" message; stop
 * sends "stop", waits for the send queue to drain and shuts both threads down. Outgoing messages
 * pass through a queue to the send thread, while incoming datagrams go straight to the data
 * handler. Calls must follow the order init, start, stop; stop clears the initialized flag, so a
 * later start needs a fresh init, which also builds new threads.
 */
package com.bririrex.app.sdk.transport.impl.udp;

import android.util.Log;

import com.bririrex.app.sdk.transport.IDataHandler;
import com.bririrex.app.sdk.transport.LongConnTransport;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.transport.exception.TransportUnInitiallizedException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.listener.UploadProgressListener;
import com.bririrex.app.sdk.transport.model.AsynRspMsg;
import com.bririrex.app.sdk.transport.model.ConnInfo;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class UdpTransport extends LongConnTransport {

    private InetAddress remoteAddr;
    private int ttl = 5;

    private UdpReceiverThread receiverThread;

    private UdpSendThread sendThread;

    private LinkedBlockingQueue<AsynRspMsg> rspQueue = new LinkedBlockingQueue<AsynRspMsg>();

    private DelayQueue<SendMsg> sendQueue = new DelayQueue<SendMsg>();

    /**
     * Must be set before init, because init hands the current value to the receiver thread; a
     * later setDataHandler does not reach that thread.
     */
    private IDataHandler   dataHandler;

    private ConnInfo connInfo;

	@Override
    public void init(ConnInfo conInfo) throws TransportUnInitiallizedException {

        this.connInfo = conInfo;

        try {
            // If the host cannot be resolved, init fails before any socket is opened
            // and the transport is not marked initialized.
            this.remoteAddr = InetAddress.getByName(connInfo.ipAddr);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            isInited = false;
            throw new TransportUnInitiallizedException("Unable to resolve host."+e.getLocalizedMessage(),e);
        }

        //bind port
        try {
            // Binds to connInfo.port; a port of 0 takes any free port, which the else branch below
            // writes back into connInfo.
            MulticastSocket multicastSocket = new MulticastSocket(connInfo.port);

            VLog.v("UdpTransportLayer", "connInfo.port = "+connInfo.port);
            //多播
            if(this.connInfo.port == NetworkContast.udpAvDataPort) {
                multicastSocket.setTimeToLive(ttl);

                if (multicastSocket.getLocalPort() != NetworkContast.udpAvDataPort) {
                    throw new TransportUnInitiallizedException(
                            "Unable to bind multicast socket to multicast port,port is used:"+ NetworkContast.udpAvDataPort);
                }
                multicastSocket.joinGroup(NetworkContast.multicastAddress);
            }else{
            	// Records the port actually bound, for example 0 becomes the port the system
            	// chose, so the "start" and "stop" messages are sent to remoteAddr on that same
            	// port number.
            	this.connInfo.port = multicastSocket.getLocalPort();
            }
            // Both threads get the same socket, and each closes it when it exits.
            sendThread = new UdpSendThread("send thread",sendQueue,multicastSocket);
            receiverThread = new UdpReceiverThread("udp rec thread",rspQueue,multicastSocket,dataHandler);

            isInited = true;
        } catch (IOException e) {
            throw new TransportUnInitiallizedException("Unable to open main socket."+e.getLocalizedMessage(),e);
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public void start() throws TransportUnInitiallizedException {
        //首先进行检验
        if(!isInited){
            throw new TransportUnInitiallizedException("start() called before init(). transport layer is not " +
                    "initialized.");
        }

        //start send thread
        sendThread.start();

        //start receiver thread
        receiverThread.start();

        // Polls every 100 ms until both threads have set their running flags; an interrupt ends
        // the wait early.
        while (!receiverThread.isRunning() || !sendThread.isRunning())
        {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e1) {
                break;
            }
        }

        isRunning = true;

        // Not blocking, so start returns once the message is queued.
        send(new SendMsg(remoteAddr, connInfo.port, "start"), false);

    }

	@Override
	public ConnInfo getConInfo() {
		return this.connInfo;
	}

	@Override
	public RspMsg sendSynCmd(SendMsg sendMsg) {

        throw new UnsupportedOperationException("UdpTransportLayer is not support this operation.");
    }

    public void send(SendMsg message, boolean blockUntilSent) {

   	 	Log.v("UdpTransportLayer", "message = "+message + ", blockUntilSent = "+blockUntilSent);
        // 加入发送队列
        sendQueue.add(message);

        //等待发送完成
        if(blockUntilSent){
            // Waits on the send thread's monitor, which that thread signals after each send; the
            // queue is checked again under the lock so no wait begins on a queue that has already
            // emptied.
            while (!sendQueue.isEmpty()) {
                synchronized (sendThread) {
                    if (sendQueue.isEmpty()) break;
                    try {
                        sendThread.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Overwrites the request's destination with the multicast group address and port, then queues
     * it without waiting.
     */
    public void sendMulticast(SendMsg sendRequest) {

        sendRequest.dstAddr = NetworkContast.multicastAddress;
        sendRequest.dstPort = NetworkContast.multicastPort;

        send(sendRequest, false);

    }

    public void sendMulticastBlocking(SendMsg sendMsg) throws InterruptedException {

        sendMsg.dstAddr = NetworkContast.multicastAddress;
        sendMsg.dstPort = NetworkContast.multicastPort;

        send(sendMsg, true);

    }


    /**
     * Blocks until a message is available; returns null if the calling thread is interrupted.
     */
    public AsynRspMsg recv() {
        try {
            return rspQueue.take();
        } catch (InterruptedException e) {
            return null; // returned upon an interrupt
        }
    }

    /**
     * Returns null when timeout milliseconds pass with nothing queued, or on interrupt.
     */
    public AsynRspMsg recv(long timeout) {
        try {
            return rspQueue.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null; // returned upon an interrupt
        }
    }


    @Override
    public void stop() {
        // A stop before start, or a second stop, does nothing.
        if(!isRunning){
            return;
        }
        send(new SendMsg(remoteAddr, connInfo.port, "stop"), false);

        try {
            while (!sendQueue.isEmpty()) {
                synchronized (sendThread) {
                    // Also stops waiting if the send thread has died, since then nothing would
                    // empty the queue or signal.
                    if (sendQueue.isEmpty() || !sendThread.isAlive()) break;
                    try {
                        sendThread.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            receiverThread.done();
            sendThread.done();
            // Each thread sees its flag only at its next loop check, so this can take about one
            // second for the sender and up to five for the receiver, because of their timeouts.
            while (true) {
                if (!receiverThread.isRunning() && !sendThread.isRunning()) break;
                try {
                    VLog.v("UdpTransportLayer","receiverThread.isRunning():" + receiverThread.isRunning() + ",senderThread.isRunning()" +
                            sendThread.isRunning());
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    break;
                }
            }
        } finally {
            // Runs even when the waiting is cut short, leaving the transport uninitialized so the
            // next start is refused until init runs again.
            isRunning = false;
            isInited = false;
        }
    }



    @Override
    public void setDataHandler(IDataHandler dataHandler) {
        this.dataHandler = dataHandler;
    }

	@Override
	public synchronized void stop(boolean immediately) {
		// The argument is ignored; both forms of stop behave the same.
		stop();
	}

	@Override
	public void download(String urlString, File file,
			DownloadProgressListener listener, boolean replaceOpenUrl) {
		
	}
	
	@Override
	public void upload(String urlString, File oldFile,
			UploadProgressListener listener) {

	}
}
