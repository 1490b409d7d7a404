package com.bririrex.app.ui.util.widget;

/**
 * An owner (screen, fragment) that keeps its weak tools, to finish them when it is destroyed.
 */
public interface IWeakMgr {

    /**
     * The tools added here are the ones finished when the owner goes.
     */
    void addWeakTool(IWeakTool weakTool);

    void removeWeakTool(IWeakTool weakTool);
}
