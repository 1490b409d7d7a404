/*
 * Holds one vehicle's execute-ability record as Gson builds it from JSON. Each private field is
 * bound to a JSON key by @SerializedName, so renaming a Java field leaves parsing intact, while
 * changing a key string breaks it. The accessors only copy values, with no checks and no derived
 * data. When a key is absent, the int fields keep 0 and the String fields stay null, so a missing
 * id reads the same as a real 0.
 */
package com.ts.faerie.android.quickscene.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * <Récupérer toutes les capacités d'exécution de l'interface bean>
 */
public class AllExecuteAbilityBean {

    @SerializedName("id")
    private int mId;

    @SerializedName("vin")
    private String mVin;

    @SerializedName("abilityVersion")
    private String mAbilityVersion;

    @SerializedName("mobileType")
    private int mMobileType;

    /**
     * The series id is a String while the model and package ids are ints, so comparisons must use
     * equals for the series and == for the other two.
     */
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
     * The ability content is kept as one raw String; whoever reads it has to parse any structure
     * inside it.
     */
    @SerializedName("vehicleAbility")
    private String mVehicleAbility;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getVin() {
        return mVin;
    }

    public void setVin(String vin) {
        mVin = vin;
    }

    public String getAbilityVersion() {
        return mAbilityVersion;
    }

    public void setAbilityVersion(String abilityVersion) {
        mAbilityVersion = abilityVersion;
    }

    public int getMobileType() {
        return mMobileType;
    }

    public void setMobileType(int mobileType) {
        mMobileType = mobileType;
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

    public String getVehicleAbility() {
        return mVehicleAbility;
    }

    public void setVehicleAbility(String vehicleAbility) {
        mVehicleAbility = vehicleAbility;
    }
}
