/*
 * Builds the RemoteViews for home-screen widgets that show a clock, a date or both, and pushes
 * them to every instance of the concrete widget class. System callbacks (onUpdate,
 * onAppWidgetOptionsChanged, onReceive) lead to updateWidgets or straight to buildRemoteViews.
 * That method turns the reported widget size, the launcher profile and the screen density into one
 * scale per orientation, asks the subclass for a layout for each scale and styles both through
 * applySettings. A static map, shared by all provider instances in the process, holds one settings
 * receiver per widget class; it is registered from onEnabled or onUpdate and removed in
 * onDisabled.
 */
package nl.branetia.retroclock.android;

import app.widget.theme.ClockColorApplier;
import app.widget.theme.DateViewConfigurer;
import app.widget.launcher.LauncherProfile;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.Map;

import nl.branetia.retroclock.settings.SettingsService;

/**
 * Subclasses choose which parts are shown through the constructor and supply the layouts and the
 * base size that the scale computation relies on.
 */
public abstract class BaseWidgetProvider extends AppWidgetProvider {

    // each broadcast gets a new provider, so the receiver of each widget class is kept for the process
    private static final Map<Class<?>, BroadcastReceiver> updateReceivers = new HashMap<>();

    /**
     * Fixed for the life of the instance; applySettings styles the clock views and sets their
     * click intent only when this is true.
     */
    private final boolean clockEnabled;
    /**
     * Same role as clockEnabled, for the date views, their formats and their click intent.
     */
    private final boolean dateEnabled;

    protected BaseWidgetProvider(boolean clockEnabled, boolean dateEnabled) {
        this.clockEnabled = clockEnabled;
        this.dateEnabled = dateEnabled;
    }

    /**
     * Returns the layout resource for a scale factor; buildRemoteViews calls it twice per build,
     * once with the portrait and once with the landscape scale, and passes 1 when no usable size
     * is known.
     */
    protected abstract int getLayoutForScale(float scale);

    /**
     * Size of the widget at scale 1 in pixels; only width() and height() are used, as divisors of
     * the reported size, so both must be non-zero.
     */
    protected abstract Rect getBaseSize(Context context);

    /**
     * newOptions may be null, as when views are built outside any widget host; then both scales
     * stay 1.
     */
    protected RemoteViews buildRemoteViews(Context context, Bundle newOptions, int appWidgetId, LauncherProfile launcherProfile) {
        float portraitScale, landscapeScale;
        Rect baseSize = getBaseSize(context);

        // initialize scale
        portraitScale = landscapeScale = 1;
        if (newOptions != null && !launcherProfile.disableScaling) {
            int minWidth, maxWidth, minHeight, maxHeight;
            float density;
            // Launchers that report pixels get density 1; for the rest the reported values are dp
            // and are multiplied by the display density so they compare with the pixel base size
            // and screen.
            if (launcherProfile.reportsSizeInPixels) {
                density = 1;
            } else {
                density = context.getResources().getDisplayMetrics().density;
            }
            // The profile padding is subtracted from all four dimensions before any check, so a
            // padding at least as large as a dimension makes it zero or negative and hasValidSize
            // rejects the options.
            minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) - launcherProfile.padding;
            maxWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH) - launcherProfile.padding;
            minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT) - launcherProfile.padding;
            maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT) - launcherProfile.padding;

            // Scaling applies only when all four dimensions are positive and, unless the profile
            // skips the check, the size fits the current screen; otherwise both scales stay 1.
            if (hasValidSize(minWidth, maxWidth, minHeight, maxHeight)
                    && (launcherProfile.disableSizeCheck || fitsScreen(context, minWidth, maxWidth, minHeight, maxHeight, density))) {
                // only apply the scale if there are valid size options that fit the screen,
                // some launcher profiles skip the screen check
                portraitScale = Math.min(density * minWidth / baseSize.width(), density * maxHeight / baseSize.height());
                // Portrait pairs the narrow width with the tall height, and the smaller ratio
                // keeps the base aspect inside the cell. Example with density 2 and a base of
                // 296x144 px: minWidth 250 and maxHeight 180 give min(500/296, 360/144) =
                // min(1.69, 2.5) = 1.69 before the profile factor.
                portraitScale *= launcherProfile.scale; // adapt to optimize for specific launchers
                // Landscape mirrors this with the widest width and the shortest height.
                landscapeScale = Math.min(density * maxWidth / baseSize.width(), density * minHeight / baseSize.height());
                landscapeScale *= launcherProfile.scale; // adapt to optimize for specific launchers
            }
        }

        // build portrait view
        RemoteViews portraitView = new RemoteViews(context.getPackageName(), getLayoutForScale(portraitScale));
        // Each orientation has its own layout instance, so colors and click intents must be
        // applied to both.
        applySettings(context, portraitView);

        // build landscape view
        RemoteViews landscapeView = new RemoteViews(context.getPackageName(), getLayoutForScale(landscapeScale));
        // The two-view RemoteViews built from these lets the launcher show the landscape or
        // portrait layout by its current orientation.
        applySettings(context, landscapeView);

        // combine views
        return new RemoteViews(landscapeView, portraitView);
    }

    /**
     * Reads styles and target intents from SettingsService on every call, so saved settings take
     * effect on the next rebuild.
     */
    private void applySettings(Context context, RemoteViews views) {
        if (clockEnabled) {
            // colors
            ClockColorApplier.applyClockColors(views, SettingsService.getClockStyle(context));
            // open the configured clock app on click
            views.setOnClickPendingIntent(R.id.clock_layout, PendingIntent.getActivity(context, 0, SettingsService.getClockIntent(context), 0));
        }
        if (dateEnabled) {
            // set some date formatting
            DateViewConfigurer.applyDateFormats(views, context);
            // colors
            DateViewConfigurer.applyDateColors(views, SettingsService.getDateStyle(context));
            // open the configured calendar app on click
            views.setOnClickPendingIntent(R.id.date_layout, PendingIntent.getActivity(context, 0, SettingsService.getDateIntent(context), 0));
        }
    }

    /**
     * The non-short-circuit & gives the same result as && here.
     */
    private boolean hasValidSize(int minWidth, int maxWidth, int minHeight, int maxHeight) {
        return minWidth > 0 & maxWidth > 0 & minHeight > 0 & maxHeight > 0;
    }

    /**
     * Compares the widget size in pixels with the default display size, checking the dimension
     * pair that matches the screen's orientation, the same pairs the scales use. Example: a
     * 1080x1920 screen with density 3 and minWidth 400 gives 1200 > 1080, so it returns false and
     * no scaling happens.
     */
    private boolean fitsScreen(Context context, int minWidth, int maxWidth, int minHeight, int maxHeight, float density) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;

        // A square screen takes the landscape branch.
        if (screenWidth < screenHeight) {
            // portrait
            if (minWidth * density > screenWidth)
                return false;
            if (maxHeight * density > screenHeight)
                return false;
        } else {
            // landscape
            if (maxWidth * density > screenWidth)
                return false;
            if (minHeight * density > screenHeight)
                return false;
        }
        return true;
    }


    /**
     * This will register a client for changes in the settings. If it is already registered it will be ignored.
     */
    private void registerUpdateReceiver(Context context) {
        // Keyed by the concrete class, so each widget type has at most one receiver however many
        // provider instances the system creates.
        if (!updateReceivers.containsKey(getClass())) {
            BroadcastReceiver updateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Runs on the instance that registered the receiver; updateAllWidgets uses its
                    // class to find the widget ids.
                    updateAllWidgets(context, intent);
                }
            };
            updateReceivers.put(getClass(), updateReceiver);
            // Registered on the application context so it outlives this short-lived provider; it
            // hears only ACTION_UPDATE_WIDGET, which SettingsService and SettingsReceiver send.
            context.getApplicationContext().registerReceiver(updateReceiver,
                    new IntentFilter(SettingsService.ACTION_UPDATE_WIDGET));
        }
    }


    /**
     * This will try to identify all widget instances via the {@link AppWidgetManager} and update them with new remote views.
     */
    private void updateAllWidgets(Context context, Intent intent) {
        // Looks up every current id for this provider class, so a settings change reaches each
        // placed instance.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, getClass());
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        updateWidgets(context, appWidgetManager, allWidgetIds);
    }

    /**
     * This will apply a new {@link RemoteViews} instance on all the given widget ids.
     */
    private void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Looked up once for the batch and shared by all ids.
        LauncherProfile launcherProfile = LauncherProfile.forCurrentHome(context);
        for (int appWidgetId : appWidgetIds) {
            // Each widget's own stored options are read, so every instance keeps the scale for its
            // own size.
            appWidgetManager.updateAppWidget(appWidgetId,
                    buildRemoteViews(
                            context,
                            appWidgetManager.getAppWidgetOptions(appWidgetId),
                            appWidgetId,
                            launcherProfile
                    )
            );
        }
    }

    /**
     * Rebuilds only the resized widget, from the options the system just delivered.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        appWidgetManager.updateAppWidget(
                appWidgetId,
                buildRemoteViews(
                        context,
                        newOptions,
                        appWidgetId,
                        LauncherProfile.forCurrentHome(context)
                )
        );
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // ensure that if the receiver was registered we unregister it.
        BroadcastReceiver updateReceiver = updateReceivers.remove(getClass());
        // remove gives null when nothing was registered, as after a process restart before
        // onUpdate ran, so only a receiver this process registered is unregistered.
        if (updateReceiver != null) {
            context.getApplicationContext().unregisterReceiver(updateReceiver);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // Registers the settings receiver when the first instance is added.
        registerUpdateReceiver(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget actions to the callbacks in this class
        // before the checks below.
        super.onReceive(context, intent);
        // Only an update with extras is left to onUpdate; one without extras falls to the else
        // branch.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction()) && intent.getExtras() != null) {
            // avoid calling twice, will be run by onUpdate
            return;
        } else if (AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(intent.getAction())) {
            // avoid calling twice, will be run by onAppWidgetOptionsChanged
            return;
        } else {
            // Every other action, including enabled, disabled and deleted broadcasts, rebuilds all
            // instances of this class; with none left the id array is empty and nothing is
            // updated.
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisWidget = new ComponentName(context, getClass());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            updateWidgets(context, appWidgetManager, appWidgetIds);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] ids) {
        // Registering here too covers a restarted process, where the static map is empty and
        // onEnabled is not called again; repeat calls are ignored by the containsKey check.
        registerUpdateReceiver(context);
        updateWidgets(context, appWidgetManager, ids);
    }

}
