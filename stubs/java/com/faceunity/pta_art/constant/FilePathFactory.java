package com.faceunity.pta_art.constant;

import com.faceunity.pta_art.entity.AvatarPTA;
import com.faceunity.pta_art.entity.BundleRes;
import com.faceunity.pta_art.entity.SpecialBundleRes;
import com.quarero.me.bundle.AIAvatarManager;
import com.quarero.me.bundle.adapter.OrnAdapterFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (FaceUnity's PTA avatar app, not served by any registry): the ornament lists the
 * editor offers, built from the ornaments com.quarero.me downloaded (OrnAdapterFactory), and the
 * body bundles under Constant.filePath.
 */
public class FilePathFactory {

    public static List<BundleRes> hairBundleRes(int gender) { return OrnAdapterFactory.getNewFaceBundleRes("hair"); }
    public static List<BundleRes> beardBundleRes(int gender) { return OrnAdapterFactory.getNewFaceBundleRes("beard"); }
    public static List<BundleRes> hatBundleRes(int gender) { return OrnAdapterFactory.getNewDressBundleRes("hairHat"); }
    public static List<BundleRes> glassesBundleRes(int gender) { return OrnAdapterFactory.getNewDressBundleRes("glasses"); }
    public static List<BundleRes> clothesBundleRes(int gender) { return OrnAdapterFactory.getNewDressBundleRes("clothes"); }
    public static List<BundleRes> shoeBundleRes(int gender) { return OrnAdapterFactory.getNewDressBundleRes("shoes"); }
    public static List<BundleRes> clothUpperBundleRes() { return OrnAdapterFactory.getNewDressBundleRes("upper"); }
    public static List<BundleRes> clothLowerBundleRes() { return OrnAdapterFactory.getNewDressBundleRes("lower"); }

    public static List<SpecialBundleRes> eyelashBundleRes() { return OrnAdapterFactory.getNewSpecialBundleRes("eyeLash", true); }
    public static List<SpecialBundleRes> eyebrowBundleRes() { return OrnAdapterFactory.getNewSpecialBundleRes("eyeBrow", true); }
    public static List<SpecialBundleRes> eyeshadowBundleRes() { return OrnAdapterFactory.getNewSpecialBundleRes("eyeShadow", true); }
    public static List<SpecialBundleRes> eyelinerBundleRes() { return OrnAdapterFactory.getNewSpecialBundleRes("eyeLiner", false); }
    public static List<SpecialBundleRes> pupilBundleRes() { return OrnAdapterFactory.getNewSpecialBundleRes("pupil", false); }
    public static List<SpecialBundleRes> facemakeupBundleRes() { return OrnAdapterFactory.getNewSpecialBundleRes("faceMakeup", false); }
    public static List<SpecialBundleRes> lipglossBundleRes() { return OrnAdapterFactory.getNewSpecialBundleRes("lipGloss", true); }

    public static List<SpecialBundleRes> decorationsEarBundleRes() { return OrnAdapterFactory.getNewDecorationBundleRes("erhuan"); }
    public static List<SpecialBundleRes> decorationsFootBundleRes() { return OrnAdapterFactory.getNewDecorationBundleRes("jiao"); }
    public static List<SpecialBundleRes> decorationsHandBundleRes() { return OrnAdapterFactory.getNewDecorationBundleRes("shou"); }
    public static List<SpecialBundleRes> decorationsHeadBundleRes() { return OrnAdapterFactory.getNewDecorationBundleRes("toushi"); }
    public static List<SpecialBundleRes> decorationsNeckBundleRes() { return OrnAdapterFactory.getNewDecorationBundleRes("xianglian"); }

    /** Backgrounds are the renderer's own scenes; none are downloaded. */
    public static List<BundleRes> scenes2DBundleRes() { return new ArrayList<>(); }
    public static List<BundleRes> scenes3dBundleRes() { return new ArrayList<>(); }
    public static List<BundleRes> scenesAniBundleRes() { return new ArrayList<>(); }

    /** The body bundle that goes with the avatar's clothes: the one its gender and body level name. */
    public static String bodyBundleByClothes(AvatarPTA avatar) {
        return getBodyBundle((avatar.getGender() == 0 ? "male" : "female") + "_body_" + avatar.bodyLevel + ".bundle");
    }

    public static String getBodyBundle(String name) {
        return Constant.filePath + "body" + File.separator + name;
    }

    public static List<AvatarPTA> getDefaultAvatarP2As() {
        List<AvatarPTA> list = new ArrayList<>();
        for (AvatarPTA pta : AIAvatarManager.mRemoteList) {
            if (pta.isNetDefaultAvatar()) list.add(pta);
        }
        return list;
    }
}
