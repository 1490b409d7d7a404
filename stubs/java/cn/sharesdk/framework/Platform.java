package cn.sharesdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mob.MobSDK;

import java.io.File;
import java.util.HashMap;

/**
 * Stand-in for ShareSDK's platform (not served by any registry). Sharing hands the parameters on
 * to Android's share intent for the platform's app (ACTION_SEND to its package): text, link and
 * title as text, a local picture as the stream. The listener hears onComplete once the intent is
 * handed on, onError when no app takes it.
 */
public class Platform {
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    /** The package of the platform's app that the share intent goes to. */
    private final String packageName;
    private PlatformActionListener listener;

    protected Platform(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    /**
     * Here onComplete only means that an app's activity started, not that the share went through,
     * and onCancel is never called; ShareSDK reports completion after the platform answers.
     */
    public void share(ShareParams sp) {
        Context context = MobSDK.getContext();
        Intent intent = sp.toIntent(context);
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (context == null) {
                throw new IllegalStateException("MobSDK.init was not called");
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException | IllegalStateException e) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, e);
            }
            return;
        }
        if (listener != null) {
            HashMap<String, Object> res = new HashMap<String, Object>();
            res.put("platform", getName());
            res.put("package", packageName);
            listener.onComplete(this, ACTION_SHARE, res);
        }
    }

    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imagePath;
        private String imageUrl;
        private String filePath;
        private float latitude;
        private float longitude;
        private int shareType = SHARE_TEXT;

        public void setTitle(String title) { this.title = title; }
        public String getTitle() { return title; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public void setText(String text) { this.text = text; }
        public String getText() { return text; }
        public void setUrl(String url) { this.url = url; }
        public String getUrl() { return url; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public String getImagePath() { return imagePath; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setFilePath(String filePath) { this.filePath = filePath; }
        public void setLatitude(float latitude) { this.latitude = latitude; }
        public void setLongitude(float longitude) { this.longitude = longitude; }
        public void setShareType(int shareType) { this.shareType = shareType; }
        public int getShareType() { return shareType; }

        /** The share intent these parameters make: ACTION_SEND with the text and the local file. */
        Intent toIntent(Context context) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            StringBuilder body = new StringBuilder();
            // Latitude, longitude and any share type other than SHARE_WEBPAGE never reach the
            // intent in this stub, unlike ShareSDK, where they shape the share.
            for (String part : new String[] {text, shareType == SHARE_WEBPAGE ? url : null, titleUrl, imageUrl}) {
                if (!TextUtils.isEmpty(part) && !TextUtils.isEmpty(part.trim())) {
                    body.append(body.length() > 0 ? "\n" : "").append(part.trim());
                }
            }
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
            }
            intent.putExtra(Intent.EXTRA_TEXT, body.toString());
            String local = !TextUtils.isEmpty(filePath) ? filePath : imagePath;
            if (!TextUtils.isEmpty(local) && new File(local).exists()) {
                intent.setType(local.toLowerCase().endsWith(".mp4") ? "video/*" : "image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(local)));
            } else {
                intent.setType("text/plain");
            }
            return intent;
        }
    }
}
