/*
 * Exercises the five providers end to end as a home screen does. A style or locale is set through
 * the settings service or the qualifiers, a widget is placed, and the resulting view is checked
 * for card colours, date order, layout and tap targets. Before each test the default clock and
 * calendar apps are installed so taps can resolve, and after each test every provider is disabled.
 * The resize test also registers a home activity, which changes the layout chosen for the same
 * options. options builds the size bundle that RulesTest reuses.
 */
package nl.branetia.retroclock.android;

import static nl.branetia.retroclock.android.WidgetHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import nl.branetia.retroclock.settings.CardStyle;

/** The widgets as a home screen places, resizes and rebuilds them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * The two styles differ in every field, so a card showing the wrong one fails. DATE's
     * background has alpha 0x80 and its opacity is 0.
     */
    static final CardStyle CLOCK = style(0xff2266aa, 0xffffffff, 0xff112233, 20);
    static final CardStyle DATE = style(0x80aa3322, 0xffffff00, 0xff445566, 0);

    @Before
    public void installClockAndCalendar() {
        install(CLOCK_APP, true);
        install(CALENDAR_APP, true);
    }

    @After
    public void removeWidgets() throws Exception {
        removeAll();
    }

    @Test
    public void compactClockShowsTheClockStyleAndOpensTheClockApp() throws Exception {
        // The style is stored before placing, so the first build already uses it.
        new Settings().call(6, CLOCK);
        View widget = viewOf(place(RetroClock.class, R.layout.retro_clock_1_0));
        assertCard(widget, "hour", CLOCK);
        assertCard(widget, "minute", CLOCK);
        // The AM/PM text takes the clock's text colour too.
        assertEquals(CLOCK.textColor, ((TextClock) widget.findViewById(R.id.ampm_text)).getCurrentTextColor());
        assertNull(widget.findViewById(R.id.date_layout));
        assertEquals(CLOCK_APP, tap(widget, R.id.clock_layout));
    }

    @Test
    public void dateWidgetFollowsTheLocaleAndTheDateStyleAndOpensTheCalendar() throws Exception {
        Settings settings = new Settings();
        // Syncing is turned off first; with it on, the date would take the clock's style, as
        // SettingsServiceTest shows.
        settings.call(4, false);
        settings.call(8, DATE);
        View widget = viewOf(place(RetroDate.class, R.layout.retro_date_1_0));
        // en-US: month/day/year
        assertEquals("M", ((TextClock) widget.findViewById(R.id.date1_text)).getFormat24Hour());
        assertEquals("d", ((TextClock) widget.findViewById(R.id.date2_text)).getFormat12Hour());
        assertEquals(View.GONE, widget.findViewById(R.id.year_first_card).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.year_last_card).getVisibility());
        // Every date card carries the date style, including year_first, which is hidden.
        for (String card : new String[]{"day", "date1", "date2", "year_first", "year_last"}) {
            assertCard(widget, card, DATE);
        }
        assertNull(widget.findViewById(R.id.clock_layout));
        assertEquals(CALENDAR_APP, tap(widget, R.id.date_layout));
    }

    @Test
    public void wideClockAndDate() throws Exception {
        assertClockAndDate(RetroClockHorizontal.class, R.layout.retro_clock_horizontal_1_0);
    }

    @Test
    public void squareClockAndDate() throws Exception {
        assertClockAndDate(RetroClockVertical.class, R.layout.retro_clock_vertical_1_0);
    }

    @Test
    public void largeClockAndDate() throws Exception {
        assertClockAndDate(RetroClockXL.class, R.layout.retro_clock_xl_1_0);
    }

    private void assertClockAndDate(Class<? extends BaseWidgetProvider> widgetClass, int layout) throws Exception {
        Settings settings = new Settings();
        settings.call(4, false);
        settings.call(6, CLOCK);
        settings.call(8, DATE);
        View widget = viewOf(place(widgetClass, layout));
        // No size options have been sent, so the base layout stays.
        assertEquals(layout, layoutOf(widget));
        // One clock card and one date card are enough to tell the two styles apart.
        assertCard(widget, "minute", CLOCK);
        assertCard(widget, "date1", DATE);
        assertEquals(CLOCK_APP, tap(widget, R.id.clock_layout));
        assertEquals(CALENDAR_APP, tap(widget, R.id.date_layout));
    }

    @Test
    public void resizingPicksTheLayoutForTheSizeInEachOrientationAndForTheHomeApp() {
        int id = place(RetroClock.class, R.layout.retro_clock_1_0);
        // at mdpi the 148 by 72 dp widget is 148 by 72 px: portrait uses the min width and max height
        manager().updateAppWidgetOptions(id, options(296, 222, 108, 144));
        // Portrait checks the min width and max height: 296 / 148 = 2.0 and 144 / 72 = 2.0, which
        // gives layout 2.0.
        assertEquals(R.layout.retro_clock_2_0, layoutOf(viewOf(id)));
        RuntimeEnvironment.setQualifiers("+land");
        // Rebuilds the view from the stored options under the new orientation.
        shadowOf(manager()).reconstructWidgetViewAsIfPhoneWasRotated(id);
        // Landscape checks the max width and min height: 222 / 148 = 1.5 and 108 / 72 = 1.5.
        assertEquals(R.layout.retro_clock_1_5, layoutOf(viewOf(id)));

        ComponentName home = new ComponentName("com.miui.home", "com.miui.home.launcher.Launcher");
        // Registering an activity for MAIN with the HOME category makes this package the home app
        // the provider finds.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(home, filter);
        // Sending the same options again makes the provider rebuild with the home app's scale.
        manager().updateAppWidgetOptions(id, options(296, 222, 108, 144));
        assertEquals(R.layout.retro_clock_1_3, layoutOf(viewOf(id))); // 1.5 * 0.92
    }

    @Test
    public void aLocaleChangeRebuildsThePlacedWidgets() {
        int id = place(RetroDate.class, R.layout.retro_date_1_0);
        // With the default en-US locale, the year card sits last.
        assertEquals(View.GONE, viewOf(id).findViewById(R.id.year_first_card).getVisibility());
        RuntimeEnvironment.setQualifiers("ja-rJP");
        app().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // Idling delivers the locale broadcast and lets the rebuild it triggers finish.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, viewOf(id).findViewById(R.id.year_first_card).getVisibility());
        assertEquals(View.GONE, viewOf(id).findViewById(R.id.year_last_card).getVisibility());
    }

    /**
     * The arguments come in the order min width, max width, min height, max height, and RulesTest
     * uses this method too.
     */
    static Bundle options(int minWidth, int maxWidth, int minHeight, int maxHeight) {
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, minWidth);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, maxWidth);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, minHeight);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, maxHeight);
        return options;
    }
}
