package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.WebService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the search SDK's Inputtips (the served jar's client reaches only the vendor's
 * hosts): the place suggestions for a typed keyword, asked of the vendor's web service at the
 * setting amap.restapi.url (see WebService), in the query's city when it limits to it. Answers on
 * the main thread with code 1000, or the SDK's network error code 1902. Only the members the app
 * calls.
 */
public final class Inputtips {

    private InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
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
                Map<String, String> params = new LinkedHashMap<>();
                params.put("keywords", asked.getKeyword());
                params.put("city", asked.getCity() == null ? "" : asked.getCity());
                params.put("citylimit", String.valueOf(asked.getCityLimit()));
                JSONArray found = WebService.get("/v3/assistant/inputtips", params).getJSONArray("tips");
                for (int i = 0; i < found.length(); i++) {
                    JSONObject t = found.getJSONObject(i);
                    Tip tip = new Tip();
                    tip.setName(t.optString("name"));
                    tip.setDistrict(t.optString("district"));
                    tip.setAddress(t.optString("address"));
                    tip.setAdcode(t.optString("adcode"));
                    String[] lonLat = t.optString("location").split(",");
                    if (lonLat.length == 2) {
                        tip.setPostion(new LatLonPoint(Double.parseDouble(lonLat[1]), Double.parseDouble(lonLat[0])));
                    }
                    tips.add(tip);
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

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }
}
