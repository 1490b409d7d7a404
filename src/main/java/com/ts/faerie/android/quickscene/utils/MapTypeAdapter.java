/*
 * Plugs into Gson, through FACTORY, as the adapter for any value declared as Object. It rebuilds
 * JSON into lists, insertion-ordered maps, strings, booleans, nulls and numbers typed by size,
 * with read recursing for each nested array element and object member. Writing hands each value to
 * the adapter Gson picks for its runtime class.
 */
package com.ts.faerie.android.quickscene.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Gson's adapter for values typed Object, in place of its own: a whole number is read as an
 * Integer (a Long when it does not fit), other numbers as a Double, so the scene values read back
 * as the ints they were written as.
 */
public class MapTypeAdapter extends TypeAdapter<Object> {

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Answering null for every other raw type lets Gson fall back to its other factories,
            // so only types that are exactly Object get this adapter.
            return type.getRawType() == Object.class ? (TypeAdapter<T>) new MapTypeAdapter(gson) : null;
        }
    };

    private final Gson mGson;

    private MapTypeAdapter(Gson gson) {
        mGson = gson;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                // LinkedTreeMap keeps members in the order they appear in the JSON.
                Map<String, Object> map = new LinkedTreeMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                double value = in.nextDouble();
                // The rint comparison picks out whole numbers; infinity is excluded because it
                // also equals its own rint. Example: 3.0 becomes Integer 3, 5000000000.0 becomes a
                // Long, and 2.5 stays a Double.
                if (value == Math.rint(value) && !Double.isInfinite(value)) {
                    long longValue = (long) value;
                    return longValue == (int) longValue ? (Object) (int) longValue : (Object) longValue;
                }
                return value;
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                throw new IllegalStateException("Unexpected token " + token);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        TypeAdapter<Object> adapter = (TypeAdapter<Object>) mGson.getAdapter(value.getClass());
        // The runtime class Object maps back to this very adapter. A bare Object is therefore
        // written as an empty JSON object instead of calling write again without end.
        if (adapter instanceof MapTypeAdapter) {
            out.beginObject();
            out.endObject();
            return;
        }
        adapter.write(out, value);
    }
}
