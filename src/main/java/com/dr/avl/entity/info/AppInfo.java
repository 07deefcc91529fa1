package com.dr.avl.entity.info;

import com.dr.avl.DALConstants;

/**
 * One finding of a scan: an installed app (a virus or a privacy risk) with the file it was read
 * from.
 */
public class AppInfo {

    private final String packageName;
    private final String appName;
    private final String filePath;
    private DALConstants.AppType type;

    public AppInfo(String packageName, String appName, String filePath) {
        this.packageName = packageName;
        this.appName = appName;
        this.filePath = filePath;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setType(DALConstants.AppType type) {
        this.type = type;
    }
}
