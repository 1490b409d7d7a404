/*
 * Builds styled Spanned text. The color, underline and link variants put the text into a small
 * HTML template and parse it with Html.fromHtml, while the dye methods set spans over the whole
 * text. updateAvecolor turns hex color strings into eight digits.
 */
package com.bririrex.app.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.bririrex.app.VApplication;

public class TextUtils {
	/**
	 * Eight zeros, also used as left padding so that a hex color always has at least six digits.
	 */
	private static final String DEFAULT_COLOR_ARGB = "00000000";//透明色
	/**
	 * 着色
	 * @param text
	 * @param colorRes
	 * @return
	 */
	public static Spanned drawColor(CharSequence text, int colorRes){
		Resources resources = VApplication.getContext().getResources();
		int colorArgb = resources.getColor(colorRes);
		
		// The padding covers short hex output: a color of 0xFF gives "ff", which pads to
		// "00000000ff" and keeps its last six, "0000ff"; alpha is dropped.
		String colorHex = DEFAULT_COLOR_ARGB + Integer.toHexString(colorArgb);
		colorHex = colorHex.substring(colorHex.length() - 6,colorHex.length());//取 RGB，即后6位
		String colorStr = "<font color=\"colorvalue\">text</font>";
		// The color goes in before the text, so text containing the word colorvalue is left as it
		// is; the text is inserted raw, so any markup in it is parsed by Html.fromHtml.
		colorStr = colorStr.replace("colorvalue", "#" + colorHex);
		colorStr = colorStr.replace("text", (null == text ? "" : text));
		return Html.fromHtml(colorStr);
	}
	
	/**
	 * 下划线
	 * @param text
	 * @return
	 */
	public static Spanned drawUnderLine(CharSequence text){
		String colorStr = "<u>text</u>";
		colorStr = colorStr.replace("text", (null == text ? "" : text));
		return Html.fromHtml(colorStr);
	}
	/**
	 * 着色和下划线
	 */
	public static Spanned drawColorAndUnderLine(CharSequence text,int colorRes){
		Resources resources = VApplication.getContext().getResources();
		int colorArgb = resources.getColor(colorRes);
		// Same six-digit RGB extraction as in drawColor.
		String colorHex = DEFAULT_COLOR_ARGB + Integer.toHexString(colorArgb);
		colorHex = colorHex.substring(colorHex.length() - 6,colorHex.length());
		String colorStr = "<font color=\"colorvalue\"><u>text</u></font>";
		colorStr = colorStr.replace("colorvalue", "#" + colorHex);
		colorStr = colorStr.replace("text", (null == text ? "" : text));
		return Html.fromHtml(colorStr);
	}
	
	/**
	 * 超级链接
	 * @param text
	 * @param href
	 * @return
	 */
	public static Spanned hyperlink(CharSequence text,String href){
		String textStr = "<a href='#href'>#text</a>";
		textStr = textStr.replace("#text", (null == text ? "" : text));
		textStr = textStr.replace("#href", (null == href ? "" : href));
		return Html.fromHtml(textStr);
	}
	
	/**
	 * 带背景的文字
	 * @param text
	 * @param backgroudColorRes
	 * @param textColorRes
	 * @return
	 */
	public static Spanned dye(Context context,CharSequence text,int backgroudColorRes,int textColorRes){
		// A null text becomes one space, so the spans always cover at least one character.
		CharSequence str = (null == text ? " " : text);
		SpannableString spanStr = new SpannableString(str);
		int backgroudColor = context.getResources().getColor(backgroudColorRes);
		// textColorRes is used as a TextAppearance style resource, not as a color.
		spanStr.setSpan(new TextAppearanceSpan(context, textColorRes), 0, str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new BackgroundColorSpan(backgroudColor), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanStr;
	}
	
	/**
	 * 整段文字套用指定的文字样式
	 * @param context 上下文
	 * @param text 文字
	 * @param textColorRes 样式
	 * @return
	 */
	public static Spanned dye(Context context,CharSequence text,int textColorRes){
		CharSequence str = (null == text ? " " : text);
		SpannableString spanStr = new SpannableString(str);
		spanStr.setSpan(new TextAppearanceSpan(context, textColorRes), 0, str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanStr;
	}
	
	public static void setViewTextColor(TextView view,String content,int colorRes,int start,int end){
		SpannableString spanStr = new SpannableString(content);
		// ForegroundColorSpan takes the int as a color value, not a resource id; start and end
		// must lie within content.
		spanStr.setSpan(new ForegroundColorSpan(colorRes), start, end, 
	             Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		view.setText(spanStr);
	}

	/**
	 * Strips "0x" and "#", then expands to eight hex digits. Three digits get ff alpha with each
	 * doubled ("abc" to "ffaabbcc"), four digits are each doubled, five and six get "ff0" or "ff"
	 * prefixed, and seven gets "0". Null, fewer than 3 or more than 8 return DEFAULT_COLOR_ARGB.
	 */
	public static String updateAvecolor(String color) {
		if (null == color) {
			return DEFAULT_COLOR_ARGB;
		}
		color = color.replace("0x", "");
		color = color.replace("#" , "");
		String target = "";
		int len = color.length();
		switch (len) {
		case 0:
		case 1:
		case 2:
			target = DEFAULT_COLOR_ARGB;
			break;
		case 3:
			target = "ff" + color.charAt(0) + color.charAt(0) + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2);
			break;
		case 4:
			target = "" + color.charAt(0) + color.charAt(0) + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2) + color.charAt(3) + color.charAt(3);
			break;
		case 5:
			target = "ff0" + color;
			break;
		case 6:
			target = "ff" + color;
			break;
		case 7:
			target = "0" + color;	
			break;
		case 8:
			target = color;	
			break;
		default:
			target = DEFAULT_COLOR_ARGB;
			break;
		}
		return target;
	}
}
