/*
 * Prepares the date row of the widget's RemoteViews. applyDateFormats reads the locale's date
 * order, makes the two date cards show month and day in that order, and shows either the year card
 * before them or the one after. applyDateColors gives the day, date and both year cards the same
 * card image, tint, shade, line and text colours that ClockColorApplier gives the clock cards. The
 * two methods set different view properties, so they can be called in either order.
 */
package app.widget.theme;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import app.widget.ids.ClockLayoutIds;
import nl.branetia.retroclock.settings.CardStyle;

public class DateViewConfigurer {
    public static void applyDateFormats(RemoteViews remoteViews, Context context) {
        // Order the day and month cards and place the year card after the locale's date order.
        char[] dateOrder = DateFormat.getDateFormatOrder(context);
        boolean isYearFirst = false;
        boolean isMonthFirst;
        // Only the first place decides where the year card goes: a year in the middle, as in d, y,
        // M, does not count as first, so the year card after the date is shown.
        if (dateOrder[0] == 'y') {
            isYearFirst = true;
            // With the year first, the month counts as first only when M is in second place, so y,
            // M, d gives month then day.
            isMonthFirst = dateOrder[1] == 'M';
        } else {
            // Otherwise only the first character is checked: d, M, y gives day then month, and any
            // order that does not start with M puts the day first.
            isMonthFirst = dateOrder[0] == 'M';
        }
        CharSequence firstFormat = isMonthFirst ? "M" : "d";
        CharSequence secondFormat = isMonthFirst ? "d" : "M";
        // The 12-hour and 24-hour formats get the same pattern, so the cards show the same field
        // whichever time mode the device uses.
        remoteViews.setCharSequence(ClockLayoutIds.date1_text, "setFormat12Hour", firstFormat);
        remoteViews.setCharSequence(ClockLayoutIds.date1_text, "setFormat24Hour", firstFormat);
        remoteViews.setCharSequence(ClockLayoutIds.date2_text, "setFormat12Hour", secondFormat);
        remoteViews.setCharSequence(ClockLayoutIds.date2_text, "setFormat24Hour", secondFormat);
        // One year card is set VISIBLE and the other GONE, so the hidden one takes no space in the
        // row.
        if (isYearFirst) {
            remoteViews.setViewVisibility(ClockLayoutIds.year_first_card, View.VISIBLE);
            remoteViews.setViewVisibility(ClockLayoutIds.year_last_card, View.GONE);
        } else {
            remoteViews.setViewVisibility(ClockLayoutIds.year_first_card, View.GONE);
            remoteViews.setViewVisibility(ClockLayoutIds.year_last_card, View.VISIBLE);
        }
    }

    /**
     * A null style returns before any view is touched; the alpha percentage and the opaque colour
     * are worked out as in ClockColorApplier.
     */
    public static void applyDateColors(RemoteViews remoteViews, CardStyle style) {
        if (style == null) return;
        int cardId = CardStyle.getCardResId((int) (100.0f * Color.alpha(style.backgroundColor) / 256.0f));
        int alphaFree = Color.rgb(Color.red(style.backgroundColor), Color.green(style.backgroundColor), Color.blue(style.backgroundColor));
        remoteViews.setInt(ClockLayoutIds.day_back, "setImageResource", cardId);
        // Both year cards are styled even though only one is visible, so switching their
        // visibility later needs no new colour calls.
        remoteViews.setInt(ClockLayoutIds.year_first_back, "setImageResource", cardId);
        remoteViews.setInt(ClockLayoutIds.year_last_back, "setImageResource", cardId);
        remoteViews.setInt(ClockLayoutIds.date1_back, "setImageResource", cardId);
        remoteViews.setInt(ClockLayoutIds.date2_back, "setImageResource", cardId);
        int shadeResId = CardStyle.getShadeResId(style.opacity);
        remoteViews.setInt(ClockLayoutIds.day_shade, "setImageResource", shadeResId);
        remoteViews.setInt(ClockLayoutIds.year_first_shade, "setImageResource", shadeResId);
        remoteViews.setInt(ClockLayoutIds.year_last_shade, "setImageResource", shadeResId);
        remoteViews.setInt(ClockLayoutIds.date1_shade, "setImageResource", shadeResId);
        remoteViews.setInt(ClockLayoutIds.date2_shade, "setImageResource", shadeResId);
        remoteViews.setInt(ClockLayoutIds.day_back, "setColorFilter", alphaFree);
        remoteViews.setInt(ClockLayoutIds.year_first_back, "setColorFilter", alphaFree);
        remoteViews.setInt(ClockLayoutIds.year_last_back, "setColorFilter", alphaFree);
        remoteViews.setInt(ClockLayoutIds.date1_back, "setColorFilter", alphaFree);
        remoteViews.setInt(ClockLayoutIds.date2_back, "setColorFilter", alphaFree);
        remoteViews.setInt(ClockLayoutIds.day_line, "setBackgroundColor", style.shadowColor);
        remoteViews.setInt(ClockLayoutIds.year_first_line, "setBackgroundColor", style.shadowColor);
        remoteViews.setInt(ClockLayoutIds.year_last_line, "setBackgroundColor", style.shadowColor);
        remoteViews.setInt(ClockLayoutIds.date1_line, "setBackgroundColor", style.shadowColor);
        remoteViews.setInt(ClockLayoutIds.date2_line, "setBackgroundColor", style.shadowColor);
        remoteViews.setTextColor(ClockLayoutIds.day_text, style.textColor);
        remoteViews.setTextColor(ClockLayoutIds.year_first_text, style.textColor);
        remoteViews.setTextColor(ClockLayoutIds.year_last_text, style.textColor);
        remoteViews.setTextColor(ClockLayoutIds.date1_text, style.textColor);
        remoteViews.setTextColor(ClockLayoutIds.date2_text, style.textColor);
    }
}
