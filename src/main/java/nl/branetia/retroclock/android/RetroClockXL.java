/*
 * Provider for the largest clock. It chooses among the retro_clock_xl layouts by scale in 0.1
 * steps and reports a base size of 300 by 182 dp, converted to pixels.
 */
package nl.branetia.retroclock.android;

import android.content.Context;
import android.graphics.Rect;

public class RetroClockXL extends BaseWidgetProvider {
    public RetroClockXL() {
        super(true, true);
    }

    @Override
    protected int getLayoutForScale(float scale) {
        // Because the checks descend, each layout covers scales from its own value up to just
        // below the next one: 1_7 covers 1.7 up to under 1.8.
        if (scale >= 3.0D) return R.layout.retro_clock_xl_3_0;
        if (scale >= 2.9D) return R.layout.retro_clock_xl_2_9;
        if (scale >= 2.8D) return R.layout.retro_clock_xl_2_8;
        if (scale >= 2.7D) return R.layout.retro_clock_xl_2_7;
        if (scale >= 2.6D) return R.layout.retro_clock_xl_2_6;
        if (scale >= 2.5D) return R.layout.retro_clock_xl_2_5;
        if (scale >= 2.4D) return R.layout.retro_clock_xl_2_4;
        if (scale >= 2.3D) return R.layout.retro_clock_xl_2_3;
        if (scale >= 2.2D) return R.layout.retro_clock_xl_2_2;
        if (scale >= 2.1D) return R.layout.retro_clock_xl_2_1;
        if (scale >= 2.0D) return R.layout.retro_clock_xl_2_0;
        if (scale >= 1.9D) return R.layout.retro_clock_xl_1_9;
        if (scale >= 1.8D) return R.layout.retro_clock_xl_1_8;
        if (scale >= 1.7D) return R.layout.retro_clock_xl_1_7;
        if (scale >= 1.6D) return R.layout.retro_clock_xl_1_6;
        if (scale >= 1.5D) return R.layout.retro_clock_xl_1_5;
        if (scale >= 1.4D) return R.layout.retro_clock_xl_1_4;
        if (scale >= 1.3D) return R.layout.retro_clock_xl_1_3;
        if (scale >= 1.2D) return R.layout.retro_clock_xl_1_2;
        if (scale >= 1.1D) return R.layout.retro_clock_xl_1_1;
        if (scale >= 1.0D) return R.layout.retro_clock_xl_1_0;
        if (scale >= 0.9D) return R.layout.retro_clock_xl_0_9;
        if (scale >= 0.8D) return R.layout.retro_clock_xl_0_8;
        if (scale >= 0.7D) return R.layout.retro_clock_xl_0_7;
        if (scale >= 0.6D) return R.layout.retro_clock_xl_0_6;
        if (scale >= 0.5D) return R.layout.retro_clock_xl_0_5;
        // Below 0.5 the 0_4 layout is used, however small the scale.
        return R.layout.retro_clock_xl_0_4;
    }

    @Override
    protected Rect getBaseSize(Context context) {
        // density is the screen's pixels per dp, 1.0 on a baseline screen.
        float density = context.getResources().getDisplayMetrics().density;
        Rect rect = new Rect();
        // At density 2.625 the width is 787.5, truncated to 787, and the height is 477.75,
        // truncated to 477.
        rect.right = (int) (300.0f * density);
        rect.bottom = (int) (182.0f * density);
        return rect;
    }
}
