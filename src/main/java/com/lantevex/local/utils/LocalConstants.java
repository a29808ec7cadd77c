/*
 * Holds one mutable static setting, the release type, which starts as "0".
 */
package com.lantevex.local.utils;

public class LocalConstants {

    /**
     * 发布版本类型
     */
    public static  String releaseType = "0";

}
