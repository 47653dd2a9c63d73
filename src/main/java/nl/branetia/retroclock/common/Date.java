/*
 * Fills and styles a date view holding a weekday card, two cards for the day and the month, and
 * two year cards of which only one is shown. updateDate reads the system's date order, puts the
 * day and the month into the first and second card in that order, and places the year before or
 * after them by switching which year card is visible. applyStyle gives every card a gradient built
 * from the style's card color and its shaded variant, and colors all texts and divider lines,
 * including those of the hidden year card.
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

public class Date {

    /**
     * Updates the date in the date view
     * @param dateView the view that displays the date
     * @param cal the calender to display
     */
    public static void updateDate(View dateView, Calendar cal){
        // dateFirst means the month comes before the day of the month; yearFirst means the year
        // leads the whole order.
        boolean dateFirst, yearFirst;
        // getDateFormatOrder returns the characters d, M and y in the order the user's locale or
        // setting places them, such as y M d or d M y.
        final char[] dateFormat = android.text.format.DateFormat.getDateFormatOrder(dateView.getContext());

        // When the year leads, index 1 decides between month and day, so the order y M d gives
        // both dateFirst and yearFirst true.
        if(dateFormat[0] == 'y') {
            // 1st digit in date format is the y, so the year comes first
            dateFirst = dateFormat[1] == 'M';
            yearFirst = true;
        } else {
            // Year does not come first
            dateFirst = dateFormat[0] == 'M';
            // Any order not starting with y counts as year-last, so a middle year such as d y M
            // still shows the year after both other cards; M d y gives dateFirst true, while d M y
            // gives false.
            yearFirst = false;

        }

        ((TextView)dateView.findViewById(R.id.day_text)).setText(DateFormat.format("EEEE", cal));
        // The patterns M and d are unpadded, so single-digit months and days show one digit; when
        // dateFirst is false the two cards simply swap contents.
        if(dateFirst) {
            // First comes the month
            ((TextView)dateView.findViewById(R.id.date1_text)).setText(DateFormat.format("M", cal));
            ((TextView)dateView.findViewById(R.id.date2_text)).setText(DateFormat.format("d", cal));
        } else {
            // First comes the date
            ((TextView)dateView.findViewById(R.id.date1_text)).setText(DateFormat.format("d", cal));
            ((TextView)dateView.findViewById(R.id.date2_text)).setText(DateFormat.format("M", cal));
        }

        // Set the year data
        if(yearFirst) {
            // Year first
            ((TextView)dateView.findViewById(R.id.year_first_text)).setText(DateFormat.format("yyyy", cal));
            // GONE rather than INVISIBLE drops the unused year card from the layout, so it takes
            // no space; both visibilities are set each time, so a change of order between calls
            // still leaves exactly one card showing.
            dateView.findViewById(R.id.year_first_card).setVisibility(View.VISIBLE);
            dateView.findViewById(R.id.year_last_card).setVisibility(View.GONE);
        } else {
            // Year last
            ((TextView)dateView.findViewById(R.id.year_last_text)).setText(DateFormat.format("yyyy", cal));
            dateView.findViewById(R.id.year_last_card).setVisibility(View.VISIBLE);
            dateView.findViewById(R.id.year_first_card).setVisibility(View.GONE);
        }

    }


    /**
     * Set the correct backgrounds etc based on the style
     *
     * @param dateView
     *            the widget view
     */
    public static void applyStyle(View dateView, Style style) {
        if(style != null) {
            // Load the colors
            int color1 = style.cardColor;
            // A shade of 25 gives n = 0.25, so the gradient's lower color is the card color with a
            // quarter-opaque black laid over it.
            int color2 = shadeColor(style.cardColor, style.shade / 100f);

            // Create the drawables
            float radius = dateView.getContext().getResources().getDisplayMetrics().density * 5f;
            // Three drawables with identical colors and radius are built, one for each group: the
            // weekday card alone, the two date cards and the two year cards.
            GradientDrawable dayDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] { color1, color2 });
            // The corner radius is 5 dp converted to pixels and truncated to a whole pixel.
            dayDrawable.setCornerRadius((int) radius);

            // Create the drawables
            GradientDrawable yearDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] { color1, color2 });
            yearDrawable.setCornerRadius((int) radius);

            // Create the drawables
            GradientDrawable dateDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] { color1, color2 });
            dateDrawable.setCornerRadius((int) radius);


            // Apply the settings
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // setBackground needs API 16; older releases take the same drawables through
                // setBackgroundDrawable.
                dateView.findViewById(R.id.day_card).setBackground(dayDrawable);

                dateView.findViewById(R.id.date1_card).setBackground(dateDrawable);
                dateView.findViewById(R.id.date2_card).setBackground(dateDrawable);

                // Both year cards are styled even though updateDate hides one, so whichever card
                // it shows already carries the style.
                dateView.findViewById(R.id.year_first_card).setBackground(yearDrawable);
                dateView.findViewById(R.id.year_last_card).setBackground(yearDrawable);
            } else {
                dateView.findViewById(R.id.day_card).setBackgroundDrawable(dayDrawable);

                dateView.findViewById(R.id.date1_card).setBackgroundDrawable(dateDrawable);
                dateView.findViewById(R.id.date2_card).setBackgroundDrawable(dateDrawable);

                dateView.findViewById(R.id.year_first_card).setBackgroundDrawable(yearDrawable);
                dateView.findViewById(R.id.year_last_card).setBackgroundDrawable(yearDrawable);
            }

            ((TextView)dateView.findViewById(R.id.day_text)).setTextColor((style.textColor));

            ((TextView)dateView.findViewById(R.id.date1_text)).setTextColor((style.textColor));
            ((TextView)dateView.findViewById(R.id.date2_text)).setTextColor((style.textColor));

            ((TextView)dateView.findViewById(R.id.year_first_text)).setTextColor((style.textColor));
            ((TextView)dateView.findViewById(R.id.year_last_text)).setTextColor((style.textColor));

            // lineColor goes on every divider, including the line of the hidden year card.
            dateView.findViewById(R.id.day_line).setBackgroundColor(style.lineColor);

            dateView.findViewById(R.id.date1_line).setBackgroundColor(style.lineColor);
            dateView.findViewById(R.id.date2_line).setBackgroundColor(style.lineColor);

            dateView.findViewById(R.id.year_first_line).setBackgroundColor(style.lineColor);
            dateView.findViewById(R.id.year_last_line).setBackgroundColor(style.lineColor);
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
        // Opaque white with n = 0.2 gives newAlpha 0.2 + 0.8 = 1 and each channel 0.8 × 255 = 204,
        // so the result is opaque (204, 204, 204).
        int alpha1 = Color.alpha(i);
        float alpha2 = alpha1 / 255f;
        // For n between 0 and 1 the result alpha never drops below n or below the old alpha,
        // because it equals n plus (1 - n) times the old alpha; for example, alpha 0.5 with n =
        // 0.5 becomes 0.75.
        float newAlpha = n + alpha2 * (1 - n);
        int finalAlpha = (int) (newAlpha * 255f);
        float a1 = alpha2 * (1 - n) * Color.red(i) / 255f;
        float a2 = alpha2 * (1 - n) * Color.green(i) / 255f;
        float a3 = alpha2 * (1 - n) * Color.blue(i) / 255f;
        // Dividing by newAlpha turns the premultiplied channel back into a straight color value;
        // if n and the alpha are both 0, newAlpha is 0, so the result is NaN, which the cast below
        // turns into 0.
        a1 = a1 / newAlpha;
        a2 = a2 / newAlpha;
        a3 = a3 / newAlpha;
        int finalRed = (int) (a1 * 255f);
        int finalGreen = (int) (a2 * 255f);
        int finalBlue = (int) (a3 * 255f);
        // Channels are truncated rather than rounded, so a value of 127.5 becomes 127.
        return Color.argb(finalAlpha, finalRed, finalGreen, finalBlue);
    }
}
