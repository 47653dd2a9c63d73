/*
 * Fills and styles a clock view made of an hour card and a minute card. updateTime writes the
 * minutes, the hour and an am/pm marker from a Calendar, following the device's 12/24-hour
 * setting. applyStyle paints both cards with a top-to-bottom gradient from the style's card color
 * to a shaded copy of it, and sets the text and divider line colors. The two public methods touch
 * different view properties, so they can be called in either order.
 */
package nl.branetia.retroclock.common;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import nl.branetia.retroclock.R;
import nl.branetia.retroclock.settings.Style;

public class Clock {

    /**
     * Updates the time in the clock view
     * @param clockView the view that displays the clock
     * @param cal the calender to display
     */
    public static void updateTime(View clockView, Calendar cal){
        ((TextView)clockView.findViewById(R.id.minute_text)).setText(DateFormat.format("mm", cal));
        // In 24-hour mode the am/pm field is emptied rather than hidden and the hour uses pattern
        // k; otherwise h gives the 12-hour hour and AA fills the marker.
        if(DateFormat.is24HourFormat(clockView.getContext())){
            ((TextView)clockView.findViewById(R.id.ampm_text)).setText("");
            ((TextView)clockView.findViewById(R.id.hour_text)).setText(DateFormat.format("k", cal));
        }else{
            ((TextView)clockView.findViewById(R.id.ampm_text)).setText(DateFormat.format("AA", cal));
            ((TextView)clockView.findViewById(R.id.hour_text)).setText(DateFormat.format("h", cal));
        }

    }

    /**
     * Set the correct backgrounds etc based on the style
     *
     * @param clockView
     *            the widget view
     */
    public static void applyStyle(View clockView, Style style) {
        // A null style leaves every view exactly as it was.
        if(style != null) {
            // Load the colors
            int color1 = style.cardColor;
            // shade is read as a percentage, so a shade of 50 gives n = 0.5 and the gradient's
            // lower color is the card color half covered by black.
            int color2 = shadeColor(style.cardColor, style.shade / 100f);

            // Create the drawables
            float radius = clockView.getContext().getResources().getDisplayMetrics().density * 5f;
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] { color1, color2 });
            // The radius is 5 dp in pixels, truncated by the int cast; for example, density 1.5
            // gives 7.5, which is set as 7.
            gd.setCornerRadius((int) radius);

            // Apply the settings
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // setBackground exists only from API 16, so older releases get the same drawable
                // through setBackgroundDrawable; one drawable instance is set on both cards.
                clockView.findViewById(R.id.hour_card).setBackground(gd);
                clockView.findViewById(R.id.minute_card).setBackground(gd);
            } else {
                clockView.findViewById(R.id.hour_card).setBackgroundDrawable(gd);
                clockView.findViewById(R.id.minute_card).setBackgroundDrawable(gd);
            }

            ((TextView)clockView.findViewById(R.id.hour_text)).setTextColor(style.textColor);
            ((TextView)clockView.findViewById(R.id.minute_text)).setTextColor(style.textColor);
            ((TextView)clockView.findViewById(R.id.ampm_text)).setTextColor(style.textColor);

            clockView.findViewById(R.id.hour_line).setBackgroundColor(style.lineColor);
            clockView.findViewById(R.id.minute_line).setBackgroundColor(style.lineColor);
        }
    }

    /**
     * Shade's a color.
     *
     * @param i
     *            the color
     * @param n
     *            the percentage (1 = 100%)
     * @return the new color
     */
    private static int shadeColor(int i, float n) {
        // Lays black with opacity n over the color: the result alpha is n + a(1 - n), and each
        // channel is scaled by a(1 - n) and divided by that alpha. Opaque red (255, 0, 0) with n =
        // 0.5 gives alpha 1 and red 0.5 × 255 = 127.5, which truncates to 127.
        int alpha1 = Color.alpha(i);
        float alpha2 = alpha1 / 255f;
        float newAlpha = n + alpha2 * (1 - n);
        int finalAlpha = (int) (newAlpha * 255f);
        float a1 = alpha2 * (1 - n) * Color.red(i) / 255f;
        float a2 = alpha2 * (1 - n) * Color.green(i) / 255f;
        float a3 = alpha2 * (1 - n) * Color.blue(i) / 255f;
        // When n and the color's alpha are both 0, newAlpha is 0, so these divisions give NaN,
        // which the int casts below turn into 0.
        a1 = a1 / newAlpha;
        a2 = a2 / newAlpha;
        a3 = a3 / newAlpha;
        int finalRed = (int) (a1 * 255f);
        int finalGreen = (int) (a2 * 255f);
        int finalBlue = (int) (a3 * 255f);
        return Color.argb(finalAlpha, finalRed, finalGreen, finalBlue);
    }

}
