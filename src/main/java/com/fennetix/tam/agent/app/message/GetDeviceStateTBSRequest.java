/*
 * Holds the fields of a device-state request as plain strings plus an optional chain of keys. It
 * is built either through the constructors or field by field with setters. The key chain nests
 * three levels: TsmKeyChain keeps a list of TsmKey entries with two CA strings, and each TsmKey
 * carries an id, a public key string and a JWSSignature split into protect, payload and signature
 * parts. No method here encodes, decodes or checks any value, and verify returns true without
 * reading a field.
 */
package com.fennetix.tam.agent.app.message;

import java.util.List;

public class GetDeviceStateTBSRequest extends AbsMessage implements
		IMsgVerify {
	/**
	 * Message version
	 */
	private String ver;
	/**
	 * Message id
	 */
	private String rid;
	/**
	 * Device id
	 */
	private String tid;
	/**
	 * Ocsp data of DSI
	 */
	private String ocspdat;
	/**
	 * Ocsp data of DSI intermedia certificate
	 */
	private String icaocspdat;
	/**
	 * Algorithm name
	 */
	private String supportedsigalgs;
	
	private TsmKeyChain tsm_key_chain;

	public String getIcaocspdat() {
		return icaocspdat;
	}

	public String getOcspdat() {
		return ocspdat;
	}

	public String getRid() {
		return rid;
	}

	public String getSupportedsigalgs() {
		return supportedsigalgs;
	}

	public String getTid() {
		return tid;
	}
	
	public TsmKeyChain getTsm_key_chain() {
		return tsm_key_chain;
	}

	public String getVer() {
		return ver;
	}

	public void setIcaocspdat(String icaocspdat) {
		this.icaocspdat = icaocspdat;
	}

	public void setOcspdat(String ocspdat) {
		this.ocspdat = ocspdat;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setSupportedsigalgs(String supportedsigalgs) {
		this.supportedsigalgs = supportedsigalgs;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
	
	public void setTsm_key_chain(TsmKeyChain tsm_key_chain) {
		this.tsm_key_chain = tsm_key_chain;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public GetDeviceStateTBSRequest() {

	}

	/**
	 * Leaves ocspdat, icaocspdat and tsm_key_chain null; use the six-argument form or the setters
	 * when OCSP data must be carried.
	 */
	public GetDeviceStateTBSRequest(String ver, String rid, String tid,
			String supportedsigalgs) {
		this.ver = ver;
		this.rid = rid;
		this.tid = tid;
		this.supportedsigalgs = supportedsigalgs;
	}

	/**
	 * Takes the two OCSP strings between tid and supportedsigalgs, so the argument order differs
	 * from the four-argument form; tsm_key_chain still stays null until setTsm_key_chain is
	 * called.
	 */
	public GetDeviceStateTBSRequest(String ver, String rid, String tid,
			String ocspdat, String icaocspdat, String supportedsigalgs) {
		this.ver = ver;
		this.rid = rid;
		this.tid = tid;
		this.ocspdat = ocspdat;
		this.icaocspdat = icaocspdat;
		this.supportedsigalgs = supportedsigalgs;
	}

	@Override
	public boolean verify() {
		return true;
	}

	/**
	 * Groups the key list with a CA value and its hash; the list reference is stored as given, so
	 * later changes the caller makes to that list show through getTsm_list.
	 */
	public static class TsmKeyChain {
		private List<TsmKey> tsm_list;
		private String ca_tsm;
		private String ca_tsm_hash;
		
		public String getCa_tsm() {
			return ca_tsm;
		}
		
		public String getCa_tsm_hash() {
			return ca_tsm_hash;
		}
		
		public List<TsmKey> getTsm_list() {
			return tsm_list;
		}
		
		public void setCa_tsm(String ca_tsm) {
			this.ca_tsm = ca_tsm;
		}
		
		public void setCa_tsm_hash(String ca_tsm_hash) {
			this.ca_tsm_hash = ca_tsm_hash;
		}
		
		public void setTsm_list(List<TsmKey> tsm_list) {
			this.tsm_list = tsm_list;
		}

		/**
		 * One key entry; the no-argument constructor leaves all three fields null for the setters
		 * to fill.
		 */
		public static class TsmKey {
			private String tsm_id;
			private String tsm_pub_key;
			private JWSSignature signature;
			
			public TsmKey() {
				
			}
			
			public TsmKey(String tsm_id, String tsm_pub_key, JWSSignature signature) {
				this.tsm_id = tsm_id;
				this.tsm_pub_key = tsm_pub_key;
				this.signature = signature;
			}
			
			public JWSSignature getSignature() {
				return signature;
			}
			
			public String getTsm_id() {
				return tsm_id;
			}
			
			public String getTsm_pub_key() {
				return tsm_pub_key;
			}
			
			public void setSignature(JWSSignature signature) {
				this.signature = signature;
			}
			
			public void setTsm_id(String tsm_id) {
				this.tsm_id = tsm_id;
			}
			
			public void setTsm_pub_key(String tsm_pub_key) {
				this.tsm_pub_key = tsm_pub_key;
			}

			/**
			 * Keeps the three parts of a signature as separate strings, the same split that
			 * ResponseMessage joins with dots before parsing. It has no no-argument constructor,
			 * so every instance starts from all three values.
			 */
			public static class JWSSignature {
				private String protect;
				private String payload;
				private String signature;
				
				public JWSSignature(String protect, String payload, String signature) {
					this.protect = protect;
					this.payload = payload;
					this.signature = signature;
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
				
				public void setPayload(String payload) {
					this.payload = payload;
				}
				
				public void setProtect(String protect) {
					this.protect = protect;
				}
				
				public void setSignature(String signature) {
					this.signature = signature;
				}
			}
		}
	}
}
