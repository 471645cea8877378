/*
 * Keeps app-wide settings in static fields, so a value set once at start is seen by every later
 * caller in the same process. Nothing here resets them, so each value stays until the next setter
 * call or until the process ends. Getters return whatever was last stored. Before any setter runs,
 * a String getter returns null and an int getter returns 0, so code that reads the URL or the
 * database name before start-up setup gets null.
 */
package com.norvalia.BeansLib;

/**
 * The app's settings that LoginActivity sets at start: the service's base URL (ends in "/"), the
 * database, the app's name, icon, version and id.
 */
public class CommonSettingGeSe {

    /**
     * getURL returns the value exactly as stored and adds nothing to it, so any suffix a caller
     * relies on must already be part of the string passed to setURL.
     */
    private static String URL;
    private static String appName;
    private static int appIcon;
    private static String version;
    private static String applicationID;
    private static int databaseVersion;
    private static String databaseName;
    private static String databasePath;

    public static String getURL() {
        return URL;
    }

    public static void setURL(String URL) {
        CommonSettingGeSe.URL = URL;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppName(String appName) {
        CommonSettingGeSe.appName = appName;
    }

    public static int getAppIcon() {
        return appIcon;
    }

    public static void setAppIcon(int appIcon) {
        CommonSettingGeSe.appIcon = appIcon;
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String version) {
        CommonSettingGeSe.version = version;
    }

    public static void setApplicationID(String applicationID) {
        CommonSettingGeSe.applicationID = applicationID;
    }

    public static int getDatabaseVersion() {
        return databaseVersion;
    }

    public static void setDatabaseVersion(int databaseVersion) {
        CommonSettingGeSe.databaseVersion = databaseVersion;
    }

    public static String getDatabaseName() {
        return databaseName;
    }

    public static void setDatabaseName(String databaseName) {
        CommonSettingGeSe.databaseName = databaseName;
    }

    public static void setDatabasePath(String databasePath) {
        CommonSettingGeSe.databasePath = databasePath;
    }
}
