/*
 * Static string helpers: regex checks for phone numbers, ID-card numbers, names and password
 * strength, plus small formatting, URL escaping and age calculation. Each check compiles its
 * Pattern on every call and uses matches(), so the whole string must fit the pattern, not just
 * part of it.
 */
package com.lorredor.supei.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {

    public static boolean isPhone(String phone) {
        // Matches exactly 11 digits, where the first is 1 and the second is 3, 5, 7 or 8.
        Pattern pattern = Pattern.compile("^[1][3578]\\d{9}$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    public static String formatUrl(String url) {

        // Replaces each '|' or '/' with '_'; for example, "a/b|c" becomes "a_b_c".
        String result = url.replaceAll("[\\|/]", "_");
        return result;
    }

    /**
     * Returns true (easy) when the string fails this pattern. To pass, it must contain a lowercase
     * letter, a digit and a non-word character, be 8 to 19 characters long, and use only those
     * classes. "abc12345!" passes, but "Abc12345!" counts as easy, because an uppercase letter is
     * outside the allowed set.
     */
    public static boolean isPWEasy(String str) {
        Pattern pattern = Pattern
                .compile("(?=." + "*[a-z])(?=." + "*\\d)(?=." + "*[\\W])[a-z\\d\\W]{8,19}");
        Matcher matcher = pattern.matcher(str);
        return !matcher.matches();
    }

    public static boolean isEmpty(String str) {
        if (str == null || str.trim().equals("")) {
            return true;
        }
        // The literal text "null", even with surrounding spaces, is also treated as empty.
        if (str.trim().equals("null")) {
            return true;
        }
        return false;
    }

    public static boolean isInteger(String str) {
        Pattern pattern = Pattern.compile("[0-9]+");
        return pattern.matcher(str).matches();
    }

    /**
     * Pads to two characters: 5 gives "05" and 12 gives "12". Any value below 10, including a
     * negative one, gets a leading zero.
     */
    public static String formatTime(int num) {
        if (num >= 10) {
            return num + "";
        } else {
            return "0" + num;
        }

    }

    public static boolean isIdCard(String str) {
        Pattern pattern = Pattern
                .compile("^(\\d{10})((0\\d)|(1[0-2]))(((0|1|2)\\d)|(3[0-1]))(\\d{3}(\\d|X|x))$");
        return pattern.matcher(str).matches();
    }

    public static boolean isName(String name) {
        // Matches 2 to 4 characters, all in the range U+4E00 to U+9FA5.
        Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]{2,4}");
        return pattern.matcher(name).matches();
    }

    public static String encodeUrl(String url, String encoding) throws UnsupportedEncodingException {
        // 把空格换成+号
        url = url.replaceAll(" ", "+");

        // Spaces have already become '+'; each run of characters in this range is percent-encoded
        // with the given charset, and all other characters are copied unchanged.
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]+");
        Matcher m = p.matcher(url);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(b, URLEncoder.encode(m.group(0), encoding));
        }

        m.appendTail(b);
        return b.toString();
    }

    /**
     * 根据生日计算年龄
     * 
     * @param birthDayString 某个时间点
     * @return 年龄
     * @throws ParseException
     * @throws IllegalArgumentException
     */
    public static final String getCurrentAge(String birthDayString)
            throws IllegalArgumentException, ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Expects yyyy-MM-dd; text that does not parse throws ParseException.
        Date date = format.parse(birthDayString);

        Calendar cal = Calendar.getInstance();
        // A birthday later than now throws IllegalArgumentException.
        if (cal.getTime().before(date)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(date);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // One year is subtracted when the birthday has not yet come this year. For example, if the
        // birth month equals the current month and today is day 10 while the birthday is day 15,
        // the age is the year difference minus 1.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                // monthNow==monthBirth
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                // monthNow<monthBirth
                age--;
            }
        }

        return age + "岁";
    }
}
