/*
 * A watermark element with dashboard styling fields. isValid checks only that dashboardIconName,
 * when set, names a file under watermarkModel.localUrl; the other fields go unchecked, and
 * watermarkModel must be linked first.
 */
package com.bririrex.app.sdk.bz.ddsport.model;

import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;

public class WGSensorInfo extends AbsTextIconWater{
	
	public int type;
	public String currentPointColor;
	public int dashboardLineWidth;
	public String dashboardLineColor;
	public String currentPointSize;
	public String dashboardIconName;
	public String dashboardFrame;
	
	@Override
	public boolean isValid() {
		if (!StringUtils.isEmpty(dashboardIconName)) {
			return FileUtils.isFileExist(getFilePath(dashboardIconName));
		}
		return true;
	}
	@Override
	public String getFilePath(String url) {
		return watermarkModel.localUrl + "/" + url;
	}
}
