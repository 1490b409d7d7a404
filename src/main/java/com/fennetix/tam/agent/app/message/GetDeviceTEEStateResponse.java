/*
 * Wraps a single inner response that inherits ResponseMessage's signature fields and check,
 * reached through accessors whose names add Inner to the field's name; the outer verify returns
 * true and does not call the inner one.
 */
package com.fennetix.tam.agent.app.message;

public class GetDeviceTEEStateResponse extends AbsMessage implements
		IMsgVerify {
	private GetDeviceTEEStateResponseInner GetDeviceTEEStateResponse;

	public GetDeviceTEEStateResponseInner getGetDeviceTEEStateResponseInner() {
		return GetDeviceTEEStateResponse;
	}

	public void setGetDeviceTEEStateResponseInner(
			GetDeviceTEEStateResponseInner getDeviceTEEStateResponseInner) {
		GetDeviceTEEStateResponse = getDeviceTEEStateResponseInner;
	}

	@Override
	public boolean verify() {
		return true;
	}

	public static class GetDeviceTEEStateResponseInner extends
			ResponseMessage {

	}
}
