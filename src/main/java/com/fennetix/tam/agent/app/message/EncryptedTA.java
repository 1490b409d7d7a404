/*
 * Holds five strings: key, iv, alg, ciphertadata and cipherpdata. The only constructor takes all
 * five in that order, so no empty instance exists to fill later; setters replace single values
 * afterwards. The inherited AbsMessage toString prints all five values, key included, whenever the
 * object is logged or concatenated.
 */
package com.fennetix.tam.agent.app.message;

public class EncryptedTA extends AbsMessage {
    private String key;
    private String iv;
    private String alg;
    private String ciphertadata;
    private String cipherpdata;

    public EncryptedTA(String key, String iv, String alg, String ciphertadata, String cipherpdata) {
        this.key = key;
        this.iv = iv;
        this.alg = alg;
        this.ciphertadata = ciphertadata;
        this.cipherpdata = cipherpdata;
    }

    public String getAlg() {
        return alg;
    }

    public String getCipherpdata() {
        return cipherpdata;
    }

    public String getCiphertadata() {
        return ciphertadata;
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

    public void setCipherpdata(String cipherpdata) {
        this.cipherpdata = cipherpdata;
    }

    public void setCiphertadata(String ciphertadata) {
        this.ciphertadata = ciphertadata;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
