package com.faceunity.pta_art.core.base;

import com.faceunity.wrapper.faceunity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (FaceUnity's PTA renderer core, a renderer no registry serves): the items the renderer
 * draws and its queue of GL events, run in order on the caller's thread of runQueue().
 */
public class BaseCore {
    public final FUItemHandler mFUItemHandler = new FUItemHandler();
    public int currentCameraItem;
    public float[] avatarInfo = new float[0];
    private final List<Integer> items = new ArrayList<>();
    private final List<Runnable> events = new ArrayList<>();

    public int[] itemsArray() {
        int[] a = new int[items.size()];
        for (int i = 0; i < a.length; i++) a[i] = items.get(i);
        return a;
    }

    public void addItem(int item) {
        items.add(item);
    }

    public synchronized void queueEvent(Runnable r) {
        events.add(r);
    }

    /** Runs the queued events, as the GL thread does before drawing a frame. */
    public void runQueue() {
        List<Runnable> run;
        synchronized (this) {
            run = new ArrayList<>(events);
            events.clear();
        }
        for (Runnable r : run) r.run();
    }

    public static class FUItemHandler {
        public int loadFUItem(String path) {
            return faceunity.fuCreateItemFromFile(path);
        }
    }
}
