/*
 * Holds a brand's name and group list string, both package-private.
 */
package com.lantevex.local.devicepage.infrared;

public class Brand {
    String name;
    String group_list;
}
