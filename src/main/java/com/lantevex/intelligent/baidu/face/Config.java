/*
 * Holds the face service license, API key, secret key and face group identifiers as public static
 * strings that any code can read or reassign.
 */
package com.lantevex.intelligent.baidu.face;

public class Config {

    // 授权相关（需要自己定义）
    public static String licenseID = "YOUR_LICENSE_ID"; // 替换成自己的申请的值
    public static String licenseFileName = "idl-license.face-android"; // 替换成自己的申请的值
    public static String apiKey = "YOUR_API_KEY"; // 替换成自己的申请的值
    public static String secretKey = "YOUR_SECRET_KEY"; // 替换成自己的申请的值
    public static String groupID = "friends"; // 这个是组ID
}
