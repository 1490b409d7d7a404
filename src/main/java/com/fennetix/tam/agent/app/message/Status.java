package com.fennetix.tam.agent.app.message;

/**
 * Final message of a TSM exchange; result is "pass" on success.
 */
public class Status extends AbsMessage implements IMsgVerify {
	private String result;
	private String error_code;
	private String error_message;

	public String getResult() {
		return result;
	}

	public String getError_message() {
		return error_message;
	}

	@Override
	public boolean verify() {
		// Always true, whatever result holds; the outcome has to be read from getResult.
		return true;
	}
}
