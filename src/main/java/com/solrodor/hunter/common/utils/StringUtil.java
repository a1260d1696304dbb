/*
 * Static string helpers: regex checks for phone numbers and alphanumeric text, trimming and
 * truncation, Chinese numerals for values below 1000, and pinyin initials. Each regex check
 * returns false for empty input or any exception, and uses matches(), so the whole string must fit
 * the pattern. getPinyinInitials runs each char through getPinyinInitial, which encodes it as GBK
 * and picks a letter by comparing the two-byte code against ascending range limits.
 * toChineseNumeral builds on digitToChinese and relies on it turning 0 into an empty string.
 */
package com.solrodor.hunter.common.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Charset name used by getPinyinInitial and toGbkAscii; both catch
     * UnsupportedEncodingException if the platform lacks it.
     */
    private static final String CHARSET_GBK = "GBK";

    /**
     * 正则检测是否为手机号
     *
     * @param mobileNumber
     * @return
     */
    public static boolean isMobileNumber(String mobileNumber) {
        boolean flag = false;
        try {
            if (!TextUtils.isEmpty(mobileNumber)) {
                // Eleven digits: 13 then any digit, 15 then any digit but 4 (the class excludes 4
                // and non-digits), or 18 then a character from [0,5-9], followed by eight more
                // digits.
                Pattern regex = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
                Matcher matcher = regex.matcher(mobileNumber);
                flag = matcher.matches();
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    public static boolean isCountryCodeMobileNumber(String mobileNumber) {
        boolean flag = false;
        try {
            if (!TextUtils.isEmpty(mobileNumber)) {
                // An optional +86 or 86 prefix, then 13 and nine more digits, so the local part is
                // 11 digits starting with 13.
                Pattern regex = Pattern.compile("^((\\+86)|(86))?(13)\\d{9}$");
                Matcher matcher = regex.matcher(mobileNumber);
                flag = matcher.matches();
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    public static boolean isLandlineNumber(String mobileNumber) {
        boolean flag = false;
        try {
            if (!TextUtils.isEmpty(mobileNumber)) {
                // A 0, a two- or three-digit area code and a seven- or eight-digit number, 10 to
                // 12 digits in total; because matches() needs the whole string, dashes or spaces
                // make it fail.
                Pattern regex = Pattern.compile("[0]{1}[0-9]{2,3}[0-9]{7,8}");
                Matcher matcher = regex.matcher(mobileNumber);
                flag = matcher.matches();
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }


    /**
     * 获取文件名后缀名（从点开始）
     *
     * @param fileName
     * @return
     */
    public static String getFileExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        } else {
            // The last dot is used and kept in the result: a.tar.gz gives .gz, while a name with
            // no dot gives an empty string.
            int index = fileName.lastIndexOf(".");
            if (index == -1) {
                return "";
            } else {
                return fileName.substring(index);
            }
        }
    }


    /**
     * Same pattern as isAlphanumeric but accepts any CharSequence, not only a String.
     */
    public static boolean isAlphanumericSequence(CharSequence mobileNumber) {
        boolean flag = false;
        try {
            if (!TextUtils.isEmpty(mobileNumber)) {
                Pattern regex = Pattern.compile("^[A-Za-z0-9]+$");
                Matcher matcher = regex.matcher(mobileNumber);
                flag = matcher.matches();
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * @param string 待判断的字符串
     * @return true:仅包含ASCII可见及普通控制字符  false：包含非ASCII字符、\0或DEL
     */
    public static boolean isAscii(CharSequence string) {
        boolean result = true;
        for (int i = 0; i < string.length(); i++) {
            char x = string.charAt(i);
            // Char 0 and everything from 127 (DEL) upward fail, so tabs, newlines and the other
            // control chars 1 to 31 pass.
            if (x <= 0 || x >= 127) {
                return false;
            }
        }
        return result;
    }

    /**
     * 循环清除字符串头尾空格
     *
     * @param content 需要处理的字符串
     * @return
     */
    public static String trimRepeatedly(String content) {
        // Null and empty input are returned as given.
        if (!TextUtils.isEmpty(content)) {
            String origin = content;
            // Repeats trim() until a pass changes nothing; the result has leading and trailing
            // characters up to U+0020, spaces and control characters alike, removed.
            for (int i = 0; i < content.length(); i++) {
                origin = content.trim();
                if (content.equals(origin)) {
                    break;
                }
                content = origin;
            }
            return origin;
        } else {
            return content;
        }
    }

    /**
     * 正则检测是否由数字与大小写字母组成
     *
     * @param str
     * @return
     */
    public static boolean isAlphanumeric(String str) {
        boolean flag = false;
        try {
            if (!TextUtils.isEmpty(str)) {
                Pattern regex = Pattern.compile("^[A-Za-z0-9]+$");
                Matcher matcher = regex.matcher(str);
                flag = matcher.matches();
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * 字符串截取加省略号
     *
     * @param str
     * @param limitSize
     * @return
     */
    public static String truncateWithEllipsis(String str, int limitSize) {
        String trancateStr = null;
        // Null or empty text, or a limit of zero or less, yields null.
        if (TextUtils.isEmpty(str) || limitSize <= 0) {

        } else if (limitSize < str.length()) {
            // Only longer text is cut: abcdef with limit 3 becomes abc..., so the output can
            // exceed limitSize by three characters.
            trancateStr = str.substring(0, limitSize) + "...";
        } else {
            trancateStr = str;
        }
        return trancateStr;
    }

    /**
     * 功能描述：把阿拉伯数字转换为中文简体读法。<br>
     * 1000及以上直接返回数字字符串
     *
     * @param intNumber
     * @return String
     */
    public static String toChineseNumeral(int intNumber) {
        // 10 and 100 are special-cased to 十 and 一百; negatives fall into the under-10 branch and
        // come back from digitToChinese as plain digit text such as -5.
        String result = "";
        if (intNumber == 0) {
            result = "零";
        } else if (intNumber == 10) {
            result = "十";
        } else if (intNumber == 100) {
            result = "一百";
        } else if (intNumber < 10) {
            result = digitToChinese(intNumber);
        } else if (intNumber < 100) {
            // Tens and ones are joined around 十: 15 gives 一十五, and 20 gives 二十 because a ones
            // digit of 0 maps to an empty string.
            String part1 = digitToChinese(intNumber / 10);
            String part2 = digitToChinese(intNumber % 10);
            result = part1 + "十" + part2;
        } else if (intNumber < 1000) {
            // Splits into hundreds, tens and ones, e.g. 347 gives 三, 四 and 七 and reads 三百四十七.
            String part1 = digitToChinese(intNumber / 100);
            String part2 = digitToChinese(intNumber % 100 / 10);
            String part3 = digitToChinese(intNumber % 10);
            // An empty tens digit becomes 零 before a ones digit, so 105 reads "一百零五" while 120 reads "一百二十".
            if ("".equals(part2)) {
                part2 = "".equals(part3) ? "" : "零";
            } else {
                part2 = part2 + "十";
            }
            result = part1 + "百" + part2 + part3;
        } else {
            // 1000 and above come back as plain digits, e.g. 1200 gives 1200.
            result = String.valueOf(intNumber);
        }
        return result;
    }

    /**
     * 功能描述：把阿拉伯数字转换为中文简体数字。<br>
     * 0返回空串，0到10之外的数字直接返回数字字符串
     *
     * @param intNumber
     * @return String
     */
    public static String digitToChinese(int intNumber) {
        // The default keeps out-of-range values, e.g. 11 or -1, as their decimal text.
        String result = String.valueOf(intNumber);
        switch (intNumber) {
            case 0:
                // Empty rather than 零, so that toChineseNumeral can drop zero digits.
                result = "";
                break;
            case 1:
                result = "一";
                break;
            case 2:
                result = "二";
                break;
            case 3:
                result = "三";
                break;
            case 4:
                result = "四";
                break;
            case 5:
                result = "五";
                break;
            case 6:
                result = "六";
                break;
            case 7:
                result = "七";
                break;
            case 8:
                result = "八";
                break;
            case 9:
                result = "九";
                break;
            case 10:
                // Here 10 reads 一十, unlike toChineseNumeral, which returns 十.
                result = "一十";
                break;
        }
        return result;
    }

    /**
     * 获取拼音首字母
     *
     * @param str
     * @return
     */
    public static String getPinyinInitials(String str) {
        // Each char is mapped separately, so non-Chinese characters pass through, and the whole
        // result is upper-cased; empty or null input gives null.
        if (!TextUtils.isEmpty(str)) {
            char[] chars = str.toCharArray();
            StringBuffer pinyin = new StringBuffer("");
            for (int i = 0; i < chars.length; i++) {
                pinyin.append(getPinyinInitial(chars[i]));
            }
            return pinyin.toString().toUpperCase();
        }
        return null;
    }

    /**
     * 获取GBK编码ASCII字母
     *
     * @param str
     * @return
     */
    public static String toGbkAscii(String str) {
        String result = null;
        try {
            // Encodes as GBK, then decodes those bytes as ASCII, so ASCII text survives while each
            // byte of a double-byte GBK character becomes a replacement character.
            result = new String(str.getBytes(CHARSET_GBK), "ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the lower-case pinyin initial of one GBK Chinese character, or the character itself
     * when no range applies.
     */
    public static String getPinyinInitial(char ch) {
        String initials = null;
        byte[] uniCodes = new byte[2];
        try {
            uniCodes = String.valueOf(ch).getBytes(CHARSET_GBK);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Chars that encode to a single GBK byte, such as ASCII, are returned unchanged.
        if (uniCodes.length < 2) {
            initials = String.valueOf(ch);
        } else {
            // 由GBK双字节计算编码值，再按各声母首字的编码区间查找
            int a = (short) (uniCodes[0] + 256);
            // Adding 256 and casting to short turns a negative signed byte into its unsigned
            // value: -80 + 256 = 176, which is 0xB0.
            int b = (short) (uniCodes[1] + 256);
            int c = 0;
            // The first byte becomes the high eight bits, so 0xB0 and 0xA1 combine to 0xB0A1.
            c = a;
            c = c << 8;
            c += b;
            // Limits are ascending and checked in order, so each letter covers codes from the
            // previous limit up to but not including its own; no range yields i, u or v.
            if (c < 0xB0A1) {
                initials = String.valueOf(ch);
            } else if (c < 0xB0C5) {
                initials = "a";
            } else if (c < 0xB2C1) {
                initials = "b";
            } else if (c < 0xB4EE) {
                initials = "c";
            } else if (c < 0xB6EA) {
                initials = "d";
            } else if (c < 0xB7A2) {
                initials = "e";
            } else if (c < 0xB8C1) {
                initials = "f";
            } else if (c < 0xB9FE) {
                initials = "g";
            } else if (c < 0xBBF7) {
                initials = "h";
            } else if (c < 0xBFA6) {
                initials = "j";
            } else if (c < 0xC0AC) {
                initials = "k";
            } else if (c < 0xC2E8) {
                initials = "l";
            } else if (c < 0xC4C3) {
                initials = "m";
            } else if (c < 0xC5B6) {
                initials = "n";
            } else if (c < 0xC5BE) {
                initials = "o";
            } else if (c < 0xC6DA) {
                initials = "p";
            } else if (c < 0xC8BB) {
                initials = "q";
            } else if (c < 0xC8F6) {
                initials = "r";
            } else if (c < 0xCBFA) {
                initials = "s";
            } else if (c < 0xCDDA) {
                initials = "t";
            } else if (c < 0xCEF4) {
                initials = "w";
            } else if (c < 0xD1B9) {
                initials = "x";
            } else if (c < 0xD4D1) {
                initials = "y";
            } else if (c < 0xD7FA) {
                initials = "z";
            } else {
                // Codes at or above the last limit, like those below the first, return the
                // character unchanged.
                initials = String.valueOf(ch);
            }
        }
        return initials;
    }
}
