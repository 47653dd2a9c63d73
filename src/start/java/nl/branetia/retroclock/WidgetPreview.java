/*
 * Renders each of the five widget providers off-device and saves one PNG per class.
 * placeAndShowEachWidget sets the emulated clock, then calls show once per provider with its
 * initial layout and its size in dp. show creates the widget through the shadow AppWidgetManager
 * and takes the view built from the provider's RemoteViews. It hosts that view in a FrameLayout
 * inside a fresh Activity so it is attached to a window, then measures, lays out and draws it onto
 * a bitmap. At xhdpi the density is 2, so every dp size doubles in pixels, and native graphics
 * mode makes the drawing produce real pixels.
 */
package nl.branetia.retroclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Instant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import nl.branetia.retroclock.android.R;
import nl.branetia.retroclock.android.RetroClock;
import nl.branetia.retroclock.android.RetroClockHorizontal;
import nl.branetia.retroclock.android.RetroClockVertical;
import nl.branetia.retroclock.android.RetroClockXL;
import nl.branetia.retroclock.android.RetroDate;

/**
 * The start: does the home screen's part for the five widgets. Each is placed through the
 * AppWidgetManager, its view is shown in a window at the widget's base size, and a picture of it
 * is written to target/. Run it with the README's start command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class WidgetPreview {

    @Test
    public void placeAndShowEachWidget() throws Exception {
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli()); // the machine's time, not the host's start
        // Each dp size becomes pixels in show; for example, 148 by 72 dp becomes a 296 by 144 px
        // picture.
        show(RetroClock.class, R.layout.retro_clock_1_0, 148, 72);
        show(RetroDate.class, R.layout.retro_date_1_0, 148, 72);
        show(RetroClockHorizontal.class, R.layout.retro_clock_horizontal_1_0, 300, 72);
        show(RetroClockVertical.class, R.layout.retro_clock_vertical_1_0, 148, 148);
        show(RetroClockXL.class, R.layout.retro_clock_xl_1_0, 300, 182);
    }

    private void show(Class<? extends AppWidgetProvider> widget, int initialLayout, int widthDp, int heightDp) throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // createWidget instantiates the provider and has it update the new id, and getViewFor
        // returns the view inflated from what it set.
        int id = shadowOf(manager).createWidget(widget, initialLayout);
        View view = shadowOf(manager).getViewFor(id);

        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // The cast truncates, but at density 2.0 the result is exact: 300 dp gives 600 px.
        int width = (int) (widthDp * density);
        int height = (int) (heightDp * density);
        Activity window = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout host = new FrameLayout(window);
        host.addView(view, new FrameLayout.LayoutParams(width, height));
        window.setContentView(host);
        // Lets queued main-thread work run so the view is current before it is measured.
        ShadowLooper.idleMainLooper();

        // Exact specs force the view to the picture's size, whatever the host frame's own pass
        // chose.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3c5a78); // a wallpaper behind the widget
        view.draw(new Canvas(picture));

        // The path is relative to the working directory and is overwritten on each run;
        // FileOutputStream throws if target/ does not exist.
        File file = new File("target", widget.getSimpleName() + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(widget.getSimpleName() + ": " + file);
    }
}
