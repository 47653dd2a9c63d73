/*
 * Date-only widget provider: it turns on just the date part, maps a scale to one of 27 date
 * layouts in steps of 0.1 from 0.4 to 3.0, and gives a base size of 148x72 dp in pixels. Its
 * static builder makes views at scale 1 for callers outside the widget host, such as
 * SettingsService.
 */
package nl.branetia.retroclock.android;

import android.content.Context;
import android.graphics.Rect;
import android.widget.RemoteViews;

import app.widget.launcher.LauncherProfile;

public class RetroDate extends BaseWidgetProvider {

    /**
     * Clock off, date on, so applySettings only styles the date views.
     */
    public RetroDate() {
        super(false, true);
    }

    /**
     * Builds remote views at the default scale, without any size options.
     */
    public static RemoteViews createDateViews(Context context) {
        // With null options buildRemoteViews never reads the launcher profile and uses scale 1 for
        // both orientations, which selects retro_date_1_0.
        return new RetroDate().buildRemoteViews(context, null, 0, LauncherProfile.forPackage(""));
    }


    /* (non-Javadoc)
     * @see nl.branetia.retroclock.android.BaseWidgetProvider#getLayoutForScale(float)
     */
    @Override
    protected int getLayoutForScale(float scale) {
        // Thresholds are checked from the largest down and the first one not above the scale wins,
        // so 1.69 selects retro_date_1_6 and anything at 3.0 or more selects retro_date_3_0.
        if (scale >= 3.0) {
            return R.layout.retro_date_3_0;
        } else if (scale >= 2.9) {
            return R.layout.retro_date_2_9;
        } else if (scale >= 2.8) {
            return R.layout.retro_date_2_8;
        } else if (scale >= 2.7) {
            return R.layout.retro_date_2_7;
        } else if (scale >= 2.6) {
            return R.layout.retro_date_2_6;
        } else if (scale >= 2.5) {
            return R.layout.retro_date_2_5;
        } else if (scale >= 2.4) {
            return R.layout.retro_date_2_4;
        } else if (scale >= 2.3) {
            return R.layout.retro_date_2_3;
        } else if (scale >= 2.2) {
            return R.layout.retro_date_2_2;
        } else if (scale >= 2.1) {
            return R.layout.retro_date_2_1;
        } else if (scale >= 2.0) {
            return R.layout.retro_date_2_0;
        } else if (scale >= 1.9) {
            return R.layout.retro_date_1_9;
        } else if (scale >= 1.8) {
            return R.layout.retro_date_1_8;
        } else if (scale >= 1.7) {
            return R.layout.retro_date_1_7;
        } else if (scale >= 1.6) {
            return R.layout.retro_date_1_6;
        } else if (scale >= 1.5) {
            return R.layout.retro_date_1_5;
        } else if (scale >= 1.4) {
            return R.layout.retro_date_1_4;
        } else if (scale >= 1.3) {
            return R.layout.retro_date_1_3;
        } else if (scale >= 1.2) {
            return R.layout.retro_date_1_2;
        } else if (scale >= 1.1) {
            return R.layout.retro_date_1_1;
        } else if (scale >= 1.0) {
            return R.layout.retro_date_1_0;
        } else if (scale >= 0.9) {
            return R.layout.retro_date_0_9;
        } else if (scale >= 0.8) {
            return R.layout.retro_date_0_8;
        } else if (scale >= 0.7) {
            return R.layout.retro_date_0_7;
        } else if (scale >= 0.6) {
            return R.layout.retro_date_0_6;
        } else if (scale >= 0.5) {
            return R.layout.retro_date_0_5;
        }
        // Every scale below 0.5, including zero or a negative value, uses the smallest layout.
        return R.layout.retro_date_0_4;
    }


    /* (non-Javadoc)
     * @see nl.branetia.retroclock.android.BaseWidgetProvider#getBaseSize(android.content.Context)
     */
    @Override
    protected Rect getBaseSize(Context context) {
        // Base size at scale 1 in dp, converted to pixels below before buildRemoteViews divides by
        // it.
        float initialWidth = 148f;
        float initialHeight = 72f;

        float density = context.getResources().getDisplayMetrics().density;
        Rect size = new Rect();
        // Left and top stay 0, so width() and height() equal right and bottom; the cast truncates,
        // so density 2.75 gives 407x198 px.
        size.right = (int)(initialWidth * density);
        size.bottom = (int)(initialHeight * density);
        return size;
    }
}
