/*
 * Holds a target package and activity class name and carries them across a Parcel; writeToParcel
 * writes the package then the class, and CREATOR reads them back in that order into a new
 * instance.
 */
package nl.branetia.retroclock.settings;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shortcut, basically a launcher shortcut without the label.
 * 
 */
public class Shortcut implements Parcelable {

    // The application package
    public String intentPackage = null;

    // The specific activity class name
    public String intentClass = null;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either field may still be null; Parcel records a null string so readString restores it
        // as null.
        dest.writeString(intentPackage);
        dest.writeString(intentClass);
    }

    /**
     * Parcelable.Creator that instantiates from a Parcel.
     */
    public static final Parcelable.Creator<Shortcut> CREATOR =
            new Parcelable.Creator<Shortcut>() {
                @Override
                public Shortcut createFromParcel(Parcel in) {
                    Shortcut shortcut = new Shortcut();
                    // Reads must follow the write order in writeToParcel, package first, or the
                    // two values come back swapped.
                    shortcut.intentPackage = in.readString();
                    shortcut.intentClass = in.readString();
                    return shortcut;
                }

                @Override
                public Shortcut[] newArray(int size) {
                    return new Shortcut[size];
                }
            };

}
