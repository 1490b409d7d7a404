/*
 * Contract for turning Ornament lists into renderer entries: plain BundleRes, or SpecialBundleRes
 * carrying a type and color flag.
 */
package com.quarero.me.bundle.orn;

import com.faceunity.pta_art.entity.BundleRes;
import com.faceunity.pta_art.entity.SpecialBundleRes;
import com.quarero.me.model.bean.avatar.Ornament;

import java.util.List;

public interface OrnAdapter {

    List<BundleRes> convertBundle(List<Ornament> ornaments);

    List<SpecialBundleRes> convertSpecialBundleRes(String type, boolean hasColor, List<Ornament> ornaments);
}
