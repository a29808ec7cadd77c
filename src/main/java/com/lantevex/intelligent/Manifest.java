/*
 * Holds the push service's permission name as a constant string.
 */
package com.lantevex.intelligent;

public final class Manifest {
    public static final class permission {
        public static final String intelligent="getui.permission.GetuiService.com.lantevex.intelligent";
    }
}
