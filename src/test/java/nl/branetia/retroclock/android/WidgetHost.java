/*
 * Shared helpers that let the tests play both the home screen and the settings app. Widgets are
 * placed and read back through Robolectric's shadow AppWidgetManager, and activities are
 * registered with the shadow PackageManager. Taps are followed to the next started activity, and
 * drawables, tints and colours are read off the applied views. Settings binds SettingsService and
 * writes each transaction's Parcel by hand. place, tap and Settings.call idle the main looper
 * after acting, so posted rebuilds have run before anything is inspected.
 */
package nl.branetia.retroclock.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import nl.branetia.retroclock.settings.CardStyle;
import nl.branetia.retroclock.settings.SettingsService;

/** The home screen's and the settings app's side of the tests. */
class WidgetHost {
    /**
     * These are the apps the widgets open by default for the clock and the date; the tests install
     * them so taps can resolve.
     */
    static final ComponentName CLOCK_APP = new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock");
    static final ComponentName CALENDAR_APP = new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity");

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static AppWidgetManager manager() {
        return AppWidgetManager.getInstance(app());
    }

    /** Places a widget as a launcher does and returns its id. */
    static int place(Class<? extends BaseWidgetProvider> widget, int initialLayout) {
        int id = shadowOf(manager()).createWidget(widget, initialLayout);
        // Lets broadcasts and posted work from the update run before the caller uses the id.
        ShadowLooper.idleMainLooper();
        return id;
    }

    /** Tells each widget class that its last widget is gone, as the system does. */
    static void removeAll() throws Exception {
        for (Class<? extends BaseWidgetProvider> widget : Arrays.asList(RetroClock.class, RetroDate.class,
                RetroClockHorizontal.class, RetroClockVertical.class, RetroClockXL.class)) {
            // The disabled intent goes straight to a new instance of each of the five providers,
            // bypassing the broadcast system, so classes that were never placed are included too.
            widget.getDeclaredConstructor().newInstance().onReceive(app(), new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        }
    }

    /** How many receivers wait for the settings' update broadcast. */
    static int updateReceivers() {
        // Counts the registered receivers whose filters match the update action.
        return shadowOf(app()).getReceiversForIntent(new Intent(SettingsService.ACTION_UPDATE_WIDGET)).size();
    }

    static View viewOf(int widgetId) {
        return shadowOf(manager()).getViewFor(widgetId);
    }

    static void install(ComponentName activity, boolean exported) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = activity.getPackageName();
        info.name = activity.getClassName();
        info.exported = exported;
        // Afterwards the shadow PackageManager resolves this activity, and passing false registers
        // it as not exported.
        shadowOf(app().getPackageManager()).addOrUpdateActivity(info);
    }

    /** Taps the view and returns the activity that it opened. */
    static ComponentName tap(View widget, int target) {
        // performClick fires whatever click intent the RemoteViews set on this view, and idling
        // lets the activity start. If nothing was started, getNextStartedActivity gives null and
        // getComponent throws.
        widget.findViewById(target).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(app()).getNextStartedActivity().getComponent();
    }

    /** The layout that a view of RemoteViews was inflated from. */
    static int layoutOf(View root) {
        // RemoteViews tags the root it inflates with its layout id under the framework's
        // widget_frame id. For any other view the tag is null and the unboxing throws.
        return (Integer) root.getTag(app().getResources().getIdentifier("widget_frame", "id", "android"));
    }

    static int tint(View widget, int back) {
        // The tint is expected to be a PorterDuffColorFilter, and its colour is the tint.
        return ((PorterDuffColorFilter) ((ImageView) widget.findViewById(back)).getColorFilter()).getColor();
    }

    static int image(View widget, int imageView) {
        ImageView view = widget.findViewById(imageView);
        // Returns 0 when there is no drawable, otherwise the resource id the shadow recorded when
        // the drawable was created.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The card's tint (without alpha), line and text colours are the style's. */
    static void assertCard(View widget, String card, CardStyle style) {
        // Views are found by name; for example, the card hour uses hour_back, hour_line and
        // hour_text.
        int back = id(card + "_back");
        // OR with 0xff000000 forces full alpha, so background 0x80aa3322 expects tint 0xffaa3322.
        assertEquals(card, style.backgroundColor | 0xff000000, tint(widget, back));
        assertEquals(card, style.shadowColor, ((ColorDrawable) widget.findViewById(id(card + "_line")).getBackground()).getColor());
        assertEquals(card, style.textColor, ((TextView) widget.findViewById(id(card + "_text"))).getCurrentTextColor());
    }

    static int id(String name) {
        // getIdentifier returns 0 for an unknown name.
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    static CardStyle style(int background, int text, int line, int opacity) {
        // Only these four fields are set, and any others keep CardStyle's defaults.
        CardStyle style = new CardStyle();
        style.backgroundColor = background;
        style.textColor = text;
        style.shadowColor = line;
        style.opacity = opacity;
        return style;
    }

    /** The settings app's end of the bound SettingsService. */
    static class Settings {
        /**
         * onBind returns the service's binder directly, so transact runs in-process without a real
         * bind.
         */
        final IBinder binder = Robolectric.buildService(SettingsService.class).create().get().onBind(new Intent());

        Parcel call(int code, Object argument) throws Exception {
            Parcel data = Parcel.obtain();
            // The interface descriptor goes first, as AIDL stubs expect it before any arguments.
            data.writeInterfaceToken("nl.branetia.retroclock.settings.Settings");
            // A Boolean goes as a bare 1 or 0, a Parcelable is preceded by 1 to mark it non-null,
            // and a null argument writes nothing after the token.
            if (argument instanceof Boolean) {
                data.writeInt((Boolean) argument ? 1 : 0);
            } else if (argument != null) {
                data.writeInt(1);
                ((Parcelable) argument).writeToParcel(data, 0);
            }
            Parcel reply = Parcel.obtain();
            binder.transact(code, data, reply, 0);
            // Rewound so reading starts at the beginning of the reply.
            reply.setDataPosition(0);
            // Throws if the service wrote an exception header, and otherwise moves past it to the
            // result.
            reply.readException();
            // Lets widget rebuilds triggered by the transaction finish before the caller looks at
            // the widgets.
            ShadowLooper.idleMainLooper();
            return reply;
        }

        <T> T get(int code, Parcelable.Creator<T> creator) throws Exception {
            Parcel reply = call(code, null);
            // Matches call's encoding: a leading 0 means null, otherwise the creator reads the
            // object that follows.
            return reply.readInt() != 0 ? creator.createFromParcel(reply) : null;
        }
    }
}
