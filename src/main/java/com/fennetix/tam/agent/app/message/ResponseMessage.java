/*
 * Holds a response signed as a JWS in three separate string parts and verifies it with an RSA
 * public key through the Nimbus JOSE library. getPayloadRaw and verify both rebuild the compact
 * form by joining protect, payload and signature with dots, so all three must be set first. verify
 * also needs setPublicKey to have been called. Failures are printed and turned into null or false
 * instead of being thrown.
 */
package com.fennetix.tam.agent.app.message;

import com.nimbusds.jose.crypto.RSASSAVerifier;
import com.nimbusds.jwt.SignedJWT;

import java.lang.reflect.Field;
import java.security.interfaces.RSAPublicKey;

public class ResponseMessage extends AbsMessage implements IMsgVerify {
	protected Header header;
	protected String payload;
	protected String protect;
	protected String signature;
	/**
	 * Not part of the signed text; only verify reads it.
	 */
	protected RSAPublicKey publicKey;
	
	public Header getHeader() {
		return header;
	}

	public String getPayload() {
		return payload;
	}

	/**
	 * Joins the parts as protect.payload.signature and returns the payload as text without
	 * checking the signature; a parse failure yields null.
	 */
	public String getPayloadRaw() {
		try {
			SignedJWT signedJWT = SignedJWT.parse(protect + "." + payload
					+ "." + signature);

			return signedJWT.getPayload().toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getProtect() {
		return protect;
	}

	public RSAPublicKey getPublicKey() {
		return publicKey;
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

	public void setPublicKey(RSAPublicKey publicKey) {
		this.publicKey = publicKey;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		String nl = System.getProperty("line.separator");

		builder.append("" + this.getClass().getSimpleName() + " { " + nl);

		// getDeclaredFields lists only fields declared by the runtime class, so for a subclass
		// that adds none, such as InstallTAResponse, the inherited header and JWS parts are not
		// printed.
		for (Field f : this.getClass().getDeclaredFields()) {
			builder.append("   ");
			try {
				if (f.isSynthetic())
					continue;

				f.setAccessible(true);

				builder.append(f.getName() + ":");
				builder.append(f.get(this));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		return builder.append("}").toString();
	}

	@Override
	public boolean verify() {
		try {
			RSASSAVerifier rsa = new RSASSAVerifier(this.publicKey);

			SignedJWT signedJWT = SignedJWT.parse(protect + "." + payload
					+ "." + signature);

			return signedJWT.verify(rsa);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	
	public static class Header extends AbsMessage {
		public String deviceId;
		public String spekid;
		
		public String getDeviceId() {
			return deviceId;
		}
		
		public String getSpekid() {
			return spekid;
		}
		
		public void setDeviceId(String deviceId) {
			this.deviceId = deviceId;
		}
		
		public void setSpekid(String spekid) {
			this.spekid = spekid;
		}
	}
}
