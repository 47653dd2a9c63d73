/*
 * Parcelable pair of package and class name that names an activity to open, passed through
 * SettingsInterface as the clock or date target.
 */
package nl.branetia.retroclock.settings;

import android.os.Parcel;
import android.os.Parcelable;

public class ComponentTarget implements Parcelable {

    /**
     * Both may be null; writeString and readString carry null through.
     */
    public String packageName = null;
    public String className = null;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeString(className);
    }

    public static final Creator<ComponentTarget> CREATOR = new Creator<ComponentTarget>() {

        @Override
        public ComponentTarget createFromParcel(Parcel source) {
            // Reads the fields in the order writeToParcel writes them; changing one order without
            // the other swaps the values.
            ComponentTarget s = new ComponentTarget();
            s.packageName = source.readString();
            s.className = source.readString();
            return s;
        }

        @Override
        public ComponentTarget[] newArray(int size) {
            return new ComponentTarget[size];
        }
    };
}
