/*
 * Styles the hour and minute cards of a RemoteViews clock from a CardStyle. Each card back gets a
 * card image and an opaque colour filter, each shade gets a shade image, and each line gets the
 * shadow colour. The hour, minute and AM/PM texts get the text colour. A null style leaves the
 * views unchanged.
 */
package app.widget.theme;

import android.graphics.Color;
import android.widget.RemoteViews;

import app.widget.ids.ClockLayoutIds;
import nl.branetia.retroclock.settings.CardStyle;

public class ClockColorApplier {
    public static void applyClockColors(RemoteViews remoteViews, CardStyle style) {
        if (style == null) return;
        // The card image is picked by the background alpha as a percentage; the colour filter gets the opaque colour.
        int cardId = CardStyle.getCardResId((int) (100.0f * Color.alpha(style.backgroundColor) / 256.0f));
        // Color.rgb sets alpha to 255, so the tint carries only the red, green and blue of the
        // background colour.
        int alphaFree = Color.rgb(Color.red(style.backgroundColor), Color.green(style.backgroundColor), Color.blue(style.backgroundColor));
        remoteViews.setInt(ClockLayoutIds.hour_back, "setImageResource", cardId);
        remoteViews.setInt(ClockLayoutIds.minute_back, "setImageResource", cardId);
        int shadeResId = CardStyle.getShadeResId(style.opacity);

        remoteViews.setInt(ClockLayoutIds.hour_shade, "setImageResource", shadeResId);
        remoteViews.setInt(ClockLayoutIds.minute_shade, "setImageResource", shadeResId);
        remoteViews.setInt(ClockLayoutIds.hour_back, "setColorFilter", alphaFree);
        remoteViews.setInt(ClockLayoutIds.minute_back, "setColorFilter", alphaFree);
        remoteViews.setInt(ClockLayoutIds.hour_line, "setBackgroundColor", style.shadowColor);
        remoteViews.setInt(ClockLayoutIds.minute_line, "setBackgroundColor", style.shadowColor);
        remoteViews.setTextColor(ClockLayoutIds.hour_text, style.textColor);
        remoteViews.setTextColor(ClockLayoutIds.minute_text, style.textColor);
        remoteViews.setTextColor(ClockLayoutIds.ampm_text, style.textColor);
    }
}
