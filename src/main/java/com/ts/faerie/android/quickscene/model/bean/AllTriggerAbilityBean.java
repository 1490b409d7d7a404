/*
 * Holds one vehicle's trigger-ability record as Gson reads it from JSON, with @SerializedName
 * binding each field to its key. It shares the id, series, model, package, brand and
 * software-version fields of AllExecuteAbilityBean. It has no vin, ability version or mobile type,
 * and its payload sits under vehicleTrigger. Absent ints read 0 and absent Strings read null.
 */
package com.ts.faerie.android.quickscene.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * <Acquérir l'interface bean triggercapable>
 */
public class AllTriggerAbilityBean {

    @SerializedName("id")
    private int mId;

    @SerializedName("seriesId")
    private String mSeriesId;

    @SerializedName("modelId")
    private int mModelId;

    @SerializedName("packageId")
    private int mPackageId;

    @SerializedName("vehicleBrand")
    private String mVehicleBrand;

    @SerializedName("vehicleSoftVersion")
    private String mVehicleSoftVersion;

    /**
     * Stored as an unparsed String, so the caller must decode any structure inside it separately.
     */
    @SerializedName("vehicleTrigger")
    private String mVehicleTrigger;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getSeriesId() {
        return mSeriesId;
    }

    public void setSeriesId(String seriesId) {
        mSeriesId = seriesId;
    }

    public int getModelId() {
        return mModelId;
    }

    public void setModelId(int modelId) {
        mModelId = modelId;
    }

    public int getPackageId() {
        return mPackageId;
    }

    public void setPackageId(int packageId) {
        mPackageId = packageId;
    }

    public String getVehicleBrand() {
        return mVehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        mVehicleBrand = vehicleBrand;
    }

    public String getVehicleSoftVersion() {
        return mVehicleSoftVersion;
    }

    public void setVehicleSoftVersion(String vehicleSoftVersion) {
        mVehicleSoftVersion = vehicleSoftVersion;
    }

    public String getVehicleTrigger() {
        return mVehicleTrigger;
    }

    public void setVehicleTrigger(String vehicleTrigger) {
        mVehicleTrigger = vehicleTrigger;
    }
}
