/*
 * Checked exception for transport failures that can carry an integer error code next to the usual
 * message and cause.
 */
package com.bririrex.app.sdk.transport.exception;

public class TransportException extends Exception {
	
	/**
	 * Defaults to 0 and is assigned only by the (int) and (String, int) constructors.
	 */
	public int errCode = 0;
	
	public TransportException() {
		super();
	}

	public TransportException(int errCode) {
		super();
		this.errCode = errCode;
	}

	public TransportException(String detailMessage) {
		super(detailMessage);
	}
	
	public TransportException(String detailMessage,int errCode) {
		super(detailMessage);
		this.errCode = errCode;
	}

	public TransportException(Throwable throwable) {
		super(throwable);
	}

	public TransportException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public TransportException(int errCode, Throwable throwable) {
		super(throwable);
	}
}
