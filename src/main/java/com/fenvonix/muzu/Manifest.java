/*
 * Holds permission-name string constants for the location service and push messaging in a nested
 * class.
 */
package com.fenvonix.muzu;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
        public static final String JPUSH_MESSAGE="com.fenvonix.muzu.permission.JPUSH_MESSAGE";
    }
}
