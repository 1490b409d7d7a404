package com.faceunity.pta_art.core.base;

/**
 * Stand-in (FaceUnity's PTA renderer): the avatar controller item the bundles are bound to.
 */
public class BasePTAHandle {
    public int controllerItem;

    public BasePTAHandle(int controllerItem) {
        this.controllerItem = controllerItem;
    }
}
