/*
 * Renders a one-off picture of the avatar with a camera item loaded from a given path, saves it as
 * a PNG and pushes that file path to AIAvatarManager. The work is queued on the core. The loaded
 * camera item takes the place of the current one on the controller, and the bundles are rendered
 * at the requested size. Afterwards the earlier camera binding and output resolution are restored
 * and the loaded item is destroyed.
 */
package com.faceunity.pta_art.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.faceunity.pta_art.constant.Constant;
import com.faceunity.pta_art.core.base.BaseCore;
import com.faceunity.pta_art.core.base.BasePTAHandle;
import com.faceunity.pta_art.gles.core.GlUtil;
import com.faceunity.pta_art.utils.FileUtil;
import com.faceunity.pta_helper.pic.PictureEncoder;
import com.faceunity.wrapper.faceunity;
import com.quarero.me.bundle.AIAvatarManager;

import java.lang.ref.WeakReference;

public class AvatarPicUtils {
    public static void takeAvatar(Activity context, BaseCore core, BasePTAHandle basePTAHandle, int originWidth, int originHeight, int width, int height, String path) {
        // Only a weak reference to the activity is kept for the callback, and the push is skipped
        // once it has been cleared.
        WeakReference<Activity> activityWeakReference = new WeakReference<>(context);
        // Loaded on the calling thread; the handle is bound, rendered with and destroyed inside
        // the queued job.
        final int fuItem = core.mFUItemHandler.loadFUItem(path);
        core.queueEvent(new Runnable() {
            @Override
            public void run() {
                faceunity.fuUnBindItems(basePTAHandle.controllerItem,
                        new int[]{core.currentCameraItem});
                faceunity.fuBindItems(basePTAHandle.controllerItem, new int[]{fuItem});

                // Output size is switched for this one render and set back to originWidth by
                // originHeight at the end.
                faceunity.fuSetOutputResolution(width, height);
                int picData = faceunity.fuRenderBundles(core.avatarInfo, 0, width
                                , height, 0, core.itemsArray()
                );

                PictureEncoder.encoderPicture(picData, GlUtil.IDENTITY_MATRIX, GlUtil.IDENTITY_MATRIX, width, height, new PictureEncoder.OnEncoderPictureListener() {
                    @Override
                    public void onEncoderPictureListener(Bitmap bm) {
                        String path = Constant.filePath + "tmp" + ".png";
                        FileUtil.saveBitmapToFile(Constant.filePath + "tmp" + ".png", bm);
                        Log.e("AvatarPicUtils", "head url:" + path);
                        if (activityWeakReference.get() != null) {
                            AIAvatarManager.pushPicture(activityWeakReference.get(), path);
                        }
                    }
                });

                // Restore steps undo the setup: unbind the loaded item, rebind the previous camera
                // item, then destroy the loaded item.
                faceunity.fuUnBindItems(basePTAHandle.controllerItem, new int[]{fuItem});
                faceunity.fuBindItems(basePTAHandle.controllerItem, new int[]{core.currentCameraItem});
                faceunity.fuDestroyItem(fuItem);
                faceunity.fuSetOutputResolution(originWidth, originHeight);
            }
        });
    }

}
