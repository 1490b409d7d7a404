/*
 * Maps one scene record from JSON: identity, name and description, vehicle fields, validity,
 * creator and creation date, script id, two content strings, hash, state and background settings.
 * makeDefaultScene gives a starting instance for a new scene, and equals and hashCode compare a
 * fixed subset of the fields.
 */
package com.ts.faerie.android.quickscene.model.bean;

import com.google.gson.annotations.SerializedName;
import com.ts.faerie.android.quickscene.base.basebean.BaseBean;
import com.ts.faerie.android.quickscene.global.Constants;

import java.io.Serializable;
import java.util.Objects;

/**
 *
 * Description 场景详情
 */

public class SceneDetailBean extends BaseBean implements Serializable {
    @SerializedName("sceneId")
    private int mSceneId;
    @SerializedName("controlType")
    private int mControlType;
    @SerializedName("sceneName")
    private String mSceneName;
    @SerializedName("sceneDesc")
    private String mSceneDesc;
    @SerializedName("sceneType")
    private int mSceneType;
    @SerializedName("vin")
    private String mVin;
    @SerializedName("vehicleModuleId")
    private int mVehicleModuleId;
    @SerializedName("vehicleBrand")
    private String mVehicleBrand;
    /**
     * Held as an int flag to match the JSON number rather than as a boolean.
     */
    @SerializedName("isValid")
    private int mIsValid;
    @SerializedName("createBy")
    private int mCreateBy;
    @SerializedName("createDate")
    private String mCreateDate;
    @SerializedName("scriptId")
    private int mScriptId;

    /**
     * Content under the "sceneContentUS" key, kept apart from mSceneContent; neither string is
     * parsed in this class.
     */
    @SerializedName("sceneContentUS")
    private String mSceneContentUs;

    @SerializedName("sceneContent")
    private String mSceneContent;

    /**
     * Compared in equals along with the content, so two records with the same content but a
     * different hash are unequal.
     */
    @SerializedName("hash")
    private String mHash;

    @SerializedName("sceneState")
    private int mSceneState;

    /**
     * Not part of equals, hashCode or toString, unlike mBgType and mBgValue.
     */
    @SerializedName("bgFileId")
    private int mBgFileId;
    @SerializedName("bgType")
    private int mBgType;
    @SerializedName("bgValue")
    private String mBgValue;

    public int getBgFileId() {
        return mBgFileId;
    }

    public void setBgFileId(int bgFileId) {
        this.mBgFileId = bgFileId;
    }

    public int getSceneId() {
        return mSceneId;
    }

    public void setSceneId(int sceneId) {
        this.mSceneId = sceneId;
    }

    public int getControlType() {
        return mControlType;
    }

    public void setControlType(int controlType) {
        this.mControlType = controlType;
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

    public int getSceneType() {
        return mSceneType;
    }

    public void setSceneType(int sceneType) {
        this.mSceneType = sceneType;
    }

    public String getVin() {
        return mVin;
    }

    public void setVin(String vin) {
        this.mVin = vin;
    }

    public int getVehicleModuleId() {
        return mVehicleModuleId;
    }

    public void setVehicleModuleId(int vehicleModuleId) {
        this.mVehicleModuleId = vehicleModuleId;
    }

    public String getVehicleBrand() {
        return mVehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.mVehicleBrand = vehicleBrand;
    }

    public int getIsValid() {
        return mIsValid;
    }

    public void setIsValid(int isValid) {
        this.mIsValid = isValid;
    }

    public int getCreateBy() {
        return mCreateBy;
    }

    public void setCreateBy(int createBy) {
        this.mCreateBy = createBy;
    }

    public String getCreateDate() {
        return mCreateDate;
    }

    public void setCreateDate(String createDate) {
        this.mCreateDate = createDate;
    }

    public int getScriptId() {
        return mScriptId;
    }

    public void setScriptId(int scriptId) {
        this.mScriptId = scriptId;
    }

    public String getSceneContent() {
        return mSceneContent;
    }

    public void setSceneContent(String sceneContent) {
        this.mSceneContent = sceneContent;
    }

    public String getSceneContentUs() {
        return mSceneContentUs;
    }

    public void setSceneContentUs(String sceneContentUs) {
        this.mSceneContentUs = sceneContentUs;
    }

    public String getHash() {
        return mHash;
    }

    public void setHash(String hash) {
        this.mHash = hash;
    }

    public int getSceneState() {
        return mSceneState;
    }

    public void setSceneState(int sceneState) {
        this.mSceneState = sceneState;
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

    /**
     * Sets scene type 2, the image background type and the automatic control type from Constants;
     * every other field keeps its Java default of 0 or null, so mSceneId stays 0 until assigned.
     */
    public static SceneDetailBean makeDefaultScene() {
        SceneDetailBean defaultSceneBea = new SceneDetailBean();
        defaultSceneBea.setSceneType(2);
        defaultSceneBea.setBgType(Constants.Scene.SCENE_BG_TYPE_IMAGE);
        defaultSceneBea.setControlType(Constants.Scene.CONTROL_TYPE_AUTO);
        return defaultSceneBea;
    }

    /**
     * Leaves out mControlType, mSceneContentUs and mBgFileId.
     */
    @Override
    public String toString() {
        return "SceneDetailBean{" +
                "mSceneId=" + mSceneId +
                ", mSceneName='" + mSceneName + '\'' +
                ", mSceneDesc='" + mSceneDesc + '\'' +
                ", mSceneType=" + mSceneType +
                ", mVin='" + mVin + '\'' +
                ", mVehicleModuleId=" + mVehicleModuleId +
                ", mVehicleBrand='" + mVehicleBrand + '\'' +
                ", mIsValid=" + mIsValid +
                ", mCreateBy=" + mCreateBy +
                ", mCreateDate='" + mCreateDate + '\'' +
                ", mScriptId=" + mScriptId +
                ", mSceneContent='" + mSceneContent + '\'' +
                ", mHash='" + mHash + '\'' +
                ", mSceneState=" + mSceneState +
                ", mBgType=" + mBgType +
                ", mBgValue='" + mBgValue + '\'' +
                '}';
    }

    /**
     * getClass makes an instance equal only to one of the exact same runtime class, and
     * super.equals is not consulted, so any state in BaseBean plays no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SceneDetailBean that = (SceneDetailBean) o;
        // Beans differing only in mControlType, mSceneContentUs or mBgFileId compare equal;
        // Objects.equals on mBgType boxes both ints and gives the same result as ==.
        return mSceneId == that.mSceneId && mSceneType == that.mSceneType && mVehicleModuleId == that.mVehicleModuleId && mIsValid == that.mIsValid && mCreateBy == that.mCreateBy && mScriptId == that.mScriptId && mSceneState == that.mSceneState && Objects.equals(mSceneName, that.mSceneName) && Objects.equals(mSceneDesc, that.mSceneDesc) && Objects.equals(mVin, that.mVin) && Objects.equals(mVehicleBrand, that.mVehicleBrand) && Objects.equals(mCreateDate, that.mCreateDate) && Objects.equals(mSceneContent, that.mSceneContent) && Objects.equals(mHash, that.mHash) && Objects.equals(mBgType, that.mBgType) && Objects.equals(mBgValue, that.mBgValue);
    }

    /**
     * Hashes the same sixteen fields that equals compares, so equal beans get equal hash codes;
     * since all are mutable, changing one after adding the bean to a HashSet or HashMap key
     * changes its hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mSceneId, mSceneName, mSceneDesc, mSceneType, mVin, mVehicleModuleId, mVehicleBrand, mIsValid, mCreateBy, mCreateDate, mScriptId, mSceneContent, mHash, mSceneState, mBgType, mBgValue);
    }
}
