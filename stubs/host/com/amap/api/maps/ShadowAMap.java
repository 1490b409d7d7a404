package com.amap.api.maps;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's native renderer behind AMap (registered in robolectric.properties):
 * under Robolectric no GL frame is ever drawn, so the SDK never reports the map loaded. This
 * reports it once the screen's main thread runs on, as the renderer does after its first frame,
 * and keeps the lines the map would draw (those added since the map was last cleared), as the
 * screen would show them; the rest of AMap (markers, circles, lines, camera) is the served SDK's
 * own.
 */
@Implements(value = AMap.class, isInAndroidSdk = false)
public class ShadowAMap {

    @RealObject
    private AMap map;

    private final List<Polyline> lines = new ArrayList<>();

    @Implementation
    protected void setOnMapLoadedListener(AMap.OnMapLoadedListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onMapLoaded);
        }
    }

    @Implementation
    protected Polyline addPolyline(PolylineOptions options) {
        Polyline line = reflector(AMapReflector.class, map).addPolyline(options);
        lines.add(line);
        return line;
    }

    @Implementation
    protected void clear() {
        reflector(AMapReflector.class, map).clear();
        lines.clear();
    }

    /** The lines on the map as drawn. */
    public List<Polyline> getLines() {
        return new ArrayList<>(lines);
    }

    @ForType(AMap.class)
    interface AMapReflector {
        @Direct
        Polyline addPolyline(PolylineOptions options);

        @Direct
        void clear();
    }
}
