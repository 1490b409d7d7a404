package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Stand-in for the player event bus of the old libVLC Android API (org.videolan.libvlc
 * EventHandler, which the newer libvlc-all no longer has): each callback is sent to every added
 * Handler as a Message whose what is the event and whose data is the bundle.
 */
public class EventHandler {
    public static final int MediaPlayerEndReached = 265;
    public static final int MediaPlayerEncounteredError = 266;
    public static final int MediaPlayUnsupport = 275;

    private static final EventHandler instance = new EventHandler();
    private final ArrayList<Handler> handlers = new ArrayList<Handler>();

    public static EventHandler getInstance() {
        return instance;
    }

    public synchronized void addHandler(Handler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public synchronized void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    public synchronized void callback(int event, Bundle data) {
        for (Handler handler : handlers) {
            Message msg = handler.obtainMessage(event);
            if (data != null) {
                msg.setData(data);
            }
            handler.sendMessage(msg);
        }
    }
}
