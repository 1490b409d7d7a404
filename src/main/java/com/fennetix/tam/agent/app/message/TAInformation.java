/*
 * Holds a signed item as separate protect, payload and signature strings plus a header, like
 * ResponseMessage but with no key and no parsing. verify returns true without checking the
 * signature, and the header's signer field has no accessor here.
 */
package com.fennetix.tam.agent.app.message;

public class TAInformation extends AbsMessage implements IMsgVerify {
	private Header header;
	private String payload;
	private String protect;
	private String signature;

	public Header getHeader() {
		return header;
	}

	public String getPayload() {
		return payload;
	}

	public String getProtect() {
		return protect;
	}

	public String getSignature() {
		return signature;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	public void setProtect(String protect) {
		this.protect = protect;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	@Override
	public boolean verify() {
		return true;
	}

	public static class Header extends AbsMessage {
		@SuppressWarnings("unused")
		private String signer;
	}
}
