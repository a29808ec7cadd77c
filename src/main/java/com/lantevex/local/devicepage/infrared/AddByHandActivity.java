/*
 * Declares an empty class with no fields or methods.
 */
package com.lantevex.local.devicepage.infrared;

public class AddByHandActivity {
}
