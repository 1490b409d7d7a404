package com.amap.api.navi;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the navigation SDK's native route engine behind AMapNavi's drive, walk and ride
 * calculations (registered in robolectric.properties; the engine's library is not loaded here, so
 * the SDK calculates nothing). It has no road network: a drive route is the straight line from the
 * first start point through the way points to the first end point, its length their distance, its
 * time at 12 m/s, as the web stand-in answers; a walk or ride from the device's position holds only
 * its end point. The route gets an id, is kept among the navigation's paths and selectable by that
 * id, and the listeners hear of it on the main thread as the engine reports
 * (onCalculateRouteSuccess with the ids, then with the result). The rest of AMapNavi is the served
 * SDK's own.
 */
@Implements(value = AMapNavi.class, isInAndroidSdk = false)
public class ShadowAMapNavi {

    @RealObject
    private AMapNavi navi;

    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private final HashMap<Integer, AMapNaviPath> paths = new HashMap<>();
    private int nextId = 1;
    private int selected = -1;

    @Implementation
    protected void addAMapNaviListener(AMapNaviListener listener) {
        reflector(AMapNaviReflector.class, navi).addAMapNaviListener(listener);
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Implementation
    protected void removeAMapNaviListener(AMapNaviListener listener) {
        reflector(AMapNaviReflector.class, navi).removeAMapNaviListener(listener);
        listeners.remove(listener);
    }

    @Implementation
    protected boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
                                          int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            return false;
        }
        // the answer is queued before the route is worked out: the screen asks the web route search just before,
        // and the engine answers first, as the screen expects
        final int id = answer();
        List<NaviLatLng> line = new ArrayList<>();
        line.add(from.get(0));
        if (wayPoints != null) {
            line.addAll(wayPoints);
        }
        line.add(to.get(0));
        float metres = 0;
        for (int i = 1; i < line.size(); i++) {
            metres += AMapUtils.calculateLineDistance(latLng(line.get(i - 1)), latLng(line.get(i)));
        }
        AMapNaviPath path = new AMapNaviPath();
        set(path, "setStartPoint", NaviLatLng.class, from.get(0));
        set(path, "setEndPoint", NaviLatLng.class, to.get(0));
        set(path, "setWayPoint", List.class, wayPoints == null ? new ArrayList<NaviLatLng>() : wayPoints);
        set(path, "setList", List.class, line);
        set(path, "setAllLength", int.class, Math.round(metres));
        set(path, "setAllTime", int.class, Math.round(metres / 12));
        paths.clear();
        paths.put(id, path);
        return true;
    }

    /** A walk from the device's position, which this engine does not know: the route is its end point alone. */
    @Implementation
    protected boolean calculateWalkRoute(NaviLatLng to) {
        return calculateFromHere(to);
    }

    /** A ride from the device's position, as a walk. */
    @Implementation
    protected boolean calculateRideRoute(NaviLatLng to) {
        return calculateFromHere(to);
    }

    private boolean calculateFromHere(NaviLatLng to) {
        if (to == null) {
            return false;
        }
        AMapNaviPath path = new AMapNaviPath();
        set(path, "setEndPoint", NaviLatLng.class, to);
        paths.clear();
        paths.put(answer(), path);
        return true;
    }

    /** Gives the next route id and queues the engine's report of it to the listeners on the main thread. */
    private int answer() {
        final int id = nextId++;
        new Handler(Looper.getMainLooper()).post(() -> {
            int[] ids = {id};
            AMapCalcRouteResult result = new AMapCalcRouteResult(0);
            result.setRouteid(ids);
            for (AMapNaviListener l : new ArrayList<>(listeners)) {
                l.onCalculateRouteSuccess(Arrays.copyOf(ids, ids.length));
                l.onCalculateRouteSuccess(result);
            }
        });
        return id;
    }

    @Implementation
    protected HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return new HashMap<>(paths);
    }

    @Implementation
    protected boolean selectRouteId(int id) {
        if (!paths.containsKey(id)) {
            return false;
        }
        selected = id;
        return true;
    }

    /** The id of the route last selected, -1 if none. */
    public int getSelectedRouteId() {
        return selected;
    }

    private static LatLng latLng(NaviLatLng p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    private static void set(AMapNaviPath path, String setter, Class<?> type, Object value) {
        ReflectionHelpers.callInstanceMethod(path, setter, ClassParameter.from(type, value));
    }

    @ForType(AMapNavi.class)
    interface AMapNaviReflector {
        @Direct
        void addAMapNaviListener(AMapNaviListener listener);

        @Direct
        void removeAMapNaviListener(AMapNaviListener listener);
    }
}
