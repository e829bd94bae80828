/*
 * Reacts to network-change broadcasts by starting the TuneManager service with the
 * connection-active extra. It does so only when a connection exists and, if settings restrict
 * downloads to Wi-Fi, that connection is Wi-Fi.
 */
package com.zallato.afm_cgs.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.TuneManager;

public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        HymnApplication.getLogger().info("Network Connection Changed");

        Settings settings = Settings.get(context);

        // Without the Wi-Fi-only setting, any connection qualifies.
        if (NetworkUtils.isConnected(context) && (!settings.isDownloadOverWifiOnly() ||
                NetworkUtils.isWifiConnected(context))) {
            HymnApplication.getLogger().info("Network Connection Active, Contacting Tune Manager");

            Intent tuneManagerServiceIntent = new Intent(context, TuneManager.class);
            tuneManagerServiceIntent.putExtra("KEY_SETTINGS_CONNECTION_ACTIVE", true);
            context.startService(tuneManagerServiceIntent);
        }
    }
}
