/*
 * Reads the device's own line number through TelephonyManager, normalizes it, and checks strings
 * against a mobile-number shape. Each getter returns null for a null Context, a missing permission
 * or an empty number. On Android Q and later it needs READ_PHONE_NUMBERS; below that, it needs
 * READ_PHONE_STATE. getPhoneNumber_old and getPhoneNumber strip the '+' and rewrite a leading 82
 * into a 0-prefixed form, while getPhoneNumberFull only strips the '+'. getCountryCode reports a
 * lowercased ISO country code.
 */
package com.torrivex.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

public class PhoneNumberHelper {

    public static  int MIN_LENGTH = 10;

    public static boolean isPhoneNumber(String phone) {

        if (phone == null) return false;

        // matches() needs the whole string to fit: 01, then one of 0, 1, 6, 7, 8 or 9, then 3 or 4
        // digits, then 4 more. That allows 10 or 11 digits with no separators, so 01012345678
        // passes and 010-1234-5678 fails.
        return phone.matches("(01[016789])(\\d{3,4})(\\d{4})");
    }

    /**
     * 전화번호를 0으로 시작하는 국내 번호 형태로 가져온다.
     *
     * @param context
     * @return
     * @Permission android.Manifest.permission.READ_PHONE_STATE / READ_PHONE_NUMBERS
     */
    @SuppressLint("MissingPermission")
    public static String getPhoneNumber_old(Context context) {
        String phoneNumber = null;
        if (context == null) {
            return phoneNumber;
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The permission checked depends on the API level; without it, phoneNumber stays
                // null and the empty check below returns null.
                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED) {
                        phoneNumber = telephony.getLine1Number();
                }
            } else {

                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                    phoneNumber = telephony.getLine1Number();
                }
            }

            if (phoneNumber == null || phoneNumber.length() == 0) {
                return null;
            }

            // replace +
            phoneNumber = phoneNumber.replace("+", "");
            // Example: '+821012345678' loses the plus and then the 82, giving '1012345678', and
            // gains a 0 to become '01012345678'. A number that already has a 0 after the 82 keeps
            // it.
            if (phoneNumber.startsWith("82")) {
                // 국가번호 82를 떼고 0으로 시작하도록 맞춘다
                phoneNumber = phoneNumber.substring(2, phoneNumber.length());
                if (!phoneNumber.startsWith("0")) {
                    phoneNumber = "0" + phoneNumber;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    /**
     * 전화번호를 0으로 시작하는 국내 번호 형태로 가져온다.
     *
     * @param context
     * @return
     * @Permission android.Manifest.permission.READ_PHONE_STATE / READ_PHONE_NUMBERS
     */
    @SuppressLint("MissingPermission")
    public static String getPhoneNumber(Context context) {
        String phoneNumber = null;
        if (context == null) {
            return phoneNumber;
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED) {
                    phoneNumber = telephony.getLine1Number();
                }
            } else {

                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    phoneNumber = telephony.getLine1Number();
                }
            }

            if (phoneNumber == null || phoneNumber.length() == 0) {
                return null;
            }

            // replace +
            phoneNumber = phoneNumber.replace("+", "");
            // Only a leading 82 is removed, so numbers with other country codes keep all their
            // digits, minus the plus.
            if (phoneNumber.startsWith("82")) {
                // 국가번호 82를 떼고 0으로 시작하도록 맞춘다
                phoneNumber = phoneNumber.substring(2, phoneNumber.length());
                if (!phoneNumber.startsWith("0")) {
                    phoneNumber = "0" + phoneNumber;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    /**
     * Same permission and empty checks as getPhoneNumber, but the country code is kept:
     * '+821012345678' comes back as '821012345678'.
     */
    @SuppressLint("MissingPermission")
    public static String getPhoneNumberFull(Context context) {
        String phoneNumber = null;
        if (context == null) {
            return phoneNumber;
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED) {
                    phoneNumber = telephony.getLine1Number();
                }
            } else {

                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    phoneNumber = telephony.getLine1Number();
                }
            }

            if (phoneNumber == null || phoneNumber.length() == 0) {
                return null;
            }

            // replace +
            phoneNumber = phoneNumber.replace("+", "");

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String sim_countryiso = tm.getSimCountryIso().toLowerCase();
        String network_countryiso = tm.getNetworkCountryIso().toLowerCase();
        // The SIM country is listed first, so it is returned ahead of the network country.
        String[] countryiso = { sim_countryiso,  network_countryiso};
        for(String code : countryiso){
            if(code != null)
                return code;
        }
        return "";
    }

}
