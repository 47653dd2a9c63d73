/*
 * Turns every broadcast it receives into an ACTION_UPDATE_WIDGET broadcast, keeping the original
 * action in the source_action extra, so the widget providers' settings receivers rebuild all
 * widgets.
 */
package nl.branetia.retroclock.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SettingsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // simply proxy all messages, to trigger a widget update
        Intent updateIntent = new Intent(SettingsService.ACTION_UPDATE_WIDGET);
        updateIntent.putExtra("source_action", intent.getAction());
        context.sendBroadcast(updateIntent);
    }

}
