/*
 * Formats bank card input text. Each method first strips the separators it adds, so running it
 * again on already formatted text gives the same result.
 */
package com.yl.shuazhanggui.myView.editTextUtils;

/**
 * 银行卡输入框的格式化
 */
public class AppUtils {

    /** 卡号每 4 位后加一个空格，如 "12345" 为 "1234 5" */
    public static String addSpeaceByCredit(String content) {
        String digits = content.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) sb.append(' ');
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    /** 有效期在两位月份后加斜杠，如 "1227" 为 "12/27" */
    public static String addSlashByCredit(String content) {
        String digits = content.replace("/", "");
        // Two digits or fewer come back without a slash, e.g. "12" stays "12".
        return digits.length() > 2 ? digits.substring(0, 2) + "/" + digits.substring(2) : digits;
    }
}
