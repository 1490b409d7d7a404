/*
 * Declares one boolean check that each message type implements its own way.
 */
package com.fennetix.tam.agent.app.message;

public interface IMsgVerify {

	public boolean verify();
	
}
