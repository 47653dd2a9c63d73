/*
 * Drives SettingsService through its binder the way the settings app would, with
 * WidgetHost.Settings marshalling each numbered transaction. Before each test, four activities are
 * installed as exported so they can serve as tap targets. After each test, every provider gets the
 * disabled broadcast so its update receiver goes away. The tests store styles and tap targets,
 * read them back, and check that placed widgets are rebuilt with them. They also fetch the two
 * preview RemoteViews and check that a reset brings back the defaults.
 */
package nl.branetia.retroclock.android;

import static nl.branetia.retroclock.android.WidgetHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.branetia.retroclock.settings.CardStyle;
import nl.branetia.retroclock.settings.ComponentTarget;

/** What the settings app asks of the bound SettingsService, transaction by transaction. */
@RunWith(RobolectricTestRunner.class)
public class SettingsServiceTest {
    /**
     * These example apps serve as chosen tap targets, distinct from the default clock and calendar
     * apps.
     */
    static final ComponentName ALARMS = new ComponentName("org.example.alarms", "org.example.alarms.Main");
    static final ComponentName AGENDA = new ComponentName("org.example.agenda", "org.example.agenda.Main");

    /**
     * JUnit creates a new test object for each test, so each test binds a fresh service instance.
     */
    final Settings settings = new Settings();

    @Before
    public void installApps() {
        install(CLOCK_APP, true);
        install(CALENDAR_APP, true);
        install(ALARMS, true);
        install(AGENDA, true);
    }

    @After
    public void removeWidgets() throws Exception {
        removeAll();
    }

    @Test
    public void stylesAreKeptAndThePlacedWidgetsRebuiltWithThem() throws Exception {
        int id = place(RetroClockXL.class, R.layout.retro_clock_xl_1_0);
        place(RetroClockXL.class, R.layout.retro_clock_xl_1_0);
        assertEquals(1, updateReceivers()); // one for the widget class, however often it is updated
        // Code 4 with false turns syncing off so the date style can differ from the clock style.
        // Codes 6 and 8 store the clock and date styles, which codes 5 and 7 read back.
        settings.call(4, false);
        settings.call(6, WidgetsTest.CLOCK);
        settings.call(8, WidgetsTest.DATE);
        // The reply int of code 3 is 0 here and 1 after the reset in resetGivesTheDefaultsAgain.
        assertEquals(0, settings.call(3, null).readInt());
        assertEquals(WidgetsTest.CLOCK, settings.get(5, CardStyle.CREATOR));
        assertEquals(WidgetsTest.DATE, settings.get(7, CardStyle.CREATOR));
        // The widget is not placed again, yet it shows both styles, so storing a style rebuilds
        // the widgets that are already placed.
        assertCard(viewOf(id), "hour", WidgetsTest.CLOCK);
        assertCard(viewOf(id), "day", WidgetsTest.DATE);

        settings.call(4, true); // in sync the date takes the clock's style
        assertEquals(WidgetsTest.CLOCK, settings.get(7, CardStyle.CREATOR));

        removeAll();
        // After the disabled broadcast, no receiver is left for the update action.
        assertEquals(0, updateReceivers());
    }

    @Test
    public void tapTargetsAreKeptAndOpenedWithInstalledAppsInPlaceOfUnsetOrHiddenOnes() throws Exception {
        // With nothing stored, codes 9 and 11 return the default clock and calendar apps.
        assertEquals(CLOCK_APP, component(settings.get(9, ComponentTarget.CREATOR)));
        assertEquals(CALENDAR_APP, component(settings.get(11, ComponentTarget.CREATOR)));

        int id = place(RetroClockHorizontal.class, R.layout.retro_clock_horizontal_1_0);
        settings.call(10, target(ALARMS));
        settings.call(12, target(AGENDA));
        assertEquals(ALARMS, component(settings.get(9, ComponentTarget.CREATOR)));
        assertEquals(AGENDA, component(settings.get(11, ComponentTarget.CREATOR)));
        // Taps on the already placed widget open the newly stored targets.
        assertEquals(ALARMS, tap(viewOf(id), R.id.clock_layout));
        assertEquals(AGENDA, tap(viewOf(id), R.id.date_layout));

        ComponentName hidden = new ComponentName("org.example.alarms", "org.example.alarms.Hidden");
        // The stored clock target is an activity that is not exported, and the tap falls back to
        // the default clock app.
        install(hidden, false);
        settings.call(10, target(hidden));
        assertEquals(CLOCK_APP, tap(viewOf(id), R.id.clock_layout));
    }

    @Test
    public void previewsShowTheClockAndTheDate() throws Exception {
        // Codes 1 and 2 return RemoteViews previews; the clock preview has no date part, and the
        // date preview has no clock part.
        View clock = settings.get(1, RemoteViews.CREATOR).apply(app(), new FrameLayout(app()));
        assertEquals(R.layout.retro_clock_1_0, layoutOf(clock));
        assertNull(clock.findViewById(R.id.date_layout));
        View date = settings.get(2, RemoteViews.CREATOR).apply(app(), new FrameLayout(app()));
        assertEquals(R.layout.retro_date_1_0, layoutOf(date));
        assertNull(date.findViewById(R.id.clock_layout));
    }

    @Test
    public void resetGivesTheDefaultsAgain() throws Exception {
        settings.call(4, false);
        settings.call(6, WidgetsTest.CLOCK);
        settings.call(10, target(ALARMS));
        // Code 13 resets everything, so the style and target stored just before are replaced by
        // the defaults.
        settings.call(13, null);
        assertEquals(1, settings.call(3, null).readInt());
        assertEquals(style(0xffeeeeee, 0xff000000, 0x80000000, 50), settings.get(5, CardStyle.CREATOR));
        assertEquals(CLOCK_APP, component(settings.get(9, ComponentTarget.CREATOR)));
    }

    /**
     * Copies only the package and class name, leaving the other fields of ComponentTarget at their
     * defaults.
     */
    static ComponentTarget target(ComponentName activity) {
        ComponentTarget target = new ComponentTarget();
        target.packageName = activity.getPackageName();
        target.className = activity.getClassName();
        return target;
    }

    /**
     * This reverses target, so the asserts can compare ComponentName values by equality.
     */
    static ComponentName component(ComponentTarget target) {
        return new ComponentName(target.packageName, target.className);
    }
}
