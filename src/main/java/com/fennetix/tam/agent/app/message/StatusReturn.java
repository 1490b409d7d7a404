/*
 * Wraps one Status value in a field that shares the type's name.
 */
package com.fennetix.tam.agent.app.message;

public class StatusReturn {

	private Status Status;

	public Status getStatus() {
		return Status;
	}

	public void setStatus(Status status) {
		Status = status;
	}

}
