package com.norlavex.support.utils;

import java.util.regex.Pattern;

/**
 * Checks and masks for the strings that the platform shows: empty, e-mail, phone number.
 */
public class FormatUtil {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    private static final Pattern PHONE_NUMBER = Pattern.compile("^\\+?\\d{7,15}$");

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE_NUMBER.matcher(text).matches();
    }

    /**
     * "abcdef@mail.com" becomes "ab***@mail.com". Expects an e-mail (see isEmail).
     */
    public static String hideEmail(String email) {
        int at = email.indexOf('@');
        return email.substring(0, Math.min(2, at)) + "***" + email.substring(at);
    }

    /**
     * "13812345678" becomes "138****5678". Expects a phone number (see isPhoneNumber).
     */
    public static String hidePhoneNumber(String phone) {
        StringBuilder builder = new StringBuilder(phone.substring(0, 3));
        for (int i = 7; i < phone.length(); i++) {
            builder.append('*');
        }
        return builder.append(phone.substring(phone.length() - 4)).toString();
    }

}
