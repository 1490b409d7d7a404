/*
 * Manages one long-lived TCP connection: init builds a plain Socket or a non-blocking
 * SocketChannel and a TCPReceiverThread bound to it, start connects and launches that thread, and
 * stop tells it to finish and waits a bounded time. The transport registers itself as the thread's
 * listener, so the running and initialized flags follow the thread's onStart and onEnd. init must
 * come before start. enblaeUio, setTimeout and setDataHandler take effect only at the next init,
 * because the thread captures the handler when it is built. Synchronous commands do not use this
 * connection and go through TCPSocketUtils.
 */
package com.bririrex.app.sdk.transport.impl.tcp;

import android.os.Looper;

import com.bririrex.app.sdk.transport.IDataHandler;
import com.bririrex.app.sdk.transport.LongConnTransport;
import com.bririrex.app.sdk.transport.OnLongConnTracsportListener;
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
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.util.concurrent.LinkedBlockingQueue;

public class TcpTransport extends LongConnTransport implements OnLongConnTracsportListener{
	private TCPReceiverThread receiverThread = null;
	/**
	 * Counter behind generateMsgId.
	 */
	private int msgId = 0;
	private boolean initialized = false;
	private boolean running = false;
	
	private LinkedBlockingQueue<AsynRspMsg> rspQueue = null;
	private ConnInfo connInfo;
	private IDataHandler dataHandler;
    private Socket socket = null;
    private SocketChannel socketChannel = null;
    private boolean useNio = true;
    /**
     * In milliseconds; used only in blocking mode, as the connect timeout and SO_TIMEOUT.
     */
    private int timeout = 60000;
    /**
     * Applied to the receiver thread in start.
     */
    private int priority = 9;
    

	public TcpTransport() {
		super();
	}

	@Override
	public void init(ConnInfo connInfo) throws TransportUnInitiallizedException {
		this.connInfo = connInfo;
		// 初始化消息队列
		rspQueue = new LinkedBlockingQueue<AsynRspMsg>(100);
		if (!useNio) {
            // 创建一个套接字
            try {
                socket = new Socket();
                // 4 * 4096 = 16384 bytes for each direction.
                socket.setSendBufferSize(4 * 4096);
                socket.setReceiveBufferSize(4 * 4096);
                socket.setSoTimeout(timeout);
                socket.setTcpNoDelay(true);
            } catch (Exception e) {
                throw new TransportUnInitiallizedException("create receive socket failed.", e);
            }
        } else {
            try {
                socketChannel = SocketChannel.open();
                // Needed for the selector registration in the receiver thread. It also makes
                // connect return without waiting for the handshake.
                socketChannel.configureBlocking(false);

                socketChannel.socket().setSendBufferSize(4 * 4096);
                socketChannel.socket().setReceiveBufferSize(4 * 4096);
                socketChannel.socket().setTcpNoDelay(true);
            } catch (Exception e) {
                throw new TransportUnInitiallizedException("create receive socket failed.", e);
            }
        }
	    // The thread is named ip_port and takes the current dataHandler, so the handler has to be
	    // set before init.
	    try {
	        // 创建接收线程
            receiverThread = new TCPReceiverThread(this.connInfo.ipAddr + "_" + this.connInfo.port, useNio, rspQueue, 
                    useNio?socketChannel:socket, dataHandler);
            receiverThread.setOnLongConnTracsportListener(this);
        } catch (Exception e) {
            throw new TransportUnInitiallizedException("create receive thread failed.", e);
        }
		initialized = true;
	}

	@Override
	public synchronized void start() throws TransportUnInitiallizedException {
		if (!initialized) {
			throw new TransportUnInitiallizedException(
					"start() called before init(). transport layer is not initialized.");
		}

		// 连接socket
		try {
		    InetSocketAddress address = new InetSocketAddress(this.connInfo.ipAddr, this.connInfo.port);
		    if (!useNio) {
                // 请求连接
                socket.connect(address, timeout);
            } else {
                // On a non-blocking channel this usually returns before the connection exists. The
                // receiver thread completes it through OP_CONNECT.
                this.socketChannel.connect(address);
                VLog.v("TcpTransport", "@@@@@@@@@receive buffer:"+this.socketChannel.socket().getReceiveBufferSize());
            }
		} catch (IOException e) {
            throw new TransportUnInitiallizedException("create receive socket failed.", e);
		}
		// 设置接收线程优先级
		receiverThread.setPriority(this.priority);
		// 启动接收信息线程
		if(!receiverThread.hasBeenStarted()) {
		    // A Thread can be started only once, so a repeated start call does not launch it
		    // again.
		    receiverThread.start();
		}
		VLog.v("TcpTransport", "---recThread.start():" + System.currentTimeMillis());

		// 等待接收信息线程启动,最多等待2000毫秒
		int waitTotal = 0;
		int step = 100;
		// Polls every 100 ms for at most 2000 ms, which is 20 sleeps. It returns even if the
		// thread never reports running.
		while (!receiverThread.isRunning() && waitTotal < 2 * 1000) {
			waitTotal += step;
			try {
				Thread.sleep(step);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	@Override
	public ConnInfo getConInfo() {
		return this.connInfo;
	}

	@Override
	public RspMsg sendSynCmd(SendMsg msg) {
		// Uses the message's own destination, not connInfo.
		return TCPSocketUtils.sendCmd(msg.dstAddr, msg.dstPort, msg);
	}

	@Override
	public void download(String URL, File targetDir,
			DownloadProgressListener listener, boolean isImage) {
	}

	@Override
	public void upload(String URL, File file, UploadProgressListener listener) {
	}

	@Override
	public void stop() {
		stop(false);
	}
	
	@Override
	public synchronized void stop(boolean close) {
	    if(null == receiverThread) {
            return;
        }
	    // The main thread gets a shorter wait budget than other threads.
	    boolean mainThread = (Looper.myLooper() == Looper.getMainLooper());
		try {
			receiverThread.done(close);
			long st = System.currentTimeMillis();
			// With close true the sockets are already closed by done, so there is no waiting.
			// Otherwise, on the main thread, each 50 ms poll between 500 and 1000 ms forces a
			// close, and after 1000 ms it stops waiting. Other threads do the same at 5000 to 5500
			// ms.
			while(!close && receiverThread.isRunning()) {
				try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    break;
                }
				if(mainThread) {
				    // 主线程最多等待约1秒
				    if(System.currentTimeMillis() - st > 500) {
				        if(System.currentTimeMillis() - st < 1000) {
				            // 强制关闭正在读取数据的channel
				            receiverThread.done(true);
				        } else {
				            break;
				        }
				    }
				} else {
				    // 子线程最多等待约5.5秒
				    if(System.currentTimeMillis() - st > 5 * 1000) {
	                    if(System.currentTimeMillis() - st < 5500) {
	                        // 强制关闭正在读取数据的channel
	                        receiverThread.done(true);
	                    } else {
	                        break;
	                    }
	                }
				}
			}
		} finally {
			// Runs even if waiting was cut short, so the transport needs init again before start.
			running = false;
			initialized = false;
		}
	}

	public int generateMsgId() {
		// Counts 1, 2, …, Integer.MAX_VALUE, then wraps to 0, so the first call returns 1.
		if (msgId >= Integer.MAX_VALUE) {
			msgId = 0;
		} else {
			msgId++;
		}
		return msgId;
	}

	@Override
	public void setDataHandler(IDataHandler dataHandler) {
		this.dataHandler = dataHandler;
	}
	
	public boolean isRunning() {
	    return running;
	}
	
	public void enblaeUio(boolean enable) {
	    this.useNio = enable;
	}

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public void onStart() {
        // Called on the receiver thread when its loop begins.
        this.running = true;
    }

    @Override
    public void onEnd() {
        // Called on the receiver thread when reading ends, so a later start needs a fresh init.
        running = false;
        initialized = false;
    }
}
