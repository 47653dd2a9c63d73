package nl.branetia.retroclock.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Launchers can have their custom adjustments to widgets etc. This is
 * accounted for with this class.
 *
 */
public class LauncherInfo {
	/**
	 * The margin for clock widgets
	 */
	public final int widgetMargin;

	/**
	 * The width scale for clock widgets
	 */
	public final float widgetScale;

	/**
	 * Are sizes reported in pixels or in dips/dps?
	 */
	public final boolean reportsSizeInPixels;

	/**
	 * Does this launcher disable scaling?
     */
	public final boolean disableScaling;

    /**
     * Does this launcher disable checks for widget size?
     */
	public final boolean disableSizeCheck;

	/**
	 * Creates a new launcher info object. This class contains all the launcher specific
	 * adjustments.
	 *
	 * @param widgetMargin The margin for clock widgets
	 * @param widgetScale The width scale for clock widgets
	 * @param reportsSizeInPixels Are sizes reported in pixels or in dips/dps?
	 * @param disableScaling Does this launcher disable scaling?
	 * @param disableSizeCheck Does this launcher disable checks for widget size?
	 */
	private LauncherInfo(int widgetMargin, float widgetScale, boolean reportsSizeInPixels, boolean disableScaling, boolean disableSizeCheck){
		// Every field is final, so an instance never changes after build().
		this.widgetMargin = widgetMargin;
		this.widgetScale = widgetScale;
		this.reportsSizeInPixels = reportsSizeInPixels;
		this.disableScaling = disableScaling;
        this.disableSizeCheck = disableSizeCheck;
	}

	/**
	 * Gets the launcher info for the current default launcher.
	 */
	public static LauncherInfo getLauncherInfo(Context context){
		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_HOME);
		// Resolves the default home activity. If no default is chosen, this may resolve to a
		// chooser rather than a launcher. A null result gives null, which falls through to the
		// default settings.
		ResolveInfo res = context.getPackageManager().resolveActivity(mainIntent, 0);
		String launcher = res == null ? null : res.activityInfo.packageName;

		return getLauncherInfo(launcher);
	}

	/**
	 * Gets the launcher info for the specified launcher.
	 */
	public static LauncherInfo getLauncherInfo(String launcher){
		Builder builder = new Builder();

		// Matching is on exact package names. Any unlisted or null name gets the builder defaults:
		// margin 0, scale 1, sizes in dips, scaling and size checks on.
		if("com.sec.android.app.launcher".equals(launcher)) {
			// Samsung TouchWiz: no widget size check
			builder.setDisableSizeCheck();

		} else if("com.miui.home".equals(launcher)) {
			// Custom Widget scale for Xiaomi MiUi
			builder.setWidgetScale(0.92f);
		} else if("com.gau.go.launcherex".equals(launcher)) {
			// GO launcher
			builder.setWidgetMargin(16);
		} else if("com.gtp.nextlauncher".equals(launcher)
				|| "com.gtp.nextlauncher.trial".equals(launcher)) {
			// Next launcher reports sizes in pixels, not dips, and has some margins
			builder.setWidgetMargin(32).setReportsSizeInPixels();
		}

		return builder.build();
	}

    /**
     * Each field starts at a neutral value, and the setters only move a flag away from its
     * default. Chained calls can combine adjustments, as in the Next launcher branch.
     */
    public static class Builder {
        private int widgetMargin = 0;
        private float widgetScale = 1f;
        private boolean reportsSizeInPixels = false;
        private boolean disableScaling = false;
        private boolean disableSizeCheck = false;

        /**
         * Package-private, so only code in this package can build an instance. Outside code goes
         * through getLauncherInfo.
         */
        LauncherInfo build(){
            return new LauncherInfo(widgetMargin, widgetScale, reportsSizeInPixels, disableScaling, disableSizeCheck);
        }

        public Builder setWidgetMargin(int widgetMargin) {
            this.widgetMargin = widgetMargin;
            return this;
        }

        public Builder setWidgetScale(float widgetScale) {
            this.widgetScale = widgetScale;
            return this;
        }

        public Builder setReportsSizeInPixels(){
            this.reportsSizeInPixels = true;
            return this;
        }

        /**
         * No launcher branch calls this, so disableScaling stays false for every known launcher.
         */
        public Builder setDisableScaling() {
            this.disableScaling = true;
            return this;
        }

        public Builder setDisableSizeCheck() {
            this.disableSizeCheck = true;
            return this;
        }
    }
}
