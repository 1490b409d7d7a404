/*
 * Copies Ornament fields into the rendering library's BundleRes and SpecialBundleRes objects. In
 * the list conversions, a null list gives an empty list and null elements are skipped. Makeup
 * entries get a numeric type code looked up from MAKE_UP_MAP by their type string. A single-item
 * overload instead takes the code directly from the caller.
 */
package com.quarero.me.bundle.adapter;

import android.util.Log;

import com.faceunity.pta_art.entity.BundleRes;
import com.faceunity.pta_art.entity.SpecialBundleRes;
import com.quarero.me.bundle.orn.OrnAdapter;
import com.quarero.me.model.bean.avatar.Ornament;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrnBundleResAdapter implements OrnAdapter {

    public static final String TAG = "OrnBundleResAdapter";

    /**
     * Maps makeup type names to the type code set on SpecialBundleRes. The lookup is
     * case-sensitive, so "eyelash" would not match "eyeLash".
     */
    public static final Map<String, Integer> MAKE_UP_MAP = new HashMap<>();

    static {
        MAKE_UP_MAP.put("eyeLash", 5);
        MAKE_UP_MAP.put("eyeLiner", 8);
        MAKE_UP_MAP.put("eyeShadow", 9);
        MAKE_UP_MAP.put("eyeBrow", 6);
        MAKE_UP_MAP.put("pupil", 10);
        MAKE_UP_MAP.put("lipGloss", 11);
        MAKE_UP_MAP.put("faceMakeup", 12);
    }

    @Override
    public List<BundleRes> convertBundle(List<Ornament> ornaments) {
        List<BundleRes> list = new ArrayList<>();
        if (ornaments == null) return list;
        for (int i = 0; i < ornaments.size(); i++) {
            BundleRes res = new BundleRes();
            Ornament ornament = ornaments.get(i);
            if (ornament != null) {
                res.id = ornament.id;
                res.iconPath = ornament.thumbnailDst;
                res.path = ornament.bundleFileDst;
                res.gender = ornament.gender;
                res.labels = ornament.label;
                res.unitPrice = ornament.unitPrice;
                res.isOwned = ornament.isOwned;
                res.chargeType = ornament.chargeType;
                res.name = ornament.name;
                res.bodyLevel = ornament.bodyMatchLevel;
                list.add(res);
            }
        }
        return list;
    }

    @Override
    public List<SpecialBundleRes> convertSpecialBundleRes(String type, boolean hasColor, List<Ornament> ornaments) {
        List<SpecialBundleRes> list = new ArrayList<>();
        if (ornaments == null) return list;
        for (int i = 0; i < ornaments.size(); i++) {
            SpecialBundleRes res = new SpecialBundleRes();
            Ornament ornament = ornaments.get(i);
            if (ornament != null) {
                // The lookup depends only on type, so an unknown type logs and skips every
                // ornament and returns an empty list.
                Integer makeUpType = MAKE_UP_MAP.get(type);
                if (makeUpType == null) {
                    Log.e(TAG, "无法识别的类型");
                    continue;
                }
                res.id = ornament.id;
                res.type = makeUpType;
                res.iconPath = ornament.thumbnailDst;
                res.path = ornament.bundleFileDst;
                res.unitPrice = ornament.unitPrice;
                res.isOwned = ornament.isOwned;
                res.chargeType = ornament.chargeType;
                res.name = ornament.typeName;
                res.hasColor = hasColor;
                list.add(res);
            }
        }
        return list;
    }

    /**
     * Used for decorations with a caller-supplied code. A null ornament yields an empty
     * SpecialBundleRes with no fields set, not null. hasColor is never assigned here.
     */
    public SpecialBundleRes convertSpecialBundleRes(int makeUpType, Ornament ornament) {
        SpecialBundleRes res = new SpecialBundleRes();
        if (ornament != null) {
            res.id = ornament.id;
            res.type = makeUpType;
            res.iconPath = ornament.thumbnailDst;
            res.path = ornament.bundleFileDst;
            res.unitPrice = ornament.unitPrice;
            res.isOwned = ornament.isOwned;
            res.chargeType = ornament.chargeType;
            res.name = ornament.typeName;
        }
        return res;
    }
}
