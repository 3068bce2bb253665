/*
 * Holds one promoted app's name, package and icon address. getAppList builds a fresh list by
 * pairing SplashScreen's three static lists index by index.
 */
package unnamed;

import banana.apps.photogrid.photocollagecreator.SplashScreen;

import java.util.ArrayList;

/**
 * One promoted app from the cross-promotion server.
 */
public class AppInfo {

    public String name;
    private String packageName;
    private String iconUrl;

    public void setAppName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * A new list made from the apps that SplashScreen fetched.
     */
    public static ArrayList<AppInfo> getAppList() {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        // The loop is bounded by appNames, so packageNames and iconUrls must be at least as long;
        // SplashScreen's fetch adds to all three per app. Empty lists give an empty result.
        for (int i = 0; i < SplashScreen.appNames.size(); i++) {
            AppInfo appInfo = new AppInfo();
            appInfo.setAppName(SplashScreen.appNames.get(i));
            appInfo.setPackageName(SplashScreen.packageNames.get(i));
            appInfo.setIconUrl(SplashScreen.iconUrls.get(i));
            apps.add(appInfo);
        }
        return apps;
    }
}
