package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the AMap search SDK's GeocodeSearch (the served search jar asks AMap's cloud, which
 * cannot be reached here): the reverse geocoding the map screens call, handed on to the platform's
 * Geocoder. Answers on the main thread with code 1000 and the address found (empty fields when the
 * geocoder knows none there), or with the SDK's network error code 1902 and no result when the
 * geocoder fails. Only the members the app calls.
 */
public final class GeocodeSearch {

    public static final String GPS = "gps";
    public static final String AMAP = "autonavi";

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public final void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public final void getFromLocationAsyn(final RegeocodeQuery query) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            RegeocodeResult result = null;
            int code = 1000;
            try {
                List<Address> found = new Geocoder(context).getFromLocation(
                        query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
                RegeocodeAddress address = new RegeocodeAddress();
                address.setFormatAddress("");
                address.setProvince("");
                address.setCity("");
                address.setDistrict("");
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    StringBuilder text = new StringBuilder();
                    for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                        text.append(a.getAddressLine(i));
                    }
                    address.setFormatAddress(text.toString());
                    address.setProvince(nonNull(a.getAdminArea()));
                    address.setCity(nonNull(a.getLocality()));
                    address.setDistrict(nonNull(a.getSubLocality()));
                }
                result = new RegeocodeResult(query, address);
            } catch (Exception e) {
                code = 1902;
            }
            final RegeocodeResult answer = result;
            final int rCode = code;
            main.post(() -> {
                if (listener != null) {
                    listener.onRegeocodeSearched(answer, rCode);
                }
            });
        }, "GeocodeSearch").start();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
