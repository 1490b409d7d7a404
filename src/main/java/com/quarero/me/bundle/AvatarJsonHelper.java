/*
 * Saves avatar setups as one JSON file each in a folder under the app's file path, and loads them
 * back. AvatarToJson turns an avatar's asset file paths and palette colors into a JsonObject.
 * insertHistory writes that object, updateHistory overwrites the file with the same name, and
 * deleteHistoryByDir removes it. getAllHistoryItems reads every file in the folder and maps each
 * stored path to its position in a FilePathFactory resource list, and each color object back to
 * its palette index. Saving stores paths but loading yields indexes, so a file only restores as it
 * was saved while those lists keep the same paths.
 */
package com.quarero.me.bundle;

import com.faceunity.pta_art.constant.ColorConstant;
import com.faceunity.pta_art.constant.Constant;
import com.faceunity.pta_art.constant.FilePathFactory;
import com.faceunity.pta_art.entity.AvatarPTA;
import com.faceunity.pta_art.entity.BundleRes;
import com.faceunity.pta_art.entity.SpecialBundleRes;
import com.faceunity.pta_art.utils.FileUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AvatarJsonHelper {
    /**
     * These keys are shared by the writer (AvatarToJson) and the reader (getAllHistoryItems), so
     * renaming one makes files saved earlier lose that field on load.
     */
    public static final String TAG_FU_ITEM_NAME = "name";
    public static final String TAG_FU_ITEM_GENDER = "gender";
    public static final String TAG_FU_ITEM_CLOTH_TYPE = "clothType";
    public static final String TAG_FU_ITEM_CLOTH = "clothes";
    public static final String TAG_FU_ITEM_UPPER = "upper";
    public static final String TAG_FU_ITEM_LOWER = "lower";
    public static final String TAG_FU_ITEM_SHOES = "shoes";
    public static final String TAG_FU_ITEM_HAIR_TYPE = "hairType";
    public static final String TAG_FU_ITEM_HAIR = "hair";
    public static final String TAG_FU_ITEM_HAIRHAT = "hairHat";
    public static final String TAG_FU_ITEM_BEARD = "beard";
    public static final String TAG_FU_ITEM_GLASSES = "glasses";
    public static final String TAG_FU_ITEM_EYELASH = "eyeLash";
    public static final String TAG_FU_ITEM_EYEBROW = "eyeBrow";
    public static final String TAG_FU_ITEM_EYESHADOW = "eyeShadow";
    public static final String TAG_FU_ITEM_EYELINER = "eyeLiner";
    public static final String TAG_FU_ITEM_PUPIL = "pupil";
    public static final String TAG_FU_ITEM_FACEMAKEUP = "faceMakeup";
    public static final String TAG_FU_ITEM_LIPGLOSS = "lipGloss";
    /**
     * The five decoration keys are paired, by the getters and setters that use them, with the
     * hand, foot, neck, ear and head decoration files.
     */
    public static final String TAG_FU_ITEM_DECORATION_SHOU = "decoration_shou";
    public static final String TAG_FU_ITEM_DECORATION_JIAO = "decoration_jiao";
    public static final String TAG_FU_ITEM_DECORATION_XIANGLIAN = "decoration_xianglian";
    public static final String TAG_FU_ITEM_DECORATION_ERHUAN = "decoration_erhuan";
    public static final String TAG_FU_ITEM_DECORATION_TOUSHI = "decoration_toushi";
    /**
     * dress_2d holds the 2D background file, and the "3d" and "animation" keys hold the 3D and
     * animated background files.
     */
    public static final String TAG_FU_ITEM_DRESS_2D = "dress_2d";
    public static final String TAG_FU_ITEM_BACKGROUND_3D = "3d";
    public static final String TAG_FU_ITEM_BACKGROUND_ANIMATION = "animation";

    /**
     * Each color key holds either an object with r, g, b, intensity and index, built by
     * getColorJson, or JSON null when the palette index is out of range.
     */
    public static final String TAG_FU_SKIN_COLOR = "skin_color";
    public static final String TAG_FU_HAIR_COLOR = "hair_color";
    public static final String TAG_FU_LIP_COLOR = "lip_color";
    public static final String TAG_FU_IRIS_COLOR = "iris_color";
    public static final String TAG_FU_BEARD_COLOR = "beard_color";
    public static final String TAG_FU_GLASS_COLOR = "glass_color";
    public static final String TAG_FU_GLASS_FRAME_COLOR = "glass_frame_color";
    public static final String TAG_FU_HAT_COLOR = "hat_color";
    public static final String TAG_FU_EYELASH_COLOR = "eyelash_color";
    public static final String TAG_FU_EYESHADOW_COLOR = "eyeshadow_color";
    public static final String TAG_FU_EYEBROW_COLOR = "eyebrow_color";
    public static final String TAG_FU_LIPGLOSS_COLOR = "lipgloss_color";
    /**
     * The folder name is appended to Constant.filePath with no separator in between, so it is a
     * child folder only if that prefix already ends with one.
     */
    public static final String SAVE_DIR = Constant.filePath + "myAvatars";

    /**
     * Builds the saved form of an avatar: the bundle directory, the gender, one path string per
     * asset slot and one color object per color slot. A null path is stored by Gson as JSON null.
     */
    public static JsonObject AvatarToJson(AvatarPTA avatarPTA) {
        JsonObject object = new JsonObject();
        object.addProperty(TAG_FU_ITEM_NAME, avatarPTA.getBundleDir());
        object.addProperty(TAG_FU_ITEM_GENDER, avatarPTA.getGender());
        // clothType and hairType are always written as 0, and getAllHistoryItems never reads them
        // back.
        object.addProperty(TAG_FU_ITEM_CLOTH_TYPE, 0);
        object.addProperty(TAG_FU_ITEM_HAIR_TYPE, 0);
        object.addProperty(TAG_FU_ITEM_HAIR, avatarPTA.getHairAssetsFile());
        object.addProperty(TAG_FU_ITEM_CLOTH, avatarPTA.getClothesFile());
        object.addProperty(TAG_FU_ITEM_UPPER, avatarPTA.getClothesUpperFile());
        object.addProperty(TAG_FU_ITEM_LOWER, avatarPTA.getClothesLowerFile());
        object.addProperty(TAG_FU_ITEM_SHOES, avatarPTA.getShoeFile());
        object.addProperty(TAG_FU_ITEM_HAIRHAT, avatarPTA.getHatAssetsFile());
        object.addProperty(TAG_FU_ITEM_BEARD, avatarPTA.getBeardFile());
        object.addProperty(TAG_FU_ITEM_GLASSES, avatarPTA.getGlassesFile());
        object.addProperty(TAG_FU_ITEM_EYELASH, avatarPTA.getEyelashFile());
        object.addProperty(TAG_FU_ITEM_EYEBROW, avatarPTA.getEyebrowFile());
        object.addProperty(TAG_FU_ITEM_EYESHADOW, avatarPTA.getEyeshadowFile());
        object.addProperty(TAG_FU_ITEM_EYELINER, avatarPTA.getEyelinerFile());
        object.addProperty(TAG_FU_ITEM_PUPIL, avatarPTA.getPupilFile());
        object.addProperty(TAG_FU_ITEM_FACEMAKEUP, avatarPTA.getFacemakeupFile());
        object.addProperty(TAG_FU_ITEM_LIPGLOSS, avatarPTA.getLipglossFile());
        object.addProperty(TAG_FU_ITEM_DECORATION_SHOU, avatarPTA.getHandDecorationsFile());
        object.addProperty(TAG_FU_ITEM_DECORATION_JIAO, avatarPTA.getFootDecorationsFile());
        object.addProperty(TAG_FU_ITEM_DECORATION_XIANGLIAN, avatarPTA.getNeckDecorationsFile());
        object.addProperty(TAG_FU_ITEM_DECORATION_ERHUAN, avatarPTA.getEarDecorationsFile());
        object.addProperty(TAG_FU_ITEM_DECORATION_TOUSHI, avatarPTA.getHeadDecorationsFile());
        object.addProperty(TAG_FU_ITEM_DRESS_2D, avatarPTA.getBackground2DFile());
        object.addProperty(TAG_FU_ITEM_BACKGROUND_3D, avatarPTA.getBackground3DFile());
        object.addProperty(TAG_FU_ITEM_BACKGROUND_ANIMATION, avatarPTA.getBackgroundAniFile());

        // 颜色
        object.add(TAG_FU_SKIN_COLOR, getColorJson(ColorConstant.skin_color, (int) avatarPTA.getSkinColorValue()));
        // Each color value is truncated to int and used as a row index into its palette. For
        // example, a hair value of 3.0 selects row 3 of ColorConstant.hair_color, and -1 gives
        // null.
        object.add(TAG_FU_HAIR_COLOR, getColorJson(ColorConstant.hair_color, (int) avatarPTA.getHairColorValue()));
        object.add(TAG_FU_LIP_COLOR, getColorJson(ColorConstant.lip_color, (int) avatarPTA.getLipColorValue()));
        object.add(TAG_FU_IRIS_COLOR, getColorJson(ColorConstant.iris_color, (int) avatarPTA.getIrisColorValue()));
        object.add(TAG_FU_BEARD_COLOR, getColorJson(ColorConstant.beard_color, (int) avatarPTA.getBeardColorValue()));
        object.add(TAG_FU_GLASS_COLOR, getColorJson(ColorConstant.glass_color, (int) avatarPTA.getGlassesColorValue()));
        object.add(TAG_FU_GLASS_FRAME_COLOR, getColorJson(ColorConstant.glass_frame_color, (int) avatarPTA.getGlassesFrameColorValue()));
        object.add(TAG_FU_HAT_COLOR, getColorJson(ColorConstant.hat_color, (int) avatarPTA.getHatColorValue()));
        // Eyelash, eyeshadow and eyebrow all index the makeup_color palette, and lipgloss indexes
        // lip_color, the same palette as the lip color.
        object.add(TAG_FU_EYELASH_COLOR, getColorJson(ColorConstant.makeup_color, (int) avatarPTA.getEyelashColorValue()));
        object.add(TAG_FU_EYESHADOW_COLOR, getColorJson(ColorConstant.makeup_color, (int) avatarPTA.getEyeshadowColorValue()));
        object.add(TAG_FU_EYEBROW_COLOR, getColorJson(ColorConstant.makeup_color, (int) avatarPTA.getEyebrowColorValue()));
        object.add(TAG_FU_LIPGLOSS_COLOR, getColorJson(ColorConstant.lip_color, (int) avatarPTA.getLipglossColorValue()));

        return object;
    }

    /**
     * Creates the save folder if it is missing, then writes the avatar's JSON over any existing
     * file of the same name. The file name comes from the last segment of the bundle directory, so
     * "…/avatar_01" becomes "avatar_01.json". It returns true without checking the results of
     * mkdirs or the write.
     */
    public static boolean insertHistory(AvatarPTA avatarPTA) {
        JsonObject jData = AvatarToJson(avatarPTA);

        File dir = new File(SAVE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = getDirSimpleName(avatarPTA.getBundleDir()) + ".json";
        // Concatenating a File with a String uses the File's path string, which gives
        // SAVE_DIR/name.
        FileUtil.byteToFile(jData.toString().getBytes(), dir + File.separator + name);
        return true;
    }

    /**
     * Unlike insertHistory, this never creates a file. It returns false only when the folder is
     * missing. When no file matches the name, nothing is written and it still returns true.
     */
    public static boolean updateHistory(AvatarPTA avatarPTA) {
        // get new avatar data
        JsonObject newData = AvatarToJson(avatarPTA);
        // get dirName of this avatar item
        String dirName = getDirSimpleName(avatarPTA.getBundleDir());

        File dir = new File(SAVE_DIR);
        if (!dir.exists()) {
            return false;
        }
        // store new avatar data
        File[] files = dir.listFiles();
        // The loop has no break, but file names within one folder are unique, so at most one file
        // is rewritten.
        for (File file : files) {
            if (file.getName().equals(dirName + ".json")) {
                FileUtil.byteToFile(newData.toString().getBytes(), file.getAbsolutePath());
            }
        }
        return true;
    }

    /**
     * Returns the result of deleting the first file whose name is the directory's last segment
     * plus ".json". It returns false when the folder is missing or no file matches.
     */
    public static boolean deleteHistoryByDir(String dirPath) {
        String dirName = getDirSimpleName(dirPath);
        File dir = new File(SAVE_DIR);
        if (!dir.exists()) {
            return false;
        }
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.getName().equals(dirName + ".json")) {
                return file.delete();
            }
        }
        return false;
    }

    /**
     * Every entry in the save folder is parsed as an avatar JSON file, not only those ending in
     * .json. A missing folder gives an empty list, and the order follows File.listFiles.
     */
    public static List<AvatarPTA> getAllHistoryItems() {
        List<AvatarPTA> historyItems = new ArrayList<>();
        File dir = new File(SAVE_DIR);
        if (!dir.exists()) {
            return historyItems;
        }
        File[] files = dir.listFiles();
        for (File file : files) {
            String json = FileUtil.readTextFile(file.getAbsolutePath());
            // The text is parsed into a generic JsonObject rather than a typed class, so each
            // field is pulled out by its key below.
            JsonObject object = new Gson().fromJson(json, JsonObject.class);
            // name & gender
            AvatarPTA avatarPTA = new AvatarPTA(object.get(TAG_FU_ITEM_NAME).getAsString(), object.get(TAG_FU_ITEM_GENDER).getAsInt());
            // path to index
            int gender = avatarPTA.getGender();
            // The gender read from the file picks the gender-specific resource lists for hair,
            // clothes, shoes, hat, beard and glasses. The other slots use shared lists. A path not
            // found in its list gives -1.
            avatarPTA.setHairIndex(getIndexByPath(FilePathFactory.hairBundleRes(gender), object.get(TAG_FU_ITEM_HAIR).getAsString()));
            avatarPTA.setClothesIndex(getIndexByPath(FilePathFactory.clothesBundleRes(gender), object.get(TAG_FU_ITEM_CLOTH).getAsString()));
            avatarPTA.setClothesUpperIndex(getIndexByPath(FilePathFactory.clothUpperBundleRes(), object.get(TAG_FU_ITEM_UPPER).getAsString()));
            avatarPTA.setClothesLowerIndex(getIndexByPath(FilePathFactory.clothLowerBundleRes(), object.get(TAG_FU_ITEM_LOWER).getAsString()));
            avatarPTA.setShoeIndex(getIndexByPath(FilePathFactory.shoeBundleRes(gender), object.get(TAG_FU_ITEM_SHOES).getAsString()));
            avatarPTA.setHatIndex(getIndexByPath(FilePathFactory.hatBundleRes(gender), object.get(TAG_FU_ITEM_HAIRHAT).getAsString()));
            avatarPTA.setBeardIndex(getIndexByPath(FilePathFactory.beardBundleRes(gender), object.get(TAG_FU_ITEM_BEARD).getAsString()));
            avatarPTA.setGlassesIndex(getIndexByPath(FilePathFactory.glassesBundleRes(gender), object.get(TAG_FU_ITEM_GLASSES).getAsString()));
            avatarPTA.setEyelashIndex(getIndexByPath(FilePathFactory.eyelashBundleRes(), object.get(TAG_FU_ITEM_EYELASH).getAsString()));
            avatarPTA.setEyebrowIndex(getIndexByPath(FilePathFactory.eyebrowBundleRes(), object.get(TAG_FU_ITEM_EYEBROW).getAsString()));
            avatarPTA.setEyeshadowIndex(getIndexByPath(FilePathFactory.eyeshadowBundleRes(), object.get(TAG_FU_ITEM_EYESHADOW).getAsString()));
            avatarPTA.setEyelinerIndex(getIndexByPath(FilePathFactory.eyelinerBundleRes(), object.get(TAG_FU_ITEM_EYELINER).getAsString()));
            avatarPTA.setPupilIndex(getIndexByPath(FilePathFactory.pupilBundleRes(), object.get(TAG_FU_ITEM_PUPIL).getAsString()));
            avatarPTA.setFaceMakeupIndex(getIndexByPath(FilePathFactory.facemakeupBundleRes(), object.get(TAG_FU_ITEM_FACEMAKEUP).getAsString()));
            avatarPTA.setLipglossIndex(getIndexByPath(FilePathFactory.lipglossBundleRes(), object.get(TAG_FU_ITEM_LIPGLOSS).getAsString()));
            // Java picks the getIndexByPath overload from each FilePathFactory method's declared
            // return type. A Collection of SpecialBundleRes goes to the overload whose matches
            // start at 1 rather than 0.
            avatarPTA.setDecorationsEarIndex(getIndexByPath(FilePathFactory.decorationsEarBundleRes(), object.get(TAG_FU_ITEM_DECORATION_ERHUAN).getAsString()));
            avatarPTA.setDecorationsFootIndex(getIndexByPath(FilePathFactory.decorationsFootBundleRes(), object.get(TAG_FU_ITEM_DECORATION_JIAO).getAsString()));
            avatarPTA.setDecorationsHandIndex(getIndexByPath(FilePathFactory.decorationsHandBundleRes(), object.get(TAG_FU_ITEM_DECORATION_SHOU).getAsString()));
            avatarPTA.setDecorationsHeadIndex(getIndexByPath(FilePathFactory.decorationsHeadBundleRes(), object.get(TAG_FU_ITEM_DECORATION_TOUSHI).getAsString()));
            avatarPTA.setDecorationsNeckIndex(getIndexByPath(FilePathFactory.decorationsNeckBundleRes(), object.get(TAG_FU_ITEM_DECORATION_XIANGLIAN).getAsString()));
            avatarPTA.setBackground2DIndex(getIndexByPath(FilePathFactory.scenes2DBundleRes(), object.get(TAG_FU_ITEM_DRESS_2D).getAsString()));
            avatarPTA.setBackground3DIndex(getIndexByPath(FilePathFactory.scenes3dBundleRes(), object.get(TAG_FU_ITEM_BACKGROUND_3D).getAsString()));
            avatarPTA.setBackgroundAniIndex(getIndexByPath(FilePathFactory.scenesAniBundleRes(), object.get(TAG_FU_ITEM_BACKGROUND_ANIMATION).getAsString()));
            // set color
            avatarPTA.setSkinColorValue(jsonGetColorValue(object.get(TAG_FU_SKIN_COLOR)));
            // Each color is restored as only the palette index stored in its object, or -1 when
            // the value is null or missing. The stored r, g, b and intensity values are not used
            // on load.
            avatarPTA.setHairColorValue(jsonGetColorValue(object.get(TAG_FU_HAIR_COLOR)));
            avatarPTA.setLipColorValue(jsonGetColorValue(object.get(TAG_FU_LIP_COLOR)));
            avatarPTA.setIrisColorValue(jsonGetColorValue(object.get(TAG_FU_IRIS_COLOR)));
            avatarPTA.setBeardColorValue(jsonGetColorValue(object.get(TAG_FU_BEARD_COLOR)));
            avatarPTA.setGlassesColorValue(jsonGetColorValue(object.get(TAG_FU_GLASS_COLOR)));
            avatarPTA.setGlassesFrameColorValue(jsonGetColorValue(object.get(TAG_FU_GLASS_FRAME_COLOR)));
            avatarPTA.setHatColorValue(jsonGetColorValue(object.get(TAG_FU_HAT_COLOR)));
            avatarPTA.setEyelashColorValue(jsonGetColorValue(object.get(TAG_FU_EYELASH_COLOR)));
            avatarPTA.setEyebrowColorValue(jsonGetColorValue(object.get(TAG_FU_EYEBROW_COLOR)));
            avatarPTA.setEyeshadowColorValue(jsonGetColorValue(object.get(TAG_FU_EYESHADOW_COLOR)));
            avatarPTA.setLipglossColorValue(jsonGetColorValue(object.get(TAG_FU_LIPGLOSS_COLOR)));

            // The avatar is added only after all its fields are set, so callers never see a partly
            // filled entry.
            historyItems.add(avatarPTA);
        }
        return historyItems;
    }

    /**
     * Puts the default avatars first and the saved ones after them. addAll changes the list
     * returned by getDefaultAvatarP2As itself, so that list must allow additions.
     */
    public static List<AvatarPTA> getAllAvatarP2As() {
        List<AvatarPTA> allItems = FilePathFactory.getDefaultAvatarP2As();
        allItems.addAll(getAllHistoryItems());
        return allItems;
    }

    /**
     * Turns a palette row into a color object, truncating each value to int. For example, index 2
     * with row {255.6, 200, 180} gives r 255, g 200, b 180, intensity 0 and index 2, because a row
     * of three values has no intensity and 0 is written. A negative or too-large index returns
     * null.
     */
    private static JsonObject getColorJson(double[][] colorPropertiesArray, int index) {
        if (index < 0 || index >= colorPropertiesArray.length) {
            return null;
        }
        double[] colorRGB = colorPropertiesArray[index];
        JsonObject jColor = new JsonObject();

        jColor.addProperty("r", (int) colorRGB[0]);
        jColor.addProperty("g", (int) colorRGB[1]);
        jColor.addProperty("b", (int) colorRGB[2]);
        if (colorRGB.length > 3) {
            jColor.addProperty("intensity", (int) colorRGB[3]);
        } else {
            jColor.addProperty("intensity", 0);
        }
        jColor.addProperty("index", index);
        return jColor;
    }

    /**
     * Reads back only the "index" field that getColorValue's counterpart getColorJson wrote, and
     * returns -1 for a missing or null element.
     */
    private static int jsonGetColorValue(JsonElement jColor) {
        if (jColor == null || jColor.isJsonNull()) {
            return -1;
        }
        return jColor.getAsJsonObject().get("index").getAsInt();
    }

    /**
     * Only the last path segment is kept, so two bundle directories with the same final name map
     * to the same save file.
     */
    private static String getDirSimpleName(String dirPath) {
        return new File(dirPath).getName();
    }

    /**
     * Linear search by exact string equality that returns the 0-based position of the first match,
     * or -1 when no entry has the path.
     */
    private static int getIndexByPath(List<BundleRes> bundleResList, String path) {
        for (int i = 0; i < bundleResList.size(); i++) {
            if (bundleResList.get(i).path.equals(path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search as the overload above, but a match returns its position plus one. The cast
     * requires the collection passed in to actually be a List.
     */
    private static int getIndexByPath(Collection<SpecialBundleRes> specialBundleResList, String path) {
        for (int i = 0; i < specialBundleResList.size(); i++) {
            if (((List<SpecialBundleRes>) specialBundleResList).get(i).path.equals(path)) {
                // The pre-increment returns the raised value, so a match at position 2 returns 3,
                // and this overload never returns 0.
                return ++i;    //特殊，需要 +1
            }
        }
        return -1;
    }
}
