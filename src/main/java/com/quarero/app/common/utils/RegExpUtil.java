/*
 * Validates user input strings against fixed formats: mobile numbers, passwords, travel permits,
 * ID cards, vehicle plates and characters outside the allowed ranges. The pattern-based checks use
 * whole-string matching, so partial matches never count.
 */
package com.quarero.app.common.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegExpUtil {

    /**
     * 大陆手机号码校验
     */

    public static boolean isMobile(String phoneNumber) {

        // Pattern.matches needs the whole string to match one branch. "13812345678" passes the
        // first branch, and "14512345678" passes the second; both are 11 characters.
        String regex = "^1[356789][0-9]{9}|(14[57])[0-9]{8}$";

        return Pattern.matches(regex, phoneNumber);

    }

    /**
     * 密码校验, 必须同时包含数字、字母和特殊字符, 字母只能是半角a-z A-Z
     */
    public static boolean isPassword(String password) {
        //长度 6 - 20 位

        String regex = "^(?![a-zA-Z0-9]+$)(?![a-zA-Z`~!@#$%^&*()\\-+_=\\[\\]{}|:;\"'<>,.?/]+$)" +
                "(?![0-9`~!@#$%^&*()\\-+_=\\[\\]{}|:;\"'<>,.?/]+$)[0-9a-zA-Z`~!@#$%^&*()\\-+_=\\[\\]{}|:;\"'<>,.?/]{6,20}$";
        // Each negative lookahead rejects a string made only of two of the three character groups.
        // "abc123" fails the first lookahead, while "abc12!" passes all three and the length
        // check.
        return Pattern.matches(regex, password);

    }

    /**
     * 护照校验
     */
    public static boolean isPassPort(String passport) {

        // 以14或15开头，后接7位数字 港澳居民来往内地通行证号
        // （以G开头，后接8位数字 香港居民来往内地通行证号）
        // （以P开头，后接7位数字 澳门居民来往内地通行证号）
        // S + 8或7位数字 台湾居民来往大陆通行证
        // D数字 非中国护照

        String regex = "^1[45][0-9]{7}|G[0-9]{8}|P[0-9]{7}|S\\d{7,8}|D[0-9]+$";
        // Whole-string matching applies to each alternative, so "G12345678" passes and "G1234567"
        // does not. The D branch takes one or more digits of any length.
        return Pattern.matches(regex, passport);
    }


    /**
     * 身份证校验
     */
    public static boolean isIdCard(String idCard) {

        // Delegates entirely to IDCardUtil.isIDCard.
        return IDCardUtil.isIDCard(idCard);
    }

    /**
     * 车牌号码校验，可用于车牌号填写提示
     */
    public static boolean isPlate(String plate) {
        // Returns false for both null and empty input, before any matching.
        if (TextUtils.isEmpty(plate)) {
            return false;
        }
        Pattern p = Pattern
                .compile("^([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}(([0-9]{5}[DF])|([DF]([A-HJ-NP-Z0-9])[0-9]{4})))|([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9挂学警港澳]{1})$");
        Matcher m = p.matcher(plate);
        return m.matches();
    }

    /**
     * 车牌号识别正则
     */
    public static boolean isCarPlate(String carPlate) {
        boolean isBoolean = true;
        if (carPlate == null) {
            return false;
        }


        // Upper-casing lets lower-case letters pass, so "京a12345" is checked as "京A12345".
        carPlate = carPlate.toUpperCase();
        List<String> titleList = new ArrayList<>();
        titleList.add("京");
        titleList.add("津");
        titleList.add("冀");
        titleList.add("晋");
        titleList.add("蒙");
        titleList.add("辽");
        titleList.add("吉");
        titleList.add("黑");
        titleList.add("沪");
        titleList.add("苏");
        titleList.add("浙");
        titleList.add("皖");
        titleList.add("闽");
        titleList.add("赣");
        titleList.add("鲁");
        titleList.add("豫");
        titleList.add("鄂");
        titleList.add("湘");
        titleList.add("粤");
        titleList.add("桂");
        titleList.add("琼");
        titleList.add("渝");
        titleList.add("川");
        titleList.add("贵");
        titleList.add("云");
        titleList.add("藏");
        titleList.add("陕");
        titleList.add("甘");
        titleList.add("青");
        titleList.add("宁");
        titleList.add("新");



        // The first character must be one of the 31 abbreviations listed above. An empty string
        // skips this check but still fails the pattern below.
        if (carPlate.length() > 0 && !titleList.contains(carPlate.substring(0, 1))) {
            isBoolean = false;
        }
        try {
            String head = "[\u4E00-\u9FA5]";//中文汉字
            String upper = "[A-Z]";//大写字母
            String mid = "[A-Z_0-9]";//数字或字母或下划线
            // The assembled pattern accepts exactly seven characters: one CJK character, one
            // capital letter, then five letters, digits or underscores.
            String body = head + upper + mid + "{5}";

            Pattern pattern_body = Pattern.compile(body);
            Matcher matcher_body = pattern_body.matcher(carPlate);
            if (matcher_body.matches() && isBoolean == true) {
            } else {
                isBoolean = false;
            }
        } catch (Exception e) {

            e.printStackTrace();
            isBoolean = false;
        }
        return isBoolean;
    }

    /**
     * 检测是否有emoji字符
     *
     * @return 一旦含有就返回true
     */
    public static boolean isContainsEmojiCharacter(CharSequence source) {
        // Scans UTF-16 chars one at a time and stops at the first hit. Empty input returns false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (isEmojiCharacter(codePoint)) {
                //判断到了这里表明，确认有表情字符
                return true;
            }
        }
        return false;
    }

    /**
     * @param codePoint 比较的单个字符
     */
    public static boolean isEmojiCharacter(char codePoint) {
        // Returns true for any char outside the listed ranges, including 0x263A. A char is at most
        // 0xFFFF, so characters above it arrive as surrogate halves 0xD800–0xDFFF, which fall
        // outside every range and are reported as emoji.
        return !((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF) && (codePoint != 0x263A)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }
}
