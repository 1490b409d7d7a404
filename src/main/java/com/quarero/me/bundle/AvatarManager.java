/*
 * Translates avatar state between AvatarPTA, whose slot fields are positions in resource lists
 * from FilePathFactory, and the Avatar bean saved as JSON, which holds bundle file names instead.
 * convert(AvatarPTA) turns each index into a name, and convert(String, Avatar) searches the same
 * lists for a path ending in that name, so both directions must use the same list for a slot.
 * Plain BundleRes lists are read from position 0, while SpecialBundleRes lists take a 1-based
 * index where 0 means nothing chosen. Other helpers copy the chosen bundle files into a folder,
 * mark worn shop ornaments as owned, collect items still to be bought, read and write the JSON,
 * and copy fields between two AvatarPTA objects.
 */
package com.quarero.me.bundle;

import android.text.TextUtils;
import android.util.Log;

import com.faceunity.pta_art.constant.FilePathFactory;
import com.faceunity.pta_art.entity.Avatar;
import com.faceunity.pta_art.entity.AvatarPTA;
import com.faceunity.pta_art.entity.BundleRes;
import com.faceunity.pta_art.entity.FURes;
import com.faceunity.pta_art.entity.SpecialBundleRes;
import com.faceunity.pta_art.utils.FileUtil;
import com.google.gson.Gson;
import com.quarero.me.bundle.adapter.OrnAdapterFactory;
import com.quarero.me.model.bean.avatar.Ornament;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, and the only shared state is the Gson instance below.
 */
public class AvatarManager {

    public static final String AVATAR_NAME = "Avatar.json";
    /**
     * One Gson instance serves both readAvatar and writeAvatar, so JSON is written and read back
     * with the same settings.
     */
    static Gson mGson = new Gson();
    public static final String AVATAR_FILE_NAME = "defaultAvatar";
    public static final String TAG = "AvatarManager";

    /**
     * Builds the saved form of an avatar. Each chosen item becomes the string that getBundleName
     * or getSpecialBundleName returns with localFileName true. A slot whose index is out of range,
     * or 0 for a special list, comes out null. Color values are shifted up by one.
     */
    public static Avatar convert(AvatarPTA item) {

        Avatar avatar = new Avatar();
        avatar.gender = item.getGender();
        avatar.bodyLevel = item.bodyLevel;
        avatar.name = item.getBundleDir();
        // The thumbnail's name is preferred, and the full photo's name is used only when that
        // result is empty.
        avatar.originPhoto = FileUtil.getEndString(item.originPhotoThumbNail, "/");
        if (TextUtils.isEmpty(avatar.originPhoto)) {
            avatar.originPhoto = FileUtil.getEndString(item.originPhoto, "/");
        }
        avatar.body = FileUtil.getEndString(item.getBodyFile(), "/");
        avatar.hairType = item.hairType;
        //hat
        avatar.hairHat = getBundleName(item.hatIndex, FilePathFactory.hatBundleRes(item.getGender()), true);
        //hat
        avatar.hat = getBundleName(item.hatIndex, FilePathFactory.hatBundleRes(item.getGender()), true);
        //头发
        avatar.hair = getBundleName(item.hairIndex, FilePathFactory.hairBundleRes(item.getGender()), true);
        //眼镜
        avatar.glasses = getBundleName(item.glassesIndex, FilePathFactory.glassesBundleRes(item.getGender()), true);
        //服装
        avatar.clothes = getBundleName(item.clothesIndex, FilePathFactory.clothesBundleRes(item.getGender()), true);
        // Upper and lower clothing lists are the same for every gender, unlike the hair, hat and
        // clothes lists above.
        avatar.upper = getBundleName(item.clothesUpperIndex, FilePathFactory.clothUpperBundleRes(), true);
        avatar.lower = getBundleName(item.clothesLowerIndex, FilePathFactory.clothLowerBundleRes(), true);
        //胡子
        avatar.beard = getBundleName(item.beardIndex, FilePathFactory.beardBundleRes(item.getGender()), true);
        //睫毛
        avatar.eyelash = getSpecialBundleName(item.eyelashIndex, FilePathFactory.eyelashBundleRes(), true);
        //眉毛
        avatar.eyebrow = getSpecialBundleName(item.eyebrowIndex, FilePathFactory.eyebrowBundleRes(), true);
        //鞋子
        avatar.shoes = getBundleName(item.shoeIndex, FilePathFactory.shoeBundleRes(item.getGender()), true);
        //装饰品 /饰品
        avatar.decoration_shou = getSpecialBundleName(item.decorationsHandIndex, FilePathFactory.decorationsHandBundleRes(), true);
        // Decorations and makeup use special lists, so their stored indices are 1-based and an
        // index of 0 yields null.
        avatar.decoration_xianglian = getSpecialBundleName(item.decorationsNeckIndex, FilePathFactory.decorationsNeckBundleRes(), true);
        avatar.decoration_erhuan = getSpecialBundleName(item.decorationsEarIndex, FilePathFactory.decorationsEarBundleRes(), true);
        avatar.decoration_toushi = getSpecialBundleName(item.decorationsHeadIndex, FilePathFactory.decorationsHeadBundleRes(), true);
        avatar.decoration_jiao = getSpecialBundleName(item.decorationsFootIndex, FilePathFactory.decorationsFootBundleRes(), true);

        //美妆
        avatar.eyeliner = getSpecialBundleName(item.eyelinerIndex, FilePathFactory.eyelinerBundleRes(), true);
        avatar.eyeshadow = getSpecialBundleName(item.eyeshadowIndex, FilePathFactory.eyeshadowBundleRes(), true);
        avatar.facemakeup = getSpecialBundleName(item.faceMakeupIndex, FilePathFactory.facemakeupBundleRes(), true);
        avatar.lipGloss = getSpecialBundleName(item.lipglossIndex, FilePathFactory.lipglossBundleRes(), true);
        avatar.pupil = getSpecialBundleName(item.pupilIndex, FilePathFactory.pupilBundleRes(), true);

        //colors
        avatar.skin_color_progress = item.getSkinColorValue();

        // The 2D scene is a plain list, so its index is read from position 0.
        avatar.dress_2d = getBundleName(item.background2DIndex, FilePathFactory.scenes2DBundleRes(), true);

        // Each color value is saved one higher and cast to int, and the other convert subtracts
        // the one again; for example a value of 2 is saved as 3 and read back as 2.
        avatar.lipColorIndex = (int) (item.lipglossColorValue+1);
        avatar.irisColorIndex = (int) (item.irisColorValue +1);
        avatar.hairColorIndex = (int) (item.hairColorValue +1);
        avatar.glassColorIndex = (int) (item.glassesColorValue+1);
        avatar.glassFrameColorIndex = (int) (item.glassesFrameColorValue+1);
        avatar.hatColorIndex = (int) (item.hatColorValue+1);

        avatar.eyebrowColorIndex = (int) (item.eyebrowColorValue +1);
        avatar.eyeshadowColorIndex = (int) (item.eyeshadowColorValue +1);
        avatar.eyelashColorIndex = (int) (item.eyelashColorValue +1);

        // clothType is carried over unchanged, with no list lookup.
        avatar.clothType = item.clothType;

        avatar.dress_2d = getBundleName(item.background2DIndex, FilePathFactory.scenes2DBundleRes(), true);

        // Logs the whole bean through its toString at error level on every conversion.
        Log.e(TAG, "avatar=" + avatar.toString());
        return avatar;
    }

    /**
     * Rebuilds an AvatarPTA from a saved Avatar. bundleDir is put directly in front of file names,
     * so it must end with a separator; for example "dir/" and "p.jpg" give "dir/p.jpg".
     */
    public static AvatarPTA convert(String bundleDir, Avatar item) {
        AvatarPTA avatar = new AvatarPTA();
        avatar.bundleDir = bundleDir;
        avatar.gender = item.gender;
        avatar.bodyLevel = item.bodyLevel;
        //原图
        avatar.originPhoto = avatar.bundleDir + item.originPhoto;
        // The thumbnail gets the same path as the photo because the bean stores only one photo
        // name.
        avatar.originPhotoThumbNail = avatar.bundleDir + item.originPhoto;
        //head
        avatar.headFile = avatar.bundleDir + "head.bundle";

        //身体
        avatar.bodyFile = FilePathFactory.getBodyBundle(item.body);

        // hairType and the other non-index fields are copied as they are.
        avatar.hairType = item.hairType;

        //头发
        avatar.hairIndex = getBundleIndex(item.hair, FilePathFactory.hairBundleRes(avatar.getGender()));
        //眼镜
        avatar.glassesIndex = getBundleIndex(item.glasses, FilePathFactory.glassesBundleRes(avatar.getGender()));
        //服装
        avatar.clothesIndex = getBundleIndex(item.clothes, FilePathFactory.clothesBundleRes(avatar.getGender()));
        // getBundleIndex returns 0 for a missing or unmatched name, which is the same value
        // copyBundleRes treats as nothing to copy.
        avatar.clothesUpperIndex = getBundleIndex(item.upper, FilePathFactory.clothUpperBundleRes());
        avatar.clothesLowerIndex = getBundleIndex(item.lower, FilePathFactory.clothLowerBundleRes());
        //胡子
        avatar.beardIndex = getBundleIndex(item.beard, FilePathFactory.beardBundleRes(avatar.getGender()));
        //睫毛
        avatar.eyelashIndex = getSpecialBundleIndex(item.eyelash, FilePathFactory.eyelashBundleRes()) + 1;
        //眉毛
        avatar.eyebrowIndex = getSpecialBundleIndex(item.eyebrow, FilePathFactory.eyebrowBundleRes()) + 1;
        //hat
        avatar.hatIndex = getBundleIndex(item.hairHat, FilePathFactory.hatBundleRes(avatar.getGender()));
        //鞋子
        avatar.shoeIndex = getBundleIndex(item.shoes, FilePathFactory.shoeBundleRes(avatar.getGender()));
        //装饰品 /饰品
        avatar.decorationsHandIndex = getSpecialBundleIndex(item.decoration_shou, FilePathFactory.decorationsHandBundleRes()) + 1;
        // getSpecialBundleIndex gives a 0-based position or -1. Adding 1 produces the 1-based
        // index that getSpecialBundleName and getSpecialBundleRes expect, and -1 turns into 0 for
        // none; for example, a match at position 2 is stored as 3.
        avatar.decorationsNeckIndex = getSpecialBundleIndex(item.decoration_xianglian, FilePathFactory.decorationsNeckBundleRes()) + 1;
        avatar.decorationsEarIndex = getSpecialBundleIndex(item.decoration_erhuan, FilePathFactory.decorationsEarBundleRes()) + 1;
        avatar.decorationsHeadIndex = getSpecialBundleIndex(item.decoration_toushi, FilePathFactory.decorationsHeadBundleRes()) + 1;
        avatar.decorationsFootIndex = getSpecialBundleIndex(item.decoration_jiao, FilePathFactory.decorationsFootBundleRes()) + 1;
        //美妆
        avatar.eyelinerIndex = getSpecialBundleIndex(item.eyeliner, FilePathFactory.eyelinerBundleRes()) + 1;
        avatar.eyeshadowIndex = getSpecialBundleIndex(item.eyeshadow, FilePathFactory.eyeshadowBundleRes()) + 1;
        avatar.faceMakeupIndex = getSpecialBundleIndex(item.facemakeup, FilePathFactory.facemakeupBundleRes()) + 1;
        avatar.lipglossIndex = getSpecialBundleIndex(item.lipGloss, FilePathFactory.lipglossBundleRes()) + 1;
        avatar.pupilIndex = getSpecialBundleIndex(item.pupil, FilePathFactory.pupilBundleRes()) + 1;

        // Reverses the dress_2d lookup done in the other convert.
        avatar.background2DIndex = getBundleIndex(item.dress_2d, FilePathFactory.scenes2DBundleRes());
        avatar.clothType = item.clothType;
        // Saved color indices are one higher than the values. Subtracting one and then clamping at
        // 0 means a saved index of 0 gives a value of 0 rather than -1.
        avatar.lipglossColorValue = item.lipColorIndex - 1;
        if (avatar.lipglossColorValue < 0) {
            avatar.lipglossColorValue = 0;
        }
        //colors
        avatar.setSkinColorValue(item.skin_color_progress);
        // These four values get the same minus-one step and are clamped below, after all four are
        // assigned.
        avatar.irisColorValue = item.irisColorIndex - 1;
        avatar.hairColorValue = item.hairColorIndex - 1;
        avatar.glassesColorValue = item.glassColorIndex - 1;
        avatar.glassesFrameColorValue = item.glassFrameColorIndex - 1;

        if (avatar.irisColorValue < 0) {
            avatar.irisColorValue = 0;
        }
        if (avatar.hairColorValue < 0) {
            avatar.hairColorValue = 0;
        }
        if (avatar.glassesColorValue < 0) {
            avatar.glassesColorValue = 0;
        }
        if (avatar.glassesFrameColorValue < 0) {
            avatar.glassesFrameColorValue = 0;
        }

        // Hat, eyebrow, eyeshadow and eyelash colors follow the same subtract-then-clamp pattern.
        avatar.hatColorValue = item.hatColorIndex - 1;

        avatar.eyebrowColorValue = item.eyebrowColorIndex - 1;
        avatar.eyeshadowColorValue = item.eyeshadowColorIndex - 1;
        avatar.eyelashColorValue = item.eyelashColorIndex - 1;

        if (avatar.hatColorValue < 0) {
            avatar.hatColorValue = 0;
        }
        if (avatar.eyebrowColorValue < 0) {
            avatar.eyebrowColorValue = 0;
        }
        if (avatar.eyeshadowColorValue < 0) {
            avatar.eyeshadowColorValue = 0;
        }
        if (avatar.eyelashColorValue < 0) {
            avatar.eyelashColorValue = 0;
        }
        return avatar;
    }

    /**
     * Copies the bundle file of every chosen slot into outPath, using copyBundleRes for 0-based
     * lists and copySpecialBundleRes for 1-based ones. A slot is skipped without error when its
     * index is 0 or below, its path is empty, or its file is missing, and a failed copy doesn't
     * stop the slots after it. Plain copies need outPath to exist already and append the file name
     * directly, while special copies put a separator in between.
     */
    public static void copyBundle(AvatarPTA item, String outPath) {
        copyBundleRes(item.hatIndex, FilePathFactory.hatBundleRes(item.getGender()), outPath);
        copyBundleRes(item.hairIndex, FilePathFactory.hairBundleRes(item.getGender()), outPath);
        copyBundleRes(item.glassesIndex, FilePathFactory.glassesBundleRes(item.getGender()), outPath);
        copyBundleRes(item.clothesIndex, FilePathFactory.clothesBundleRes(item.getGender()), outPath);
        copyBundleRes(item.clothesUpperIndex, FilePathFactory.clothUpperBundleRes(), outPath);
        copyBundleRes(item.clothesLowerIndex, FilePathFactory.clothLowerBundleRes(), outPath);
        copyBundleRes(item.beardIndex, FilePathFactory.beardBundleRes(item.getGender()), outPath);
        copySpecialBundleRes(item.eyelashIndex, FilePathFactory.eyelashBundleRes(), outPath);
        copySpecialBundleRes(item.eyebrowIndex, FilePathFactory.eyebrowBundleRes(), outPath);
        copyBundleRes(item.shoeIndex, FilePathFactory.shoeBundleRes(item.getGender()), outPath);

        copySpecialBundleRes(item.decorationsHandIndex, FilePathFactory.decorationsHandBundleRes(), outPath);
        copySpecialBundleRes(item.decorationsNeckIndex, FilePathFactory.decorationsNeckBundleRes(), outPath);
        copySpecialBundleRes(item.decorationsEarIndex, FilePathFactory.decorationsEarBundleRes(), outPath);
        copySpecialBundleRes(item.decorationsHeadIndex, FilePathFactory.decorationsHeadBundleRes(), outPath);
        copySpecialBundleRes(item.decorationsFootIndex, FilePathFactory.decorationsFootBundleRes(), outPath);
        //美妆
        copySpecialBundleRes(item.eyelinerIndex, FilePathFactory.eyelinerBundleRes(), outPath);
        copySpecialBundleRes(item.eyeshadowIndex, FilePathFactory.eyeshadowBundleRes(), outPath);
        copySpecialBundleRes(item.faceMakeupIndex, FilePathFactory.facemakeupBundleRes(), outPath);
        copySpecialBundleRes(item.lipglossIndex, FilePathFactory.lipglossBundleRes(), outPath);
        copySpecialBundleRes(item.pupilIndex, FilePathFactory.pupilBundleRes(), outPath);

        copyBundleRes(item.background2DIndex, FilePathFactory.scenes2DBundleRes(), outPath);
    }

    /**
     * Marks one shop entry as owned and sets its price to 0. A null or empty list, or an index at
     * or past the size, leaves everything unchanged. The entry is changed in place, so every
     * holder of the same list sees the change.
     */
    public static void updateOrnament(int index, List<Ornament> list) {
        if (null == list || list.isEmpty() || list.size() <= index) {
            return;
        }
        Ornament ornament = list.get(index);
        ornament.isOwned = true;
        ornament.unitPrice = 0;
    }

    /**
     * Marks each ornament the avatar is wearing as owned. Most shop lists are fetched from the
     * OrnamentsManager singleton by a category key and a slot key. Each index is used as a list
     * position exactly as AvatarPTA stores it.
     */
    public static void updateBuyList(AvatarPTA avatar) {
        //头发
        List<Ornament> hairList = OrnamentsManager.getInstance().getOrnamentList("face", "hair");
        updateOrnament(avatar.hairIndex, hairList);
        List<Ornament> hatList = OrnamentsManager.getInstance().getOrnamentList("dress", "hairHat");
        updateOrnament(avatar.hatIndex, hatList);
        List<Ornament> glassesList = OrnamentsManager.getInstance().getOrnamentList("dress", "glasses");
        updateOrnament(avatar.glassesIndex, glassesList);
        List<Ornament> clothList = OrnamentsManager.getInstance().getOrnamentList("dress", "clothes");
        updateOrnament(avatar.clothesIndex, clothList);
        List<Ornament> clothesUpperList = OrnamentsManager.getInstance().getOrnamentList("dress", "upper");
        updateOrnament(avatar.clothesUpperIndex, clothesUpperList);
        List<Ornament> clothesLowerList = OrnamentsManager.getInstance().getOrnamentList("dress", "lower");
        updateOrnament(avatar.clothesLowerIndex, clothesLowerList);
        List<Ornament> eyelashList = OrnamentsManager.getInstance().getOrnamentList("makeup", "eyeLash");
        updateOrnament(avatar.eyelashIndex, eyelashList);
        List<Ornament> eyebrowList = OrnamentsManager.getInstance().getOrnamentList("makeup", "eyeBrow");
        updateOrnament(avatar.eyebrowIndex, eyebrowList);
        List<Ornament> shoeList = OrnamentsManager.getInstance().getOrnamentList("dress", "shoes");
        updateOrnament(avatar.shoeIndex, shoeList);
        //装饰品
        List<Ornament> decorationsHandList = OrnAdapterFactory.getNewOriginDecorationBundleRes("shou");
        updateOrnament(avatar.decorationsHandIndex, decorationsHandList);
        List<Ornament> decorationsNeckList = OrnAdapterFactory.getNewOriginDecorationBundleRes("xianglian");
        updateOrnament(avatar.decorationsNeckIndex, decorationsNeckList);
        List<Ornament> decorationsEarList = OrnAdapterFactory.getNewOriginDecorationBundleRes("erhuan");
        updateOrnament(avatar.decorationsEarIndex, decorationsEarList);
        List<Ornament> decorationsHeadList = OrnAdapterFactory.getNewOriginDecorationBundleRes("toushi");
        updateOrnament(avatar.decorationsHeadIndex, decorationsHeadList);
        List<Ornament> decorationsFootList = OrnAdapterFactory.getNewOriginDecorationBundleRes("jiao");
        updateOrnament(avatar.decorationsFootIndex, decorationsFootList);
        //美妆
        List<Ornament> eyelinerList = OrnamentsManager.getInstance().getOrnamentList("makeup", "eyeLiner");
        updateOrnament(avatar.eyelinerIndex, eyelinerList);
        List<Ornament> eyeshadowList = OrnamentsManager.getInstance().getOrnamentList("makeup", "eyeShadow");
        updateOrnament(avatar.eyeshadowIndex, eyeshadowList);
        List<Ornament> facemakeupList = OrnamentsManager.getInstance().getOrnamentList("makeup", "faceMakeup");
        updateOrnament(avatar.faceMakeupIndex, facemakeupList);
        List<Ornament> lipglossList = OrnamentsManager.getInstance().getOrnamentList("makeup", "lipGloss");
        updateOrnament(avatar.lipglossIndex, lipglossList);
        List<Ornament> pupilList = OrnamentsManager.getInstance().getOrnamentList("makeup", "pupil");
        updateOrnament(avatar.pupilIndex, pupilList);

    }

    /**
     * Collects only the items that still need buying. Plain lists are read 0-based through
     * getBundleRes, and special lists 1-based through getSpecialBundleRes.
     */
    public static ArrayList<FURes> getBuyList(AvatarPTA avatar) {
        // res is reused for every slot. A null result means the index is out of range or
        // OrnamentsManager.isNeedBuy rejected the item, and that slot adds nothing. Items appear
        // in the order of these checks, from hair to foot decoration.
        ArrayList<FURes> list = new ArrayList<>();
        BundleRes res;
        res = getBundleRes(avatar.hairIndex, FilePathFactory.hairBundleRes(avatar.getGender()));
        if (null != res) {
            list.add(res);
        }
        res = getBundleRes(avatar.hatIndex, FilePathFactory.hatBundleRes(avatar.getGender()));
        if (null != res) {
            list.add(res);
        }
        res = getBundleRes(avatar.glassesIndex, FilePathFactory.glassesBundleRes(avatar.getGender()));
        if (null != res) {
            list.add(res);
        }
        res = getBundleRes(avatar.clothesIndex, FilePathFactory.clothesBundleRes(avatar.getGender()));
        if (null != res) {
            list.add(res);
        }
        res = getBundleRes(avatar.clothesUpperIndex, FilePathFactory.clothUpperBundleRes());
        if (null != res) {
            list.add(res);
        }
        res = getBundleRes(avatar.clothesLowerIndex, FilePathFactory.clothLowerBundleRes());
        if (null != res) {
            list.add(res);
        }
        res = getBundleRes(avatar.beardIndex, FilePathFactory.beardBundleRes(avatar.getGender()));
        if (null != res) {
            list.add(res);
        }
        // Special slots come back as new BundleRes copies, while plain slots return the list's own
        // objects.
        res = getSpecialBundleRes(avatar.eyelashIndex, FilePathFactory.eyelashBundleRes());
        if (null != res) {
            list.add(res);
        }
        res = getSpecialBundleRes(avatar.eyelinerIndex, FilePathFactory.eyelinerBundleRes());
        if (null != res) {
            list.add(res);
        }
        res = getSpecialBundleRes(avatar.eyeshadowIndex, FilePathFactory.eyeshadowBundleRes());
        if (null != res) {
            list.add(res);
        }
        res = getSpecialBundleRes(avatar.eyebrowIndex, FilePathFactory.eyebrowBundleRes());
        if (null != res) {
            list.add(res);
        }
        res = getSpecialBundleRes(avatar.pupilIndex, FilePathFactory.pupilBundleRes());
        if (null != res) {
            list.add(res);
        }
        res = getSpecialBundleRes(avatar.lipglossIndex, FilePathFactory.lipglossBundleRes());
        if (null != res) {
            list.add(res);
        }
        res = getSpecialBundleRes(avatar.faceMakeupIndex, FilePathFactory.facemakeupBundleRes());
        if (null != res) {
            list.add(res);
        }

        // Shoes use a gender-specific plain list, so the index is 0-based like hair and hat.
        res = getBundleRes(avatar.shoeIndex, FilePathFactory.shoeBundleRes(avatar.getGender()));
        if (null != res) {
            list.add(res);
        }
        res = getSpecialBundleRes(avatar.decorationsHandIndex, FilePathFactory.decorationsHandBundleRes());
        if (null != res) {
            list.add(res);
        }
        res = getSpecialBundleRes(avatar.decorationsNeckIndex, FilePathFactory.decorationsNeckBundleRes());
        if (null != res) {
            list.add(res);
        }
        res = getSpecialBundleRes(avatar.decorationsEarIndex, FilePathFactory.decorationsEarBundleRes());
        if (null != res) {
            list.add(res);
        }
        res = getSpecialBundleRes(avatar.decorationsHeadIndex, FilePathFactory.decorationsHeadBundleRes());
        if (null != res) {
            list.add(res);
        }
        res = getSpecialBundleRes(avatar.decorationsFootIndex, FilePathFactory.decorationsFootBundleRes());
        if (null != res) {
            list.add(res);
        }

        return list;

    }

    /**
     * Returns true only when FileUtil.copyFileTo reports success. Index 0 is rejected along with
     * negative ones, so position 0 of a plain list is never copied. With localFileName false, the
     * full stored path is used as the source. The target is outPath followed directly by the file
     * name; for example "out/" and "hair.bundle" give "out/hair.bundle".
     */
    private static boolean copyBundleRes(int index, List<BundleRes> list, String outPath) {
        if (index <= 0) {
            return false;
        }
        String path = getBundleName(index, list, false);
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File output = new File(outPath);
        // Both the source file and the target folder must already exist, or nothing is copied.
        if (!file.exists() || !output.exists()) {
            return false;
        }
        Log.e(TAG, "开始复制文件：从" + path);
        Log.e(TAG, "复制到" + outPath + file.getName());

        try {
            return FileUtil.copyFileTo(new File(path), new File(outPath + file.getName()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Works like copyBundleRes but with a 1-based index and no result. It joins outPath and the
     * file name with File.separator and does not check that outPath exists first.
     */
    private static void copySpecialBundleRes(int index, List<SpecialBundleRes> list, String outPath) {
        if (index <= 0) {
            return;
        }
        String path = getSpecialBundleName(index, list, false);
        if (TextUtils.isEmpty(path)) {
            // Logs only the case where the index gave no path, and not a missing file or a failed
            // copy.
            Log.e(TAG, "copySpecialBundleRes path:" + path + " || outPath=" + outPath);
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        try {
            FileUtil.copyFileTo(new File(path), new File(outPath + File.separator + file.getName()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the position of the first entry whose path ends with name, skipping null entries and
     * empty paths. 0 is returned both for a match at the first entry and for no match, so position
     * 0 acts as the none value. For example, "b.bundle" against paths ending in a.bundle and
     * b.bundle gives 1, and "c.bundle" gives 0.
     */
    public static int getBundleIndex(String name, List<BundleRes> list) {
        if (TextUtils.isEmpty(name) || null == list) {
            return 0;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (null == list.get(i) || TextUtils.isEmpty(list.get(i).path)) {
                continue;
            }
            if (list.get(i).path.endsWith(name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the 0-based position of the first path ending with name, or -1 when there is none. A
     * null name makes endsWith throw a NullPointerException, which the catch prints before moving
     * to the next entry, so the result ends up as -1.
     */
    public static int getSpecialBundleIndex(String name, List<SpecialBundleRes> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (null == list.get(i) || TextUtils.isEmpty(list.get(i).path)) {
                continue;
            }
            try {
                if (list.get(i).path.endsWith(name)) {
                    return i;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Returns the list's own entry, not a copy, when OrnamentsManager.isNeedBuy says it still
     * needs buying; otherwise returns null. The index is 0-based, matching getBundleName.
     */
    public static BundleRes getBundleRes(int index, List<BundleRes> list) {
        BundleRes res;
        if (null == list || list.isEmpty() || list.size() <= index) {
            return null;
        }
        res = list.get(index);
        if (OrnamentsManager.isNeedBuy(res.isOwned, res.chargeType, res.unitPrice)) {
            return res;
        }
        return null;
    }

    /**
     * Takes a 1-based index like getSpecialBundleName and copies the special item into a plain
     * BundleRes. That lets getBuyList keep both kinds of resource in one list.
     */
    public static BundleRes getSpecialBundleRes(int index, List<SpecialBundleRes> list) {
        SpecialBundleRes item;
        // The check is size < index, not <=, because index equals the size maps to the last
        // position; for example, a list of 3 accepts indices 1 to 3.
        if (null == list || list.isEmpty() || index <= 0 || list.size() < index) {
            return null;
        }
        item = list.get(index - 1);
        // A fresh BundleRes is filled with these eight fields. Changing it later leaves the
        // SpecialBundleRes in the list untouched.
        BundleRes res = new BundleRes();
        res.iconPath = item.iconPath;
        res.resId = item.resId;
        res.unitPrice = item.unitPrice;
        res.isOwned = item.isOwned;
        res.chargeType = item.chargeType;
        res.path = item.path;
        res.name = item.name;
        res.id = item.id;
        if (OrnamentsManager.isNeedBuy(res.isOwned, res.chargeType, res.unitPrice)) {
            return res;
        }
        return null;
    }

    /**
     * Returns null for a negative index, a missing or empty list, a position past the end, or a
     * null entry. With localFileName true, the path goes through FileUtil.getEndString with "/",
     * which is the form saved in the Avatar bean. With false, the stored path is returned as it
     * is, for the copy helpers to open as a file.
     */
    public static String getBundleName(int index, List<BundleRes> list, boolean localFileName) {
        if (index < 0) {
            return null;
        }
        if (list == null || list.isEmpty() || list.size() <= index || list.get(index) == null) {
            return null;
        }
        String path = list.get(index).path;
        if (localFileName) {
            return FileUtil.getEndString(path, "/");
        }
        return path;
    }

    /**
     * The index is 1-based: 1 reads position 0, and 0 or below gives null, which is how an
     * unselected special slot is encoded.
     */
    public static String getSpecialBundleName(int index, List<SpecialBundleRes> list, boolean localFileName) {
        if (list == null || list.isEmpty() || index <= 0 || list.size() < index || list.get(index - 1) == null) {
            return null;
        }
        SpecialBundleRes item = list.get(index - 1);
        String path = item.path;
        if (localFileName) {
            return FileUtil.getEndString(path, "/");
        }
        return path;
    }

    /**
     * Parses the whole file as an Avatar with the shared Gson. A FileNotFoundException from the
     * FileReader constructor passes to the caller.
     */
    public static Avatar readAvatar(String filePath) throws FileNotFoundException {
        return mGson.fromJson(new FileReader(filePath), Avatar.class);
    }

    /**
     * Creates the folder if it is missing, then writes the Gson JSON of avatar to a file called
     * name inside it, replacing any file already there. The mkdirs result isn't checked, so a
     * folder that can't be created shows up as an exception from FileOutputStream.
     */
    public static void writeAvatar(Avatar avatar, String path, String name) throws IOException {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        OutputStream os = new FileOutputStream(file);
        os.write(mGson.toJson(avatar).getBytes());
        os.close();
    }

    /**
     * 复制属性
     */
    public static void copy(AvatarPTA t, AvatarPTA origin) {
        // Overwrites t in place from origin and leaves origin unchanged. Any field not assigned
        // here keeps the value t already had.
        t.isCreateAvatar = origin.isCreateAvatar;

        t.bundleId = origin.bundleId;
        t.bundleDir = origin.bundleDir;
        t.originPhotoRes = origin.originPhotoRes;
        t.originPhoto = origin.originPhoto;
        t.originPhotoThumbNail = origin.originPhotoThumbNail;


        t.headFile = origin.headFile;

        //身体
        t.bodyFile = origin.bodyFile;

        t.gender = origin.gender;
        t.clothesGender = origin.clothesGender;

        //头发
        t.hairIndex = origin.hairIndex;
        //眼镜
        t.glassesIndex = origin.glassesIndex;
        //服装
        t.clothesIndex = origin.clothesIndex;
        t.clothesUpperIndex = origin.clothesUpperIndex;
        t.clothesLowerIndex = origin.clothesLowerIndex;

        t.expressionFile = origin.expressionFile;

        //胡子
        t.beardIndex = origin.beardIndex;
        //睫毛
        t.eyelashIndex = origin.eyelashIndex;
        //眉毛
        t.eyebrowIndex = origin.eyebrowIndex;
        //hat
        t.hatIndex = origin.hatIndex;
        //鞋子
        t.shoeIndex = origin.shoeIndex;
        //装饰品
        t.decorationsEarIndex = origin.decorationsEarIndex;
        t.decorationsFootIndex = origin.decorationsFootIndex;
        t.decorationsHandIndex = origin.decorationsHandIndex;
        t.decorationsHeadIndex = origin.decorationsHeadIndex;
        t.decorationsNeckIndex = origin.decorationsNeckIndex;

        t.bodyLevel = origin.bodyLevel;

        t.background2DIndex = origin.background2DIndex;
        t.background3DIndex = origin.background3DIndex;
        t.backgroundAniIndex = origin.backgroundAniIndex;
        //colors
        t.setSkinColorValue(origin.getSkinColorValue());

        t.lipColorValue = origin.lipColorValue;
        t.irisColorValue = origin.irisColorValue;
        t.hairColorValue = origin.hairColorValue;
        t.glassesColorValue = origin.glassesColorValue;
        t.glassesFrameColorValue = origin.glassesFrameColorValue;
        t.hatColorValue = origin.hatColorValue;

        //美妆
        t.eyelinerIndex = origin.eyelinerIndex;
        t.eyeshadowIndex = origin.eyeshadowIndex;
        t.faceMakeupIndex = origin.faceMakeupIndex;
        t.lipglossIndex = origin.lipglossIndex;
        t.pupilIndex = origin.pupilIndex;

        t.beardColorValue = origin.beardColorValue;
        t.eyebrowColorValue = origin.eyebrowColorValue;
        t.eyeshadowColorValue = origin.eyeshadowColorValue;
        t.lipglossColorValue = origin.lipglossColorValue;

        t.eyelashColorValue = origin.eyelashColorValue;

        // avatarItem, clothType and hairType are assigned last, after the colors, and nothing
        // earlier depends on them.
        t.avatarItem = origin.avatarItem;
        t.clothType = origin.clothType;
        t.hairType = origin.hairType;
    }

}
