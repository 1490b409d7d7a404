/*
 * Attestable key model whose key material arrives as Base64 text of a TLV blob. getPublicKey
 * decodes that text and takes the DATA entry, then parses it as TLV again. It reads the RAW entry
 * there as an X.509 certificate and returns that certificate's public key as PEM. The Gson adapter
 * writes the metadata, the Base64 data unchanged and the algorithm as one JSON string.
 */
package com.fennetix.uauth.model;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.fennetix.TlvBlock;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Map;

@com.google.gson.annotations.JsonAdapter(KeymasterLegacyPubKeyModel.JsonAdapter.class)
public class KeymasterLegacyPubKeyModel extends AttestablePubKeyModel {

    public static final String TAG = "KeymasterLegacyPubKeyModel";

    // Base64 encoded key blob
    public String data;
    /**
     * Stored and serialized as given; getPublicKey does not use it.
     */
    public short keyAlgorithm;
    /**
     * Unlike Keymaster3PubKeyModel, this takes the key type from the caller. SOTER_AUTHK with a
     * null attKeyName therefore makes the superclass throw InvalidKeyException.
     */
    public KeymasterLegacyPubKeyModel(String keyName,
                                      KeyType keyType,
                                      String attKeyName,
                                      String data,
                                      short keyAlgorithm) throws InvalidKeyException {
        super(keyName, keyType, attKeyName);
        this.data = data;
        this.keyAlgorithm = keyAlgorithm;
    }

    public String getData() {
        return data;
    }

    public short getKeyAlgorithm() {
        return keyAlgorithm;
    }

    public static class JsonAdapter extends TypeAdapter<KeymasterLegacyPubKeyModel> {
        @Override
        public void write(JsonWriter out, KeymasterLegacyPubKeyModel value) throws IOException {
            JsonObject jsonObj = new JsonObject();
            jsonObj.addProperty("version", value.getVersion());
            jsonObj.addProperty("keyName", value.getKeyName());
            jsonObj.addProperty("keyType",value.getKeyType().value());
            if(value.getAttKeyName() != null){
                jsonObj.addProperty("attKeyName",value.getAttKeyName());
            }
            // data is written as received, already in Base64, whereas CryptoPubKeyModel encodes
            // its bytes at this step.
            jsonObj.addProperty("data", value.getData());
            jsonObj.addProperty("keyAlgorithm", value.getKeyAlgorithm());
            out.value(jsonObj.toString());
        }

        @Override
        public KeymasterLegacyPubKeyModel read(JsonReader in) { return null; }
    }

    @Override
    public String getPublicKey() {
        if (data == null) {
            return null;
        }
        byte[] raw = Base64.decode(data, Base64.DEFAULT);
        if (raw == null) {
            return null;
        }
        // Uses CryptoPubKeyModel's DATA and RAW tags, so both models share one outer layout.
        Map<Short, byte[]> map = TlvBlock.parse(raw, 0, raw.length).entries;
        byte[] signedData = map.get(CryptoPubKeyModel.TAG.DATA);
        if (signedData == null) {
            return null;
        }
        byte[] keyBlob = TlvBlock.parse(signedData, 0, signedData.length).entries.get(CryptoPubKeyModel.TAG.RAW);
        if (keyBlob == null) {
            return null;
        }
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // keyBlob must be a complete X.509 certificate. Parse failures come back as null and,
            // unlike Keymaster3PubKeyModel, are not logged.
            Certificate certificate = certificateFactory.generateCertificate(new ByteArrayInputStream(keyBlob));
            String publicKey = Base64.encodeToString(
                    certificate.getPublicKey().getEncoded(), Base64.DEFAULT);
            // The PEM body is Base64.DEFAULT output, which already ends in a newline before the
            // END line.
            return new StringBuilder("-----BEGIN PUBLIC KEY-----\n")
                    .append(publicKey)
                    .append("-----END PUBLIC KEY-----").toString();
        } catch (CertificateException e) {
            return null;
        }
    }
}
