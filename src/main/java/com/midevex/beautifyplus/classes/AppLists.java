/*
 * Keeps process-wide mutable lists of app entries and package names in static fields, shared by
 * every caller.
 */
package com.midevex.beautifyplus.classes;

import java.util.ArrayList;

public class AppLists {
    public static ArrayList<AppInfo> appInfos = new ArrayList<>();
    public static ArrayList<AppInfo> shareApps = new ArrayList<>();
    public static ArrayList<String> installedPackages = new ArrayList<>();

}
