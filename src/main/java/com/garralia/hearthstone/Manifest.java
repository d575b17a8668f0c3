/*
 * Holds custom permission names as string constants, grouped in a nested class so callers refer to
 * them as Manifest.permission fields.
 */
package com.garralia.hearthstone;

public final class Manifest {
    public static final class permission {
        public static final String ACCESS_DOWNLOAD_MANAGER="org.com.browser.fox.permission.ACCESS_DOWNLOAD_MANAGER";
        public static final String ACCESS_DOWNLOAD_MANAGER_ADVANCED="org.com.browser.fox.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";
        public static final String SEND_DOWNLOAD_COMPLETED_INTENTS="org.com.browser.fox.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
    }
}
