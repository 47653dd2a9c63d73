/*
 * Builds a combo widget provider that places the clock and date images side by side or stacked,
 * depending on the orientation passed to the constructor. That orientation picks the layout
 * resource. It also decides how the two card sizes and one card spacing combine into the size that
 * WidgetBase.build divides by when it scales.
 */
package nl.branetia.retroclock.android;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ComboWidgetBase extends WidgetBase {

    protected static final int ORIENTATION_HORIZONTAL = 0;
    protected static final int ORIENTATION_VERTICAL = 1;
    private int orientation;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ORIENTATION_HORIZONTAL, ORIENTATION_VERTICAL})
    protected @interface Orientation {}

    public ComboWidgetBase(@Orientation int orientation) {
        super(TYPE_COMBO);
        this.orientation = orientation;
    }

    protected int getWidgetLayoutId() {
        int result;
        switch(orientation) {
            case ORIENTATION_HORIZONTAL: result = R.layout.horizontal_bitmaps; break;
            case ORIENTATION_VERTICAL: result = R.layout.vertical_bitmaps; break;
            // Any other orientation value falls back to the single bitmap layout of WidgetBase.
            default: result = super.getWidgetLayoutId(); break;
        }
        return result;
    }

    @Override
    protected Rect getWidgetSize(Context context) {
        Rect clockWidgetSize = getClockWidgetSize(context);
        Rect dateWidgetSize = getDateWidgetSize(context);
        int spacer = context.getResources().getDimensionPixelSize(R.dimen.card_spacing);
        Rect widgetSize = new Rect();
        // For example, a 200 by 100 px clock, a 200 by 100 px date and 8 px spacing give 408 by
        // 100 horizontally or 200 by 208 vertically; any other orientation leaves an empty Rect.
        switch (orientation) {
            case ORIENTATION_HORIZONTAL:
                widgetSize.right = clockWidgetSize.width() + spacer + dateWidgetSize.width();
                widgetSize.bottom = Math.max(clockWidgetSize.height(), dateWidgetSize.height());
                break;
            case ORIENTATION_VERTICAL:
                widgetSize.right = Math.max(clockWidgetSize.width(), dateWidgetSize.width());
                widgetSize.bottom = clockWidgetSize.height() + spacer + dateWidgetSize.height();
                break;
            default:
                // NOP
                break;
        }
        return widgetSize;
    }
}
