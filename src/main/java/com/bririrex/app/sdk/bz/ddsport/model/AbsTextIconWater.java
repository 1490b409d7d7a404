/*
 * Adds an icon file name and an icon frame to the base watermark item.
 */
package com.bririrex.app.sdk.bz.ddsport.model;

/**
 * 带图标和文字的水印项
 */
public abstract class AbsTextIconWater extends AbsBaseWater {
	public String iconName;
	public String iconFrame;
}
