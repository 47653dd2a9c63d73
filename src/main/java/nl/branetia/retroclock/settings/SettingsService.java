/*
 * Bound service that serves SettingsInterface and keeps all widget settings in the private
 * "settings" SharedPreferences file. Each setter writes its keys, then sends ACTION_UPDATE_WIDGET,
 * which the receivers registered by BaseWidgetProvider turn into a rebuild of every widget. The
 * static getters read the same keys with defaults from resources or DefaultAppIntents and are used
 * both by the binder and directly by widget code, so key names must match between setters and
 * getters.
 */
package nl.branetia.retroclock.settings;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import nl.branetia.retroclock.android.R;
import nl.branetia.retroclock.android.RetroClock;
import nl.branetia.retroclock.android.RetroDate;

public class SettingsService extends Service {

    /**
     * Must match the filter BaseWidgetProvider registers; SettingsReceiver also sends it.
     */
    public static final String ACTION_UPDATE_WIDGET = "nl.branetia.retroclock.UPDATE_WIDGET";

    /**
     * One stub per service instance, handed to every client by onBind.
     */
    private IBinder binder = new SettingsInterface.SettingsStub()
    {
        @Override
        public void setSyncStyles(boolean value) {
            // apply updates the in-memory values at once and writes to disk later, so the rebuild
            // triggered by the broadcast below already sees the new value in this process.
            SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
            prefs.edit().putBoolean("sync_styles", value).apply();
            sendBroadcast(new Intent(ACTION_UPDATE_WIDGET));
        }

        @Override
        public void setDateTarget(ComponentTarget target) {
            SharedPreferences.Editor editor = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
            editor.putString("date_intent_package", target.packageName);
            editor.putString("date_intent_class", target.className);
            editor.apply();
            sendBroadcast(new Intent(ACTION_UPDATE_WIDGET));
        }

        @Override
        public void setDateStyle(CardStyle style) {
            SharedPreferences.Editor editor = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
            // Keys pair color with background, text with text color, line with shadow color and
            // shade with opacity, the same pairing getDateStyle reads back.
            editor.putInt("date_color", style.backgroundColor);
            editor.putInt("date_text", style.textColor);
            editor.putInt("date_line", style.shadowColor);
            editor.putInt("date_shade", style.opacity);
            editor.apply();
            sendBroadcast(new Intent(ACTION_UPDATE_WIDGET));
        }

        @Override
        public void setClockTarget(ComponentTarget target) {
            SharedPreferences.Editor editor = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
            editor.putString("clock_intent_package", target.packageName);
            editor.putString("clock_intent_class", target.className);
            editor.apply();
            sendBroadcast(new Intent(ACTION_UPDATE_WIDGET));
        }

        @Override
        public void setClockStyle(CardStyle style) {
            SharedPreferences.Editor editor = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
            // Same pairing under the clock_ prefix, read by getClockStyle; while syncing is on
            // these values style the date part too.
            editor.putInt("clock_color", style.backgroundColor);
            editor.putInt("clock_text", style.textColor);
            editor.putInt("clock_line", style.shadowColor);
            editor.putInt("clock_shade", style.opacity);
            editor.apply();
            sendBroadcast(new Intent(ACTION_UPDATE_WIDGET));
        }

        @Override
        public void resetSettings() {
            SharedPreferences.Editor editor = getBaseContext().getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
            // Removes every key, so syncing turns back on, colors return to resource defaults,
            // opacity to 50 and both targets to the DefaultAppIntents search.
            editor.clear();
            editor.apply();
            sendBroadcast(new Intent(ACTION_UPDATE_WIDGET));
        }

        @Override
        public RemoteViews getDateViews() {
            // A fresh provider instance builds views at scale 1; it is not a registered widget.
            return RetroDate.createDateViews(getBaseContext());
        }

        @Override
        public RemoteViews getClockViews() {
            return RetroClock.createClockViews(getBaseContext());
        }

        @Override
        public CardStyle getDateStyle() {
            return SettingsService.getDateStyle(getBaseContext());
        }

        @Override
        public boolean isSyncStyles() {
            return isSyncEnabled(getBaseContext());
        }

        @Override
        public CardStyle getClockStyle() {
            return SettingsService.getClockStyle(getBaseContext());
        }

        @Override
        public ComponentTarget getDateTarget() {
            // The intent always has a component set by setClassName, so the conversion meets no
            // null component here.
            return toComponentTarget(SettingsService.getDateIntent(getBaseContext()));
        }

        @Override
        public ComponentTarget getClockTarget() {
            return toComponentTarget(SettingsService.getClockIntent(getBaseContext()));
        }
    };

    /**
     * A stored target is used unless it resolves to an activity that is not exported; a target
     * that no longer resolves at all is still returned. Without both stored keys the default app
     * search runs.
     */
    public static Intent getClockIntent(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        if (prefs.contains("clock_intent_package") && prefs.contains("clock_intent_class")) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(
                    prefs.getString("clock_intent_package", null),
                    prefs.getString("clock_intent_class", null)
            );
            if (!isNonExportedActivity(context, intent)) {
                return intent;
            }
        }
        return DefaultAppIntents.findClockIntent(context);
    }

    public static Intent getDateIntent(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        if (prefs.contains("date_intent_package") && prefs.contains("date_intent_class")) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(
                    prefs.getString("date_intent_package", null),
                    prefs.getString("date_intent_class", null)
            );
            if (!isNonExportedActivity(context, intent)) {
                return intent;
            }
        }
        return DefaultAppIntents.findCalendarIntent(context);
    }

    /**
     * True only when resolution succeeds and the activity is marked not exported; an unresolvable
     * intent gives false.
     */
    private static boolean isNonExportedActivity(Context context, Intent intent) {
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return info != null && info.activityInfo != null && !info.activityInfo.exported;
    }

    /**
     * Returns null below Froyo; while syncing is on the date_ keys are ignored and the clock style
     * is returned.
     */
    public static CardStyle getDateStyle(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
            return null; // not supported
        if (isSyncEnabled(context)) {
            return getClockStyle(context);
        }
        CardStyle style = new CardStyle();
        SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        style.backgroundColor = prefs.getInt("date_color", context.getResources().getColor(R.color.default_card_gradient_start));
        style.textColor = prefs.getInt("date_text", context.getResources().getColor(R.color.default_text));
        style.shadowColor = prefs.getInt("date_line", context.getResources().getColor(R.color.default_line));
        // Opacity defaults to 50 when never set.
        style.opacity = prefs.getInt("date_shade", 50);
        return style;
    }

    public static boolean isSyncEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Syncing counts as on until a false value is stored.
        return prefs.getBoolean("sync_styles", true);
    }

    public static CardStyle getClockStyle(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
            return null; // not supported
        CardStyle style = new CardStyle();
        SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        style.backgroundColor = prefs.getInt("clock_color", context.getResources().getColor(R.color.default_card_gradient_start));
        style.textColor = prefs.getInt("clock_text", context.getResources().getColor(R.color.default_text));
        style.shadowColor = prefs.getInt("clock_line", context.getResources().getColor(R.color.default_line));
        style.opacity = prefs.getInt("clock_shade", 50);
        return style;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Logs the action before sending; the binder setters reach this override because they run
     * inside the service.
     */
    @Override
    public void sendBroadcast(Intent intent) {
        Log.d("SettingsService", "sendBroadcast: " + intent.getAction());
        super.sendBroadcast(intent);
    }

    private static ComponentTarget toComponentTarget(Intent intent) {
        // A null intent gives null; otherwise the component's package and class names are read
        // into a new target.
        if (intent == null) return null;

        ComponentTarget target = new ComponentTarget();
        target.packageName = intent.getComponent().getPackageName();
        target.className = intent.getComponent().getClassName();
        return target;
    }
}
