/*
 * A logo watermark element: when iconFrame is non-empty, it is valid only if the iconName file
 * exists under watermarkModel.localUrl.
 */
package com.bririrex.app.sdk.bz.ddsport.model;

import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;

/*
 * 
 * 水印logo属性对象
 *
 */
public class WLogoInfo extends AbsTextIconWater{

	public int type;
	
	@Override
	public boolean isValid(){
		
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
