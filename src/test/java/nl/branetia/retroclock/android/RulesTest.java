/*
 * Checks the rules beneath the widget jobs without placing any widget. It covers how an opacity
 * percentage maps to a card and a shade drawable, and how a style's background alpha picks the
 * card while the tint stays opaque. It also covers how the date cards are ordered by locale, and
 * which clock layout buildRemoteViews chooses for given size options and home package. Each check
 * builds RemoteViews directly and applies them into a throwaway FrameLayout. It then reads back
 * drawables, tints, formats or the layout id through the WidgetHost helpers.
 */
package nl.branetia.retroclock.android;

import static nl.branetia.retroclock.android.WidgetHost.*;
import static nl.branetia.retroclock.android.WidgetsTest.options;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.widget.launcher.LauncherProfile;
import app.widget.theme.ClockColorApplier;
import app.widget.theme.DateViewConfigurer;
import nl.branetia.retroclock.settings.CardStyle;

/** The rules under the jobs; at xhdpi the 148 by 72 dp compact clock is 296 by 144 px on a 640 by 940 px screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class RulesTest {

    @Test
    public void cardStepsRoundToTheNearestTenAndShadeStepsStopAtFifty() {
        // Cards step by tens, and a five rounds up: 95 gives the full card, 94 and 85 give
        // card_90, and 4 or less (even a negative value) gives card_0.
        assertEquals(R.drawable.card, CardStyle.getCardResId(95));
        assertEquals(R.drawable.card_90, CardStyle.getCardResId(94));
        assertEquals(R.drawable.card_90, CardStyle.getCardResId(85));
        assertEquals(R.drawable.card_80, CardStyle.getCardResId(84));
        assertEquals(R.drawable.card_10, CardStyle.getCardResId(5));
        assertEquals(R.drawable.card_0, CardStyle.getCardResId(4));
        assertEquals(R.drawable.card_0, CardStyle.getCardResId(-20));

        // Shades cap at shade_50 from 45 up. Below that, 44 gives shade_40, 10 gives shade_15, 5
        // gives shade_10 and 1 gives shade_5. A value of 0 or less returns 0, meaning no shade
        // drawable.
        assertEquals(R.drawable.shade_50, CardStyle.getShadeResId(100));
        assertEquals(R.drawable.shade_50, CardStyle.getShadeResId(45));
        assertEquals(R.drawable.shade_40, CardStyle.getShadeResId(44));
        assertEquals(R.drawable.shade_15, CardStyle.getShadeResId(10));
        assertEquals(R.drawable.shade_10, CardStyle.getShadeResId(5));
        assertEquals(R.drawable.shade_5, CardStyle.getShadeResId(1));
        assertEquals(0, CardStyle.getShadeResId(0));
        assertEquals(0, CardStyle.getShadeResId(-1));
    }

    @Test
    public void theBackgroundAlphaPicksTheCardAndLeavesTheTint() {
        RemoteViews views = new RemoteViews(app().getPackageName(), R.layout.retro_clock_xl_1_0);
        // Alpha 0x80 is 128 of 255, and opacity 0 asks for no shade; the date style is fully
        // opaque with opacity 30.
        ClockColorApplier.applyClockColors(views, style(0x80aa3322, 0xff000000, 0xff000000, 0));
        DateViewConfigurer.applyDateColors(views, style(0xff3322aa, 0xff000000, 0xff000000, 30));
        // Applying into a FrameLayout parent inflates the views as a host would.
        View widget = views.apply(app(), new FrameLayout(app()));
        assertEquals(R.drawable.card_50, image(widget, R.id.hour_back)); // 100 * 128 / 256
        // The tint keeps the colour with alpha forced to 0xff, because the alpha was already spent
        // on choosing the card.
        assertEquals(0xffaa3322, tint(widget, R.id.hour_back));
        assertEquals(0, image(widget, R.id.hour_shade));
        assertEquals(R.drawable.card, image(widget, R.id.year_last_back)); // 100 * 255 / 256 rounds down to 99
        assertEquals(0xff3322aa, tint(widget, R.id.year_last_back));
        // Opacity 30 picks the shade independently of the background's alpha.
        assertEquals(R.drawable.shade_30, image(widget, R.id.year_last_shade));
    }

    @Test
    public void dateCardsFollowTheLocalesOrder() {
        // Month then day with the year last for en-US, day then month for German, and month then
        // day with the year card moved to the front for Japanese.
        assertDateOrder("en-rUS", "M", "d", false);
        assertDateOrder("de-rDE", "d", "M", false);
        assertDateOrder("ja-rJP", "M", "d", true);
    }

    private void assertDateOrder(String locale, String first, String second, boolean yearFirst) {
        // The new locale replaces the previous call's locale and stays in force until this test
        // method ends.
        RuntimeEnvironment.setQualifiers(locale);
        RemoteViews views = new RemoteViews(app().getPackageName(), R.layout.retro_date_1_0);
        DateViewConfigurer.applyDateFormats(views, app());
        View widget = views.apply(app(), new FrameLayout(app()));
        TextClock date1 = widget.findViewById(R.id.date1_text);
        TextClock date2 = widget.findViewById(R.id.date2_text);
        // The 12-hour and 24-hour formats carry the same single-field pattern, so the card shows
        // it whatever the hour setting.
        assertEquals(locale, first, date1.getFormat12Hour().toString());
        assertEquals(locale, first, date1.getFormat24Hour().toString());
        assertEquals(locale, second, date2.getFormat12Hour().toString());
        assertEquals(locale, yearFirst ? View.VISIBLE : View.GONE, widget.findViewById(R.id.year_first_card).getVisibility());
        assertEquals(locale, yearFirst ? View.GONE : View.VISIBLE, widget.findViewById(R.id.year_last_card).getVisibility());
    }

    @Test
    public void eachHomeAppGetsItsAdjustments() {
        // Every size is twice the base 148 by 72, so with no home package the 2.0 layout is
        // chosen.
        Bundle fits = options(296, 296, 144, 144);
        assertEquals(R.layout.retro_clock_2_0, layoutFor(fits, null));
        assertEquals(R.layout.retro_clock_1_8, layoutFor(fits, "com.miui.home")); // scale 0.92
        assertEquals(R.layout.retro_clock_1_7, layoutFor(fits, "com.gau.go.launcherex")); // 16 dp less
        assertEquals(R.layout.retro_clock_0_7, layoutFor(fits, "com.gtp.nextlauncher")); // 32 less, in px
        // A trial package gets the same adjustment as the full package name.
        assertEquals(R.layout.retro_clock_0_7, layoutFor(fits, "com.gtp.nextlauncher.trial"));
        // a home app with widget titles skips the screen check
        Bundle larger = options(400, 400, 300, 300);
        // Without a home package, 400 by 300 fails the screen check and falls back to the base
        // layout.
        assertEquals(R.layout.retro_clock_1_0, layoutFor(larger, null));
        // Once the screen check is skipped, 400 / 148 is about 2.7, which gives the 2.7 layout.
        assertEquals(R.layout.retro_clock_2_7, layoutFor(larger, "com.sec.android.app.launcher"));
    }

    @Test
    public void missingSizesOrSizesPastTheScreenKeepTheBaseLayout() {
        // Empty options, or a size of 0, leave the base layout.
        assertEquals(R.layout.retro_clock_1_0, layoutFor(new Bundle(), null));
        assertEquals(R.layout.retro_clock_1_0, layoutFor(options(296, 296, 0, 144), null));
        assertEquals(R.layout.retro_clock_1_0, layoutFor(options(296, 296, 144, 500), null)); // portrait: max height
        // A leading plus sign adds landscape to the current qualifiers instead of replacing them.
        RuntimeEnvironment.setQualifiers("+land");
        // In landscape, the max width of 400 is checked and still fits.
        assertEquals(R.layout.retro_clock_2_0, layoutFor(options(296, 400, 144, 144), null));
        assertEquals(R.layout.retro_clock_1_0, layoutFor(options(296, 500, 144, 144), null)); // landscape: max width
    }

    private int layoutFor(Bundle options, String home) {
        // Widget id 1 is arbitrary, and forPackage receives null when no home package is given.
        RemoteViews views = new RetroClock().buildRemoteViews(app(), options, 1, LauncherProfile.forPackage(home));
        return layoutOf(views.apply(app(), new FrameLayout(app())));
    }
}
