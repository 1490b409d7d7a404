/*
 * Serializable car record read through getters for vin, series, model, plate and three int values.
 * The text fields also have setters, so code can build one by hand. showSelect has only a setter
 * here.
 */
package com.quarero.newRetail.model;

import java.io.Serializable;

public class VehicleInfo implements Serializable {

    private String vin;
    private String seriesName;
    private String seriesNo;
    private String modelName;
    private String modelNo;
    private String plateLicenseNo;
    /**
     * These three ints have no setters, so they come only from parsing and read 0 when absent.
     */
    private int tspFlag;
    private int def;
    private int defToNathor;
    private boolean showSelect;

    public String getVin() {
        return vin;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getSeriesNo() {
        return seriesNo;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelNo() {
        return modelNo;
    }

    public String getPlateLicenseNo() {
        return plateLicenseNo;
    }

    public int getTspFlag() {
        return tspFlag;
    }

    public int getDef() {
        return def;
    }

    public int getDefToNathor() {
        return defToNathor;
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setSeriesNo(String seriesNo) {
        this.seriesNo = seriesNo;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    public void setPlateLicenseNo(String plateLicenseNo) {
        this.plateLicenseNo = plateLicenseNo;
    }
}
