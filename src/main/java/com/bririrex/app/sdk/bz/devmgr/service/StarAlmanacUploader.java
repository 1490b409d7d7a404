/*
 * Pushes the newest cached GPS almanac file to a camera over HTTP. It refreshes the owner's cache
 * and uploads only when that file's name sorts after lastName, which for equal-width timestamped
 * names means a later file. Any TransportException from the upload is swallowed, with no retry.
 */
package com.bririrex.app.sdk.bz.devmgr.service;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.utils.HttpFileUploader;
import com.bririrex.app.sdk.utils.VRunnable;

class StarAlmanacUploader extends VRunnable {

    final String lastName;
    final Device device;
    final DeviceAssistMgr owner;

    StarAlmanacUploader(DeviceAssistMgr owner, String name, String lastName, Device device) {
        super(name);
        this.owner = owner;
        this.lastName = lastName;
        this.device = device;
    }

    @Override
    public void vrun() {
        owner.refreshNewestStarAlmanac();
        if (owner.newestStarAlmanacFile == null || !owner.newestStarAlmanacFile.exists()) {
            return;
        }

        // Both names share a fixed prefix and 14-digit stamp, so string comparison orders them by
        // time; an equal or earlier name skips the upload.
        if (owner.newestStarAlmanacFile.getName().compareTo(lastName) <= 0) {
            return;
        }
        // The upload goes to the UploadFile path on the device's own IP address.
        String upUrl = String.format("http://%s/UploadFile", device.ipAddrStr);
        HttpFileUploader uploader = new HttpFileUploader();
        try {
            uploader.startUpload(upUrl, owner.newestStarAlmanacFile, null);
        } catch (TransportException e) {
        }
    }
}
