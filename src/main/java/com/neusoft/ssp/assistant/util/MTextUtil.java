package com.neusoft.ssp.assistant.util;

import java.util.Calendar;
import java.util.Date;

public class MTextUtil {

    /** A mobile number: 11 digits starting with 1. */
    public static boolean isPhoneTel(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** A number that can be dialled: digits, optionally with a leading + and dashes. */
    public static boolean isTel(String tel) {
        return tel != null && tel.matches("\\+?[\\d-]{3,20}");
    }

    /** A password of 6 to 16 letters and digits. */
    public static boolean isPassWord(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }

    /** Full years from the birthday until today. */
    public static int getAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birthday);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
