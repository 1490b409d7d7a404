/*
 * Groups string helpers used across the SDK: joining, null-tolerant comparison, pattern checks,
 * traffic-size formatting, hashing, emoji token expansion, BSSID formatting and a remote
 * translation call. Most methods depend only on their arguments. translateStr instead signs and
 * sends an HTTP request through MD5Utils and HttpRequest, and getRandomString reads the clock.
 * Some methods treat null and the empty string alike through isEmpty, while others, such as
 * isEqual, do not.
 */
package com.bririrex.app.sdk.utils;

import android.text.SpannableStringBuilder;

import com.bririrex.app.sdk.sharedata.VSDK;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class StringUtils {

	public static final String EMPTY = "";

    private static final String PHONE_CODE_NUM_LINK = "-";
		
	/**
	 * Appends each element followed by splitStr, then deletes one trailing splitStr: ["a","b"]
	 * with "," builds "a,b," and returns "a,b". A null or empty list gives "".
	 */
	public static String join(ArrayList<String> lists,String splitStr) {
		StringBuffer sb = new StringBuffer();
		if(lists==null||lists.size() <=0){
			return sb.toString();
		}
		for(String s:lists){
			sb.append(s);
			sb.append(splitStr);
		}
		// 去掉末尾多余的分隔符
		sb.delete(sb.length()-String.valueOf(splitStr).length(), sb.length());
		return sb.toString();
	}
	
	public static boolean isEmpty(String str) {
		return null == str || str.length() == 0;
	}

	/**
	 * 字符串是否相等
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static boolean isEqual(String str1,String str2){
		// Two nulls compare unequal here, whereas isStrEqual treats null and "" as equal.
		if(str1 == null || str2 == null)
			return false;
		if(str1.equals(str2))
			return true;
		return false;
	}
	
	public static String getFlowShowStr(double mFlows){
		// Values at or below zero give "0.00M". Below 1, the "#0.00" pattern keeps the leading
		// zero (0.5 gives "0.50M"); from 1 up, "#.00" is used (12.5 gives "12.50M").
		if(mFlows <= 0){
			return "0.00M";
		}
		if(mFlows < 1){
			DecimalFormat formatter = new DecimalFormat("#0.00");
			return formatter.format(mFlows) + "M";
		}
		else{
			DecimalFormat formatter = new DecimalFormat("#.00");
			return formatter.format(mFlows) + "M";
		}
	}
	
	public static String getShowFlow(double mFlows){
	    // Truncates rather than rounds: 800 gives "800M", and 1500 gives 1500/1024 = 1.46, which
	    // becomes "1G". From 1,048,576 up, the raw double is printed with "MB", as in
	    // "1048576.0MB".
	    if(mFlows < 1024){
	        String mStr;
	        mStr = String.valueOf(Double.valueOf(mFlows).intValue()) + "M";
	        return mStr;
	    }else if(mFlows < 1024 * 1024){
	        String mStr;
	        mStr = String.valueOf(Double.valueOf(mFlows/1024).intValue()) + "G";
	        return mStr;
	    }
	    return mFlows+"MB";
	}
	
	/**
	 * 手机号是否相等
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static boolean isPhoneEqual(String str1, String str2) {
		if (str1 == null || str2 == null) {
			return false;
		}
		String phoneCode1 = "";
		String phoneCode2 = "";
		// 是否加入了国别号
		if (str1.contains(PHONE_CODE_NUM_LINK)) {
			String[] str = str1.split(PHONE_CODE_NUM_LINK);
			if (str.length > 1) {
				phoneCode1 = str[0];
				str1 = str[1];
			} else {
				phoneCode1 = "";
				str1 = "";
			}
		}
		// A code written as the text null counts as no code.
		if (StringUtils.isEmpty(phoneCode1) || "null".equals(phoneCode1)) {
			phoneCode1 = "";
		}
		if (str2.contains(PHONE_CODE_NUM_LINK)) {
			String[] str = str2.split(PHONE_CODE_NUM_LINK);
			if (str.length > 1) {
				phoneCode2 = str[0];
				str2 = str[1];
			} else {
				phoneCode2 = "";
				str2 = "";
			}
		}
		if (StringUtils.isEmpty(phoneCode2) || "null".equals(phoneCode2)) {
			phoneCode2 = "";
		}

		// Equal codes, including two empty ones, leave the decision to the numbers, and two
		// different non-empty codes never match. When only one side has a code the numbers alone
		// decide, so "86-138" equals "138".
		if (phoneCode1.equals(phoneCode2)) {
			if (str1.equals(str2)) {
				return true;
			} else {
				return false;
			}
		} else {
			if (!isEmpty(phoneCode1) && !isEmpty(phoneCode2)) {
				return false;
			}
		}

		if (str1.equals(str2)) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isStrEqual(String srcString,String dstString) {
		// null and "" are interchangeable here: both empty gives true, exactly one empty gives
		// false, and otherwise String.equals decides.
		if (isEmpty(srcString) && !isEmpty(dstString))
			return false;
		if (!isEmpty(srcString) && isEmpty(dstString))
			return false;
		if (isEmpty(srcString) && isEmpty(dstString))
			return true;

		if (srcString.equals(dstString))
			return true;
		return false;
	}
	
    /**
     * 是否是ACSII字符
     * 
     * @param str
     * @return
     */
    public static boolean isAscallChars(String str) {
        if (str == null){
            return false;
        }
        
        // The class spans space (0x20) to DEL (0x7F), so tabs and newlines fail. The empty string
        // matches because of the *.
        Pattern p = Pattern.compile("[ -\u007F]*");
        
        return p.matcher(str).matches();
    }
	
    /*
     * 正则匹配网络地址
     */
    public static boolean isNetworkUrl(String url){   
    	if(isEmpty(url)){
    		return false;
    	}
    	String regExp =  "(http://|ftp://|https://|www)"
    				+ "[^\u4e00-\u9fa5\\s]*?\\.(com|net|cn|me|tw|fr)[^\u4e00-\u9fa5\\s]*";
    	Pattern p = Pattern.compile(regExp);
    	return p.matcher(url).matches();
    }

	public static boolean isNumbers(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		// A sign is allowed only as the single leading character and never on its own: "-12" and
		// "+5" pass, while "-", "1-2" and "+-1" fail.
		if (s.contains("-")
				&& (s.length() == 1 || s.lastIndexOf("-") != 0)) {
			return false;
		}
		if (s.contains("+")
				&& (s.length() == 1 || s.lastIndexOf("+") != 0)) {
			return false;
		}
		// Only digits and the two sign characters are accepted, so "1.5" fails.
		for (int i = 0; i < s.length(); i++) {
			if ("+-1234567890".contains(String.valueOf(s.charAt(i)))) {
				continue;
			}
			return false;
		}
		return true;
	}
	
	
	public static String convertFlowDataToStr(double aFlowData){
		// Below 1,048,576 the value is divided by 1024, padded with "000" and cut, not rounded, to
		// two decimals: 1536 becomes "1.5000" and then "1.50MB". Above that it is divided by
		// 1,048,576 as a float, so 1,572,864 gives "1.50G".
		if(aFlowData < 1024*1024){
			String mStr = String.valueOf(aFlowData * 1.0 / 1024);
			mStr +="000";
			return mStr.subSequence(0, mStr.indexOf(".")+3) + "MB";
		}
		else{
			float mGData =  (float)aFlowData / 1024 / 1024;
			String mStrData = String.valueOf(mGData) + "000";
			return mStrData.substring(0, String.valueOf((int)mGData).length() + 3) + "G";
		}
	}
	
	/**
     * 去掉字符串内的所有空白字符
     * 
     * @param string
     * @return
     */
    public static String replaceBlank(String string) {
        String res = "";
        if (string != null) {
            // \s* also matches empty runs, which replaceAll removes harmlessly, so every
            // whitespace character that \s covers is dropped; null gives "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(string);
            res = m.replaceAll("");
        }
        return res;
    }
    
    /**
     * 获取ACSII字符
     * 
     * @param string
     * @return
     */
    public static String getAscallString(String string) {
        // Unlike replaceBlank, a null input returns null. Each character is kept only if it lies
        // between space and DEL.
        String res = null;
        if (string != null) {
            StringBuffer sb = new StringBuffer();
            char[] charArray = string.toCharArray();
            for (char c : charArray) {
                Pattern p = Pattern.compile("[ -\u007F]*");
                if (p.matcher(String.valueOf(c)).matches()){
                    sb.append(c);
                }
            }
            res = sb.toString();
        }

        return res;
    }
    
	public static String removeDoubleQue(String string){
		if(isEmpty(string)){
			return EMPTY;
		}
		// Only the first character is checked. When it is a quote and the length exceeds 2, both
		// the first and last characters are dropped whatever the last one is, so a quoted ab
		// becomes ab while a bare pair of quotes comes back unchanged.
		if(string.startsWith("\"") && string.length()>2){
			return string.substring(1,string.length() - 1);
		}
		return string;
	}
	
	public static String removeNull(String string){
		// Any casing of the text null becomes EMPTY, as does a null or empty string.
		if(isEmpty(string) || string.equalsIgnoreCase("null")){
			return EMPTY;
		}
		return string;
	}
	
	/**
	 * 32bit 小写
	 * 
	 * @param key
	 *            ex.admin
	 * @return
	 */
	public static String md5hash(String key) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e) {
			return null;
		}
		// getBytes uses the platform default charset, and a null key throws NullPointerException;
		// a missing MD5 provider returns null instead.
		digest.update(key.getBytes());
		byte[] bytes = digest.digest();
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes) {
			// Emits the high nibble, then the low nibble, of each byte. Masking with 0xF discards
			// the sign extension of negative bytes, so the 16 digest bytes give 32 lowercase hex
			// characters.
			builder.append(Integer.toHexString((b >> 4) & 0xF));
			builder.append(Integer.toHexString((b >> 0) & 0xF));
		}
		return builder.toString();
	}
	
	 public static SpannableStringBuilder phraseStr2EmojiText(String aPhrseStr) {
		 	SpannableStringBuilder mEmojiTextBuf = new SpannableStringBuilder();
	        if (isEmpty(aPhrseStr)) {
	            return mEmojiTextBuf;
	        }

	        int i = 0;
	        int len = aPhrseStr.length();
	        while (i < len) {
	            boolean isEmotion = false;
	            // emotion输入的情况下
	            int temp = i + 2;
	            // A token starts at "[[" followed by any character other than "["; the inner loop
	            // then searches for the closing "]]".
	            if ((temp < len) && (aPhrseStr.charAt(i) == '[') 
		            		&& (aPhrseStr.charAt(i + 1) == '[') 
		            		&& (aPhrseStr.charAt(temp) != '[')) {
	                // 寻找id对应的字符位置
	                while (temp < len) {
	                    // 找到id的结束位
	                    if (((temp + 1) < len) 
	                    		&& (aPhrseStr.charAt(temp) == ']') && (aPhrseStr.charAt(temp + 1) == ']')) {
	                        try {
	                        	// The text between the brackets is parsed as a decimal code point,
	                        	// so [[128512]] becomes one surrogate pair. A non-number or an
	                        	// invalid code point throws, which leaves isEmotion false; the "["
	                        	// is then copied literally and scanning resumes one character
	                        	// later.
	                        	mEmojiTextBuf.append(String.valueOf(Character.toChars(Integer.parseInt(aPhrseStr.substring(i + 2, temp)))));
	                            i = temp + 2;
	                            isEmotion = true;
	                        } catch (Exception e) {
	                        }
	                        break;
	                    }
	                    temp++;
	                }
	            }

	            // Ordinary characters, unterminated tokens and failed tokens are all copied one
	            // character at a time.
	            if (!isEmotion) {
	            	mEmojiTextBuf.append(aPhrseStr.charAt(i));
	                i++;
	            }
	        }

	        return mEmojiTextBuf;
	    }
	 
	 public static String translateStr(String aResouce, String aFromLan, String aToLan) {
	    	try {
	    		if(isEmpty(aResouce)) {
	    			return "";
	    		}
	    		
	    		// The text is flattened to one line first, so the signature and the q parameter
	    		// are built from the same text.
	    		aResouce = aResouce.replace(System.getProperty("line.seperator", "\n"), "");
	    		// The salt is the text's hashCode, so the same text always sends the same salt.
	    		String id = String.valueOf(aResouce.hashCode());
	    		// The signature is the MD5 of app id + text + salt + secret, in that order. It is
	    		// computed over the unencoded text, while q carries the URL-encoded form.
	    		String sign = MD5Utils.Md5(VSDK.BAIDU_TRANS_APP_ID + aResouce + id + VSDK.BAIDU_TRANS_SECRET);
	    		 
	    		Map<String, Object> map = new HashMap<>();
	    		map.put("q", URLEncoder.encode(aResouce, "UTF-8"));
	            map.put("from", aFromLan);
	            map.put("to", aToLan);
	            map.put("appid", VSDK.BAIDU_TRANS_APP_ID);
	            map.put("salt", id);
	            map.put("sign", sign);
	            HttpRequest request = HttpRequest.get(HttpRequest.append("http://api.fanyi.baidu.com/api/trans/vip/translate", map));
	            final int code = request.code();
	            // Only a 2xx response is parsed, and the first entry of trans_result supplies the
	            // dst text. Any other status, an empty array, or any exception (network, JSON or
	            // encoding) ends with "".
	            if (code >= 200 && code < 300) {
	            	JSONObject obj  = new JSONObject(request.body());
	                JSONArray result = obj.getJSONArray("trans_result");
	                if(result.length() > 0) {
	                	return result.getJSONObject(0).getString("dst");
	                }
	            }
	    	}catch(Exception aEx) {
	    		VLog.e("translateStr",aEx);
	    	}
			return "";
		}
	 
	 public static String toWifiBssid(String str) {
		 // null returns the zero template as is.
		 String result = "00:00:00:00:00:00";
		 if(str != null) {
			str = FileUtils.forceTrimFileName(str);
			result = FileUtils.forceTrimFileName(result);
			
			// Pads the trimmed input with the trimmed zero template, then copies characters,
			// inserting ":" before each even source index after the first. An input that stays
			// a1b2c3d4e5f6 after trimming becomes a1:b2:c3:d4:e5:f6.
			str = str + result;
			StringBuffer sb = new StringBuffer();
			char[] cs = str.toCharArray();
			for(int i=0;i<cs.length; i++) {
				int length = sb.length();
				
				// 17 is the length of six colon-separated pairs, so longer input is cut there.
				if( length == "00:00:00:00:00:00".length()) {
					break;
				}

				if(length != 0) {
					if((i % 2) == 0) {
						sb.append(":");
					}
				}
				sb.append(cs[i]);
			}
			result = sb.toString();
		}
		return result;
	 }
	 
	 public static boolean isAbleToWifiBssid(String aBssid) {
		 // Accepts exactly 12 characters, each a hex digit in either case.
		 if(aBssid != null && aBssid.length() == 12) {
			String source = "1234567890abcdefABCDEF";
			char[] arr = aBssid.toCharArray();
			for(char word : arr) {
				if(source.contains(String.valueOf(word))) {
					continue;
				}
				return false;
			}
			return true;
		 }
		 return false;
	 }

	 public static String[] transListToStringAry(List<String> list){
		 // A null list throws NullPointerException.
		 String[] array = new String[list.size()];

		 for(int i = 0;i < list.size();i++){
			 array[i] = list.get(i);
		 }
		 return array;
	 }
	 
	 public static String getRandomString(int length){
		    String str="qwertyuiopasdfghjklzxcvbnm1234567890QWERTYUIOPASDFGHJKLZXCVBNM";    
		    Random random=new Random();    
		    StringBuffer sb=new StringBuffer();    
		    for(int i=0;i<length;i++){    
		      int number=random.nextInt(str.length());    
		      sb.append(str.charAt(number));    
		    }    
		    // The current time in milliseconds is appended, so the result is longer than length; a
		    // length of 0 or less gives the timestamp alone.
		    return sb.toString()+System.currentTimeMillis();
	 }
	 
	 /**
		 * 字符串排序
		 * @param list
		 * @param ascOrderBy 升序或降序
		 */
		public static void sort(List<String> list,final boolean ascOrderBy){
			// Sorts the list in place by String.compareTo, and false reverses the order, so
			// ["b","a","c"] becomes ["c","b","a"].
			Collections.sort(list, new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {
					if(lhs.compareTo(rhs)>0){
						return ascOrderBy?1:-1;
					}else if(lhs.compareTo(rhs)<0){
						return ascOrderBy?-1:1;
					}else{
						return 0;
					}
				}
			});
		}
	    
	    /**
		 * 取得小数点后一位的数字 
		 * 
		 * @param i
		 * @return
		 */
		public static String getOnePointNum(double i) {
			// DecimalFormat rounds half-even by default and uses the default locale's separator:
			// 0.25 gives "0.2" and 1.26 gives "1.3".
			DecimalFormat formatter = new DecimalFormat("#0.0");
			return formatter.format(i);
		}
		/**  
	     *   
	     * 字符串过滤,长度  
	     * @param str  
	     * @return  
	     */    
	    public static  String stringFilter(String str,int length) {       
	        // The class lists ASCII and full-width punctuation plus the space. Matches are
	        // removed, the rest is trimmed, and a positive length caps the result: "a, b!c" with 2
	        // becomes "abc" and then "ab". A null str throws.
	        String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？ ]";
	        Pattern p = Pattern.compile(regEx); 
	        Matcher m = p.matcher(str);
	        String filtered=m.replaceAll("").trim();
	        if(!isEmpty(filtered)){
	        	if(filtered.length()>length && length>0){
	        		filtered=filtered.substring(0, length);
	        	}
	        }
	        return filtered; 
	    }
	    /**
	     * 去除字符串中含有的 / 在使用 http 请求 是如果有 / 的话就不能请求到服务
	     */
	    public static String trimSlash(String str){
	    	// Removes every slash, not only leading or trailing ones.
	    	return str.replace("/", "");
	    }
		public static String turnToStr(String[] app_resterDeviceid) {
			// Joins with commas. A null or empty array gives "", and a null element appears as the
			// text null.
			if (app_resterDeviceid == null || app_resterDeviceid.length == 0) {
				return "";
			}
			String str = "";
			str += app_resterDeviceid[0];
			for (int i = 1; i < app_resterDeviceid.length; i++) {
				str += ("," + app_resterDeviceid[i]);
			}
			return str;
		}
		
		public static boolean isNumeric(String str){
			if(isEmpty(str)){
				return false;
			}
		    // Walks backwards from the last character. Reaching index -1 means every character
		    // passed Character.isDigit, which also accepts non-ASCII digits, while signs and
		    // decimal points fail.
		    int i = str.length();
		    do {
		        if (--i < 0) {
		          return true;
		        }
		    } while (Character.isDigit(str.charAt(i)));
		    
		    return false;
		}
}
