package com.faceunity.pta_art.entity;

import com.faceunity.pta_art.constant.FilePathFactory;
import com.quarero.me.model.response.avatar.AvatarItem;

import java.util.List;

/**
 * Stand-in (FaceUnity's PTA avatar app): the avatar being shown and edited: its folder, head and
 * body bundles, the index of each ornament in the lists of FilePathFactory and its colours.
 * Indexes of BundleRes lists start at 0, those of SpecialBundleRes lists at 1 (0 is none).
 */
public class AvatarPTA implements Cloneable {
    public boolean isCreateAvatar;
    public String bundleId;
    public String bundleDir;
    public int originPhotoRes;
    public String originPhoto;
    public String originPhotoThumbNail;
    public String headFile;
    public String bodyFile;
    public String expressionFile;
    public int gender;
    public int clothesGender;
    public int bodyLevel;
    public int hairType;
    public int clothType;
    public int notifyStatusCode;
    public AvatarItem avatarItem;

    public int hairIndex;
    public int glassesIndex;
    public int clothesIndex;
    public int clothesUpperIndex;
    public int clothesLowerIndex;
    public int beardIndex;
    public int eyelashIndex;
    public int eyebrowIndex;
    public int hatIndex;
    public int shoeIndex;
    public int decorationsEarIndex;
    public int decorationsFootIndex;
    public int decorationsHandIndex;
    public int decorationsHeadIndex;
    public int decorationsNeckIndex;
    public int eyelinerIndex;
    public int eyeshadowIndex;
    public int faceMakeupIndex;
    public int lipglossIndex;
    public int pupilIndex;
    public int background2DIndex;
    public int background3DIndex;
    public int backgroundAniIndex;

    private double skinColorValue;
    public double lipColorValue;
    public double irisColorValue;
    public double hairColorValue;
    public double glassesColorValue;
    public double glassesFrameColorValue;
    public double hatColorValue;
    public double beardColorValue;
    public double eyebrowColorValue;
    public double eyeshadowColorValue;
    public double lipglossColorValue;
    public double eyelashColorValue;

    public AvatarPTA() {
    }

    public AvatarPTA(String bundleDir, int gender) {
        this.bundleDir = bundleDir;
        this.gender = gender;
    }

    public boolean isNetAvatar() {
        return avatarItem != null;
    }

    public boolean isNetDefaultAvatar() {
        return avatarItem != null && avatarItem.isDefault;
    }

    @Override
    public AvatarPTA clone() {
        try {
            return (AvatarPTA) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    private static String path(int index, List<? extends FURes> list) {
        return list == null || index < 0 || index >= list.size() ? "" : list.get(index).path;
    }

    private static String special(int index, List<SpecialBundleRes> list) {
        return index <= 0 ? "" : path(index - 1, list);
    }

    public String getBundleDir() { return bundleDir; }
    public int getGender() { return gender; }
    public String getBodyFile() { return bodyFile; }
    public String getOriginPhotoThumbNail() { return originPhotoThumbNail; }
    public String getHairAssetsFile() { return path(hairIndex, FilePathFactory.hairBundleRes(gender)); }
    public String getHatAssetsFile() { return path(hatIndex, FilePathFactory.hatBundleRes(gender)); }
    public String getClothesFile() { return path(clothesIndex, FilePathFactory.clothesBundleRes(gender)); }
    public String getClothesUpperFile() { return path(clothesUpperIndex, FilePathFactory.clothUpperBundleRes()); }
    public String getClothesLowerFile() { return path(clothesLowerIndex, FilePathFactory.clothLowerBundleRes()); }
    public String getShoeFile() { return path(shoeIndex, FilePathFactory.shoeBundleRes(gender)); }
    public String getBeardFile() { return path(beardIndex, FilePathFactory.beardBundleRes(gender)); }
    public String getGlassesFile() { return path(glassesIndex, FilePathFactory.glassesBundleRes(gender)); }
    public String getEyelashFile() { return special(eyelashIndex, FilePathFactory.eyelashBundleRes()); }
    public String getEyebrowFile() { return special(eyebrowIndex, FilePathFactory.eyebrowBundleRes()); }
    public String getEyeshadowFile() { return special(eyeshadowIndex, FilePathFactory.eyeshadowBundleRes()); }
    public String getEyelinerFile() { return special(eyelinerIndex, FilePathFactory.eyelinerBundleRes()); }
    public String getPupilFile() { return special(pupilIndex, FilePathFactory.pupilBundleRes()); }
    public String getFacemakeupFile() { return special(faceMakeupIndex, FilePathFactory.facemakeupBundleRes()); }
    public String getLipglossFile() { return special(lipglossIndex, FilePathFactory.lipglossBundleRes()); }
    public String getHandDecorationsFile() { return special(decorationsHandIndex, FilePathFactory.decorationsHandBundleRes()); }
    public String getFootDecorationsFile() { return special(decorationsFootIndex, FilePathFactory.decorationsFootBundleRes()); }
    public String getNeckDecorationsFile() { return special(decorationsNeckIndex, FilePathFactory.decorationsNeckBundleRes()); }
    public String getEarDecorationsFile() { return special(decorationsEarIndex, FilePathFactory.decorationsEarBundleRes()); }
    public String getHeadDecorationsFile() { return special(decorationsHeadIndex, FilePathFactory.decorationsHeadBundleRes()); }
    public String getBackground2DFile() { return path(background2DIndex, FilePathFactory.scenes2DBundleRes()); }
    public String getBackground3DFile() { return path(background3DIndex, FilePathFactory.scenes3dBundleRes()); }
    public String getBackgroundAniFile() { return path(backgroundAniIndex, FilePathFactory.scenesAniBundleRes()); }

    public double getSkinColorValue() { return skinColorValue; }
    public void setSkinColorValue(double v) { skinColorValue = v; }
    public double getHairColorValue() { return hairColorValue; }
    public void setHairColorValue(double v) { hairColorValue = v; }
    public double getLipColorValue() { return lipColorValue; }
    public void setLipColorValue(double v) { lipColorValue = v; }
    public double getIrisColorValue() { return irisColorValue; }
    public void setIrisColorValue(double v) { irisColorValue = v; }
    public double getBeardColorValue() { return beardColorValue; }
    public void setBeardColorValue(double v) { beardColorValue = v; }
    public double getGlassesColorValue() { return glassesColorValue; }
    public void setGlassesColorValue(double v) { glassesColorValue = v; }
    public double getGlassesFrameColorValue() { return glassesFrameColorValue; }
    public void setGlassesFrameColorValue(double v) { glassesFrameColorValue = v; }
    public double getHatColorValue() { return hatColorValue; }
    public void setHatColorValue(double v) { hatColorValue = v; }
    public double getEyelashColorValue() { return eyelashColorValue; }
    public void setEyelashColorValue(double v) { eyelashColorValue = v; }
    public double getEyebrowColorValue() { return eyebrowColorValue; }
    public void setEyebrowColorValue(double v) { eyebrowColorValue = v; }
    public double getEyeshadowColorValue() { return eyeshadowColorValue; }
    public void setEyeshadowColorValue(double v) { eyeshadowColorValue = v; }
    public double getLipglossColorValue() { return lipglossColorValue; }
    public void setLipglossColorValue(double v) { lipglossColorValue = v; }

    public void setHairIndex(int i) { hairIndex = i; }
    public void setClothesIndex(int i) { clothesIndex = i; }
    public void setClothesUpperIndex(int i) { clothesUpperIndex = i; }
    public void setClothesLowerIndex(int i) { clothesLowerIndex = i; }
    public void setShoeIndex(int i) { shoeIndex = i; }
    public void setHatIndex(int i) { hatIndex = i; }
    public void setBeardIndex(int i) { beardIndex = i; }
    public void setGlassesIndex(int i) { glassesIndex = i; }
    public void setEyelashIndex(int i) { eyelashIndex = i; }
    public void setEyebrowIndex(int i) { eyebrowIndex = i; }
    public void setEyeshadowIndex(int i) { eyeshadowIndex = i; }
    public void setEyelinerIndex(int i) { eyelinerIndex = i; }
    public void setPupilIndex(int i) { pupilIndex = i; }
    public void setFaceMakeupIndex(int i) { faceMakeupIndex = i; }
    public void setLipglossIndex(int i) { lipglossIndex = i; }
    public void setDecorationsEarIndex(int i) { decorationsEarIndex = i; }
    public void setDecorationsFootIndex(int i) { decorationsFootIndex = i; }
    public void setDecorationsHandIndex(int i) { decorationsHandIndex = i; }
    public void setDecorationsHeadIndex(int i) { decorationsHeadIndex = i; }
    public void setDecorationsNeckIndex(int i) { decorationsNeckIndex = i; }
    public void setBackground2DIndex(int i) { background2DIndex = i; }
    public void setBackground3DIndex(int i) { background3DIndex = i; }
    public void setBackgroundAniIndex(int i) { backgroundAniIndex = i; }
}
