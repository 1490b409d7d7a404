/*
 * Drains a queue of outgoing messages on a daemon thread, sending each as one UDP datagram to the
 * message's own address and port. After each send it wakes threads waiting on this thread's
 * monitor, which lets callers block until the queue empties. done() or any send failure ends the
 * loop, and the socket is closed on exit.
 */
package com.bririrex.app.sdk.transport.impl.udp;

import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.VLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.TimeUnit;

public class UdpSendThread extends Thread {

	protected boolean isRunning = false;
	protected DelayQueue<SendMsg> sendQueue;
	protected DatagramSocket socket;
	protected boolean isDone = false;

	public UdpSendThread(String name, DelayQueue<SendMsg> sendQueue,
			DatagramSocket socket) {
		super(name);
		this.sendQueue = sendQueue;
		this.socket = socket;
		setDaemon(true);
	}
	
	/**
	 * Sends from a new socket bound to any free local port.
	 */
	public UdpSendThread(String name, DelayQueue<SendMsg> sendQueue) throws SocketException {
		this(name,sendQueue,new DatagramSocket());
	}

	@Override
	public void run() {
		isDone = false;
		isRunning = true;
		try {
			while (!isDone) {
				try {
					// The one-second poll timeout lets the loop see done() within about a second
					// even when nothing is queued.
					SendMsg message = sendQueue.poll(1, TimeUnit.SECONDS);
					if (message == null) continue;
					VLog.v("UdpSendThread", "send msg: " +message.payloadStr);
					socket.send(buildPacket(message));
					synchronized (this) {
						notifyAll();
					}
					Thread.sleep(50);
				} catch (Exception e) {
					// Unlike the receiver, any error stops this thread for good.
					isDone = true;
					VLog.e("UdpSendThread", e);
				}					
			}
		} finally {			
			isRunning = false;
			
			if(socket != null){
				VLog.v("UdpSendThread", "upd send socket is closed.");
				socket.close();
			}
		}
	}

	/**
	 * 发送线程是否运行中.
	 */
	public boolean isRunning() {
		return isRunning;
	}

	public void done() {
		isDone = true;
	}

	private DatagramPacket buildPacket(SendMsg sendRequest) {
		byte[] payload = sendRequest.getPayload();
		VLog.v("UdpSendThread", "send to :"+sendRequest.dstAddr.getHostAddress()+",port:"+sendRequest.dstPort);
	
		DatagramPacket p = new DatagramPacket(payload, payload.length,
				sendRequest.dstAddr, sendRequest.dstPort);

		return p;
	}
}
