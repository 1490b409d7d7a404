package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the map SDK's native renderer behind AMap (registered in robolectric.properties):
 * under Robolectric no GL frame is ever drawn, so the SDK never reports the map loaded. This
 * reports it once the screen's main thread runs on, as the renderer does after its first frame;
 * the rest of AMap (markers, circles, lines, camera) is the served SDK's own.
 */
@Implements(value = AMap.class, isInAndroidSdk = false)
public class ShadowAMap {

    @Implementation
    protected void setOnMapLoadedListener(AMap.OnMapLoadedListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onMapLoaded);
        }
    }
}
