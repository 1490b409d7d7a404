/*
 * Base for long-connection transports: it holds four public lifecycle flags (inited, running,
 * paused, stopped) for subclasses to set, and gives empty default bodies for the data handler
 * setter and the start and stop calls.
 */
package com.bririrex.app.sdk.transport;

import com.bririrex.app.sdk.transport.exception.TransportUnInitiallizedException;

public abstract class LongConnTransport implements ITransport{
	
	public boolean			isInited	= false;
	public boolean			isRunning	= false;
	public boolean			isPaused	= false;
	public boolean			isStopped	= false;
	
	public void setDataHandler(IDataHandler dataHandler){
		
	}

	public void start() throws TransportUnInitiallizedException {

	}

	public void stop() throws TransportUnInitiallizedException {

	}

	public void stop(boolean isForce) throws TransportUnInitiallizedException {

	}
}
