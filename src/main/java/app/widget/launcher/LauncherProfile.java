/*
 * Chooses layout adjustments for the home screen app that hosts the widget. forCurrentHome asks
 * the package manager which activity answers the home intent and passes that package name to
 * forPackage. forPackage sets values on a LauncherProfileBuilder and builds an immutable profile
 * from it. A package that matches none of the listed names, or a null name when no home activity
 * resolves, gets the defaults: no padding, scale 1.0 and all flags false.
 */
package app.widget.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public class LauncherProfile {
    public final int padding;
    public final float scale;
    public final boolean reportsSizeInPixels;
    public final boolean disableScaling;
    public final boolean disableSizeCheck;

    private LauncherProfile(int padding, float scale, boolean reportsSizeInPixels, boolean disableScaling, boolean disableSizeCheck) {
        this.padding = padding;
        this.scale = scale;
        this.reportsSizeInPixels = reportsSizeInPixels;
        this.disableScaling = disableScaling;
        this.disableSizeCheck = disableSizeCheck;
    }

    public static LauncherProfile forCurrentHome(Context context) {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(homeIntent, 0);

        // resolveActivity can return null; the package name then becomes null and forPackage falls
        // through to the default profile.
        String packageName = (resolveInfo != null) ? resolveInfo.activityInfo.packageName : null;
        return forPackage(packageName);
    }

    /**
     * Each name is compared with the literal first, so a null argument matches no branch. At most
     * one branch applies.
     */
    public static LauncherProfile forPackage(String packageName) {
        LauncherProfileBuilder builder = new LauncherProfileBuilder();

        // Launcher-specific adjustments to the widget layout.
        if ("com.sec.android.app.launcher".equals(packageName)) {
            builder.setDisableSizeCheck();
        } else if ("com.miui.home".equals(packageName)) {
            // Only the scale changes here, to 0.92, while padding stays 0.
            builder.setScale(0.92F);
        } else if ("com.gau.go.launcherex".equals(packageName)) {
            builder.setPadding(16);
        } else if ("com.gtp.nextlauncher".equals(packageName) || "com.gtp.nextlauncher.trial".equals(packageName)) {
            // This launcher reports sizes in pixels, not dp, and has a margin.
            builder.setPadding(32);
            // This is the only branch that sets two values; every other branch sets one.
            builder.setReportsSizeInPixels();
        }

        return builder.build();
    }

    /**
     * The builder starts from the default values and each setter returns it for chaining. build
     * copies the current values, so each profile keeps the values that were set at the time it was
     * built.
     */
    public static class LauncherProfileBuilder {
        private int padding = 0;
        private float scale = 1.0F;
        private boolean reportsSizeInPixels = false;
        /**
         * disableScaling has no setter, so every profile built here has it false.
         */
        private boolean disableScaling = false;
        private boolean disableSizeCheck = false;

        public LauncherProfileBuilder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public LauncherProfileBuilder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        LauncherProfile build() {
            return new LauncherProfile(padding, scale, reportsSizeInPixels, disableScaling, disableSizeCheck);
        }

        public LauncherProfileBuilder setDisableSizeCheck() {
            this.disableSizeCheck = true;
            return this;
        }

        public LauncherProfileBuilder setReportsSizeInPixels() {
            this.reportsSizeInPixels = true;
            return this;
        }
    }
}
