/*
 * Provider for the tall clock, built like the other RetroClock providers. getLayoutForScale picks
 * a retro_clock_vertical layout for the scale, and getBaseSize returns a square of 148 dp per
 * side, converted to pixels.
 */
package nl.branetia.retroclock.android;

import android.content.Context;
import android.graphics.Rect;

public class RetroClockVertical extends BaseWidgetProvider {
    public RetroClockVertical() {
        // Both flags are true, as for the horizontal and XL providers.
        super(true, true);
    }

    @Override
    protected int getLayoutForScale(float scale) {
        // The first threshold the scale reaches wins, checking from 3.0 down, so 0.95 gives 0_9
        // and 4.0 still gives 3_0, the largest layout.
        if (scale >= 3.0D) return R.layout.retro_clock_vertical_3_0;
        if (scale >= 2.9D) return R.layout.retro_clock_vertical_2_9;
        if (scale >= 2.8D) return R.layout.retro_clock_vertical_2_8;
        if (scale >= 2.7D) return R.layout.retro_clock_vertical_2_7;
        if (scale >= 2.6D) return R.layout.retro_clock_vertical_2_6;
        if (scale >= 2.5D) return R.layout.retro_clock_vertical_2_5;
        if (scale >= 2.4D) return R.layout.retro_clock_vertical_2_4;
        if (scale >= 2.3D) return R.layout.retro_clock_vertical_2_3;
        if (scale >= 2.2D) return R.layout.retro_clock_vertical_2_2;
        if (scale >= 2.1D) return R.layout.retro_clock_vertical_2_1;
        if (scale >= 2.0D) return R.layout.retro_clock_vertical_2_0;
        if (scale >= 1.9D) return R.layout.retro_clock_vertical_1_9;
        if (scale >= 1.8D) return R.layout.retro_clock_vertical_1_8;
        if (scale >= 1.7D) return R.layout.retro_clock_vertical_1_7;
        if (scale >= 1.6D) return R.layout.retro_clock_vertical_1_6;
        if (scale >= 1.5D) return R.layout.retro_clock_vertical_1_5;
        if (scale >= 1.4D) return R.layout.retro_clock_vertical_1_4;
        if (scale >= 1.3D) return R.layout.retro_clock_vertical_1_3;
        if (scale >= 1.2D) return R.layout.retro_clock_vertical_1_2;
        if (scale >= 1.1D) return R.layout.retro_clock_vertical_1_1;
        if (scale >= 1.0D) return R.layout.retro_clock_vertical_1_0;
        if (scale >= 0.9D) return R.layout.retro_clock_vertical_0_9;
        if (scale >= 0.8D) return R.layout.retro_clock_vertical_0_8;
        if (scale >= 0.7D) return R.layout.retro_clock_vertical_0_7;
        if (scale >= 0.6D) return R.layout.retro_clock_vertical_0_6;
        if (scale >= 0.5D) return R.layout.retro_clock_vertical_0_5;
        // All scales under 0.5 share the 0_4 layout; there is no lower bound.
        return R.layout.retro_clock_vertical_0_4;
    }

    @Override
    protected Rect getBaseSize(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        Rect rect = new Rect();
        // The height is computed once and copied into the width, so both sides are equal: at
        // density 2.0 the base is 296 by 296 pixels.
        rect.bottom = (int) (148.0f * density);
        rect.right = rect.bottom;
        return rect;
    }
}
