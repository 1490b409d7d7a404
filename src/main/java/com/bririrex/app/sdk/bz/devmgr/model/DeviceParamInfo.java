/*
 * Holds a device's parameter settings as public mutable fields, plus helpers that derive values
 * from them: the bitrate for the current quality level, remaining data flow as text, an estimated
 * recording time, and the position of each resolution label in a device-supplied list. Quality
 * levels 0, 1 and 2 select the high, medium and low bitrate pairs. clone uses Object.clone, which
 * is shallow, so the P_ arrays are shared between a clone and its source.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

public class DeviceParamInfo implements Cloneable {
    public static final int EDOG_NOT_SUPPORT = 0, EDOG_OPEN_WITH_DATA = 1, EDOG_CLOSE_WITH_DATA = 2,
            EDOG_OPEN_NO_DATA = 3, EDOG_CLOSE_NO_DATA = 4;
    public static final int SD_NOT_PRESENT = 0, SD_PRESENT = 1, SD_LOCKED = 2;
    public static final int RELATINSHIP_MASTER = 1, RELATINSHIP_MINOR = 2;
    public static final int LAYASIDE_FORWARD = 1, LAYASIDE_BACKSIDE = 2;
    public static final int NA = 0;
    /**
     * These defaults are static but not final; graphicQC and displayMode copy them at
     * construction, so a change affects only objects created afterwards. DEFUALT_MODE is 0 unless
     * assigned.
     */
    public static int DEFUALT_QC = 2, DEFUALT_MODE;
    public int sound = 25;
    public boolean isOpenMIC = true;
    public int graphicQC = DEFUALT_QC;
    public boolean isDateImprint = true, isMotionDet = true, isWdrOn = true,
            isAutoRecordOn = true;
    public int captureSize = 1, graphicLiveQC = 2;

    public int tvmode = 0, recordIntervalTime = -1;
    public boolean wdrSwitch = false;
    public int videoOsd, gSensor, gSensorLevel, gSensorRange, eventBefore, eventAfter,
            sdCapacity, sdSpare;
    /**
     * 视频码流
     */
    public int hbBitrate, hsBitrate, mbBitrate, msBitrate, lbBitrate, lsBitrate;
    public int cycleRecordSpace;

    /**
     * Field initialisers run in declaration order and devRunTime is declared below, so it is still
     * 0 here and devBootTime starts as the construction time.
     */
    public long devBootTime = System.currentTimeMillis() - this.devRunTime;
    public int devRunTime, ldcState, ridFog, btnMatch,btnBattery, displayMode = DEFUALT_MODE,
            powerTime = -1, parkingMode = 0, timelapseRecMode = 0, horizontalMirrorMode = 0,
            verticalMirrorMode = 0, realHorizontalMirrorMode = 0,realVerticalMirrorMode = 0,
            onekeyTrafficReport = 0, speedOsd;
    public int edogStatus = 0, video_download_mode,tar_download_mode, sdcardStatus = SD_PRESENT;
    public long dataDirectVolume, dataDirectUsed, dataUnDirectVolume, dataUnDirectUsed;
    public int layAside = 0, relationShip = 0;
    public int video_codec;
    public boolean isSmallStreamPlaying = true;
    public int parkingPower ;
    public int powerGuardValue = -1;
    public int ifcan_set_eventTime = 0;
    public boolean iovIsBind = false;//iov test
    public int bootSound;

    //查询分辨率
    public boolean support_query_quality = false;
    /**
     * Each array pairs a resolution label with its index in the last list given to
     * setQueryQuality; the index stays "" until that label is found, and later calls do not clear
     * it.
     */
    public String P_480[] = { "480P", "" };
    public String P_720[] = { "720P", "" };
    public String P_1080[] = { "1080P", "" };
    public String P_1296[] = { "1296P", "" };
    public String P_1440[] = { "1440P", "" };
    public String P_1600[] = { "1600P", "" };

    public int getCurBiteRate() {
        int curRate = 0;
        // Sums the big and small stream bitrates for the current quality level; any value other
        // than 0, 1 or 2 gives 0. Example: graphicQC 1, mbBitrate 3000, msBitrate 500 gives 3500.
        switch (graphicQC) {
            case 0:
                curRate = hbBitrate + hsBitrate;
                break;
            case 1:
                curRate = mbBitrate + msBitrate;
                break;
            case 2:
                curRate = lbBitrate + lsBitrate;
                break;

            default:
                break;
        }
        return curRate;
    }

    public String curSpareFlowStr() {
        // Remaining flow is both volumes minus both used amounts.
        long curSpareFlow = dataDirectVolume + dataUnDirectVolume - dataDirectUsed - dataUnDirectUsed;
        // 判断是KB还是M 还是G
        if (curSpareFlow < 1024 * 1024) {// kb
            // The division by 1024 is integer division before the float conversion, and "000" is
            // appended so two decimals always exist to cut. Example: 512000 gives 500, "500.0000",
            // then "500.00MB". Negative remainders also take this branch.
            String curSpareFlowKb = String.valueOf((float) (curSpareFlow / 1024)) + "000";
            return curSpareFlowKb.subSequence(0, curSpareFlowKb.indexOf(".") + 3) + "MB";
        } else { // M or G
            float curSpareFlowG = curSpareFlow / 1024f / 1024f;
            // The string is cut to the integer digits plus three characters, that is the point and
            // two decimals. Example: 3670016 gives 3.5f, "3.5000", cut to four characters,
            // "3.50G".
            return (String.valueOf(curSpareFlowG) + "000").substring(0,
                String.valueOf((int) curSpareFlowG).length() + 3)
                + "G";
        }
    }

    public int getRecordTime(int bigSmall, boolean isSpare) {
        int recordTime = 0;
        // 所选卡容量
        int sdSize = 8 * (isSpare ? sdSpare : sdCapacity);
        int bitRate = 0;
        switch (bigSmall) {
            case 0: {
                bitRate = hbBitrate;
                break;
            }
            case 1: {
                bitRate = mbBitrate;
                break;
            }
            case 2: {
                bitRate = lbBitrate;
                break;
            }
            default:
                break;
        }
        // A zero bitrate is replaced by Integer.MAX_VALUE so the division never throws and
        // normally gives 0. Example: sdCapacity 1000, bigSmall 2, lbBitrate 4 gives 8000 / 4 =
        // 2000.
        bitRate = bitRate == 0 ? Integer.MAX_VALUE : bitRate;
        recordTime = sdSize / bitRate;
        return recordTime;
    }

    @Override
    public String toString() {
        return "DeviceParamInfo [sound=" + sound + ", isOpenMIC="
                + isOpenMIC + ", graphicQC=" + graphicQC + ", wdrSwitch=" + wdrSwitch
                + ", gSensor=" + gSensor + ", gSensorLevel=" + gSensorLevel + ", gSensorRange="
                + gSensorRange + ", eventBefore=" + eventBefore + ", eventAfter=" + eventAfter
                + ", sdCapacity=" + sdCapacity + ", sdSpare=" + sdSpare + ", hbBitrate="
                + hbBitrate + ", hsBitrate=" + hsBitrate + ", mbBitrate=" + mbBitrate
                + ", msBitrate=" + msBitrate + ", lbBitrate=" + lbBitrate + ", lsBitrate="
                + lsBitrate + ", cycleRecordSpace=" + cycleRecordSpace + ", devRunTime="
                + devRunTime + ", ldcState=" + ldcState + ", ridFog=" + ridFog + ", btnMatch="
                + btnMatch + ", displayMode=" + displayMode+",layAside="+layAside+",relationShip="+relationShip + "]";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public void setQueryQuality(String str_quality) {
        // Null, empty or "na" in any case marks the query as unsupported; indices found by earlier
        // calls stay in the arrays.
        if (StringUtils.isEmpty(str_quality) || str_quality.toLowerCase().equals("na")) {
            support_query_quality = false;
            return;
        }
        // Labels are separated by underscores and each known one records its position. Example:
        // "720P_1080P_1440P" sets P_720 to "0", P_1080 to "1" and P_1440 to "2". Unknown labels
        // are skipped, and a repeated label keeps its last position.
        String str_temp[] = str_quality.split("_");
        for (int i = 0; i < str_temp.length; i++) {
            if (P_1600[0].equals(str_temp[i])) {
                P_1600[1] = "" + i;
                support_query_quality = true;
            } else if (P_1440[0].equals(str_temp[i])) {
                P_1440[1] = "" + i;
                support_query_quality = true;
            } else if (P_1296[0].equals(str_temp[i])) {
                P_1296[1] = "" + i;
                support_query_quality = true;
            } else if (P_1080[0].equals(str_temp[i])) {
                P_1080[1] = "" + i;
                support_query_quality = true;
            } else if (P_720[0].equals(str_temp[i])) {
                P_720[1] = "" + i;
                support_query_quality = true;
            } else if (P_480[0].equals(str_temp[i])) {
                P_480[1] = "" + i;
                support_query_quality = true;
            }
        }
        VLog.v("tag", "16:"+P_1600[1]+" 14:"+P_1440[1]+" 12:"+P_1296[1]+" 10:"+P_1080[1]+" 7:"+P_720[1]+" 4:"+P_480[1]);
    }
}
