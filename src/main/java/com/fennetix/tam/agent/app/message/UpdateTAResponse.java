/*
 * TA update response checked by ResponseMessage's RSA signature verification, unchanged.
 */
package com.fennetix.tam.agent.app.message;

public class UpdateTAResponse extends ResponseMessage {

	@Override
	public boolean verify() {
		return super.verify();
	}

}
