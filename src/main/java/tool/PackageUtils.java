/*
 * Reads this app's versionName from the package manager, returning "" when the lookup of its own
 * package throws NameNotFoundException.
 */
package tool;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用包信息
 */
public class PackageUtils {

    /** 本应用的版本名（清单中的 versionName），取不到时为空串 */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
