package standins;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the map vendor's web service (not the product's server), the part of it the map
 * screens reach through the search SDK's stand-ins (stubs/java/com/amap/api/services): reverse
 * geocoding (/v3/geocode/regeo) and place suggestions (/v3/assistant/inputtips), in the web
 * service's JSON form. It knows the places a run adds: a point is named by the nearest place
 * within the asked radius, a keyword finds the places whose name holds it.
 */
public class AMapWebStandIn extends HttpStandIn {

    public static final class Place {
        public final String name, province, city, district, address;
        public final double lat, lon;

        Place(String name, String province, String city, String district, String address, double lat, double lon) {
            this.name = name;
            this.province = province;
            this.city = city;
            this.district = district;
            this.address = address;
            this.lat = lat;
            this.lon = lon;
        }
    }

    public final List<Place> places = new CopyOnWriteArrayList<>();

    public Place addPlace(String name, String province, String city, String district, String address, double lat, double lon) {
        Place p = new Place(name, province, city, district, address, lat, lon);
        places.add(p);
        return p;
    }

    @Override
    protected void handle(Request req) throws IOException {
        if (req.path.endsWith("/v3/geocode/regeo")) {
            regeo(req);
        } else if (req.path.endsWith("/v3/assistant/inputtips")) {
            inputTips(req);
        }
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("info", "OK");
        o.addProperty("infocode", "10000");
        return o;
    }

    private static JsonObject fail(String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        o.addProperty("info", info);
        o.addProperty("infocode", "20000");
        return o;
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    private void regeo(Request req) throws IOException {
        String[] lonLat = String.valueOf(req.query.get("location")).split(",");
        if (lonLat.length != 2) {
            req.json(fail("INVALID_PARAMS"));
            return;
        }
        double lon = Double.parseDouble(lonLat[0]), lat = Double.parseDouble(lonLat[1]);
        double radius = req.query.containsKey("radius") ? Double.parseDouble(req.query.get("radius")) : 1000;
        Place nearest = null;
        for (Place p : places) {
            double d = distance(lat, lon, p.lat, p.lon);
            if (d <= radius && (nearest == null || d < distance(lat, lon, nearest.lat, nearest.lon))) {
                nearest = p;
            }
        }
        JsonObject component = new JsonObject();
        component.addProperty("province", nearest == null ? "" : nearest.province);
        component.addProperty("city", nearest == null ? "" : nearest.city);
        component.addProperty("district", nearest == null ? "" : nearest.district);
        JsonObject regeocode = new JsonObject();
        regeocode.addProperty("formatted_address", nearest == null ? ""
                : nearest.province + nearest.city + nearest.district + nearest.address + nearest.name);
        regeocode.add("addressComponent", component);
        JsonObject o = ok();
        o.add("regeocode", regeocode);
        req.json(o);
    }

    private void inputTips(Request req) throws IOException {
        String keywords = String.valueOf(req.query.getOrDefault("keywords", ""));
        String city = String.valueOf(req.query.getOrDefault("city", ""));
        boolean cityLimit = "true".equals(req.query.get("citylimit"));
        if (keywords.isEmpty()) {
            req.json(fail("INVALID_PARAMS"));
            return;
        }
        JsonArray tips = new JsonArray();
        for (Place p : places) {
            if (!p.name.contains(keywords) || (cityLimit && !city.isEmpty() && !p.city.equals(city))) {
                continue;
            }
            JsonObject t = new JsonObject();
            t.addProperty("name", p.name);
            t.addProperty("district", p.province + p.city + p.district);
            t.addProperty("address", p.address);
            t.addProperty("location", p.lon + "," + p.lat);
            tips.add(t);
        }
        JsonObject o = ok();
        o.addProperty("count", String.valueOf(tips.size()));
        o.add("tips", tips);
        req.json(o);
    }
}
