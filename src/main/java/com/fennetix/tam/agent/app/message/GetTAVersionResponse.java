package com.fennetix.tam.agent.app.message;

/**
 * Status reply of the TSM to GetTAVersion, carrying the latest TA version.
 */
public class GetTAVersionResponse extends Status {
	/**
	 * The TSM's latest TA version, filled only from the reply; there is no setter.
	 */
	private String version;

	public String getVersion() {
		return version;
	}
}
