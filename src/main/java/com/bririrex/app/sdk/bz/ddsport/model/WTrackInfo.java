/*
 * A track watermark item whose validity depends on an icon file.
 */
package com.bririrex.app.sdk.bz.ddsport.model;

import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;

/**
 * 运动水印中的一项（模板中的图标和文字位置）
 */
public class WTrackInfo extends AbsTextIconWater {
	public int type;

	@Override
	public boolean isValid() {
		// An empty iconFrame skips the check; otherwise the icon's local file must exist.
		if (!StringUtils.isEmpty(iconFrame)) {
			return FileUtils.isFileExist(getFilePath(iconName));
		}
		return true;
	}

	@Override
	public String getFilePath(String url) {
		return watermarkModel.localUrl + "/" + url;
	}
}
