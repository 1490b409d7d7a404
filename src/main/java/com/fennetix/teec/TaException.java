/*
 * Checked exception for trusted-application errors, keeping the raw status.
 */
package com.fennetix.teec;

public class TaException extends Exception{

	private String message;
	private int status;
	
	public TaException(String funcname,int status){
		// Status prints as eight uppercase hex digits, e.g. -65530 gives FFFF0006.
		message = "TEE operation (" + funcname + ") returns TA error: " + String.format("%08X", status & ~(0) );
		this.status = status;
	}
	
	@Override
	public String getMessage(){
		return this.message;
	}
	
	public int getStatus(){
		return this.status;
	}
}
