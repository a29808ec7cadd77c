/*
 * Text helpers: a one-byte additive checksum over hex command strings, decimal number formatting,
 * and conversion of degree-minute-second coordinates to decimal degrees.
 */
package com.lantevex.utils;

import java.text.DecimalFormat;
import java.util.Locale;

public class StringUtils {

    /**
     * 十六进制命令(可带空格)的字节和的低 8 位,两位大写十六进制,例如 "55 AA 03" -> "02"。
     */
    public static String getHexSum(String hex) {
        String s = hex.replaceAll("\\s", "");
        int sum = 0;
        // Steps two characters per byte and ignores a trailing odd character. For "55AA03":
        // 0x55+0xAA+0x03 = 85+170+3 = 258 = 0x102, and masking keeps 0x02. A non-hex pair throws
        // NumberFormatException.
        for (int i = 0; i + 1 < s.length(); i += 2) {
            sum += Integer.parseInt(s.substring(i, i + 2), 16);
        }
        return String.format(Locale.US, "%02X", sum & 0xFF);
    }

    public static String formatNumber(double value) {
        // Keeps at most two decimals and drops trailing zeros, so 3.456 gives "3.46" and 2.0 gives
        // "2".
        return new DecimalFormat("0.##").format(value);
    }

    /**
     * 按 DecimalFormat 的 pattern 格式化,例如 "######0.00"。
     */
    public static String fomartNubmerLeftDot(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    /**
     * 度、分、秒 -> 十进制度数,保留 6 位小数。
     */
    public static String latitudeTransform(String degree, String minute, String second) {
        double deg = Double.parseDouble(degree.trim());
        double frac = Double.parseDouble(minute.trim()) / 60
                + Double.parseDouble(second.trim()) / 3600;
        // The sign comes from the degree text, so "-0" with 30 minutes still gives -0.500000, and
        // "-12", "30", "0" gives -12.500000 instead of -11.5.
        double value = degree.trim().startsWith("-") ? deg - frac : deg + frac;
        return String.format(Locale.US, "%.6f", value);
    }
}
