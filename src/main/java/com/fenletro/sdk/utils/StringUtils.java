/*
 * Validates strings, here mainland China mobile numbers.
 */
package com.fenletro.sdk.utils;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class StringUtils {

    /** 中国大陆手机号：11 位，1 开头，第二位 3-9 */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    public static boolean isMobileNum(String mobile) {
        // matches needs the whole string: 13800138000 passes, and the ten-digit 1380013800 fails.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
