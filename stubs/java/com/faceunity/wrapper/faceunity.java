package com.faceunity.wrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for FaceUnity's native renderer (libnama, a renderer no registry serves): keeps the
 * items made from bundle files, what each controller has bound and the output size; a render
 * hands out a frame number that PictureEncoder turns into a picture of that size. Draws nothing.
 */
public class faceunity {
    private static final Map<Integer, String> items = new LinkedHashMap<>();
    private static final Map<Integer, List<Integer>> bound = new LinkedHashMap<>();
    private static int nextItem = 1;
    private static int nextFrame = 1;
    private static int width, height;

    public static synchronized int fuCreateItemFromFile(String path) {
        int id = nextItem++;
        items.put(id, path);
        return id;
    }

    public static synchronized void fuDestroyItem(int item) {
        items.remove(item);
        for (List<Integer> l : bound.values()) l.remove((Integer) item);
    }

    public static synchronized void fuBindItems(int controller, int[] toBind) {
        List<Integer> l = bound.computeIfAbsent(controller, k -> new ArrayList<>());
        for (int i : toBind) if (!l.contains(i)) l.add(i);
    }

    public static synchronized void fuUnBindItems(int controller, int[] toUnbind) {
        List<Integer> l = bound.computeIfAbsent(controller, k -> new ArrayList<>());
        for (int i : toUnbind) l.remove((Integer) i);
    }

    public static synchronized List<Integer> boundItems(int controller) {
        return new ArrayList<>(bound.getOrDefault(controller, new ArrayList<>()));
    }

    public static synchronized String itemPath(int item) {
        return items.get(item);
    }

    public static synchronized void fuSetOutputResolution(int w, int h) {
        width = w;
        height = h;
    }

    public static synchronized int[] outputResolution() {
        return new int[]{width, height};
    }

    /** Renders the given items at the given size; returns the frame's texture number. */
    public static synchronized int fuRenderBundles(float[] avatarInfo, int flags, int w, int h, int frameId, int[] renderItems) {
        // Nothing is drawn here and every argument, w and h included, is ignored, unlike libnama,
        // which renders the items into the frame.
        return nextFrame++;
    }
}
