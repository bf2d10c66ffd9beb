/*
 * Builds a label from the app's package name and version.
 */
package util;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppContextInfo {
    /** The app's package name and version, as the challenge reports them. */
    public static String collect(Application application) {
        String name = application.getPackageName();
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(name, 0);
            // For package "app.demo" at version 1.2, this gives "app.demo 1.2".
            return name + " " + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot find the package, only the name is returned.
            return name;
        }
    }
}
