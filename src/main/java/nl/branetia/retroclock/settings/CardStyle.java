/*
 * Holds a card's background, text and shadow colours plus an opacity value, and lets Android pass
 * them between components through a Parcel. writeToParcel and CREATOR.createFromParcel must keep
 * the same order of four ints. The two static mappers turn an opacity number into resource ids
 * from CardShadeIds and do not touch instance state.
 */
package nl.branetia.retroclock.settings;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import app.widget.ids.CardShadeIds;

public class CardStyle implements Parcelable {
    public int backgroundColor;
    public int textColor;
    public int shadowColor;
    /**
     * Compared against the thresholds in getCardResId and getShadeResId; the constructor sets it
     * to 50.
     */
    public int opacity;

    public CardStyle() {
        // parseColor reads the "#80000000" shadow as ARGB, so the shadow is a partly transparent
        // black.
        backgroundColor = Color.parseColor("#eeeeee");
        textColor = Color.parseColor("#000000");
        shadowColor = Color.parseColor("#80000000");
        opacity = 50;
    }


    /**
     * Returns a drawable resource id depending on opacity setting
     */
    public static int getCardResId(int opacity) {
        // The thresholds step by ten from 5, so opacity rounds to the nearest ten: 72 passes the
        // 65 test and gives card_70, and 94 gives card_90. Anything below 5, negatives included,
        // ends at card_0.
        if (opacity >= 95) {
            return CardShadeIds.card;
        }
        if (opacity >= 85) {
            return CardShadeIds.card_90;
        }
        if (opacity >= 75) {
            return CardShadeIds.card_80;
        }
        if (opacity >= 65) {
            return CardShadeIds.card_70;
        }
        if (opacity >= 55) {
            return CardShadeIds.card_60;
        }
        if (opacity >= 45) {
            return CardShadeIds.card_50;
        }
        if (opacity >= 35) {
            return CardShadeIds.card_40;
        }
        if (opacity >= 25) {
            return CardShadeIds.card_30;
        }
        if (opacity >= 15) {
            return CardShadeIds.card_20;
        }
        if (opacity >= 5) {
            return CardShadeIds.card_10;
        }
        return CardShadeIds.card_0;
    }

    /**
     * Returns a drawable resource id depending on opacity setting, or 0 for no shade
     */
    public static int getShadeResId(int opacity) {
        // Zero and negatives give 0. All values of 45 or more give shade_50, so 80 gives shade_50.
        // The lower steps are finer: 12 gives shade_15, and 3 gives shade_5.
        if (opacity == 0) {
            return 0;
        }
        if (opacity >= 45) {
            return CardShadeIds.shade_50;
        }
        if (opacity >= 35) {
            return CardShadeIds.shade_40;
        }
        if (opacity >= 25) {
            return CardShadeIds.shade_30;
        }
        if (opacity >= 15) {
            return CardShadeIds.shade_20;
        }
        if (opacity >= 10) {
            return CardShadeIds.shade_15;
        }
        if (opacity >= 5) {
            return CardShadeIds.shade_10;
        }
        if (opacity >= 1) {
            return CardShadeIds.shade_5;
        }
        return 0;
    }


    public static final Creator<CardStyle> CREATOR = new Creator<CardStyle>() {
        @Override
        public CardStyle createFromParcel(Parcel source) {
            // The defaults set here are overwritten by the four reads that follow.
            CardStyle cardStyle = new CardStyle();
            // These reads must follow the order of writeToParcel; swapping any of them would load
            // one field's value into another.
            cardStyle.backgroundColor = source.readInt();
            cardStyle.textColor = source.readInt();
            cardStyle.shadowColor = source.readInt();
            cardStyle.opacity = source.readInt();
            return cardStyle;
        }

        @Override
        public CardStyle[] newArray(int size) {
            return new CardStyle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Two styles are equal only when all four fields match.
        return obj instanceof CardStyle &&
                backgroundColor == ((CardStyle) obj).backgroundColor &&
                textColor == ((CardStyle) obj).textColor &&
                shadowColor == ((CardStyle) obj).shadowColor &&
                opacity == ((CardStyle) obj).opacity;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(backgroundColor);
        dest.writeInt(textColor);
        dest.writeInt(shadowColor);
        dest.writeInt(opacity);
    }
}
