/*
 * Requests a share dialog for the scene identified by its UUID.
 */
package com.ts.faerie.android.quickscene.callbacks;

public interface QuickSceneMainCallBack {
    void showShareDialog(String sceneUUID);
}
