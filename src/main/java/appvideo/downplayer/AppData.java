/*
 * Holds one promoted app's display name, package name and icon address; the constructor sets all
 * three and the class offers only getters, which DataAdapter calls to fill a grid cell.
 */
package appvideo.downplayer;

/**
 * One app of the promoted-apps grid, as the backend lists it.
 */
public class AppData {
    private String appName;
    private String appPackageName;
    private String appIcon;

    public AppData(String appName, String appPackageName, String appIcon) {
        this.appName = appName;
        this.appPackageName = appPackageName;
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getAppIcon() {
        return appIcon;
    }
}
