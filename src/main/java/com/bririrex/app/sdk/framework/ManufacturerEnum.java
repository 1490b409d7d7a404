package com.bririrex.app.sdk.framework;

/**
 * Camera makers and the API type (reply parser) their firmware speaks: 0 VY, 1 NVT, 2 MSTAR.
 */
public enum ManufacturerEnum {
    VYOU_WIFI_NOR("vyou", "vyou wifi", 0),
    NVT("novatek", "nvt", 1),
    MSTAR("mstar", "mstar", 2);

    public final String mfgr;
    public final String model;
    /**
     * Uses the same numbering as Terminal.devApiType.
     */
    public final int apitType;

    ManufacturerEnum(String mfgr, String model, int apitType) {
        this.mfgr = mfgr;
        this.model = model;
        this.apitType = apitType;
    }

    /** The maker's entry; an unknown maker speaks the VY API */
    public static ManufacturerEnum getInfo(String mfgr, String model) {
        // Only mfgr is compared, ignoring case. The model argument is never read, and a null mfgr
        // matches no entry.
        for (ManufacturerEnum info : values()) {
            if (info.mfgr.equalsIgnoreCase(mfgr)) {
                return info;
            }
        }
        return VYOU_WIFI_NOR;
    }
}
