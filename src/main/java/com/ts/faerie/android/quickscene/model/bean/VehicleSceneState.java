/*
 * Maps a reported scene record whose scene id, name, state, update time and account id are all
 * strings, including the id that SceneDetailBean holds as an int.
 */
package com.ts.faerie.android.quickscene.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 *
 *
 * Description 上报的场景数据
 */

public class VehicleSceneState {
    /**
     * A String, so parse it before comparing with an int scene id from SceneDetailBean.
     */
    @SerializedName("sceneId")
    private String mSceneId;
    @SerializedName("sceneName")
    private String mSceneName;

    @SerializedName("sceneState")
    private String mSceneState;

    @SerializedName("updateTime")
    private String mUpdateTime;

    public String getSceneState() {
        return mSceneState;
    }

    public void setSceneState(String sceneState) {
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(String updateTime) {
    }

    /**
     * Declared after the accessors above, yet read and written like the other fields under its
     * "accountId" key.
     */
    @SerializedName("accountId")
    private String mAccountId;

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String accountId) {
        this.mAccountId = accountId;
    }
    public String getSceneId() {
        return mSceneId;
    }

    public void setSceneId(String sceneId) {
        this.mSceneId = sceneId;
    }

    public String getSceneName() {
        return mSceneName;
    }

    public void setSceneName(String sceneName) {
        this.mSceneName = sceneName;
    }
}
