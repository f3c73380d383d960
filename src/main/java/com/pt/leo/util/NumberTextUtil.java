package com.pt.leo.util;

/** Checks on what the phone login form holds. */
public class NumberTextUtil {
    /** A mainland mobile number: 11 digits beginning with 1. */
    public static Boolean isPhoneNum(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    /** A captcha as the server sends it: 4 to 6 digits. */
    public static Boolean isCaptchaValid(String text) {
        return text != null && text.matches("\\d{4,6}");
    }
}
