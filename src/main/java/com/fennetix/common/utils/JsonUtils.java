/*
 * Provides one shared Gson instance and static wrappers around it for turning JSON text into
 * objects and objects into JSON. Four public key model classes are serialized through their own
 * nested JsonAdapter, and all other types use Gson's defaults.
 */
package com.fennetix.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.soter.core.model.SoterPubKeyModel;
import com.fennetix.uauth.model.CryptoPubKeyModel;
import com.fennetix.uauth.model.Keymaster3PubKeyModel;
import com.fennetix.uauth.model.KeymasterLegacyPubKeyModel;

import java.lang.reflect.Type;

public class JsonUtils {
    /**
     * registerTypeAdapter binds each adapter to that exact class only, so a subclass of one of
     * these models would fall back to Gson's reflective handling.
     */
    public static Gson gson = new GsonBuilder()
            .registerTypeAdapter(SoterPubKeyModel.class, new SoterPubKeyModel.JsonAdapter())
            .registerTypeAdapter(Keymaster3PubKeyModel.class, new Keymaster3PubKeyModel.JsonAdapter())
            .registerTypeAdapter(KeymasterLegacyPubKeyModel.class, new KeymasterLegacyPubKeyModel.JsonAdapter())
            .registerTypeAdapter(CryptoPubKeyModel.class, new CryptoPubKeyModel.JsonAdapter())
            .create();

    public static <T> T fromJson(String s, Class<T> typeOfT) {
        return gson.fromJson(s, typeOfT);
    }

    /**
     * The Type overload is needed for generic targets such as lists, whose element type a plain
     * Class cannot carry.
     */
    public static <T> T fromJson(String s, Type typeOfT) {
        return gson.fromJson(s, typeOfT);
    }

    /**
     * The passed class, not the object's runtime class, decides how Gson writes the object.
     */
    public static String toJson(Object object, Class c) {
        return gson.toJson(object, c);
    }

    public static String toJson(Object object, Type typeOfSrc) {
        return gson.toJson(object, typeOfSrc);
    }
}
