/*
 * Mutable holder for one app entry's name, URL, image URL and label, each read and written through
 * a plain getter and setter with no checks, so any of the four fields stays null until its setter
 * is called.
 */
package com.midevex.beautifyplus.classes;

public class AppInfo
{
    private String appName;
    private String appUrl;
    private String imgUrl;
    private String label;


    public String getAppName() {
        return appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLabel() {
        return label;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
