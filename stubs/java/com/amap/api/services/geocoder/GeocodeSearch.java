package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.WebService;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the search SDK's GeocodeSearch (the served jar's client reaches only the vendor's
 * hosts): the reverse geocoding the map screens call, asked of the vendor's web service at the
 * setting amap.restapi.url (see WebService). Answers on the main thread with code 1000 and the
 * address, or with the SDK's network error code 1902 and no result. Only the members the app calls.
 */
public final class GeocodeSearch {

    public static final String GPS = "gps";
    public static final String AMAP = "autonavi";

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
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
                Map<String, String> params = new LinkedHashMap<>();
                params.put("location", query.getPoint().getLongitude() + "," + query.getPoint().getLatitude());
                params.put("radius", String.valueOf((int) query.getRadius()));
                params.put("coordsys", query.getLatLonType());
                JSONObject regeocode = WebService.get("/v3/geocode/regeo", params).getJSONObject("regeocode");
                JSONObject component = regeocode.optJSONObject("addressComponent");
                RegeocodeAddress address = new RegeocodeAddress();
                address.setFormatAddress(regeocode.optString("formatted_address"));
                address.setProvince(component == null ? "" : component.optString("province"));
                address.setCity(component == null ? "" : component.optString("city"));
                address.setDistrict(component == null ? "" : component.optString("district"));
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

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
