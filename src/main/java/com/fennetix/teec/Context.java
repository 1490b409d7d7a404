package com.fennetix.teec;

/**
 * A Context represents a connection between a client application and a TEE.
 * 
 * A TEE context is represented by the TEEC_Context type.
 * 
 * All the native pointers used in java layer are represented by long type. 
 */
public class Context {
	
	// store the native TEEC_Context
	private long mNative;
	
	static {
		System.loadLibrary("tveec_jni");
	}
	
	/**
	 * Allocates the native TEEC_Context at construction. The pointer lives in mNative and is
	 * released only when finalize runs finalizeNativeStructure.
	 */
	public Context(){
		initNativeStructure();
	}
	
	// Finalize the TEEC_Context native structure
	private native boolean finalizeNativeStructure();
	
	// Initialize the TEEC_Context native structure
	private native boolean initNativeStructure();
	
	//should be called when finalize
	@Override
	protected void finalize(){
		finalizeNativeStructure();
	}
}
