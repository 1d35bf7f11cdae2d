// Stand-in for the share_plus plugin's chooser callback receiver: records the component the user chose.
package dev.fluttercommunity.plus.share;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class SharePlusPendingIntent extends BroadcastReceiver {
    public static volatile String result = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName.class);
        result = chosen == null ? "" : chosen.flattenToString();
    }
}
