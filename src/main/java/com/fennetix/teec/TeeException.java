/*
 * Base checked exception for framework errors, keeping the return origin.
 */
package com.fennetix.teec;

public class TeeException extends Exception{

	private String message;
	private int origin;
	
	public TeeException(String funcName,int origin){
		// getClass names the runtime subclass, e.g. TEEC_ERROR_BUSY.
		message = "TEE operation ("+funcName+") returns "+getClass().getSimpleName();
		this.origin = origin;
	}
	
	@Override
	public String getMessage(){
		return this.message;
	}
	
	public int getOrigin(){
		return this.origin;
	}
}
