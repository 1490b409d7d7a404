/*
 * Keeps a list of tools with no nulls and no duplicates, every method locked on the manager.
 * destroy calls finish on each listed tool in the order added, then empties the list.
 */
package com.bririrex.app.ui.util.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The weak tools of one owner; destroy finishes those still running.
 */
public class VWeakMgr {
    private final List<IWeakTool> tools = new ArrayList<IWeakTool>();

    public synchronized void addWeakTool(IWeakTool weakTool) {
        if (weakTool != null && !tools.contains(weakTool)) {
            tools.add(weakTool);
        }
    }

    public synchronized void removeWeakTool(IWeakTool weakTool) {
        tools.remove(weakTool);
    }

    public synchronized void destroy(boolean mayInterruptIfRunning) {
        for (IWeakTool tool : tools) {
            tool.finish(mayInterruptIfRunning);
        }
        tools.clear();
    }
}
