package com.quarero.newRetail.utils;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.quarero.newRetail.R;

/**
 * What the fence maps share: the default camera, plain UI settings, the zoom buttons, the user's
 * own position and the car marker.
 */
public class AMapTool {

    public static final float DEFAULT_ZOOM = 15f;

    public static void moveCameraDefault(AMap aMap) {
        // Changes only the zoom and keeps the current centre.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM));
    }

    /** The map's own buttons off: the screens draw their own zoom and location buttons. */
    public static void updateUiSettings(AMap aMap) {
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        // With rotation and tilt off, the map stays north-up and flat.
        settings.setRotateGesturesEnabled(false);
        settings.setTiltGesturesEnabled(false);
    }

    /** Zoom in or out for the screens' plus and minus buttons; other ids do nothing. */
    public static void handleMapOptionsClick(AMap aMap, int viewId) {
        if (viewId == R.id.map_location_plus) {
            // Animated, one zoom level per tap.
            aMap.animateCamera(CameraUpdateFactory.zoomIn());
        } else if (viewId == R.id.map_location_less) {
            aMap.animateCamera(CameraUpdateFactory.zoomOut());
        }
    }

    /** Shows the user's position, without moving the camera to it. */
    public static void setMyLocation(AMap aMap, Context context) {
        // This location type keeps the camera where the caller put it, and the dot updates every
        // 5000 ms.
        MyLocationStyle style = new MyLocationStyle()
                .myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER)
                .interval(5000);
        aMap.setMyLocationStyle(style);
        aMap.setMyLocationEnabled(true);
    }

    public static Marker createCarMarker(Context context, AMap aMap, LatLng latLng) {
        // Anchor 0.5, 0.5 centres the icon on the position, so the car sits on the point rather
        // than above it.
        return aMap.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_car_marker)));
    }
}
