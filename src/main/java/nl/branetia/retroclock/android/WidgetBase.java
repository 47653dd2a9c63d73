/*
 * Renders clock and date views into bitmaps and pushes them to home screen widgets through
 * RemoteViews. onUpdate and onAppWidgetOptionsChanged call build, which derives a portrait and a
 * landscape scale from the launcher's size options and LauncherInfo, then draws each card with
 * createWidgetBitmap. An alarm, armed in scheduleAlarm and cancelled in onDisabled, sends a
 * broadcast back to the same provider class. onReceive then rebuilds all of that class's widgets
 * and, on KitKat and later, arms the one-shot alarm again. Subclasses change layouts, sizes and
 * margins through the protected getters.
 */
package nl.branetia.retroclock.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.LayoutRes;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;

import nl.branetia.retroclock.common.Clock;
import nl.branetia.retroclock.common.Date;
import nl.branetia.retroclock.launcher.LauncherInfo;
import nl.branetia.retroclock.settings.SettingsService;

@SuppressWarnings("Deprecation")
public class WidgetBase extends AppWidgetProvider {

    /**
     * Kind of card this provider shows; TYPE_COMBO shows both a clock and a date card and
     * refreshes on the clock schedule.
     */
    protected static final int TYPE_CLOCK = 0;
    protected static final int TYPE_DATE = 1;
    protected static final int TYPE_COMBO = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_CLOCK, TYPE_DATE, TYPE_COMBO})
    protected @interface Type {}

    /**
     * Broadcast actions used by the update alarm; clock and combo providers share the first, date
     * providers use the second.
     */
    public static final String WIDGET_UPDATE_CLOCK = "nl.branetia.retroclock.CLOCK_UPDATE";
    public static final String WIDGET_UPDATE_DATE = "nl.branetia.retroclock.DATE_UPDATE";

    private static final String TAG = WidgetBase.class.getSimpleName();
    /**
     * Set once in the constructor; selects the alarm period, what build draws and the default
     * widget size.
     */
    private @Type int type;

    protected WidgetBase(@Type int type) {
        super();
        this.type = type;
    }

    @Override
    public void onEnabled(Context context) {

    }

    /**
     * Redraws the requested widgets, then arms the update alarm for this provider class.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidgets(context, appWidgetManager, appWidgetIds);
        scheduleAlarm(context);
    }

    /**
     * Cancels the alarm by building an equal PendingIntent, so the action and target class must
     * match those that scheduleAlarm uses.
     */
    @Override
    public void onDisabled(Context context) {
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mgr.cancel(createUpdateIntent(context));
    }

    /**
     * Arms the next refresh at the start of the next minute for clock and combo widgets, or at the
     * coming local midnight for date widgets.
     */
    private void scheduleAlarm(Context context) {
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // One minute in milliseconds
        int intervalTime = 60000;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        switch(type) {
            case TYPE_CLOCK:
            case TYPE_COMBO:
                // With seconds and milliseconds zeroed, 10:41:27.500 becomes 10:41:00, and adding
                // one minute gives 10:42:00.
                calendar.add(Calendar.MINUTE, 1);
                break;

            case TYPE_DATE:
                // Midnight today plus one day is the coming midnight; intervalTime becomes 60000 *
                // 1440 = 86,400,000 ms, one day, which only setRepeating uses.
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                // Minutes per day
                intervalTime *= 1440;
                break;
        }
        // setExact fires once, so on KitKat and later onReceive must arm the alarm again after
        // each refresh; older versions get a repeating alarm instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mgr.setExact(AlarmManager.RTC, calendar.getTimeInMillis(), createUpdateIntent(context));
        }
        else {
            mgr.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), intervalTime, createUpdateIntent(context));
        }
    }

    private PendingIntent createUpdateIntent(Context context) {
        // Clock and combo widgets share the clock update action. The intent is sent to this
        // provider class, so with request code 0 and FLAG_UPDATE_CURRENT each class has a single
        // PendingIntent, which its onDisabled can cancel without stopping the other classes.
        String action = type == TYPE_DATE ? WIDGET_UPDATE_DATE : WIDGET_UPDATE_CLOCK;
        Intent intent = new Intent(action).setClass(context, getClass());
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Reads the launcher details once and rebuilds each listed widget with its own size options;
     * an empty id array does nothing.
     */
    private void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        LauncherInfo launcherInfo = LauncherInfo.getLauncherInfo(context);
        for(int widgetId : appWidgetIds) {
            Bundle options = appWidgetManager.getAppWidgetOptions(widgetId);
            appWidgetManager.updateAppWidget(widgetId, build(context, options, widgetId, launcherInfo));
        }
    }

    /**
     * Builds the RemoteViews for one widget, drawing a portrait and a landscape bitmap at separate
     * scales into the ids of the layout from getWidgetLayoutId.
     */
    protected RemoteViews build(Context context, Bundle options, int widgetId, LauncherInfo info) {

        Rect widgetSize = getWidgetSize(context);

        float portraitScale = 1f;
        float landscapeScale = 1f;
        // With no options, or when the launcher disables scaling, both bitmaps are drawn at their
        // natural pixel size.
        if(options == null || info.disableScaling) {
            // Use default scales
        }
        else {
            float density;
            // Option sizes are multiplied by density to get pixels; launchers flagged as already
            // reporting pixels use a factor of 1.
            if(info.reportsSizeInPixels) {
                density = 1f;
            }
            else {
                density = context.getResources().getDisplayMetrics().density;
            }
            // The launcher's margin and the subclass's margin are both subtracted from every
            // reported bound before scaling.
            int theirMargin = info.widgetMargin + widgetMargin(context, widgetId);
            int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) - theirMargin;
            int maxWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH) - theirMargin;
            int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT) - theirMargin;
            int maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT) - theirMargin;
            // Scaling applies only when all four bounds stay positive after the margins and,
            // unless the size check is disabled, the size fits the current screen orientation.
            if(sizeKnown(minWidth, maxWidth, minHeight, maxHeight)
                    && (info.disableSizeCheck || fitsScreen(context, minWidth, maxWidth, minHeight, maxHeight, density))) {
                // Portrait pairs the narrowest width with the tallest height; density 2, minWidth
                // 150, maxHeight 100, a 200 by 100 px widget and widgetScale 1 give min(300/200,
                // 200/100) = 1.5.
                portraitScale = info.widgetScale * Math.min(
                    minWidth * density / widgetSize.width(),
                    maxHeight * density / widgetSize.height()
                );
                // Landscape pairs the widest width with the shortest height in the same way.
                landscapeScale = info.widgetScale * Math.min(
                    maxWidth * density / widgetSize.width(),
                    minHeight * density / widgetSize.height()
                );
            }
        }

        // One time snapshot feeds every card, so the clock and date in a combo agree.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        RemoteViews views = new RemoteViews(context.getPackageName(), getWidgetLayoutId());
        switch (type) {
            case TYPE_CLOCK:
                // Each card image also gets a tap action that starts the activity intent
                // SettingsService returns for that kind of card.
                views.setBitmap(R.id.primary_bitmap_portrait, "setImageBitmap", createWidgetBitmap(context, TYPE_CLOCK, portraitScale, calendar));
                views.setBitmap(R.id.primary_bitmap_landscape, "setImageBitmap", createWidgetBitmap(context, TYPE_CLOCK, landscapeScale, calendar));
                views.setOnClickPendingIntent(R.id.primary_bitmap_portrait, PendingIntent.getActivity(context, 0, SettingsService.getClockIntent(context), 0));
                views.setOnClickPendingIntent(R.id.primary_bitmap_landscape, PendingIntent.getActivity(context, 0, SettingsService.getClockIntent(context), 0));
                break;

            case TYPE_COMBO:
                views.setBitmap(R.id.primary_bitmap_portrait, "setImageBitmap", createWidgetBitmap(context, TYPE_CLOCK, portraitScale, calendar));
                views.setBitmap(R.id.primary_bitmap_landscape, "setImageBitmap", createWidgetBitmap(context, TYPE_CLOCK, landscapeScale, calendar));
                views.setBitmap(R.id.secondary_bitmap_portrait, "setImageBitmap", createWidgetBitmap(context, TYPE_DATE, portraitScale, calendar));
                views.setBitmap(R.id.secondary_bitmap_landscape, "setImageBitmap", createWidgetBitmap(context, TYPE_DATE, landscapeScale, calendar));
                // Combo layouts also get a transparent spacer image scaled like the cards, so the
                // gap grows and shrinks with them.
                views.setBitmap(R.id.spacer_portrait, "setImageBitmap", createSpacerBitmap(context, portraitScale));
                views.setBitmap(R.id.spacer_landscape, "setImageBitmap", createSpacerBitmap(context, landscapeScale));
                views.setOnClickPendingIntent(R.id.primary_bitmap_portrait, PendingIntent.getActivity(context, 0, SettingsService.getClockIntent(context), 0));
                views.setOnClickPendingIntent(R.id.primary_bitmap_landscape, PendingIntent.getActivity(context, 0, SettingsService.getClockIntent(context), 0));
                views.setOnClickPendingIntent(R.id.secondary_bitmap_portrait, PendingIntent.getActivity(context, 0, SettingsService.getDateIntent(context), 0));
                views.setOnClickPendingIntent(R.id.secondary_bitmap_landscape, PendingIntent.getActivity(context, 0, SettingsService.getDateIntent(context), 0));
                break;

            case TYPE_DATE:
                views.setBitmap(R.id.primary_bitmap_portrait, "setImageBitmap", createWidgetBitmap(context, TYPE_DATE, portraitScale, calendar));
                views.setBitmap(R.id.primary_bitmap_landscape, "setImageBitmap", createWidgetBitmap(context, TYPE_DATE, landscapeScale, calendar));
                views.setOnClickPendingIntent(R.id.primary_bitmap_portrait, PendingIntent.getActivity(context, 0, SettingsService.getDateIntent(context), 0));
                views.setOnClickPendingIntent(R.id.primary_bitmap_landscape, PendingIntent.getActivity(context, 0, SettingsService.getDateIntent(context), 0));
                break;
        }

        return views;
    }

    /**
     * A zero size is raised to 1 px because Bitmap.createBitmap rejects zero dimensions; 8 px
     * spacing at scale 0.1 would truncate to 0.
     */
    private Bitmap createSpacerBitmap(Context context, float scale) {
        int size = (int)(context.getResources().getDimensionPixelSize(R.dimen.card_spacing) * scale);
        if(size == 0) {
            size = 1;
        }
        return Bitmap.createBitmap(size, size, Bitmap.Config.ALPHA_8);
    }

    @SuppressWarnings("ConstantConditions")
    private Bitmap createWidgetBitmap(Context context, @Type int type, float scale, Calendar calendar) {
        View widgetView = null;
        Rect widgetSize = null;
        switch(type) {
            case TYPE_CLOCK:
                widgetSize = getClockWidgetSize(context);
                widgetView = LayoutInflater.from(context).inflate(getClockLayoutId(), null);
                Clock.updateTime(widgetView, calendar);
                Clock.applyStyle(widgetView, SettingsService.getClockStyle(context));
                break;

            case TYPE_DATE:
                widgetSize = getDateWidgetSize(context);
                widgetView = LayoutInflater.from(context).inflate(getDateLayoutId(), null);
                Date.updateDate(widgetView, calendar);
                Date.applyStyle(widgetView, SettingsService.getDateStyle(context));
                break;
        }

        // A view that is never attached to a window has no size until it is measured and laid out
        // explicitly, so both steps must precede draw.
        widgetView.setDrawingCacheEnabled(true);
        widgetView.measure(
                View.MeasureSpec.makeMeasureSpec(widgetSize.width(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(widgetSize.height(), View.MeasureSpec.EXACTLY)
        );
        widgetView.layout(0, 0, widgetSize.width(), widgetSize.height());
        // The bitmap is the scaled card size truncated to whole pixels, and canvas.scale maps the
        // unscaled layout onto it; 200 by 100 at scale 1.5 gives 300 by 150.
        Bitmap bitmap = Bitmap.createBitmap((int)(widgetSize.width() * scale), (int)(widgetSize.height() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        widgetView.draw(canvas);
        return bitmap;
    }

    @LayoutRes
    protected int getWidgetLayoutId() {
        return R.layout.single_bitmap;
    }

    /**
     * Pixel size of the whole widget content, used as the divisor for build's scales; TYPE_COMBO
     * falls to the empty Rect here and relies on the ComboWidgetBase override.
     */
    protected Rect getWidgetSize(Context context) {
        Rect widgetSize;
        switch(type) {
            case TYPE_CLOCK: widgetSize = getClockWidgetSize(context); break;
            case TYPE_DATE: widgetSize = getDateWidgetSize(context); break;
            default:       widgetSize = new Rect(); break;
        }
        return widgetSize;
    }

    /**
     * Both card sizes read the same widget_width and widget_height dimensions; subclasses may
     * override either one.
     */
    protected Rect getClockWidgetSize(Context context) {
        Rect widgetSize = new Rect();
        widgetSize.right = context.getResources().getDimensionPixelSize(R.dimen.widget_width);
        widgetSize.bottom = context.getResources().getDimensionPixelSize(R.dimen.widget_height);
        return widgetSize;
    }

    protected Rect getDateWidgetSize(Context context) {
        Rect widgetSize = new Rect();
        widgetSize.right = context.getResources().getDimensionPixelSize(R.dimen.widget_width);
        widgetSize.bottom = context.getResources().getDimensionPixelSize(R.dimen.widget_height);
        return widgetSize;
    }

    @LayoutRes
    protected int getClockLayoutId() {
        return R.layout.clock;
    }

    @LayoutRes
    protected int getDateLayoutId() {
        return R.layout.date_vertical;
    }

    /**
     * Rebuilds only the resized widget with its new options and leaves the alarm as it is.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        appWidgetManager.updateAppWidget(appWidgetId, build(context, newOptions, appWidgetId, LauncherInfo.getLauncherInfo(context)));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // These broadcasts already reached onUpdate, onAppWidgetOptionsChanged or onDisabled through
        // super.onReceive. Re-handling them would rebuild the widgets twice.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction()) && intent.getExtras() != null
                || AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(intent.getAction())
                || AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(intent.getAction())) {
            // Already handled in onAppWidgetOptionsChanged or onUpdate, or onDisabled, whose
            // cancelled alarm must not be set again
        }
        else {
            // Broadcasts carrying a source_action extra also arm the alarm before the refresh, on
            // any platform version.
            if(intent.hasExtra("source_action")) {
                scheduleAlarm(context);
            }
            // Refreshes every widget of this provider class, because the alarm intent carries no
            // widget ids.
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            ComponentName widgetSelf = new ComponentName(context, getClass());
            int[] widgets = widgetManager.getAppWidgetIds(widgetSelf);
            updateWidgets(context, widgetManager, widgets);
            // Re-arms the one-shot setExact alarm; older versions keep the repeating alarm from
            // scheduleAlarm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                scheduleAlarm(context);
            }
        }
    }

    /**
     * Extra per-widget margin, in the same units as the size options, that build subtracts; zero
     * by default.
     */
    protected int widgetMargin(Context context, int appWidgetId) {
        return 0;
    }

    /**
     * True only when every bound is positive; a missing option reads as 0 from Bundle.getInt and
     * so disables scaling.
     */
    private boolean sizeKnown(int minWidth, int maxWidth, int minHeight, int maxHeight) {
        return maxWidth > 0 & minWidth > 0 && minHeight > 0 && maxHeight > 0;
    }

    /**
     * Checks only the current orientation, comparing minWidth and maxHeight in portrait and
     * maxWidth and minHeight in landscape, each in pixels, against the display size.
     */
    private boolean fitsScreen(Context context, int minWidth, int maxWidth, int minHeight, int maxHeight, float density) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point screen = new Point();
        display.getSize(screen);
        // A square display counts as landscape.
        if(screen.x < screen.y) {
            // Portrait
            if(minWidth * density > screen.x) {
                return false;
            }
            if(maxHeight * density > screen.y) {
                return false;
            }
        }
        else {
            // Landscape;
            if(maxWidth * density > screen.x) {
                return false;
            }
            if(minHeight * density > screen.y) {
                return false;
            }
        }
        return true;
    }
}
