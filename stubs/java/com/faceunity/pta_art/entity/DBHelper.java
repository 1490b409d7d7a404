package com.faceunity.pta_art.entity;

import android.content.Context;

import com.quarero.me.bundle.AvatarJsonHelper;

/**
 * Stand-in (FaceUnity's PTA avatar app): the local avatar history, kept as the JSON files of
 * AvatarJsonHelper.
 */
public class DBHelper {

    public DBHelper(Context context) {
    }

    public boolean deleteHistoryByDir(String dir) {
        return AvatarJsonHelper.deleteHistoryByDir(dir);
    }
}
