/*
 * Pushes scene-editing results to a view: default background beans, a scene name with its UUID,
 * and an input-text reset.
 */
package com.ts.faerie.android.quickscene.callbacks;

import com.ts.faerie.android.quickscene.model.bean.SceneDefaultBgPicsBean;

import java.util.ArrayList;

public interface EditSceneNameCallback {
    void updateSceneBgDataView(ArrayList<SceneDefaultBgPicsBean.DefaultSceneBgBean> beans);

    void updateSceneName(String sceneName, String sceneUUID);

    void resetInputText(String edittext, boolean isBackUp);

}
