/*
 * Extends the shared to-be-signed fields with the install content and the encrypted TA; the
 * constructor writes the inherited protected fields directly after super().
 */
package com.fennetix.tam.agent.app.message;

public class InstallTATBSRequest extends TBSRequestMessage implements
		IMsgVerify {
	private Content content;
	private EncryptedTA encrypted_ta;
	
	/**
	 * There is no no-argument constructor, and icsocspdata and ocspdata are not set here, so they
	 * stay null unless their setters are called.
	 */
	public InstallTATBSRequest(String ver, String rid, String tid, String tee,
			String nextdsi, String dsihash, Content content,
			EncryptedTA encryptedTa) {
		super();

		this.ver = ver;
		this.rid = rid;
		this.tid = tid;
		this.tee = tee;
		this.nextdsi = nextdsi;
		this.dsihash = dsihash;
		this.content = content;
		this.encrypted_ta = encryptedTa;
	}

	public Content getContent() {
		return content;
	}

	public EncryptedTA getEncrypted_ta() {
		return encrypted_ta;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public void setEncrypted_ta(EncryptedTA encrypted_ta) {
		this.encrypted_ta = encrypted_ta;
	}

	@Override
	public boolean verify() {
		return true;
	}
}
