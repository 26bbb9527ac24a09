/*
 * Holds the name string of the app's JPush message permission.
 */
package com.daldalia.hai360;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.taohai.hai360.permission.JPUSH_MESSAGE";
    }
}
