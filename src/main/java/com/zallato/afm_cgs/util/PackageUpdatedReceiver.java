/*
 * Watches package install and removal broadcasts and marks the app's languages as changed when a
 * package named with the language-pack prefix is removed or freshly added. Any exception, such as
 * a missing action or data, is logged rather than thrown.
 */
package com.zallato.afm_cgs.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallato.afm_cgs.HymnApplication;

public class PackageUpdatedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            HymnApplication.getLogger().info("Package Added/Removed");

            String action = intent.getAction();
            // An add that replaces an existing package is ignored, while removals always count.
            if (action.equals(Intent.ACTION_PACKAGE_REMOVED)
                    || (action.equals(Intent.ACTION_PACKAGE_ADDED)
                    && !intent.getExtras().getBoolean(Intent.EXTRA_REPLACING))) {
                String affectedPackage = intent.getData().getSchemeSpecificPart();

                HymnApplication.getLogger().info("Affected Package: " + affectedPackage);

                if (affectedPackage.startsWith("com.zallato.afm_cgs.lp")) {
                    HymnApplication.getLogger().info("Language Pack Added/Removed");
                    HymnApplication.markLanguagesChanged();
                }

            }
        } catch (Exception e) {
            HymnApplication.getLogger().error(e);
        }
    }
}
