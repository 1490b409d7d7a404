/*
 * Both routes are registered on the given backend by install. Each checks the request's fields
 * itself and replies with a JSON answer whose code field gives success or the first problem found.
 */
package standins;

import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the backend's identity paths, on the backend stand-in: the Face ID
 * registration (a short video of the signed-in user's face, Base64 in JSON) and the real-name
 * certification upload (name, ID number and the five card pictures, Base64 in JSON, at
 * {@code jac.card.url}). Each answers from what the request carries and keeps what it accepted.
 */
public final class IdentityStandIn {

    /** Registered face videos by 3A user id. */
    public final Map<String, byte[]> faces = new ConcurrentHashMap<>();
    /** Accepted certifications by user id. */
    public final Map<String, JsonObject> certifications = new ConcurrentHashMap<>();

    private static final String[] PICTURES = {"id_front", "id_back", "id_body", "driving_license_front", "driving_license_back"};

    void install(BackendStandIn backend) {
        backend.route("/api/jac-car-control/CYC/cycRegisterFaceId", req -> {
            backend.mine(req);
            JsonObject answer = new JsonObject();
            byte[] video = decode(req.field("videoBase64"));
            String userId = req.field("userId");
            if (userId.isEmpty()) {
                answer.addProperty("resultCode", "400");
                answer.addProperty("resultMsg", "userId is required");
            } else if (!"1".equals(req.field("videoType")) || video == null || !isMp4(video)) {
                answer.addProperty("resultCode", "400");
                answer.addProperty("resultMsg", "no face video");
            } else {
                faces.put(userId, video);
                answer.addProperty("resultCode", "200");
                answer.addProperty("resultMsg", "registered");
                answer.addProperty("requestId", req.field("requestId"));
            }
            req.json(answer);
        });
        backend.route("/account/uploadCard", req -> {
            JsonObject card = req.json();
            JsonObject answer = new JsonObject();
            String missing = req.field("real_name").isEmpty() ? "real_name" : req.field("id_num").isEmpty() ? "id_num" : null;
            for (int i = 0; missing == null && i < PICTURES.length; i++) {
                byte[] picture = decode(req.field(PICTURES[i]));
                if (picture == null || picture.length == 0) missing = PICTURES[i];
            }
            if (missing != null) {
                answer.addProperty("errcode", 1);
                answer.addProperty("errmsg", "missing " + missing);
            } else {
                certifications.put(req.field("user_id"), card);
                answer.addProperty("errcode", 0);
                answer.addProperty("errmsg", "ok");
            }
            req.json(answer);
        });
    }

    private static byte[] decode(String base64) {
        try {
            return base64.isEmpty() ? null : Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** An ISO media file: its first box is "ftyp". */
    private static boolean isMp4(byte[] b) {
        return b.length >= 8 && b[4] == 'f' && b[5] == 't' && b[6] == 'y' && b[7] == 'p';
    }
}
