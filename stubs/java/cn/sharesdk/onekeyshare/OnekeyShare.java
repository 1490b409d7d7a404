package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for ShareSDK's one-key share panel (not served by any registry). show() opens
 * {@link SharePanelActivity} with one entry per platform that is not hidden, then the custom
 * entries in the order they were added; a platform entry shares the text and file through the
 * platform (Android's share intent), a custom entry runs its click listener.
 */
public class OnekeyShare {
    private static OnekeyShare showing;

    private String text;
    private String imagePath;
    private String filePath;
    private boolean silent;
    private PlatformActionListener callback;
    private final Set<String> hidden = new HashSet<String>();
    final List<String> labels = new ArrayList<String>();
    final List<Bitmap> logos = new ArrayList<Bitmap>();
    private final List<Object> actions = new ArrayList<Object>();

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** Silent shares need a chosen platform, which the app never names; the panel shows either way. */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * Does nothing here; in ShareSDK it makes authorization use the web page, not the platform's
     * app.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void addHiddenPlatform(String name) {
        hidden.add(name);
    }

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        logos.add(logo);
        labels.add(label);
        actions.add(listener);
    }

    public void show(Context context) {
        List<String> shownLabels = new ArrayList<String>();
        List<Bitmap> shownLogos = new ArrayList<Bitmap>();
        List<Object> shownActions = new ArrayList<Object>();
        for (Platform p : ShareSDK.getPlatformList()) {
            if (!hidden.contains(p.getName())) {
                shownLabels.add(p.getName());
                // Platform entries get no logo here, while ShareSDK's panel shows each platform's
                // icon.
                shownLogos.add(null);
                shownActions.add(p);
            }
        }
        shownLabels.addAll(labels);
        shownLogos.addAll(logos);
        shownActions.addAll(actions);
        labels.clear();
        labels.addAll(shownLabels);
        logos.clear();
        logos.addAll(shownLogos);
        actions.clear();
        actions.addAll(shownActions);
        showing = this;
        Intent intent = new Intent(context, SharePanelActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static OnekeyShare showing() {
        return showing;
    }

    /** Runs the entry at index: a platform shares the panel's text and file, a custom entry clicks. */
    void choose(int index, View view) {
        Object action = actions.get(index);
        if (action instanceof Platform) {
            Platform platform = (Platform) action;
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setText(text);
            sp.setImagePath(imagePath);
            sp.setFilePath(filePath);
            platform.setPlatformActionListener(callback);
            platform.share(sp);
        } else {
            ((View.OnClickListener) action).onClick(view);
        }
    }
}
