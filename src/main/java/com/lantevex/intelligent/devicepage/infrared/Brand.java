/*
 * Holds one brand's display name and its comma-separated list of code group numbers.
 */
package com.lantevex.intelligent.devicepage.infrared;

public class Brand {
    String group_list;
    String name;
}
