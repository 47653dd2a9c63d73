/*
 * Widget provider for the base clock size; it supplies a layout table and a base size to
 * BaseWidgetProvider. getLayoutForScale maps a scale factor to one of the retro_clock layouts, in
 * steps of 0.1 from 0.4 to 3.0. getBaseSize gives the unscaled widget size in pixels for the
 * device's screen density.
 */
package nl.branetia.retroclock.android;

import android.content.Context;
import android.graphics.Rect;
import android.widget.RemoteViews;

import app.widget.launcher.LauncherProfile;

public class RetroClock extends BaseWidgetProvider {
    public RetroClock() {
        super(true, false);
    }

    /**
     * forPackage with an empty string matches no launcher name, so the views are built with the
     * default profile; a new provider instance is made just for this call.
     */
    public static RemoteViews createClockViews(Context context) {
        return new RetroClock().buildRemoteViews(context, null, 0, LauncherProfile.forPackage(""));
    }

    @Override
    protected int getLayoutForScale(float scale) {
        // The checks run from the largest threshold down and the first match wins, so 1.25 gives
        // the 1_2 layout and anything at or above 3.0 gives 3_0. The float scale is widened to
        // double for each comparison, so a float just under a decimal, such as 0.9f, falls to the
        // next lower layout.
        if (scale >= 3.0D) return R.layout.retro_clock_3_0;
        if (scale >= 2.9D) return R.layout.retro_clock_2_9;
        if (scale >= 2.8D) return R.layout.retro_clock_2_8;
        if (scale >= 2.7D) return R.layout.retro_clock_2_7;
        if (scale >= 2.6D) return R.layout.retro_clock_2_6;
        if (scale >= 2.5D) return R.layout.retro_clock_2_5;
        if (scale >= 2.4D) return R.layout.retro_clock_2_4;
        if (scale >= 2.3D) return R.layout.retro_clock_2_3;
        if (scale >= 2.2D) return R.layout.retro_clock_2_2;
        if (scale >= 2.1D) return R.layout.retro_clock_2_1;
        if (scale >= 2.0D) return R.layout.retro_clock_2_0;
        if (scale >= 1.9D) return R.layout.retro_clock_1_9;
        if (scale >= 1.8D) return R.layout.retro_clock_1_8;
        if (scale >= 1.7D) return R.layout.retro_clock_1_7;
        if (scale >= 1.6D) return R.layout.retro_clock_1_6;
        if (scale >= 1.5D) return R.layout.retro_clock_1_5;
        if (scale >= 1.4D) return R.layout.retro_clock_1_4;
        if (scale >= 1.3D) return R.layout.retro_clock_1_3;
        if (scale >= 1.2D) return R.layout.retro_clock_1_2;
        if (scale >= 1.1D) return R.layout.retro_clock_1_1;
        if (scale >= 1.0D) return R.layout.retro_clock_1_0;
        if (scale >= 0.9D) return R.layout.retro_clock_0_9;
        if (scale >= 0.8D) return R.layout.retro_clock_0_8;
        if (scale >= 0.7D) return R.layout.retro_clock_0_7;
        if (scale >= 0.6D) return R.layout.retro_clock_0_6;
        if (scale >= 0.5D) return R.layout.retro_clock_0_5;
        // Scales below 0.5 get the smallest layout, and so do negative values and NaN, which fail
        // every comparison.
        return R.layout.retro_clock_0_4;
    }

    @Override
    protected Rect getBaseSize(Context context) {
        // The size is 148 by 72 dp turned into pixels and truncated; at density 1.5 it is 222 by
        // 108. Left and top stay 0 from the new Rect, so right and bottom are the width and
        // height.
        float density = context.getResources().getDisplayMetrics().density;
        Rect rect = new Rect();
        rect.right = (int) (148.0f * density);
        rect.bottom = (int) (72.0f * density);
        return rect;
    }
}
