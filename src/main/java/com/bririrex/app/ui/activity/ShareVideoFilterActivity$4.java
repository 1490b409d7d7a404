package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.ddsport.model.WatermarkModel;
import com.bririrex.app.sdk.bz.ddsport.model.WatermarkRes;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.util.VCacheUtil;

import java.util.Collections;
import java.util.Objects;

/**
 * Loads watermark templates off the UI thread. It tries the in-memory resource list first, then
 * the cached list, then the bundled default model. doPost then attaches the adapter to the list
 * view.
 */
class ShareVideoFilterActivity$4 extends VTask<Objects, Boolean> {
    final ShareVideoFilterActivity activity;


    ShareVideoFilterActivity$4(ShareVideoFilterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Boolean doBackground(Objects input) {
        if (this.activity.sportsTrackMgr.watermarkResList != null && this.activity.sportsTrackMgr.watermarkResList.size() > 0) {
            VLog.v("ShareVideoFilterActivity", "watermarkResList size=" + this.activity.sportsTrackMgr.watermarkResList.size());
            // Sorts the shared list in place using WatermarkRes ordering. Entries with status 0
            // are skipped.
            Collections.sort(this.activity.sportsTrackMgr.watermarkResList);
            for (WatermarkRes watermarkRes : this.activity.sportsTrackMgr.watermarkResList) {
                if (watermarkRes.status != 0) {
                    WatermarkModel watermarkModel = this.activity.sportsTrackMgr.getWatermarkModel(watermarkRes.path, false);
                    if (watermarkModel != null) {
                        // Invalid templates are deleted and downloaded again, so they are missing
                        // from the list until the next load.
                        if (watermarkModel.isTemplateValid()) {
                            this.activity.watermarkDatas.add(watermarkModel);
                        }
                        else {
                            FileUtils.DeleteFolder(watermarkModel.localUrl, null);
                            AppLib.getInstance().sportsTrackMgr.downFile(watermarkRes.path);
                        }
                    }
                }
            }
            return true;
        }
        VLog.v("ShareVideoFilterActivity", "watermarkResList == null,  network fail");
        // Fallback to the list cached in onDestroy. The result replaces the manager's field, so
        // later screens also see it.
        this.activity.sportsTrackMgr.watermarkResList = VCacheUtil.cacheObject.getSerialObjList("obj_watermark_list", WatermarkRes.class);
        if (this.activity.sportsTrackMgr.watermarkResList != null && !this.activity.sportsTrackMgr.watermarkResList.isEmpty()) {
            VLog.v("ShareVideoFilterActivity", "watermarkResList size=" + this.activity.sportsTrackMgr.watermarkResList.size());
            Collections.sort(this.activity.sportsTrackMgr.watermarkResList);
            for (WatermarkRes watermarkRes : this.activity.sportsTrackMgr.watermarkResList) {
                if (watermarkRes.status != 0) {
                    WatermarkModel watermarkModel = this.activity.sportsTrackMgr.getWatermarkModel(watermarkRes.path, false);
                    if (watermarkModel != null) {
                        if (watermarkModel.isTemplateValid()) {
                            this.activity.watermarkDatas.add(watermarkModel);
                        }
                        else {
                            FileUtils.DeleteFolder(watermarkModel.localUrl, null);
                            AppLib.getInstance().sportsTrackMgr.downFile(watermarkRes.path);
                        }
                    }
                }
            }
            return true;
        }
        VLog.v("ShareVideoFilterActivity", "watermarkResList == null,  local fail");
        // Last resort: if the default model loads, it becomes the only entry. False is returned
        // either way, to signal that no resource list was found.
        WatermarkModel defModel = this.activity.createDefModel();
        if (defModel != null) {
            this.activity.watermarkDatas.add(defModel);
        }
        return false;
    }

    @Override
    protected void doPost(Boolean input) {
        // The adapter treats position 0 as "no watermark" and draws the none icon there, whatever
        // model occupies it.
        this.activity.watermarkAdapter = new ShareVideoFilterActivity.WatermarkAdapter(this.activity, this.activity.watermarkDatas);
        this.activity.watermarkListView.setAdapter(this.activity.watermarkAdapter);
    }
}
