package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's Inputtips (the served search jar asks AMap's cloud, which
 * cannot be reached here): the place suggestions for a typed keyword, handed on to the platform's
 * Geocoder by name. With the query's city limit, only places in that city are kept. Answers on the
 * main thread with code 1000, or the SDK's network error code 1902 when the geocoder fails. Only
 * the members the app calls.
 */
public final class Inputtips {

    private final Context context;
    private InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public final InputtipsQuery getQuery() {
        return query;
    }

    public final void setQuery(InputtipsQuery query) {
        this.query = query;
    }

    public final void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public final void requestInputtipsAsyn() {
        final Handler main = new Handler(Looper.getMainLooper());
        final InputtipsQuery asked = query;
        new Thread(() -> {
            List<Tip> tips = new ArrayList<>();
            int code = 1000;
            try {
                List<Address> found = byName(new Geocoder(context), asked.getKeyword());
                if (found != null) {
                    for (Address a : found) {
                        String city = a.getLocality() == null ? "" : a.getLocality();
                        if (asked.getCityLimit() && asked.getCity() != null && !asked.getCity().isEmpty()
                                && !city.startsWith(asked.getCity())) {
                            continue;
                        }
                        Tip tip = new Tip();
                        tip.setName(a.getFeatureName());
                        tip.setDistrict(city + (a.getSubLocality() == null ? "" : a.getSubLocality()));
                        tip.setAddress(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "");
                        tip.setAdcode(a.getPostalCode());
                        if (a.hasLatitude() && a.hasLongitude()) {
                            tip.setPostion(new LatLonPoint(a.getLatitude(), a.getLongitude()));
                        }
                        tips.add(tip);
                    }
                }
            } catch (Exception e) {
                code = 1902;
            }
            final int rCode = code;
            main.post(() -> {
                if (listener != null) {
                    listener.onGetInputtips(tips, rCode);
                }
            });
        }, "Inputtips").start();
    }

    /** The platform geocoder's places for a name (its listener form from Android 13 on). */
    private static List<Address> byName(Geocoder geocoder, String name) throws Exception {
        if (android.os.Build.VERSION.SDK_INT < 33) {
            return geocoder.getFromLocationName(name, 10);
        }
        java.util.concurrent.CompletableFuture<List<Address>> found = new java.util.concurrent.CompletableFuture<>();
        geocoder.getFromLocationName(name, 10, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                found.complete(addresses);
            }

            @Override
            public void onError(String message) {
                found.completeExceptionally(new java.io.IOException(message));
            }
        });
        return found.get(10, java.util.concurrent.TimeUnit.SECONDS);
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }
}
