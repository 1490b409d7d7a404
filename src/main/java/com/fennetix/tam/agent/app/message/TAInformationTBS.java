/*
 * Declares certificate and id fields with no constructor or accessors, so this class itself never
 * sets or reads them; verify returns true.
 */
package com.fennetix.tam.agent.app.message;

public class TAInformationTBS extends AbsMessage implements IMsgVerify {
	private String ta_cacert;
	private String tsm_cacert;
	private String spid;
	private String tsmid;
	private String taid;
	private String ta_version;
	private String signercert;
	private String tsmcert;
	private String[] signercacerts;
	private String tsmcacerts;

	@Override
	public boolean verify() {
		return true;
	}
}
