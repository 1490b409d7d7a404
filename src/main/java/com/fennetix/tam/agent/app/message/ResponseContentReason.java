package com.fennetix.tam.agent.app.message;

/**
 * Why the TEE refused an operation: its error code and message.
 */
public class ResponseContentReason extends AbsMessage {
	/**
	 * This error code is numeric, whereas Status carries its error code as a string.
	 */
	private long error_code;
	private String error_message;
}
