package com.amap.api.services.route;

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
 * Stand-in for the search SDK's RouteSearch (the served jar's client reaches only the vendor's
 * hosts): the walking, riding and driving route planning the map screens call, asked of the
 * vendor's web service at the setting amap.restapi.url (see WebService). Answers on the main
 * thread with code 1000 and the paths (distance, duration, steps with their polyline), with 3003
 * when the service finds the end points too far apart, else with the SDK's network error code 1902
 * and no result. Only the members the app calls.
 */
public class RouteSearch {

    private OnRouteSearchListener listener;

    /**
     * The context is ignored in this stub, whereas the SDK's RouteSearch keeps it for its own
     * setup; every request here goes straight to the web service.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        ask("/v3/direction/walking", query.getFromAndTo(), query.getMode(), paths -> {
            List<WalkPath> walkPaths = new ArrayList<>();
            for (int i = 0; i < paths.length(); i++) {
                JSONObject p = paths.getJSONObject(i);
                WalkPath path = new WalkPath();
                fill(path, p);
                // Each step gets only its distance, duration and polyline here; the SDK's steps
                // also carry their instruction, road and action, which stay unset in this stub.
                List<WalkStep> steps = new ArrayList<>();
                JSONArray s = p.getJSONArray("steps");
                for (int j = 0; j < s.length(); j++) {
                    WalkStep step = new WalkStep();
                    step.setDistance((float) s.getJSONObject(j).optDouble("distance"));
                    step.setDuration((float) s.getJSONObject(j).optDouble("duration"));
                    step.setPolyline(points(s.getJSONObject(j).optString("polyline")));
                    steps.add(step);
                }
                path.setSteps(steps);
                walkPaths.add(path);
            }
            WalkRouteResult result = new WalkRouteResult();
            result.setPaths(walkPaths);
            return result;
        }, (result, code) -> listener.onWalkRouteSearched((WalkRouteResult) result, code));
    }

    public void calculateRideRouteAsyn(final RideRouteQuery query) {
        ask("/v4/direction/bicycling", query.getFromAndTo(), query.getMode(), paths -> {
            List<RidePath> ridePaths = new ArrayList<>();
            for (int i = 0; i < paths.length(); i++) {
                JSONObject p = paths.getJSONObject(i);
                RidePath path = new RidePath();
                fill(path, p);
                List<RideStep> steps = new ArrayList<>();
                JSONArray s = p.getJSONArray("steps");
                for (int j = 0; j < s.length(); j++) {
                    RideStep step = new RideStep();
                    step.setDistance((float) s.getJSONObject(j).optDouble("distance"));
                    step.setDuration((float) s.getJSONObject(j).optDouble("duration"));
                    step.setPolyline(points(s.getJSONObject(j).optString("polyline")));
                    steps.add(step);
                }
                path.setSteps(steps);
                ridePaths.add(path);
            }
            RideRouteResult result = new RideRouteResult();
            result.setPaths(ridePaths);
            return result;
        }, (result, code) -> listener.onRideRouteSearched((RideRouteResult) result, code));
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        ask("/v3/direction/driving", query.getFromAndTo(), query.getMode(), paths -> {
            List<DrivePath> drivePaths = new ArrayList<>();
            for (int i = 0; i < paths.length(); i++) {
                JSONObject p = paths.getJSONObject(i);
                DrivePath path = new DrivePath();
                fill(path, p);
                List<DriveStep> steps = new ArrayList<>();
                JSONArray s = p.getJSONArray("steps");
                for (int j = 0; j < s.length(); j++) {
                    DriveStep step = new DriveStep();
                    step.setDistance((float) s.getJSONObject(j).optDouble("distance"));
                    step.setDuration((float) s.getJSONObject(j).optDouble("duration"));
                    step.setPolyline(points(s.getJSONObject(j).optString("polyline")));
                    steps.add(step);
                }
                path.setSteps(steps);
                drivePaths.add(path);
            }
            DriveRouteResult result = new DriveRouteResult();
            result.setPaths(drivePaths);
            return result;
        }, (result, code) -> listener.onDriveRouteSearched((DriveRouteResult) result, code));
    }

    private interface Reader {
        Object read(JSONArray paths) throws Exception;
    }

    private interface Answer {
        void give(Object result, int rCode);
    }

    private void ask(final String path, final FromAndTo fromAndTo, final int mode, final Reader reader, final Answer answer) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Object result = null;
            int code = 1000;
            try {
                Map<String, String> params = new LinkedHashMap<>();
                params.put("origin", lonLat(fromAndTo.getFrom()));
                params.put("destination", lonLat(fromAndTo.getTo()));
                params.put("strategy", String.valueOf(mode));
                result = reader.read(WebService.get(path, params).getJSONObject("route").getJSONArray("paths"));
            } catch (Exception e) {
                // the web service's refusal of end points too far apart is the SDK's code 3003
                code = "OVER_DIRECTION_RANGE".equals(e.getMessage()) ? 3003 : 1902;
            }
            final Object found = result;
            final int rCode = code;
            // handed on after the main thread's current work, as a reply over the network comes after
            // the rest of the tap that asked (the navigation engine's answer to the same tap comes first)
            main.post(() -> main.post(() -> {
                if (listener != null) {
                    answer.give(found, rCode);
                }
            }));
        }, "RouteSearch").start();
    }

    private static void fill(Path path, JSONObject p) {
        path.setDistance((float) p.optDouble("distance"));
        path.setDuration(p.optLong("duration"));
    }

    private static String lonLat(LatLonPoint point) {
        return point.getLongitude() + "," + point.getLatitude();
    }

    /** The web service's "lon,lat;lon,lat" polyline as points. */
    private static List<LatLonPoint> points(String polyline) {
        List<LatLonPoint> points = new ArrayList<>();
        for (String pair : polyline.split(";")) {
            String[] lonLat = pair.split(",");
            if (lonLat.length == 2) {
                points.add(new LatLonPoint(Double.parseDouble(lonLat[1]), Double.parseDouble(lonLat[0])));
            }
        }
        return points;
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }
    }

    public static class RideRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public RideRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            // The passed-by points, avoid polygons and avoid road are dropped in this stub, so
            // driving routes never take waypoints or areas and roads to avoid into account, unlike
            // the SDK's DriveRouteQuery, which keeps them and plans the route with them.
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }
}
