package com.alrinex.jfim.login;

public class SecurityValidator {
    /** 6 to 15 digits, optionally after a "+" (national or international form). */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("\\+?\\d{6,15}");
    }
}
