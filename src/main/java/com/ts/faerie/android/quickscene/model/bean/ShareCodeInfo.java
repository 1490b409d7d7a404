/*
 * Maps the sharing record of a scene: the record id, scene id, sharer id, share code and user
 * name, together with the scene's name, description, background type and value, and control type.
 * The scene fields use the same JSON keys as SceneDetailBean.
 */
package com.ts.faerie.android.quickscene.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 *
 * Description 场景对应的分享信息
 */

public class ShareCodeInfo {
    /**
     * Id of this share record itself; the scene is identified separately by mSceneId.
     */
    @SerializedName("id")
    private int mId;
    @SerializedName("sceneId")
    private int mSceneId;
    /**
     * Numeric id of the sharer, while mUserName holds a name string.
     */
    @SerializedName("shareBy")
    private int mShareBy;
    /**
     * Null when the JSON lacks "shareCode"; Gson leaves absent fields at their defaults, so int
     * fields such as mBgType read as 0.
     */
    @SerializedName("shareCode")
    private String mShareCode;
    @SerializedName("userName")
    private String mUserName;
    @SerializedName("sceneName")
    private String mSceneName;
    @SerializedName("sceneDesc")
    private String mSceneDesc;
    @SerializedName("bgType")
    private int mBgType;
    @SerializedName("bgValue")
    private String mBgValue;
    @SerializedName("controlType")
    private int mControlType;

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public int getSceneId() {
        return mSceneId;
    }

    public void setSceneId(int sceneId) {
        this.mSceneId = sceneId;
    }

    public int getShareBy() {
        return mShareBy;
    }

    public void setShareBy(int shareBy) {
        this.mShareBy = shareBy;
    }

    public String getShareCode() {
        return mShareCode;
    }

    public void setShareCode(String shareCode) {
        this.mShareCode = shareCode;
    }

    public String getSceneName() {
        return mSceneName;
    }

    public void setSceneName(String sceneName) {
        this.mSceneName = sceneName;
    }

    public String getSceneDesc() {
        return mSceneDesc;
    }

    public void setSceneDesc(String sceneDesc) {
        this.mSceneDesc = sceneDesc;
    }

    public int getBgType() {
        return mBgType;
    }

    public void setBgType(int bgType) {
        this.mBgType = bgType;
    }

    public String getBgValue() {
        return mBgValue;
    }

    public void setBgValue(String bgValue) {
        this.mBgValue = bgValue;
    }

    public int getControlType() {
        return mControlType;
    }

    public void setControlType(int controlType) {
        this.mControlType = controlType;
    }
}
