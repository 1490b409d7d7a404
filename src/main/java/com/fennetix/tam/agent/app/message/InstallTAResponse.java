/*
 * Install response whose check is ResponseMessage's RSA signature verification, unchanged.
 */
package com.fennetix.tam.agent.app.message;

public class InstallTAResponse extends ResponseMessage {

	@Override
	public boolean verify() {
		return super.verify();
	}

}
