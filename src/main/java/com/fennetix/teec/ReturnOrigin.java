/*
 * Records where a result came from; TEECAPI passes it to native calls and reads getOrigin to
 * choose the exception type.
 */
package com.fennetix.teec;

public class ReturnOrigin {
	public static final int TEEC_ORIGIN_API = 0x00000001;
	public static final int TEEC_ORIGIN_COMMS = 0x00000002;
	public static final int TEEC_ORIGIN_TEE= 0x00000003;
	public static final int TEEC_ORIGIN_TRUSTED_APP = 0x00000004;
	
	private int mReturnOrigin;
	
	public ReturnOrigin(){
		mReturnOrigin = 0;
	}
	
	public int getOrigin(){
		return mReturnOrigin;
	}
}
