/*
 * Works like InstallTATBSRequest, but its encrypted TA is an UpdateEncryptedTA and it also has a
 * no-argument constructor that leaves every field null for the setters to fill. The full
 * constructor assigns the inherited protected fields directly after super(), and verify returns
 * true.
 */
package com.fennetix.tam.agent.app.message;

public class UpdateTATBSRequest extends TBSRequestMessage implements
		IMsgVerify {
	private Content content;
	private UpdateEncryptedTA encrypted_ta;

	public UpdateTATBSRequest() {
		
	}
	
	public UpdateTATBSRequest(String ver, String rid, String tid, String tee,
			String nextdsi, String dsihash, Content content,
			UpdateEncryptedTA encryptedTa) {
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

	public UpdateEncryptedTA getEncrypted_ta() {
		return encrypted_ta;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public void setEncrypted_ta(UpdateEncryptedTA encryptedTa) {
		this.encrypted_ta = encryptedTa;
	}

	@Override
	public boolean verify() {
		return true;
	}
}
