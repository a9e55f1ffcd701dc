/*
 * Static helpers for page parameters and date formatting.
 */
package com.ijipin.tool;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

// 页面参数与日期的转换
public class Convert {

    // 空值或空串转为"0"
    public static String toZeroStr(String value) {
        // Blank input such as "  " also becomes "0"; non-blank values come back untrimmed.
        if (value == null || value.trim().equals(""))
            return "0";
        return value;
    }

    // 容器按ISO-8859-1解码的参数还原为GBK，空值转为""
    public static String toGBK(String value) {
        if (value == null)
            return "";
        try {
            // Encoding back to ISO-8859-1 recovers the raw bytes, which are then decoded as GBK;
            // if a charset is unsupported, the input is returned unchanged.
            return new String(value.getBytes("ISO-8859-1"), "GBK");
        } catch (UnsupportedEncodingException ex) {
            return value;
        }
    }

    // 日期转为yyyy-MM-dd
    public static String dateToYMD(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
