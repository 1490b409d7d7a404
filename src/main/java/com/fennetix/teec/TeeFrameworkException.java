/*
 * Groups one TeeException subclass per framework error code so callers can catch a specific
 * failure by type, or every framework failure at once by catching TeeException. Each subclass only
 * forwards the function name and origin to TeeException, whose message then shows the subclass's
 * simple name. TEECAPI.ErrorToException picks the subclass by matching a status against the
 * TeeResult constants of the same name. A status whose origin is the trusted application never
 * reaches these classes, because ErrorToException throws TaException for that origin before
 * matching any code.
 */
package com.fennetix.teec;

public class TeeFrameworkException {
	
	public static class TEEC_ERROR_ACCESS_CONFLICT extends TeeException{
		public TEEC_ERROR_ACCESS_CONFLICT(String funcName,int origin) {
			super(funcName,origin);
			
		}
	}
	
	public static class TEEC_ERROR_ACCESS_DENIED extends TeeException{
		public TEEC_ERROR_ACCESS_DENIED(String funcName,int origin){
			super(funcName,origin);
		}
	}
	
	public static class TEEC_ERROR_BAD_FORMAT extends TeeException{
		public TEEC_ERROR_BAD_FORMAT(String funcName,int origin){
			super(funcName,origin);
		}
	}
	
	public static class TEEC_ERROR_BAD_PARAMETERS extends TeeException{
		public TEEC_ERROR_BAD_PARAMETERS(String funcName,int origin){
			super(funcName,origin);
		}
	}
	
	public static class TEEC_ERROR_BAD_STATE extends TeeException{
		public TEEC_ERROR_BAD_STATE(String funcName,int origin){
			super(funcName,origin);
		}
	}
	
	public static class TEEC_ERROR_BUSY extends TeeException{
		public TEEC_ERROR_BUSY(String funcName, int origin){
			super(funcName,origin);
		}
	}
	
	/**
	 * Distinct from TEEC_ERROR_EXTERNAL_CANCEL below, which maps from a separate code, 0xFFFF0011.
	 */
	public static class TEEC_ERROR_CANCEL extends TeeException{
		public TEEC_ERROR_CANCEL(String funcName, int origin){
			super(funcName,origin);
		}
	}
	
	public static class TEEC_ERROR_COMMUNICATION extends TeeException{
		public TEEC_ERROR_COMMUNICATION(String funcName, int origin){
			super(funcName,origin);
		}
	}
	
	public static class TEEC_ERROR_EXCESS_DATA extends TeeException{
		public TEEC_ERROR_EXCESS_DATA(String funcName, int origin){
			super(funcName,origin);
		}
	}
	
	/**
	 * Thrown for 0xFFFF0000, the first code in the sequential block.
	 */
	public static class TEEC_ERROR_GENERIC extends TeeException{
		public TEEC_ERROR_GENERIC(String funcName,int origin){
			super(funcName,origin);
		}
	}
	
	public static class TEEC_ERROR_ITEM_NOT_FOUND extends TeeException{
		public TEEC_ERROR_ITEM_NOT_FOUND(String funcName,int origin){
			super(funcName,origin);
		}
	}
	
	public static class TEEC_ERROR_NOT_IMPLEMENTED extends TeeException{
		public TEEC_ERROR_NOT_IMPLEMENTED(String funcName,int origin){
			super(funcName,origin);
		}
	}
	
	public static class TEEC_ERROR_NOT_SUPPORTED extends TeeException{
		public TEEC_ERROR_NOT_SUPPORTED(String funcName,int origin){
			super(funcName,origin);
		}
	}
	
	public static class TEEC_ERROR_NO_DATA extends TeeException{
		public TEEC_ERROR_NO_DATA(String funcName,int origin){
			super(funcName,origin);
		}
	}
	
	public static class TEEC_ERROR_OUT_OF_MEMORY extends TeeException{
		public TEEC_ERROR_OUT_OF_MEMORY(String funcName,int origin){
			super(funcName,origin);
		}
	}
	
	public static class TEEC_ERROR_SECURITY extends TeeException{
		public TEEC_ERROR_SECURITY(String funcName,int origin){
			super(funcName,origin);
		}
	}
	
	/**
	 * Thrown for 0xFFFF0010.
	 */
	public static class TEEC_ERROR_SHORT_BUFFER extends TeeException{
		public TEEC_ERROR_SHORT_BUFFER(String funcName,int origin){
			super(funcName,origin);
		}
	}
	
	public static class TEEC_ERROR_EXTERNAL_CANCEL extends TeeException{
		public TEEC_ERROR_EXTERNAL_CANCEL(String funcName,int origin){
			super(funcName,origin);
		}
	}

	/**
	 * Mapped from 0xFFFF3024, which lies outside the 0xFFFF0000 to 0xFFFF0011 run that the other
	 * subclasses use, so a new code must be added both to TeeResult and to the ErrorToException
	 * switch.
	 */
	public static class TEEC_ERROR_TARGET_DEAD extends TeeException{
		public TEEC_ERROR_TARGET_DEAD(String funcName, int origin){
			super(funcName,origin);
		}
	}
	
	public static class TEEC_ERROR_UNKNOWN extends TeeException{
		public TEEC_ERROR_UNKNOWN(String funcName,int origin){
			super(funcName,origin);
		}
	}
	
}
