package com.fennetix.teec;

/**
 * This class provides the main static functions to 
 * be used by client application or TEE.
 * 
 * It also provides some macros.
 */
public class TEECAPI {
	
	  /**
	 * The login type for opening a session has not been specified.
	 */
	public static final int TEEC_LOGIN_PUBLIC = 0x00000000;
	  	  
	/**
	 * The user running the Client Application has been successfully
	 * authenticated on the Client machine.
	 */
	public static final int TEEC_LOGIN_USER = 0x00000001;
	  
	/**
	 * The user running the Client Application belongs to a group that 
	 * has been successfully authenticated on the Client machine.
	 */
	public static final int TEEC_LOGIN_GROUP = 0x00000002;
	
	/**
	 * The Client Application itself has been successfully authenticated.
	 */
	public static final int TEEC_LOGIN_APPLICATION = 0x00000004;
	    
	/**
	 * The user running the Client Application has successfully been authenticated
	 * and the Client Application itself has been successfully authenticated.
	 */
	public static final int TEEC_LOGIN_USER_APPLICATION = 0x00000005;
	  	  
	/**
	 * The user running the Client Application belongs to a group that has been successfully
	 * authenticated on the Client machine and the Client Application itself has been 
	 * successfully authenticated.
	 */
	public static final int TEEC_LOGIN_GROUP_APPLICATION = 0x00000006;
	
	static {
		System.loadLibrary("tveec_jni");
	}
	
	private static native int TEEC_InitializeContext_native(String name, Context context);

	/**
	 * initialize a context connecting a TEE identified with a TEE specific name string.
	 * 
	 * @param name 		A string identifying the TEE to connect to.
	 * 
	 * @param context 	The context structure which needs to be initialized.
	 */
	public static int InitializeContext(String name, Context context)throws TeeException{
		int status;
		// The origin is fixed to API here, so a failure maps to a TeeException and never to a
		// TaException.
		status = TEEC_InitializeContext_native(name,context);
		try{
			ErrorToException(status,ReturnOrigin.TEEC_ORIGIN_API,"TEEC_InitializeContext");
		}
		catch (TeeException e){
			throw e;
		}
		catch(TaException te){
			/*cannot reach here*/
		}
		return status;
	}
	
	/**
	 * error to exception
	 */
	public static void ErrorToException(int errCode, int origin, String funcname)
		throws TaException,TeeException{
		// Success returns without throwing anything.
		if (errCode == TeeResult.TEEC_SUCCESS){
			return ;
		}
		
		// When the origin is the trusted application, any non-success code becomes a TaException
		// before framework codes are matched.
		if (origin == ReturnOrigin.TEEC_ORIGIN_TRUSTED_APP){
			throw new TaException(funcname,errCode);
		}

		// Each known framework code maps to its own TeeException subclass, which carries the
		// origin.
		switch(errCode){
		case TeeResult.TEEC_ERROR_GENERIC:
			throw new TeeFrameworkException.TEEC_ERROR_GENERIC(funcname,origin);
		case TeeResult.TEEC_ERROR_ACCESS_DENIED:
			throw new TeeFrameworkException.TEEC_ERROR_ACCESS_DENIED(funcname,origin);
		case TeeResult.TEEC_ERROR_CANCEL:
			throw new TeeFrameworkException.TEEC_ERROR_CANCEL(funcname,origin);
		case TeeResult.TEEC_ERROR_ACCESS_CONFLICT:
			throw new TeeFrameworkException.TEEC_ERROR_ACCESS_CONFLICT(funcname,origin);
		case TeeResult.TEEC_ERROR_EXCESS_DATA:
			throw new TeeFrameworkException.TEEC_ERROR_EXCESS_DATA(funcname,origin);
		case TeeResult.TEEC_ERROR_BAD_FORMAT:
			throw new TeeFrameworkException.TEEC_ERROR_BAD_FORMAT(funcname,origin);
		case TeeResult.TEEC_ERROR_BAD_PARAMETERS:
			throw new TeeFrameworkException.TEEC_ERROR_BAD_PARAMETERS(funcname,origin);
		case TeeResult.TEEC_ERROR_BAD_STATE:
			throw new TeeFrameworkException.TEEC_ERROR_BAD_STATE(funcname,origin);
		case TeeResult.TEEC_ERROR_ITEM_NOT_FOUND:
			throw new TeeFrameworkException.TEEC_ERROR_ITEM_NOT_FOUND(funcname,origin);
		case TeeResult.TEEC_ERROR_NOT_IMPLEMENTED:
			throw new TeeFrameworkException.TEEC_ERROR_NOT_IMPLEMENTED(funcname,origin);
		case TeeResult.TEEC_ERROR_NOT_SUPPORTED:
			throw new TeeFrameworkException.TEEC_ERROR_NOT_SUPPORTED(funcname,origin);
		case TeeResult.TEEC_ERROR_NO_DATA:
			throw new TeeFrameworkException.TEEC_ERROR_NO_DATA(funcname,origin);
		case TeeResult.TEEC_ERROR_OUT_OF_MEMORY:
			throw new TeeFrameworkException.TEEC_ERROR_OUT_OF_MEMORY(funcname,origin);
		case TeeResult.TEEC_ERROR_BUSY:
			throw new TeeFrameworkException.TEEC_ERROR_BUSY(funcname,origin);
		case TeeResult.TEEC_ERROR_COMMUNICATION:
			throw new TeeFrameworkException.TEEC_ERROR_COMMUNICATION(funcname,origin);
		case TeeResult.TEEC_ERROR_SECURITY:
			throw new TeeFrameworkException.TEEC_ERROR_SECURITY(funcname,origin);
		case TeeResult.TEEC_ERROR_SHORT_BUFFER:
			throw new TeeFrameworkException.TEEC_ERROR_SHORT_BUFFER(funcname,origin);
		case TeeResult.TEEC_ERROR_EXTERNAL_CANCEL:
			throw new TeeFrameworkException.TEEC_ERROR_EXTERNAL_CANCEL(funcname,origin);
		case TeeResult.TEEC_ERROR_TARGET_DEAD:
			throw new TeeFrameworkException.TEEC_ERROR_TARGET_DEAD(funcname,origin);
		// A code outside this list returns without throwing, so the caller gets the raw status
		// back.
		default:
			break;
		}
	}
	
	private static native void TEEC_FinalizeContext_native(Context context);

	/**
	 * Destroys a context holding connection information on the specific TEE.
	 * 
	 * This function destroys an initialized TEE Context and closes the 
	 * connection between the client application and that TEE.
	 * 
	 * @param context 	The context to be finalized.
	 */
	public static void FinalizeContext(Context context){
		TEEC_FinalizeContext_native(context);
	}
	
	private static native int TEEC_OpenSession_native(Context context, Session session, UUID 
			destination, int connectionMethod, int connectionData, Operation operation, 
			ReturnOrigin returnOrigin);
	
	/**
	 * Opens a new session with the specified trusted application.
	 * 
	 * This function opens a new Session between the client application and 
	 * a trusted application within a specified TEE Context. The trusted application 
	 * is designated with a UUID. The caller can specify a login method 
	 * and data. The session may also use an optional operation structure.
	 * 
	 * @param context 				The open TEE context in which to create the session.
	 * @param session 				The session to be opened.
	 * @param destination 			The UUID of the destination trusted 
	 * 								application for the connection.
	 * @param connectionMethod 		The login method of the connection. 
	 * 
	 * @param connectionData 		Connection data required by the chosen login method.
	 * @param operation 			Optional operation structure to use in this session.
	 * @param returnOrigin 			A variable which will contain the return origin. 
	 * 								May be null if no origin is to be given.
	 * 
	 * @return 0 if success 
	 * 		   other if fail
	 */
	public static int OpenSession(Context context, Session session,  UUID destination,
			int connectionMethod,int connectionData,Operation operation, ReturnOrigin returnOrigin)
					throws TeeException,TaException{
		int status;
		
		// A local ReturnOrigin gives native code somewhere to write the origin even when the
		// caller passes null. The origin decides between TaException and TeeException.
		if (returnOrigin == null){
			returnOrigin = new ReturnOrigin();
		}
		status = TEEC_OpenSession_native(context, session, destination, connectionMethod, 
				connectionData, operation, returnOrigin);
		
		try{
			ErrorToException(status,returnOrigin.getOrigin(),"TEEC_OpenSession");
		}
		catch (TeeException e){
			throw e;
		}
		catch (TaException te){
			throw te;
		}
		// This is reached only on success or on an unmapped code, so the status is 0 or that code.
		return status;
	}
	
	private static native void TEEC_CloseSession_native(Session session);

	/**
	 * closes a session which has been opened with a trusted application.
	 * 
	 * @param session 	The opened session to close.
	 */
	public static void CloseSession(Session session){
		TEEC_CloseSession_native(session);
	}
	
	private static native int TEEC_InvokeCommand_native(Session session, int commandID, 
			Operation operation, ReturnOrigin returnOrigin);
	
	/**
	 * executes a command within a TEE Session.
	 * 
	 * The operation structure may be used to exchange data between the caller 
	 * and the TEE.
	 * 
	 * @param session 			An open session with a trusted TA to execute the command in.
	 * @param commandID 		The identifier of the command to be invoked in the TA selected 
	 *							by session.
	 * @param operation 		Optional operation structure.
	 * @param returnOrigin 		A variable which will contain the return origin. 
	 *							May be null if no origin is to be given.
	 * 
	 * @return 	0 if success
	 * 			other if fail
	 */
	public static int InvokeCommand(Session session, int commandID, Operation operation, 
			ReturnOrigin returnOrigin) throws TeeException,TaException{
		
		int status;
		
		// As in OpenSession, a local origin is needed because the error mapping reads it.
		if (returnOrigin == null){
			returnOrigin = new ReturnOrigin();
		}
		
		status = TEEC_InvokeCommand_native(session,commandID,operation,returnOrigin);
		try{
			ErrorToException(status,returnOrigin.getOrigin(),"TEEC_InvokeCommand");
		}
		catch(TeeException e){
			throw e;
		}
		catch(TaException te){
			throw te;
		}
		
		return status;
	}
	
	private static native int TEEC_TUIInitialize_native(Session session,Operation operation);
	
	/**
	 * initialize a TUI session
	 */
	public static int TUIInitialize(Session session,Operation operation)
			throws TeeException,TaException{
		int status;
		
		status = TEEC_TUIInitialize_native(session,operation);
		try{
			// The origin is fixed to API, so this call never actually throws a TaException.
			ErrorToException(status,ReturnOrigin.TEEC_ORIGIN_API,"TEEC_TUIInitialize");
		}
		catch (TeeException e){
			throw e;
		}
		catch (TaException te){
			throw te;
		}
		return status;
	}
	
	private static native void TEEC_TUIFinalize_native(Session session);
	
	/**
	 * finalize a TUI session
	 */
	public static void TUIFinalize(Session session){
		TEEC_TUIFinalize_native(session);
	}

}
