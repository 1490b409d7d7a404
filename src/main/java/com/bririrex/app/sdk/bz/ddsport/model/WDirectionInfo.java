package com.bririrex.app.sdk.bz.ddsport.model;

import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;

public class WDirectionInfo extends  AbsTextIconWater{
	public int type;
	
	public String compassIconName;
	public String compassIconFrame;
	public String needleIconName;
	public String needleIconFrame;
	/**
	 * For type 1 the compass and needle icon files are checked. Otherwise the icon file is checked only when
	 * iconFrame is set. watermarkModel must be set first.
	 */
	@Override
	public boolean isValid() {
		if (type==1 ||type==1) {
			boolean isValid = true;

			if (!FileUtils.isFileExist(getFilePath(compassIconName))) {
				isValid = false;
			}
			if (!FileUtils.isFileExist(getFilePath(needleIconName))) {
				isValid = false;
			}
			return isValid;
		}else if (!StringUtils.isEmpty(iconFrame)) {
			return FileUtils.isFileExist(getFilePath(iconName));
		}
		return true;
	}
	@Override
	public String getFilePath(String url) {
		return watermarkModel.localUrl + "/" + url;
	}
}
