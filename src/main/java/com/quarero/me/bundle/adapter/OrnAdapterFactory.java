/*
 * Builds avatar asset lists by fetching Ornament lists from OrnamentsManager by category ("face",
 * "makeup" or "dress") and type, then converting them through one shared OrnBundleResAdapter. Face
 * and dress items become plain BundleRes entries. Makeup items become SpecialBundleRes entries
 * tagged with a type code. Decorations are sorted into six groups by substring matching and kept
 * twice, converted and raw, in two static maps. Each decoration getter rebuilds both maps in full
 * before reading them.
 */
package com.quarero.me.bundle.adapter;

import com.faceunity.pta_art.entity.BundleRes;
import com.faceunity.pta_art.entity.SpecialBundleRes;
import com.quarero.me.bundle.OrnamentsManager;
import com.quarero.me.model.bean.avatar.Ornament;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrnAdapterFactory {
    /**
     * One adapter instance is shared by every static method here.
     */
    private static OrnBundleResAdapter mOrnBundleResAdapter = new OrnBundleResAdapter();

    public static List<BundleRes> getNewFaceBundleRes(String type){
        List<Ornament> ornamentList = OrnamentsManager.getInstance().getOrnamentList("face", type);
        return mOrnBundleResAdapter.convertBundle(ornamentList);
    }

    /**
     * isNeedColor is copied onto each entry as hasColor. If type is not a key of the adapter's
     * makeup map, the result is empty.
     */
    public static List<SpecialBundleRes> getNewSpecialBundleRes(String type, boolean isNeedColor){
        List<Ornament> ornamentList = OrnamentsManager.getInstance().getOrnamentList("makeup", type);
        List<SpecialBundleRes> specialBundleResList = mOrnBundleResAdapter.convertSpecialBundleRes(type, isNeedColor, ornamentList);
        return specialBundleResList;
    }

    public static List<BundleRes> getNewDressBundleRes(String type){
        List<Ornament> ornamentList = OrnamentsManager.getInstance().getOrnamentList("dress", type);
        return mOrnBundleResAdapter.convertBundle(ornamentList);
    }

    /**
     * Both maps are static and reused. getNewAllDecorationBundleRes returns this same map object,
     * so a caller holding it sees it cleared and refilled by any later call.
     */
    static Map<String, List<SpecialBundleRes>> map = new HashMap<>();
    static Map<String, List<Ornament>> originMap = new HashMap<>();

    /**
     * Returns null for any key other than the six group names put by the rebuild.
     */
    public static List<SpecialBundleRes> getNewDecorationBundleRes(String key) {
        Map<String, List<SpecialBundleRes>> map = getNewAllDecorationBundleRes();
        return map.get(key);
    }
    /**
     * The raw Ornament counterpart of getNewDecorationBundleRes, reading originMap after the same
     * full rebuild.
     */
    public static List<Ornament> getNewOriginDecorationBundleRes(String key) {
        // Rebuilds originMap as a side effect
        getNewAllDecorationBundleRes();
        return originMap.get(key);
    }

    public static Map<String, List<SpecialBundleRes>> getNewAllDecorationBundleRes() {
        // Clearing first stops entries from a previous call piling up in the shared static maps.
        map.clear();
        originMap.clear();
        List<Ornament> ornamentList = OrnamentsManager.getInstance().getOrnamentList("dress", "decorations");
        List<SpecialBundleRes> noneList = new ArrayList<>();
        List<SpecialBundleRes> shouList = new ArrayList<>();
        List<SpecialBundleRes> jiaoList = new ArrayList<>();
        List<SpecialBundleRes> xianglianList = new ArrayList<>();
        List<SpecialBundleRes> erhuanList = new ArrayList<>();
        List<SpecialBundleRes> toushiList = new ArrayList<>();

        List<Ornament> originNoneList = new ArrayList<>();
        List<Ornament> originShouList = new ArrayList<>();
        List<Ornament> originJiaoList = new ArrayList<>();
        List<Ornament> originXianglianList = new ArrayList<>();
        List<Ornament> originErhuanList = new ArrayList<>();
        List<Ornament> originToushiList = new ArrayList<>();

        // The first matching branch wins. A name containing "none" is checked before any file name
        // test, and a file name containing both "shou" and "jiao" lands in shou. Ornaments
        // matching no branch are dropped.
        for (Ornament ornament : ornamentList) {
            String bundleFileName = ornament.bundleFileName;
            if (ornament.name.contains("none")) {
                // The int passed with each group becomes the entry's type field in the adapter.
                noneList.add(mOrnBundleResAdapter.convertSpecialBundleRes(28, ornament));
                originNoneList.add(ornament);
            } else if (bundleFileName.contains("shou")) {
                shouList.add(mOrnBundleResAdapter.convertSpecialBundleRes(25, ornament));
                originShouList.add(ornament);
            } else if (bundleFileName.contains("jiao")) {
                jiaoList.add(mOrnBundleResAdapter.convertSpecialBundleRes(24, ornament));
                originJiaoList.add(ornament);
            } else if (bundleFileName.contains("xianglian") || bundleFileName.contains("erji")) {
                xianglianList.add(mOrnBundleResAdapter.convertSpecialBundleRes(27, ornament));
                originXianglianList.add(ornament);
            } else if (bundleFileName.contains("erhuan") || bundleFileName.contains("erding")) {
                erhuanList.add(mOrnBundleResAdapter.convertSpecialBundleRes(23, ornament));
                originErhuanList.add(ornament);
            } else if (bundleFileName.contains("toushi")) {
                toushiList.add(mOrnBundleResAdapter.convertSpecialBundleRes(26, ornament));
                originToushiList.add(ornament);
            }
        }

        // All six keys are always put, even with empty lists, so lookups by these keys get an
        // empty list rather than null.
        map.put("none", noneList);
        map.put("shou", shouList);
        map.put("jiao", jiaoList);
        map.put("xianglian", xianglianList);
        map.put("erhuan", erhuanList);
        map.put("toushi", toushiList);

        originMap.put("none", originNoneList);
        originMap.put("shou", originShouList);
        originMap.put("jiao", originJiaoList);
        originMap.put("xianglian", originXianglianList);
        originMap.put("erhuan", originErhuanList);
        originMap.put("toushi", originToushiList);

        return map;
    }
}
