/*
 * Attestable key model whose key material is a nested TLV blob that TlvBlock parses on demand.
 * getPublicKey reads the outer block's DATA entry and parses it again. It then uses the FORMAT
 * value to choose between wrapping RAW as PEM and rebuilding an EC public key from the curve and
 * coordinate entries. The Gson adapter writes the metadata plus the Base64 blob as one JSON
 * string.
 */
package com.fennetix.uauth.model;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.fennetix.ByteUtils;
import com.fennetix.EcCurves;
import com.fennetix.TlvBlock;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.util.Map;

@com.google.gson.annotations.JsonAdapter(CryptoPubKeyModel.JsonAdapter.class)
public class CryptoPubKeyModel extends AttestablePubKeyModel {

    /**
     * Two-byte TLV tags used as keys in the parsed maps. KeymasterLegacyPubKeyModel reuses DATA
     * and RAW, so changing either value affects both parsers.
     */
    public static class TAG {
        public static final short FORMAT = 0x00c0;
        public static final short ECC_X = 0x00ad;
        public static final short ECC_Y = 0x00ae;
        public static final short ECC_CURVE = 0x00af;
        public static final short RAW = 0x00c4;
        public static final short DATA = 0x00e0;
        public static final short SIGN = 0x00e1;
        public static final short DEVICE_ID = 0x00c3;
        public static final short KEY_PURPOSE = 0x00a5;
        public static final short ATTKEY_NAME = 0x00a1;
        public static final short AUTHEN_TYPE = 0x00f1;
    }

    // Key algorithm.
    public static class KEY_ALGORITHM {
        public static final short RSA = 0;
        public static final short ECC = 1;
    }

    /**
     * A FORMAT value meaning RAW already holds an ASN.1-encoded public key; any other value sends
     * RAW to the TLV EC parser.
     */
    public static final int FORMAT_ASN1 = 0;
    /**
     * The whole TLV blob as received; getPublicKey parses it again on every call.
     */
    public byte[] data;

    public CryptoPubKeyModel(String keyName,
                             AttestablePubKeyModel.KeyType keyType,
                             String attKeyName,
                             byte[] data) throws InvalidKeyException {
        super(keyName, keyType, attKeyName);
        this.data = data;
    }

    public static class JsonAdapter extends TypeAdapter<CryptoPubKeyModel> {
        @Override
        public void write(JsonWriter out, CryptoPubKeyModel value) throws IOException {
            JsonObject jsonObj = new JsonObject();
            jsonObj.addProperty("version", value.getVersion());
            jsonObj.addProperty("keyName", value.getKeyName());
            jsonObj.addProperty("keyType",value.getKeyType().value());
            if(value.getAttKeyName() != null){
                jsonObj.addProperty("attKeyName",value.getAttKeyName());
            }
            // Base64.DEFAULT wraps lines and ends with a newline, so the data value contains line
            // breaks.
            jsonObj.addProperty("data", Base64.encodeToString(value.getData(), Base64.DEFAULT));
            out.value(jsonObj.toString());
        }

        @Override
        public CryptoPubKeyModel read(JsonReader in) { return null; }
    }

    public byte[] getData() {
        return data;
    }


    @Override
    public String getPublicKey() {
        if (data == null) {
            return null;
        }
        // In the outer layer only the DATA entry is used, and its bytes are themselves a TLV
        // block.
        Map<Short, byte[]> map = TlvBlock.parse(data, 0, data.length).entries;

        byte[] rawData = map.get(TAG.DATA);
        if (rawData == null) {
            return null;
        }

        // 解析 data 域
        Map<Short, byte[]> dataEntries = TlvBlock.parse(rawData, 0, rawData.length).entries;
        int format = ByteUtils.bytesToInt(dataEntries.get(TAG.FORMAT));
        byte[] raw = dataEntries.get(TAG.RAW);
        if (raw == null) {
            return null;
        }
        // Example: FORMAT 0 with RAW holding DER bytes returns PEM text, while FORMAT 1 sends RAW
        // to parseTLVPubKey.
        if (format == FORMAT_ASN1) {
            return parseASN1PubKey(raw);
        } else {
            return parseTLVPubKey(raw);
        }
    }

    /**
     * Wraps RAW as PEM without re-encoding it. No newline goes before the END line because
     * Base64.DEFAULT output already ends in one.
     */
    private String parseASN1PubKey(byte[] data) {
        return new StringBuilder("-----BEGIN PUBLIC KEY-----\n")
                .append(Base64.encodeToString(data, Base64.DEFAULT))
                .append("-----END PUBLIC KEY-----")
                .toString();
    }

    /**
     * Maps a curve size in bits to an EcCurves spec: 192, 224, 256, 384 or 521. Any other size
     * gives null, which makes parseTLVPubKey return null.
     */
    private ECParameterSpec getECParameterSpec(int ecc_curve) {
        ECParameterSpec spec = null;
        switch (ecc_curve) {
            case 192: {
                spec = EcCurves.P192;
                break;
            }
            case 224: {
                spec = EcCurves.P224;
                break;
            }
            case 256: {
                spec = EcCurves.P256;
                break;
            }
            case 384: {
                spec = EcCurves.P384;
                break;
            }
            case 521: {
                spec = EcCurves.P521;
                break;
            }
            default:
                break;
        }
        return spec;
    }

    /**
     * Here RAW is a third TLV layer that carries the X and Y coordinates and the curve size.
     * Missing coordinates, an unknown size or a rejection by the key factory all return null.
     */
    private String parseTLVPubKey(byte[] data) {
        Map<Short, byte[]> map = TlvBlock.parse(data, 0, data.length).entries;
        byte[] x = map.get(TAG.ECC_X);
        byte[] y = map.get(TAG.ECC_Y);
        int ecc_curve = ByteUtils.bytesToInt(map.get(TAG.ECC_CURVE));
        if (x == null || y == null) {
            return null;
        }

        // Coordinates are read as unsigned magnitudes.
        BigInteger posX = new BigInteger(1, x);
        // Reads Y as unsigned, the same as X. For example, bytes FF 01 give 65281 rather than
        // -255.
        BigInteger posY = new BigInteger(1, y);
        ECPoint w = new ECPoint(posX, posY);
        try {
            KeyFactory kf = KeyFactory.getInstance("EC");
            ECParameterSpec spec = getECParameterSpec(ecc_curve);
            if (spec == null) {
                return null;
            }
            ECPublicKeySpec publicKeySpec = new ECPublicKeySpec(w, spec);
            // When the provider rejects the spec it throws InvalidKeySpecException; that case,
            // like a missing EC algorithm, returns null below.
            ECPublicKey publicKey = (ECPublicKey) kf.generatePublic(publicKeySpec);
            // TODO: to PEM format
            return publicKey.toString();
        } catch (NoSuchAlgorithmException|InvalidKeySpecException e) {
            return null;
        }
    }
}
