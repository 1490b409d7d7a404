package com.fennetix.teec;

import android.util.Log;

/**
 * This structure is used to pass data into the TEE. 
 * 
 * In the case of using in opensession call, it may also act as a data structure 
 * to retrieve data from the TEE.
 */
public class Operation{

	private int paramTypes;
	private Parameter[] params;
	
	//should only be used in native function
	private long mNative;
	
	static{
		System.loadLibrary("tveec_jni");
	}
	
	/**
	 * ParamTypes - Creates a four-element value that described the types of a 
	 * 		four-element parameter set to be used in Operation.paramTypes table.
	 * 
	 *@param 	t0	type of the first parameter 
	 *@param 	t1	type of the second parameter
	 *@param	 	t2	type of the third parameter 
	 *@param	 	t3	type of the fourth parameter 
	 */
	public static int ParamTypes(int t0, int t1, int t2, int t3){
		int first;
		
		// Packs one type per nibble, with t0 in the lowest. For example, ParamTypes(1,5,0,0) gives
		// 0x51. A type wider than 4 bits would spill into the next slot.
		first = (t0 << 0) | (t1 << 4) | (t2 << 8) | (t3 << 12);
		
		return first;
	}
	
	/**
	 * the constructor will initialize a empty TEEC_Operation native structure
	 */
	public Operation(){
		// All four slots start as TEEC_NONE, so setParamType or setParamTypes must run before
		// setParam, because setParam checks the stored type.
		paramTypes = 0;
		params = new Parameter[4];
		initNativeStructure();
	}
	
	//private function, check whether the paramType macro is legal
	private boolean checkparamtype(int paramType){
		// Accepts only the seven constants from Parameter. The value 4 is not among them.
		if ((paramType == Parameter.TEEC_NONE) ||
				(paramType == Parameter.TEEC_VALUE_INPUT) ||
				(paramType == Parameter.TEEC_VALUE_OUTPUT) ||
				(paramType == Parameter.TEEC_VALUE_INOUT) ||
				(paramType == Parameter.TEEC_MEMREF_TEMP_INPUT) ||
				(paramType == Parameter.TEEC_MEMREF_TEMP_OUTPUT) ||
				(paramType == Parameter.TEEC_MEMREF_TEMP_INOUT)) 
			return true;
		return false;
	}

	// Finalize the TEEC_Operation native structure
	private native boolean finalizeNativeStructure(); 
	
	// Initialize the TEEC_Operation native structure
	private native boolean initNativeStructure(); 

	/**
	 * Free the the TEEC_Operation native structure
	 */
	@Override
	protected void finalize() throws Throwable {
		finalizeNativeStructure();
	}

	public int getParamTypes() {
		return paramTypes;
	}
	
	/**
	 * set param for the specific index of this operation
	 * 
	 * @param paramIndex
	 * 			the param index should be set, 0<=paramIndex<=3
	 * @param param
	 * 			the param should be set
	 * @return true if set successfully
	 * 			false if fail
	 */
	public boolean setParam(int paramIndex, Parameter param){
		int paramType;
		if (paramIndex < 0 || paramIndex > 3) {
			Log.e("TKCore_TEEC", "paramIndex error, 0<=paramIndex<=3");
			return false;
		}
		else paramType = ((paramTypes >> (paramIndex * 4)) & 0x0F);

		// A slot typed TEEC_NONE drops the given parameter but still reports success.
		if (paramType == Parameter.TEEC_NONE){
			Log.e("TKCore_TEEC", "warning: paramIndex type is TEEC_NONE, provided parameter will be ignored");
			return true;
		}
		// Value types need a Value instance and memref types need a MemoryReference. A null param
		// fails both instanceof checks and returns false.
		if (paramType == Parameter.TEEC_VALUE_INPUT
			|| paramType == Parameter.TEEC_VALUE_OUTPUT
			|| paramType == Parameter.TEEC_VALUE_INOUT ){

			if (param instanceof Value){
				params[paramIndex] = param;
				return true;
			}
			else{
				Log.e("TKCore_TEEC", "parameter should be instance of Value for param index "+paramIndex);
				return false;
			}
		}
		
		if (paramType == Parameter.TEEC_MEMREF_TEMP_INPUT
			|| paramType == Parameter.TEEC_MEMREF_TEMP_OUTPUT
			|| paramType == Parameter.TEEC_MEMREF_TEMP_INOUT ){
			if (param instanceof MemoryReference){
				params[paramIndex] = param;
				return true;
			}
			else{
				Log.e("TKCore_TEEC", "parameter should be instance of MemoryReference for param index "+paramIndex);
				return false;
			}
		}
		
		return false;
	}
	
	/**
	 * set paramType for the specific index of this operation
	 * 
	 * @param paramIndex
	 *          the paramType index that should be set
	 * @param paramType
	 *          the paramType should be set, can only be macros as following
	 *          Parameter.TEEC_NONE
	 *          Parameter.TEEC_VALUE_INPUT
	 *          Parameter.TEEC_VALUE_OUTPUT
	 *          Parameter.TEEC_VALUE_INOUT
	 *          Parameter.TEEC_MEMREF_TEMP_INPUT
	 *          Parameter.TEEC_MEMREF_TEMP_OUTPUT
	 *          Parameter.TEEC_MEMREF_TEMP_INOUT
	 * @return true if set successfully
	 *         false if fail
	 */
	public boolean setParamType(int paramIndex, int paramType){
		if (paramIndex < 0 || paramIndex > 3) {
			Log.e("TKCore_TEEC", "paramIndex error, 0<=paramIndex<=3");
			return false;
		}
		
		if (checkparamtype(paramType)){
			// Clears the slot's nibble before OR-ing, so the old type leaves no bits behind. For
			// example, setting index 1 of 0x0051 to 6 gives 0x0061.
			paramTypes = paramTypes & (~(0x0F << (paramIndex * 4)));/*clear old paramType value for paramIndex*/ 
			paramTypes = paramTypes | (paramType<<(paramIndex*4));  /*set paramType for paramIndex*/
		}
		else{
			String str;
			str = "setParamType error paramType:"+paramType+" not support";
			Log.e("TKCore_TEEC", str);
			return false;
		}
		return true;
	}
	
	/**
	 * Set all paramType.
	 * 
	 * @param paramTypes
	 *          the four param types, one per nibble
	 * @return true or false
	 */
	public boolean setParamTypes(int paramTypes){
		/*split paramTypes*/
		int [] paramType = new int[4];
		paramType[0] = paramTypes & 0x0F;/*1 nibbler*/
		paramType[1] = (paramTypes >> 4) & 0x0F;/*2 nibbler*/
		paramType[2] = (paramTypes >> 8) & 0x0F;/*3 nibbler*/
		paramType[3] = (paramTypes >> 12) & 0x0F;/*4 nibbler*/
		
		// All four nibbles are validated before anything is stored, so a rejected call leaves
		// paramTypes unchanged. Bits above the fourth nibble are not checked and are stored as
		// given.
		for (int i = 0; i < 4; i++){
			if (!checkparamtype(paramType[i])){
				String str;
				str = "setParamTypes index:"+i+" error paramType:"+paramType[i]+" not support";
				Log.e("TKCore_TEEC", str);
				return false;
			}
		}
		this.paramTypes = paramTypes; /*set all paramType*/
		return true;
	}
}
