/*
 * Contract through which the scene-adding view model drives its view: saving or updating a scene,
 * refreshing trigger and action rows, and opening the dialogs and wheel pickers that edit one
 * device function or trigger condition. Most picker methods take the FunctionExecBean being
 * restored plus a type array or position.
 */
package com.ts.faerie.android.quickscene.callbacks;

import com.ts.faerie.android.quickscene.model.bean.AddSceneRowBean;
import com.ts.faerie.android.quickscene.model.bean.AutoTriggerCapableBean;
import com.ts.faerie.android.quickscene.model.bean.FunctionExecBean;
import com.ts.faerie.android.quickscene.model.bean.SceneContentBean;

import java.util.LinkedHashMap;
import java.util.List;

public interface SceneAddViewModelCallBack {
    void addOrUpdateScene(String backupScene);

    void triggerAddUpdateView(String backupTriggerSn, String backupTriggerState);

    void triggerModifyUpdateView(String backupTriggerMac, int position);

    void showDistanceInputDialog(AutoTriggerCapableBean capableBean, SceneContentBean.SceneConditions otherConditions, int position, int   positionOfOperation);

    void showWheelSelect(FunctionExecBean restoreDevicesBean, int[] sceneCapableType, int position);

    /**
     * Trigger states arrive twice, as a plain string list and as ordered string maps, alongside an
     * int array for the wheel selection.
     */
    void showTriggerModifyWheel(AutoTriggerCapableBean functionListBean, String exitTime, int type, List<String> stateMod, int[] triggerArrSelect, List<LinkedHashMap<String, String>> stateModList);

    void showMusicSettingSelect(FunctionExecBean restoreDevicesBean, List<Object> arrPositionList, int playType);

    void showVoiceUpDialog(FunctionExecBean restoreDevicesBean, String backupTriggerSn, int sceneTypeSelected);

    void showTemperatureSelect(FunctionExecBean restoreDevicesBean, int[] sceneCapableType, int position);

    void showContactChoose(FunctionExecBean restoreDevicesBean, String sceneCapable, int sceneTypeSelected);

    void showTtsDialog(FunctionExecBean restoreDevicesBean, String backupTriggerSn, int sceneTypeSelected);

    void showMusicTypeWheelSelect(FunctionExecBean restoreDevicesBean, int[] sceneCapableType, int position);

    void showContentInputDialog(FunctionExecBean restoreDevicesBean, String sceneCapable, int sceneTypeSelected);

    /**
     * An added action arrives as a complete row bean, while a modified one is identified only by
     * its position and exit time.
     */
    void addExecActionUpdate(AddSceneRowBean addSceneRowBean);

    void modifyExecActionUpdate(int currentOptionPosition, String exitTime);
}
