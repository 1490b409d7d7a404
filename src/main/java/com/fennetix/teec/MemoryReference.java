/*
 * Carries a byte array and its length as a Parameter for memory-reference slots of an Operation.
 */
package com.fennetix.teec;

public class MemoryReference extends Parameter{

	public int size;
	public byte[] buffer;
	
	/**
	 * Leaves buffer null and size zero.
	 */
	public MemoryReference(){}
	
	public MemoryReference(int size){
		this.size = size;
		buffer = new byte[size];
	}
	
	public MemoryReference(byte[] buffer){
		this.buffer = buffer;
		this.size = buffer.length;
	}
	
	@Override
	protected void finalize(){
		super.finalize();
	}
}
