package nl.branetia.retroclock.settings;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Color theme configuration.
 * 
 */
public class Style implements Parcelable {

    // A Parcelable.Creator
    public static final Parcelable.Creator<Style> CREATOR =
            new Parcelable.Creator<Style>() {
                @Override
                public Style createFromParcel(Parcel in) {
                    Style style = new Style();
                    // The order must match writeToParcel exactly: card, text, line, shade.
                    style.cardColor = in.readInt();
                    style.textColor = in.readInt();
                    style.lineColor = in.readInt();
                    style.shade = in.readInt();
                    return style;
                }

                @Override
                public Style[] newArray(int size) {
                    return new Style[size];
                }
            };

    // The card color
    public int cardColor = Color.parseColor("#eeeeee");

    // The text color
    public int textColor = Color.parseColor("#000000");

    // The line color
    public int lineColor = Color.parseColor("#80000000");

    // The shade intensity
    public int shade = 50;

    @Override
    public boolean equals(Object o) {
        if (o instanceof Style) {
            Style other = (Style) o;

            // Equal when all four values match. The comparison is on the packed ARGB ints, so
            // alpha counts too.
            return cardColor == other.cardColor &&
                    textColor == other.textColor &&
                    lineColor == other.lineColor &&
                    shade == other.shade;
        }

        return false;
    }

    /**
     * Create a copy of this one.
     * 
     * @return style
     */
    public Style copy() {
        // Gives a separate instance, so changes to the copy leave this style untouched.
        Style style = new Style();
        style.cardColor = cardColor;
        style.textColor = textColor;
        style.lineColor = lineColor;
        style.shade = shade;
        return style;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cardColor);
        dest.writeInt(textColor);
        dest.writeInt(lineColor);
        dest.writeInt(shade);
    }

    /**
     * Parse a style string into a style.
     * 
     * @param styleString the style string
     * @return the style
     */
    public static final Style parse(String styleString) {
        // Expects at least four comma-separated parts: three colors then an integer shade. Fewer
        // parts throw an index exception. A bad color or number throws from the parser, and a null
        // string fails on split.
        String[] parts = styleString.split(",");
        Style style = new Style();
        style.cardColor = Color.parseColor(parts[0]);
        style.textColor = Color.parseColor(parts[1]);
        style.lineColor = Color.parseColor(parts[2]);
        style.shade = Integer.parseInt(parts[3]);
        return style;
    }

    /**
     * Serialize the style.
     * 
     * @param style the style
     * @return style string
     */
    public static final String toString(Style style) {
        StringBuilder sb = new StringBuilder();
        // Colors are written with their alpha, so the default line color 0x80000000 is written as
        // "#80000000", which parse reads back as the same half-transparent black.
        sb.append(String.format("#%08X", style.cardColor));
        sb.append(",");
        sb.append(String.format("#%08X", style.textColor));
        sb.append(",");
        sb.append(String.format("#%08X", style.lineColor));
        sb.append(",");
        // The shade is written as a plain decimal, matching Integer.parseInt in parse.
        sb.append(style.shade);
        return sb.toString();
    }

}
