/*
 * Holds the values for an encrypted TA update as strings: the algorithm, the IV, the key and two
 * ciphertext fields. It is a plain holder rather than an AbsMessage, and it does no encryption or
 * decryption itself.
 */
package com.fennetix.tam.agent.app.message;

public class UpdateEncryptedTA {
	/**
	 * Encryption algorithm
	 */
	private String alg;
	/**
	 * Encrypt data
	 */
	private String ciphernewpdata;

	private String ciphernewtadata;
	/**
	 * Init Vector
	 */
	private String iv;
	/**
	 * Encryption key
	 */
	private String key;

	public UpdateEncryptedTA() {

	}

	/**
	 * Arguments run key, iv, alg, ciphernewtadata, ciphernewpdata, an order unlike the field
	 * declarations, so callers must match this signature rather than the field list.
	 */
	public UpdateEncryptedTA(String key, String iv, String alg,
			String ciphernewtadata, String ciphernewpdata) {
		this.key = key;
		this.iv = iv;
		this.alg = alg;
		this.ciphernewtadata = ciphernewtadata;
		this.ciphernewpdata = ciphernewpdata;
	}

	public String getAlg() {
		return alg;
	}

	public String getCiphernewpdata() {
		return ciphernewpdata;
	}

	public String getCiphernewtadata() {
		return ciphernewtadata;
	}

	public String getIv() {
		return iv;
	}

	public String getKey() {
		return key;
	}

	public void setAlg(String alg) {
		this.alg = alg;
	}

	public void setCiphernewpdata(String ciphernewpdata) {
		this.ciphernewpdata = ciphernewpdata;
	}

	public void setCiphernewtadata(String ciphernewtadata) {
		this.ciphernewtadata = ciphernewtadata;
	}

	public void setIv(String iv) {
		this.iv = iv;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
