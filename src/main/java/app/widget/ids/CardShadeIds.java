/*
 * Holds fixed integer ids as public static constants and has no behaviour of its own. The names
 * pair a card or shade prefix with a number: ten apart for cards from 0 to 100, and five apart for
 * shades from 0 to 50.
 */
package app.widget.ids;

/**
 * The class is final and has only static constants, so code reads the values directly instead of
 * making an instance.
 */
public final class CardShadeIds {
    /**
     * card has no number suffix, unlike the eleven numbered card constants that follow it.
     */
    public static final int card = 2130903042;
    public static final int card_0 = 2130903043;
    public static final int card_10 = 2130903044;
    public static final int card_100 = 2130903045;
    public static final int card_20 = 2130903046;
    public static final int card_30 = 2130903047;
    public static final int card_40 = 2130903048;
    public static final int card_50 = 2130903049;
    public static final int card_60 = 2130903050;
    public static final int card_70 = 2130903051;
    public static final int card_80 = 2130903052;
    public static final int card_90 = 2130903053;
    public static final int shade_0 = 2130903060;
    public static final int shade_10 = 2130903061;
    public static final int shade_15 = 2130903062;
    public static final int shade_20 = 2130903063;
    public static final int shade_25 = 2130903064;
    public static final int shade_30 = 2130903065;
    public static final int shade_35 = 2130903066;
    public static final int shade_40 = 2130903067;
    public static final int shade_45 = 2130903068;
    public static final int shade_5 = 2130903069;
    public static final int shade_50 = 2130903070;
}
