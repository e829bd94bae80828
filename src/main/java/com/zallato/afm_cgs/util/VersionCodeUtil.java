/*
 * Reads the app's version code once and caches it in a static. -1 means not yet read and is also
 * what a failed lookup returns; after a failure the cache stays -1, so the next call tries again.
 */
package com.zallato.afm_cgs.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zallato.afm_cgs.HymnApplication;

public class VersionCodeUtil {
    private static int cachedVersionCode = -1;

    public static int getVersionCode(Context context) {
        int versionCode;
        if(cachedVersionCode == -1) {
            try {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                cachedVersionCode = versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                HymnApplication.getLogger().error(e);
                HymnApplication.reportError("VersionCodeUtil.GetVersionCode()", e, context);
                return -1;
            }
        } else
            versionCode = cachedVersionCode;
        return versionCode;
    }

    public static int getCombinedVersion(Context context, int songVersion) {
        // For example, a versionCode of 30512 gives major 3, and song version 45 combines to 3045.
        // After a failed lookup, -1 / 10000 is 0, so only songVersion remains. A songVersion of
        // 1000 or more overlaps the next major.
        return (getMajorVersion(context) * 1000) + songVersion;
    }

    public static int getMajorVersion(Context context)
    {
        return getVersionCode(context) / 10000;
    }
}
