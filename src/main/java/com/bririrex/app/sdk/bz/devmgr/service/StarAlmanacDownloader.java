/*
 * Fetches the current GPS almanac into the cache at most once per UTC day. It refreshes the
 * owner's cache and compares the day part of the newest cached name with today's UTC date,
 * returning early when they match. Otherwise it downloads into a file named with the full UTC
 * stamp, so the owner's name pattern matches it, and records the file as newest once it exists.
 * onEnd sets the owner's isCheckFinish flag to true.
 */
package com.bririrex.app.sdk.bz.devmgr.service;

import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class StarAlmanacDownloader extends VRunnable {

    final DeviceAssistMgr owner;

    StarAlmanacDownloader(DeviceAssistMgr owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void vrun() {
        // The UTC yyyyMMddHHmmss stamp is 14 digits, the same width the owner's pattern expects,
        // and its first 8 digits are the day.
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
        sdFormatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        String timeId = sdFormatter.format(System.currentTimeMillis());

        owner.refreshNewestStarAlmanac();
        if (owner.newestStarAlmanacFile != null && owner.newestStarAlmanacFile.exists()) {
            Pattern pattern = Pattern.compile("(GpsStarAlmanac)_([0-9]{14}).alp");
            Matcher matcher = pattern.matcher(owner.newestStarAlmanacFile.getName());
            // matches() must run before group() can be read. Refresh only keeps names that match,
            // so group(2) is the 14-digit stamp.
            matcher.matches();
            String newestTimeId = matcher.group(2).substring(0, 8);
            // Skips the download when the newest cached file is from the same UTC day.
            if (newestTimeId.equals(timeId.substring(0, 8))) {
                return;
            }
        }
        File starAlmanacFile = new File(StorageMgr.CACHE_PATH_TEMP + "GpsStarAlmanac_" + timeId + ".alp");
        HttpDownloader downLoad = new HttpDownloader();
        try {
            downLoad.downloadFile("https://alp.u-blox.com/current_3d.alp", starAlmanacFile, null, false);
            if (starAlmanacFile.exists()) {
                owner.newestStarAlmanacFile = starAlmanacFile;
            }
        } catch (IOException e) {
            // Deleting the partial file keeps a later refresh from choosing it as the newest
            // almanac.
            if (starAlmanacFile.exists()) {
                starAlmanacFile.delete();
            }
        }
    }

    @Override
    protected void onEnd() {
        owner.isCheckFinish = true;
    }

}
