package com.faceunity.pta_art.constant;

import android.os.Environment;

import java.io.File;

/**
 * Stand-in (FaceUnity's PTA avatar app): the folders the avatar part keeps its files in, under the
 * external storage; they are made when the part first uses them.
 */
public class Constant {
    public static final String filePath = Environment.getExternalStorageDirectory() + File.separator + "FUPTA" + File.separator;
    public static final String modelRootPath = filePath + "avatar" + File.separator;
    public static final String modelRootDefPath = filePath + "avatarDefault" + File.separator;
    public static final String ornRootPath = filePath + "ornament" + File.separator;
    public static final String audioPath = filePath + "audio" + File.separator;

    static {
        for (String dir : new String[]{modelRootPath, modelRootDefPath, ornRootPath, audioPath}) {
            new File(dir).mkdirs();
        }
    }
}
