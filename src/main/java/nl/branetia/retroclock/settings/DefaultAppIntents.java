/*
 * Fallback lookup of a clock or calendar activity, used by SettingsService when no stored target
 * applies. Each finder sets one explicit intent to the package and class pairs of a fixed list in
 * turn and returns it at the first pair the package manager can resolve.
 */
package nl.branetia.retroclock.settings;

import android.content.Context;
import android.content.Intent;

class DefaultAppIntents {

    /**
     * Order is priority: the first installed match wins, so an earlier pair is preferred over a
     * later one from the same package.
     */
    private static final String[][] clockApps = {
            {"com.google.android.deskclock", "com.android.deskclock.AlarmClock"},
            {"com.google.android.deskclock", "com.android.deskclock.DeskClock"},
            {"com.google.android.deskclock", "com.android.deskclock.alarmclock.AlarmClock"},

            {"com.android.alarmclock", "com.android.alarmclock.AlarmClock"},

            {"com.android.deskclock", "com.android.deskclock.AlarmClock"},
            {"com.android.deskclock", "com.android.deskclock.DeskClock"},
            {"com.android.deskclock", "com.android.deskclock.alarmclock.AlarmClock"},

            {"com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl"},
            {"com.motorola.blur.alarmclock", "com.motorola.blur.alarmclock.AlarmClock"},
            {"com.sec.android.app.alarm", "com.sec.android.app.alarm.AlarmList"},
            {"com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage"},
            {"com.lge.alarm", "com.lge.alarm.Super_Clock"},
            {"com.lge.clock", "com.lge.clock.AlarmClockActivity"},
            {"com.sonyericsson.organizer", "com.sonyericsson.organizer.Organizer"},
            {"com.lenovo.deskclock", "com.lenovo.deskclock.AlarmClock"},
            {"com.oneplus.deskclock", "com.oneplus.deskclock.DeskClock"}
    };

    private static final String[][] calendarApps = {
            {"com.google.android.calendar", "com.android.calendar.LaunchActivity"},
            {"com.android.calendar", "com.android.calendar.LaunchActivity"},
            {"com.android.calendar", "com.android.calendar.homepage.AllInOneActivity"},
            {"com.samsung.android.calendar", "com.android.calendar.LaunchActivity"},
            {"com.samsung.android.calendar", "com.samsung.android.app.calendar.activity.MainActivity"},
            {"com.sonymobile.calendar", "com.sonymobile.calendar.LaunchActivity"},
            {"com.htc.calendar", "com.htc.calendar.CalendarActivityMain"},
            {"com.htc.calendar", "com.htc.calendar.LaunchActivity"},
            {"com.motorola.calendar", "com.android.calendar.LaunchActivity"},
            {"com.lenovo.app.Calendar", "com.lenovo.app.Calendar.MonthActivityNew"}
    };

    /**
     * One Intent is reused, each setClassName replacing the previous component.
     */
    static Intent findClockIntent(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets the intent start an activity from outside an activity, as from a widget
        // click.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (String[] pkg : clockApps) {
            intent.setClassName(pkg[0], pkg[1]);
            if (canResolve(context, intent)) {
                return intent;
            }
        }
        // When no pair resolves, the intent still names the last pair in the list.
        return intent;
    }

    /**
     * True when at least one activity matches the explicit component, meaning that package and
     * class are installed.
     */
    private static boolean canResolve(Context context, Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    /**
     * Same search as findClockIntent, over calendarApps.
     */
    static Intent findCalendarIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (String[] pkg : calendarApps) {
            intent.setClassName(pkg[0], pkg[1]);
            if (canResolve(context, intent)) {
                return intent;
            }
        }
        return intent;
    }
}
