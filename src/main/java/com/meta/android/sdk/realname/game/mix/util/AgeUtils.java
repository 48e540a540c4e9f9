/*
 * Works out an age in whole years from a yyyyMMdd birth date and uses it to tell whether an ID
 * card number belongs to a minor; isMinor takes the date out of the number and passes it to
 * getAge.
 */
package com.meta.android.sdk.realname.game.mix.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AgeUtils {

    /**
     * Returns true when the birth date in the ID card number gives an age from 0 to 17.
     */
    public static boolean isMinor(String cardNo) {
        boolean result = false;
        if (cardNo != null && cardNo.length() >= 15) {
            // A 15-character number holds a six-digit date with no century, so "19" is put in
            // front of characters 6 to 11; a longer number holds eight date digits at characters 6
            // to 13.
            String date = cardNo.length() == 15 ? "19" + cardNo.substring(6, 12) : cardNo.substring(6, 14);
            int age = getAge(date);
            int adultAge = 18;
            // getAge returns -1 when the date cannot be parsed, and the age >= 0 test turns that
            // into false.
            result = age < adultAge && age >= 0;
        }

        return result;
    }

    public static int getAge(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // -1 stays the result whenever parsing throws.
        int age = -1;

        try {
            Date birthDate = format.parse(date);
            Calendar birth = Calendar.getInstance();
            birth.setTime(birthDate);
            int birthYear = birth.get(Calendar.YEAR);
            int birthMonth = birth.get(Calendar.MONTH);
            int birthDay = birth.get(Calendar.DAY_OF_MONTH);
            Calendar now = Calendar.getInstance();
            int nowYear = now.get(Calendar.YEAR);
            int nowMonth = now.get(Calendar.MONTH);
            int nowDay = now.get(Calendar.DAY_OF_MONTH);
            age = nowYear - birthYear;
            int monthDiff = nowMonth - birthMonth;
            int dayDiff = nowDay - birthDay;
            // The clamp runs before the birthday check, so a birth date later in the current year
            // still ends at -1.
            if (age <= 0) {
                age = 0;
            }

            // A birthday not yet reached this year lowers the year difference by one; for example,
            // a difference of 18 becomes 17, which isMinor counts as a minor.
            if (monthDiff < 0 || monthDiff == 0 && dayDiff < 0) {
                --age;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return age;
    }
}
