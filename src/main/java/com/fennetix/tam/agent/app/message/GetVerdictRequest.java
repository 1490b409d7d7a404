/*
 * Verdict request message; verify accepts every instance unconditionally.
 */
package com.fennetix.tam.agent.app.message;

/**
 * 
 * verdict request
 *
 */
public class GetVerdictRequest extends BaseRequest implements IMsgVerify {

	@Override
	public boolean verify() {
		return true;
	}
}
