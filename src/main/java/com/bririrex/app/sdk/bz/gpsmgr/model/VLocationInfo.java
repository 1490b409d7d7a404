/*
 * Holds one position: coordinates, a coordinate type flag, address parts from province down to
 * street number, and a locale that picks the text layout. Each describe method uses one of two
 * layouts. When locale is null or its language is zh, the parts run large to small with no
 * separator. Otherwise they run small to large with commas and the country. Each describe method
 * returns the raw address field when its result comes out empty. The String constructor parses a
 * slash-separated location, and toLocation writes that same form, which isLocationValid then
 * measures.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.List;
import java.util.Locale;

/**
 * 基础位置信息
 */
public class VLocationInfo {

	public double		latitude;
	
	public double		longitude;
	/**
	 * 
	 * Title: GPS数据的经纬度原始坐标 <br/>
	 * Description: 
	 */
	public int  		gpsType = 0;
	
	public String       address       = "";
	
	public String       trafficAddress = ""; //交警部门使用格式地址
	
	public String       country       = "";
	
	public String       postal_code          = ""; //邮编
	
	public String       province = "";  //省名或直辖市名
	
	public String       city     = "";//城市名或镇名，没有则为""
	
	public int       cityCode;
	
	public String       district = "";//区县名，没有则为""
	
	public List<String> business;
	
	public String       street  = "";//街道名，没有则为"" 
	
	public String       street_number = ""; //门牌号，没有则为""
	
	/**
	 * Only its language is read; null is treated as Chinese by every describe method.
	 */
	public Locale       locale;
	
	public VLocationInfo() {
	}
	
	public VLocationInfo(String location) {
		try {
			// String.split drops trailing empty strings, and at least three parts are needed; with
			// fewer parts, or a null location, the exception is caught and logged, and any fields
			// already assigned keep their values.
			String[] adds = location.split("/");
			// address is set before the parts are indexed, so "P/C" still gives address "PC",
			// province "P" and city "C" while district stays empty.
			address = location.replace("/", "");
			province = adds[0];
			city = adds[1];
			district = adds[2];
			if (adds.length > 3) {
				street = adds[3];
			}
			if (adds.length > 4) {
				street_number = adds[4];
			}
		} catch (Exception e) {
			VLog.v("VLocationInfo", "create location exception: " + location);
		}
	}
	
	/**
	 * Looks only at address, not at the parsed parts.
	 */
	public boolean isAddressValid() {
		return !StringUtils.isEmpty(address);
	}
	
	/**
	 * 
	* Title: getAddress <br/>
	* Description: 详细到门牌号
	* 中文格式:省市区县街道门牌号
	* 英文格式:London,United Kingdom;Washington,DC,United States ofAmerica;Pinang,Malaysia
	* <br/>
	* @return
	 */
	public String getAddress() {
		// Chinese layout joins province, city, district, street and number with no separator; city
		// is dropped when StringUtils.isEqual reports it equal to province, so a region whose
		// province and city names match appears once.
		String language = (locale == null ? "zh" : locale.getLanguage());
		String newAddr = "";
		if (language.equals("zh")) {
			if (province != null) {
				newAddr = province;
			}
			if (!StringUtils.isEqual(city, province)) {
				if (city != null) {
					if (StringUtils.isEmpty(newAddr)) {
						newAddr =  city;
					} else {
						newAddr += city;
					}
				}
			}
			if (district != null) {
				newAddr += district;
			}
			if (street != null) {
				newAddr += street;
			}
			if (street_number != null) {
				newAddr += street_number;
			}
			
		} else {
			// Other languages run small to large with commas, e.g. number "12", street "High St",
			// city "London", empty province and country "UK" give "12 High St, London, UK".
			if (!StringUtils.isEmpty(street_number)) {
				newAddr = street_number + " ";
			}
			if (!StringUtils.isEmpty(street)) {
				newAddr += street;
			}
			if (!StringUtils.isEmpty(district)) {
				newAddr += ", " + district;
			}
			if (!StringUtils.isEmpty(city)) {
				newAddr += ", " + city;
			}
			if (!StringUtils.isEqual(city, province) && !StringUtils.isEmpty(province)) {
				if (StringUtils.isEmpty(newAddr)) {
					newAddr =  province;
				} else {
					newAddr += ", " + province;
				}
			}
			if (!StringUtils.isEmpty(country)) {
				newAddr += ", " + country;
			}
			
		}
		
		if (StringUtils.isEmpty(newAddr)) {
			return address;
		}
		return newAddr;
	}
	
	
	/**
	 * 
	* Title: getRoughDesc <br/>
	* Description: 粗略的地区(精确到城市)
	 * 中文格式:广西壮族自治区桂林市
	 * 英文格式:London,United Kingdom;Washington,DC,United States of America;Pinang,Malaysia<br/>
	* @return
	 */
	public String getRoughDesc() {
		// Same rules as getAddress but stopping at city; outside Chinese, city "London", province
		// "England" and country "UK" give "London, England, UK".
		String language = (locale == null ? "zh" : locale.getLanguage());
		String newAddr = "";
		if (language.equals("zh")) {
			if (province != null) {
				newAddr = province;
			}
			if (!StringUtils.isEqual(city, province)) {
				if (city != null) {
					if (StringUtils.isEmpty(newAddr)) {
						newAddr =  city;
					} else {
						newAddr += city;
					}
				}
			}
			
		} else {
			if (!StringUtils.isEmpty(city)) {
				newAddr =   city;
			}
			if (!StringUtils.isEqual(city, province) && !StringUtils.isEmpty(province)) {
				if (StringUtils.isEmpty(newAddr)) {
					newAddr =  province;
				} else {
					newAddr += ", " + province;
				}
			}
			if (!StringUtils.isEmpty(country)) {
				newAddr += ", " + country;
			}
		}
		
		if (StringUtils.isEmpty(newAddr)) {
			return address;
		}
		return newAddr;
	}
	
	/**
	 * 获得省和城市的简单地址
	 * splice-拼接字符
	 * @return
	 */
	public String getProvinceAndCityAdress(String splice) {
		String language = (locale == null ? "zh" : locale.getLanguage());
		String newAddr = "";
		// splice joins the parts in both layouts: Chinese gives province, splice, city (city
		// dropped when empty or equal to province); other languages prepend province and then city
		// before country, e.g. splice "-" gives "London-England-UK".
		if (language.equals("zh")) {
			if (province != null) {
				newAddr = province;
			}
			if (!StringUtils.isEqual(city, province)) {
				if(!StringUtils.isEmpty(city)){
					newAddr += splice + city;
				}
			}
			
		} else {
			if (!StringUtils.isEmpty(country)) {
				newAddr = country;
			}
			if (!StringUtils.isEmpty(province)) {
				newAddr = province  + splice + newAddr;
			}
			if (!StringUtils.isEqual(city, province) && !StringUtils.isEmpty(city)) {
				newAddr = city + splice + newAddr;
				
			}
		}
		
		if (StringUtils.isEmpty(newAddr)) {
			return address;
		}
		return newAddr;
	}
	
	/**
	 * 
	* Title: getShortAdress <br/>
	* Description: 获取短地址
	 * 获取从省到街道的数目
	* <br/>
	* @param addrLen
	* @return
	 */
	public String getShortAdress(int addrLen, String splice) {
		// addrLen is how many levels to keep, counted from the largest. Chinese counts province,
		// city, district and street, skipping empty ones and a city equal to province. It returns
		// once the count reaches addrLen, or everything present if fewer levels exist; e.g.
		// province "P", city "C", district "D", splice "-" and addrLen 2 give "P-C".
		String language = (locale == null ? "zh" : locale.getLanguage());
		String newAddr = "";
		int curLen = 0;
		StringBuilder stb = new StringBuilder();
		if (language.equals("zh")) {
			// A non-null province counts as a level even when empty, so addrLen 1 with province ""
			// returns "" without the address fallback.
			if (province != null) {
				stb.append(province);
				newAddr = stb.toString();
				curLen += 1;
				if (addrLen <= curLen) {
					return newAddr;
				}
			}
			if (!StringUtils.isEqual(city, province)) {
				if(!StringUtils.isEmpty(city)){
					curLen += 1;
					stb.append(splice);
					stb.append(city);
					newAddr = stb.toString();
					if (addrLen <= curLen) {
						return newAddr;
					}
				}
			}
			if (!StringUtils.isEmpty(district)) {
				curLen += 1;
				stb.append(splice);
				stb.append(district);
				newAddr = stb.toString();
				if (addrLen <= curLen) {
					return newAddr;
				}
			}
			if (!StringUtils.isEmpty(street)) {
				stb.append(splice);
				stb.append(street);
				newAddr = stb.toString();
				// Street is the last level, so its check adds one to curLen without storing it.
				if (addrLen <= (curLen + 1)) {
					return newAddr;
				}
			}
			
		} else {
			// Other languages start from country and insert each smaller level in front with a
			// fixed ", " rather than splice, e.g. addrLen 2 with province "England" and country
			// "UK" gives "England, UK".
			if (!StringUtils.isEmpty(country)) {
				stb.append(country);
				newAddr = stb.toString();
				curLen += 1;
				if (addrLen <= curLen) {
					return newAddr;
				}
			}
			if (!StringUtils.isEmpty(province)) {
				curLen += 1;
				stb.insert(0, ", ");
				stb.insert(0, province);
				newAddr = stb.toString();
				if (addrLen <= curLen) {
					return newAddr;
				}
			}
			if (!StringUtils.isEqual(city, province) && !StringUtils.isEmpty(city)) {
				curLen += 1;
				stb.insert(0, ", ");
				stb.insert(0, city);
				newAddr = stb.toString();
				if (addrLen <= curLen) {
					return newAddr;
				}
			}
			if (!StringUtils.isEmpty(district)) {
				curLen += 1;
				stb.insert(0, ", ");
				stb.insert(0, district);
				newAddr = stb.toString();
				if (addrLen <= curLen) {
					return newAddr;
				}
			}
			if (!StringUtils.isEmpty(street)) {
				stb.insert(0, ", ");
				stb.insert(0, street);
				newAddr = stb.toString();
				if (addrLen <= (curLen + 1)) {
					return newAddr;
				}
			}
		}
		
		if (StringUtils.isEmpty(newAddr)) {
			return address;
		}
		return newAddr;
	}
	
	/**
	 * 
	 * Title: getShortPosition <br/>
	* Description: 简略的描述，主要用于简单的界面显示
	* 中文格式:广西壮族自治区桂林市·街道名
	* 英文格式:London,United Kingdom;Washington,DC,United States of America;Pinang,Malaysia<br/>
	* @return
	**/
	public String getShortPosition() {
		String language = (locale == null ? "zh" : locale.getLanguage());
		String newAddr = "";
		// Chinese layout joins province and city directly, then adds OMIT_BIG_TAG and the street,
		// or the district when there is no street, e.g. "PC·S".
		if (language.equals("zh")) {
			if (province != null) {
				newAddr = province;
			}
			if (!StringUtils.isEqual(city, province)) {
				if (city != null) {
					newAddr += city;
				}
			}
			if(!StringUtils.isEmpty(street)){
				newAddr += OMIT_BIG_TAG + street;
				return newAddr;
			}
			if(!StringUtils.isEmpty(district)){
				newAddr += OMIT_BIG_TAG + district;
			}
			
		} else {
			// Other languages lead with street, or district when street is empty, then city,
			// province unless equal to city, and country, comma-separated.
			if(!StringUtils.isEmpty(street)){
				newAddr =  street;
			}else{
				if (!StringUtils.isEmpty(district)) {
					newAddr = district;
				}
			}
			if (!StringUtils.isEmpty(city)) {
				newAddr += ", " + city;
			}
			if (!StringUtils.isEqual(city, province) && !StringUtils.isEmpty(province)) {
				if (StringUtils.isEmpty(newAddr)) {
					newAddr =  province;
				} else {
					newAddr += ", " + province;
				}
			}
			if (!StringUtils.isEmpty(country)) {
				newAddr += ", " + country;
			}
			
		}
		
		if (StringUtils.isEmpty(newAddr)) {
			return address;
		}
		return newAddr;
	}
	
	public static final String OMIT_TAG = "·";
	/**
	 * Separator before the street or district in the Chinese getShortPosition result.
	 */
	public static final String OMIT_BIG_TAG = "·";
	public String toLocation() {
		// Nulls become empty, e.g. only province "P" and city "C" give "P/C///"; when the String
		// constructor reads that back, split drops the trailing empty parts, so it stops at
		// district and logs the exception.
		String location = "{province}/{city}/{district}/{street}/{street_number}";
		location = location.replace("{province}", province == null ? "" : province);
		location = location.replace("{city}", city == null ? "" : city);
		location = location.replace("{district}", district == null ? "" : district);
		location = location.replace("{street}", street == null ? "" : street);
		location = location.replace("{street_number}", street_number == null ? "" : street_number);
		return location;
	}
	
	/**
	 * 位置信息长度不足，则认为是无效信息
	 * @return
	 */
	public  boolean isLocationValid() {
		// The empty template "////" is 4 characters, so the parts need at least two characters in
		// total: "A////" (5) is invalid, "AB////" (6) is valid.
		if (toLocation().length() > 5) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return "VLocationInfo [lat=" + latitude + ", lng="+ longitude+", address="
				+ address + ", province=" + province + ", city=" + city +  ", cityCode=" + cityCode + ", district=" + district
				+ ", business=" + business +", street=" + street
				+ ", street_number=" + street_number+", gpsType = "+gpsType+ "]";
	}
}
