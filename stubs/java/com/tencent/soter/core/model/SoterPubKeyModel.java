package com.tencent.soter.core.model;

import com.fennetix.uauth.model.AttestablePubKeyModel;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.security.InvalidKeyException;

/**
 * Stand-in for the Tencent SOTER SDK's public-key model (the SDK is not served by any registry):
 * the key's JSON description as the SOTER service exports it, and its signature; only the members
 * this app calls.
 */
public class SoterPubKeyModel extends AttestablePubKeyModel {
    public final String json;
    public String signature;

    public SoterPubKeyModel(String keyName, KeyType keyType, String attKeyName, String json, String signature)
            throws InvalidKeyException {
        super(keyName, keyType, attKeyName);
        this.json = json;
        this.signature = signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * The "pub_key" member of the JSON description, or null without one.
     */
    @Override
    public String getPublicKey() {
        try {
            return new JSONObject(json).optString("pub_key", null);
        } catch (JSONException e) {
            return null;
        }
    }

    public static class JsonAdapter extends TypeAdapter<SoterPubKeyModel> {
        @Override
        public void write(JsonWriter out, SoterPubKeyModel value) throws IOException {
            JsonObject object = new JsonObject();
            object.addProperty("version", value.getVersion());
            object.addProperty("keyName", value.getKeyName());
            object.addProperty("keyType", value.getKeyType().value());
            if (value.getAttKeyName() != null) {
                object.addProperty("attKeyName", value.getAttKeyName());
            }
            object.addProperty("json", value.json);
            object.addProperty("signature", value.signature);
            out.value(object.toString());
        }

        @Override
        public SoterPubKeyModel read(JsonReader in) {
            return null;
        }
    }
}
