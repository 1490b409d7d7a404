/*
 * Reads UDP datagrams from a given socket on a daemon thread and passes each payload to an
 * optional data handler, then wakes any thread waiting on this thread's monitor. The loop ends
 * only after done() sets the stop flag, and the socket is closed when the loop exits.
 */
package com.bririrex.app.sdk.transport.impl.udp;

import com.bririrex.app.sdk.transport.IDataHandler;
import com.bririrex.app.sdk.transport.model.AsynRspMsg;
import com.bririrex.app.sdk.utils.VLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.concurrent.BlockingQueue;

public class UdpReceiverThread extends Thread {

	protected DatagramSocket  socket;
	protected boolean isDone = false;
	protected boolean isRunning = false;
	protected BlockingQueue<AsynRspMsg> rspQueue;
	private IDataHandler dataHandler;

	public UdpReceiverThread(String name,BlockingQueue<AsynRspMsg> rspQueue, DatagramSocket socket) throws SocketException {
		super(name);
		this.socket = socket;
		this.rspQueue = rspQueue;
		// A blocked receive gives up after 5000 ms of silence, so the loop re-checks isDone at
		// least that often; the timeout exception is logged and the loop goes on.
		this.socket.setSoTimeout(5000);
		setDaemon(true);
	}
	
	public UdpReceiverThread(String name,BlockingQueue<AsynRspMsg> rspQueue, DatagramSocket socket,IDataHandler   dataHandler) throws SocketException {
		this(name,rspQueue,socket);
		this.dataHandler = dataHandler;
	}
	@Override
	public void run() {
		isDone = false;
		isRunning = true;
		try {
			VLog.v("UdpReceiverThread", "udp socket is start to receive...");
			while (!isDone) {
				// A fresh 1024-byte buffer is used for each packet; a longer datagram is cut to
				// 1024 bytes, and getLength gives the count actually received.
				byte[] in = new byte[1024];
				DatagramPacket pkt = new DatagramPacket(in, in.length);			
				try {
					socket.receive(pkt);

					if(dataHandler != null){
						dataHandler.handleData(pkt.getData(), pkt.getLength());
					}
					if(dataHandler != null){
						synchronized (this){
							notifyAll();
						}
					}
					Thread.sleep(2);
				} catch(Exception f){
					VLog.w("UdpReceiverThread", f);
				}
			}
			VLog.v("UdpReceiverThread", "socket is stop or closed.");
		} finally {
			isRunning = false;
			if(socket != null){
				socket.close();
			}
		}
	}

	/**
	 * 接收线程是否运行中.
	 */
	public boolean isRunning() {
		return isRunning;
	}

	public void done() {
		isDone = true;
	}

}
