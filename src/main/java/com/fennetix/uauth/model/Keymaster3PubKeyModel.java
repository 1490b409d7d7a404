/*
 * Attestable key model of type KM3 backed by an X.509 certificate chain. The main constructor
 * checks that each certificate is signed by the next and the last by itself, then stores every
 * certificate as Base64 text. getPublicKey decodes the first certificate again to extract its key
 * as PEM. The Gson adapter writes the metadata, the chain as an array and the algorithm as one
 * JSON string.
 */
package com.fennetix.uauth.model;

import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.fennetix.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

@com.google.gson.annotations.JsonAdapter(Keymaster3PubKeyModel.JsonAdapter.class)
public class Keymaster3PubKeyModel extends AttestablePubKeyModel {

    public static final String TAG = "Keymaster3PubKeyModel";
    /**
     * Shared placeholder built once at class load with the single-argument constructor; its chain
     * is one empty string.
     */
    public static final Keymaster3PubKeyModel Stub;
    static {
        Keymaster3PubKeyModel stub0 = null;
        // A static initializer cannot throw the checked InvalidKeyException, so the failure is
        // rethrown as an unchecked exception.
        try {
            stub0 = new Keymaster3PubKeyModel("stub");
        } catch (InvalidKeyException e) {
            throw new RuntimeException("Invalid stub key");
        }
        Stub = stub0;
    }

    // cert of each level in certificate chain(base64 encoded)
    public String[] certs;
    /**
     * Stored as given and only echoed back through getKeyAlgorithm and the JSON. The
     * single-argument constructor leaves it 0.
     */
    public short keyAlgorithm;

    public Keymaster3PubKeyModel(String keyName,
                                 Certificate[] certificates,
                                 short keyAlgorithm) throws InvalidKeyException, CertificateException {
        super(keyName, AttestablePubKeyModel.KeyType.KM3, null);
        // The chain is ordered leaf first and root last. A chain that fails verification is logged
        // and rejected with CertificateException before any field of this class is set.
        if (certificates == null || !verifyCertificateChain(certificates)) {
            Logger.e(TAG, "invalid cert chain");
            throw new CertificateException("cert chain not verifiable");
        }
        this.certs = new String[certificates.length];
        for (int i = 0; i< certs.length; i++) {
            try {
                // Only the encoded bytes are kept, not the Certificate objects, so getPublicKey
                // must parse the text again.
                certs[i] = Base64.encodeToString(certificates[i].getEncoded(), Base64.DEFAULT);
            } catch (CertificateEncodingException e) {
                Logger.e(TAG, "invalid encoding for certificate " + e.getMessage());
                throw e;
            }
        }
        this.keyAlgorithm = keyAlgorithm;
    }

    /**
     * Example with three certificates: c0 is verified with c1's key, c1 with c2's key, then c2
     * with its own key. An empty array skips the loop, and the access at index -1 throws inside
     * the try, so the method returns false.
     */
    private boolean verifyCertificateChain(Certificate[] certificates) {
        for (int i= 0; i< certificates.length-1; i++) {
            try {
                certificates[i].verify(certificates[i+1].getPublicKey());
            } catch (Exception e) {
                Logger.e(TAG, "Cert " + i + " verify failed: " + e);
                return false;
            }
        }
        try {
            certificates[certificates.length-1]
                    .verify(certificates[certificates.length-1].getPublicKey());
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Placeholder constructor: it does no verification, keyAlgorithm stays 0 and certs holds one
     * empty string.
     */
    public Keymaster3PubKeyModel(String keyName) throws InvalidKeyException{
        super(keyName, AttestablePubKeyModel.KeyType.KM3, null);
        // stub
        this.certs = new String[]{""};
    }

    public String[] getCertificateChain() {
        return certs;
    }

    public short getKeyAlgorithm() {
        return keyAlgorithm;
    }

    public static class JsonAdapter extends TypeAdapter<Keymaster3PubKeyModel> {
        @Override
        public void write(JsonWriter out, Keymaster3PubKeyModel value) throws IOException {
            JsonObject jsonObj = new JsonObject();
            jsonObj.addProperty("version", value.getVersion());
            jsonObj.addProperty("keyName", value.getKeyName());
            jsonObj.addProperty("keyType",value.getKeyType().value());
            if(value.getAttKeyName() != null){
                jsonObj.addProperty("attKeyName",value.getAttKeyName());
            }
            JsonArray jsonArr = new JsonArray();
            // Each entry is Base64.DEFAULT text and keeps its line breaks inside the JSON array.
            for (String cert: value.getCertificateChain()) {
                jsonArr.add(cert);
            }
            jsonObj.add("certs", jsonArr);
            jsonObj.addProperty("keyAlgorithm", value.getKeyAlgorithm());
            out.value(jsonObj.toString());
        }

        @Override
        public Keymaster3PubKeyModel read(JsonReader in) { return null; }
    }

    @Override
    public String getPublicKey() {
        // 返回公钥证书中的公钥
        if (certs == null || certs.length == 0) {
            return null;
        }
        try {
            // certs[0] is the leaf, because the constructor verified the chain leaf first, so the
            // leaf's key is returned.
            byte[] cert = Base64.decode(certs[0], Base64.DEFAULT);
            CertificateFactory certificateFactory = CertificateFactory
                    .getInstance("X.509");
            Certificate certificate = certificateFactory
                    .generateCertificate(new ByteArrayInputStream(cert));
            String publicKey = Base64.encodeToString(
                    certificate.getPublicKey().getEncoded(), Base64.DEFAULT);
            return new StringBuilder("-----BEGIN PUBLIC KEY-----\n")
                    .append(publicKey)
                    .append("-----END PUBLIC KEY-----").toString();
        } catch (CertificateException e) {
            Logger.e(TAG, "invalid certificate" + e.getMessage());
            return null;
        }
    }
}
