/*
 * Nonce response message; verify accepts every instance unconditionally.
 */
package com.fennetix.tam.agent.app.message;

/**
 * 
 * message nonce response
 *
 */
public class GetNonceResponse extends BaseRequest implements IMsgVerify {

	@Override
	public boolean verify() {
		return true;
	}
}
