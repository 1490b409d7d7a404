package com.fennetix.teec;

/**
 * A Session represents a connection between a client application 
 * and a trusted application.
 */
public class Session{

	private long mNative;
	
	static {
		System.loadLibrary("tveec_jni");
	}
	
	/**
	 * Allocates the native TEEC_Session when the object is created. It is released only through
	 * finalizeNativeStructure in finalize.
	 */
	public Session(){
		initNativeStructure();
	}
	
	// Finalize the TEEC_Session native structure
	private native boolean finalizeNativeStructure(); 
		
	// Initialize the TEEC_Session native structure
	private native boolean initNativeStructure(); 
	
	/**
	 * Free the the TEEC_Session native structure
	 */
	@Override
	protected void finalize(){
		finalizeNativeStructure();
	}
}
