/*
 * Reverse-geocodes a latitude/longitude pair through the Baidu geocoder HTTP API and turns its
 * JSON into a VLocationInfo. transLocationByBaidu builds the request, checks the HTTP code and the
 * response status, then hands the result object to phraseBaiduResultAddrs. phraseGoogleResultAddrs
 * reads a Google-style address_components result into the same model. Both parsers fill a fresh
 * VLocationInfo and return it only when isAddressValid accepts it, otherwise null. The caller
 * likewise returns null on any HTTP, parse or network failure.
 */
package com.bririrex.app.sdk.utils;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.sharedata.VSDK;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GpsUtils {
    public static final String TAG = "GpsUtils";

    /**
     * Performs a blocking HTTP GET and returns null unless a 2xx response carries a parsable,
     * accepted result. Any exception is logged and also becomes null.
     */
    private static VLocationInfo transLocationByBaidu(Locale locale, double latitude, double longitude) {
        try {
            if (locale == null) {
                // A null locale falls back to the global current locale, which is then stamped on
                // the returned address.
                locale = GlobalConfig.curLocale;
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("output", "json");
            // Latitude comes first, then longitude, in Java's double text form, e.g. 22.5 and
            // 113.9 give "22.5,113.9".
            params.put("location", latitude + "," + longitude);
            params.put("ak", VSDK.BAIDU_GEOCODING_AK);

            HttpRequest request = HttpRequest.get(HttpRequest.append("http://api.map.baidu.com/geocoder/v2/", params));
            int code = request.code();
            if (code >= 200 && code < 300) {
                String respStr = request.body();
                VLog.v(TAG, " query baidu result:" + respStr);
                if (!StringUtils.isEmpty(respStr)) {
                    JSONObject retObject = new JSONObject(respStr);
                    // The status is accepted either as the text OK in any letter case or as the
                    // number 0.
                    if (retObject.optString("status").equalsIgnoreCase("OK") || retObject.optInt("status") == 0) {
                        VLocationInfo address = phraseBaiduResultAddrs(retObject.optJSONObject("result"));
                        // A null from the parser means the result failed validation, so it is
                        // returned as is, without setting gpsType or locale.
                        if (address == null) {
                            return address;
                        }
                        address.gpsType = 0;

                        address.locale = locale;
                        return address;
                    }
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /**
     * 解析百度地图json字串
     *
     * @param resultObj
     * @return VLocationAddress 为null，代表解析百度地图数据失败
     */
    private static VLocationInfo phraseBaiduResultAddrs(JSONObject resultObj) {

        // An object is created even for a null input, so in every case the validity check below
        // decides whether null is returned.
        VLocationInfo address = new VLocationInfo();
        if (resultObj != null) {
            address.address = StringUtils.removeNull(resultObj.optString("formatted_address"));
            String business = StringUtils.removeNull(resultObj.optString("business"));
            if (!StringUtils.isEmpty(business)) {
                address.business = new ArrayList<>();
                // The business text is split on commas, e.g. "A,B" becomes the entries "A" and
                // "B". An empty value leaves business unset.
                String[] arr = business.split(",");
                for (String s : arr) {
                    address.business.add(s);
                }
            }
            address.cityCode = resultObj.optInt("cityCode");

            JSONObject addrCompObj = resultObj.optJSONObject("addressComponent");
            if (addrCompObj != null) {
                address.country = StringUtils.removeNull(addrCompObj.optString("country"));
                address.province = StringUtils.removeNull(addrCompObj.optString("province"));
                address.city = StringUtils.removeNull(addrCompObj.optString("city"));
                address.district = StringUtils.removeNull(addrCompObj.optString("district"));
                address.street = StringUtils.removeNull(addrCompObj.optString("street"));
                address.street_number = StringUtils.removeNull(addrCompObj.optString("street_number"));
                address.postal_code = StringUtils.removeNull(addrCompObj.optString("adcode"));
            }
            JSONObject locObj = resultObj.optJSONObject("location");
            if (locObj != null) {
                // org.json's optDouble yields NaN for a missing key, so a location object without
                // lat or lng leaves NaN coordinates.
                address.latitude = locObj.optDouble("lat");
                address.longitude = locObj.optDouble("lng");
            }
        }
        if (address.isAddressValid()) {
            return address;
        }
        return null;
    }

    /**
     * 解析谷歌地图json字串
     *
     * @param resultObj
     * @return VLocationAddress 为null，代表解析谷歌地图数据失败
     */
    private static VLocationInfo phraseGoogleResultAddrs(JSONObject resultObj) {
        VLocationInfo location = new VLocationInfo();

        if (resultObj != null) {
            location.address = StringUtils.removeNull(resultObj.optString("formatted_address"));

            JSONArray retAddrArr = resultObj.optJSONArray("address_components");
            // Each component is classified only by the first entry of its types array.
            for (int i = 0; i < retAddrArr.length(); i++) {
                JSONObject retAddrObj = retAddrArr.optJSONObject(i);
                // 取地址类型
                JSONArray types = retAddrObj.optJSONArray("types");
                String addrType = types.optString(0);
                // Three separate if-chains test the same type string, but one type string matches
                // at most one branch, so each component fills at most one field.
                if ("street_number".equals(addrType)) {
                    location.street_number = StringUtils.removeNull(retAddrObj.optString("short_name"));
                }
                if ("route".equals(addrType)) {
                    location.street = StringUtils.removeNull(retAddrObj.optString("short_name"));
                } else if ("sublocality_level_1".equals(addrType)) {
                    location.district = StringUtils.removeNull(retAddrObj.optString("short_name"));
                } else if ("locality".equals(addrType)) {
                    location.city = StringUtils.removeNull(retAddrObj.optString("short_name"));
                } else if ("administrative_area_level_1".equals(addrType)) {
                    location.province = StringUtils.removeNull(retAddrObj.optString("short_name"));
                }

                if ("postal_code".equals(addrType)) {
                    location.postal_code = StringUtils.removeNull(retAddrObj.optString("short_name"));
                } else if ("country".equals(addrType)) {
                    location.country = StringUtils.removeNull(retAddrObj.optString("long_name"));
                    // The country prefers long_name and falls back to short_name when the long
                    // name is longer than 10 characters, e.g. an 11-character long name is
                    // replaced.
                    if (location.country.length() > 10) {
                        location.country = StringUtils.removeNull(retAddrObj.optString("short_name"));
                    }
                }
            }

            // When no province was found, a space and the postal code are appended to it, e.g. an
            // empty province with postal code 518000 becomes " 518000".
            if (StringUtils.isEmpty(location.province)) {
                location.province += " " + location.postal_code;
            }
        }
        if (location.isAddressValid()) {
            return location;
        }
        return null;
    }

}
