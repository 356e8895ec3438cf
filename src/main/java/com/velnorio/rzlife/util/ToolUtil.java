/*
 * Validates phone numbers against one whole-string pattern; null gives false.
 */
package com.velnorio.rzlife.util;

public class ToolUtil {

    // 手机号: 11 位, 1[3-9] 开头
    public static boolean isMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
