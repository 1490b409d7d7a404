package com.fennetix.teec;

/**
 * Used to transfer small integer values.
 */
public class Value extends Parameter {

	/**
	 * input, and/or output, depending on the parameter type
	 */
	public int a;
	
	/**
	 * input, and/or output, depending on the parameter type
	 */
	public int b;
	
	/**
	 * Adds nothing to Parameter.finalize. Whether a and b are input or output depends on the
	 * slot's type in Operation.
	 */
	@Override
	protected void finalize(){
		super.finalize();
	}
}
