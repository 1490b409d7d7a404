package com.bririrex.app.sdk.bz.devmgr;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.update.service.UpdateMgr;
import com.bririrex.app.sdk.contast.VerConstant;

/**
 * 设备固件版本相关的能力判断
 */
public class DevVerConst {

    /**
     * Firmware of the MP4 generation (CAM_DDP_MP4 or later) keeps its SD-card playback list up to
     * date itself, so the app updates its list instead of rebuilding it.
     */
    public static boolean isUpdateFormatSDCard(Device dev) {
        // A null device gives false. Otherwise any version not lower than CAM_DDP_MP4 counts as
        // the MP4 generation.
        return dev != null && !UpdateMgr.isLower(dev.version, VerConstant.CAM_DDP_MP4);
    }
}
