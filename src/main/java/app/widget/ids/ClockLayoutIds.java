/*
 * Supplies the view ids that the theme code passes to RemoteViews. Each hour, minute, day, date
 * and year card in the layout has a back image, a shade image, a line and a text view, and
 * ClockColorApplier and DateViewConfigurer tint and fill these views through these ids. The values
 * are compile-time int constants, so a changed value takes effect only after the classes that use
 * them are rebuilt.
 */
package app.widget.ids;

public final class ClockLayoutIds {
    /**
     * ampm_text only has its text colour set, together with the hour and minute texts.
     */
    public static final int ampm_text = 2130968576;
    public static final int clock_layout = 2130968577;
    public static final int date1_card = 2130968579;
    public static final int date2_card = 2130968584;
    public static final int date_layout = 2130968588;
    public static final int day_card = 2130968590;
    public static final int hour_card = 2130968595;
    public static final int minute_card = 2130968600;

    /**
     * The back ids take a card image and an opaque colour filter; both year backs are styled even
     * while one of their cards is hidden.
     */
    public static final int date1_back = 2130968578;
    public static final int date2_back = 2130968583;
    public static final int day_back = 2130968589;
    public static final int hour_back = 2130968594;
    public static final int minute_back = 2130968599;
    public static final int year_first_back = 2130968604;
    /**
     * year_first_card and year_last_card are the views whose visibility DateViewConfigurer
     * switches, so only one of them shows at a time.
     */
    public static final int year_first_card = 2130968605;
    public static final int year_last_back = 2130968609;
    public static final int year_last_card = 2130968610;
    public static final int year_last_line = 2130968611;

    /**
     * Line views get the style's shadow colour as their background.
     */
    public static final int date1_line = 2130968580;
    public static final int date2_line = 2130968585;
    public static final int day_line = 2130968591;
    public static final int hour_line = 2130968596;
    public static final int minute_line = 2130968601;
    public static final int year_first_line = 2130968606;

    /**
     * Shade views all get the same shade image, chosen from the style's opacity.
     */
    public static final int date1_shade = 2130968581;
    public static final int date2_shade = 2130968586;
    public static final int day_shade = 2130968592;
    public static final int hour_shade = 2130968597;
    public static final int minute_shade = 2130968602;
    public static final int year_first_shade = 2130968607;
    public static final int year_last_shade = 2130968612;

    /**
     * Text views get the text colour; date1_text and date2_text also get a month or day format, so
     * they must be views that accept setFormat12Hour and setFormat24Hour.
     */
    public static final int date1_text = 2130968582;
    public static final int date2_text = 2130968587;
    public static final int day_text = 2130968593;
    public static final int hour_text = 2130968598;
    public static final int minute_text = 2130968603;
    public static final int year_first_text = 2130968608;
    public static final int year_last_text = 2130968613;
}
