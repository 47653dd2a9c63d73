/*
 * Binder interface for reading and changing the widget settings across processes. SettingsStub
 * decodes each transaction code into one interface call after checking the caller's interface
 * token, then writes the no-exception header and any result into the reply. Nullable parcelables
 * travel behind an int flag: 1 followed by the object, or 0 for null. A client proxy must write
 * the same token, codes and field order for its calls to decode.
 */
package nl.branetia.retroclock.settings;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.widget.RemoteViews;

public interface SettingsInterface extends IInterface {

    /**
     * Implementations subclass this stub and supply the settings methods; attachInterface lets a
     * caller in the same process get this object through queryLocalInterface without parceling.
     */
    public static abstract class SettingsStub extends Binder implements SettingsInterface {

        public SettingsStub()
        {
            // This descriptor must equal the one in every enforceInterface check below and the
            // token clients write.
            this.attachInterface(this, "nl.branetia.retroclock.settings.Settings");
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            // Codes: 1 getClockViews, 2 getDateViews, 3 isSyncStyles, 4 setSyncStyles, 5
            // getClockStyle, 6 setClockStyle, 7 getDateStyle, 8 setDateStyle, 9 getClockTarget, 10
            // setClockTarget, 11 getDateTarget, 12 setDateTarget, 13 resetSettings; they are fixed
            // here, not by the declaration order of the methods below.
            switch (code)
            {
                // Answers the standard interface query with the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString("nl.branetia.retroclock.settings.Settings");
                    return true;

                case 1: {
                    // Throws a SecurityException when the data does not start with this
                    // descriptor's token, so the call never reaches the implementation.
                    data.enforceInterface("nl.branetia.retroclock.settings.Settings");
                    RemoteViews v = getClockViews();
                    reply.writeNoException();
                    // The presence flag comes first so the reader knows whether an object follows
                    // to unparcel.
                    if (v != null) {
                        reply.writeInt(1);
                        // The return-value flag marks the object as a call result.
                        v.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case 2: {
                    data.enforceInterface("nl.branetia.retroclock.settings.Settings");
                    RemoteViews v = getDateViews();
                    reply.writeNoException();
                    if (v != null) {
                        reply.writeInt(1);
                        v.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case 3: {
                    data.enforceInterface("nl.branetia.retroclock.settings.Settings");
                    boolean r = isSyncStyles();
                    reply.writeNoException();
                    // Booleans travel as 1 or 0.
                    reply.writeInt(r ? 1 : 0);
                    return true;
                }

                case 4: {
                    data.enforceInterface("nl.branetia.retroclock.settings.Settings");
                    // Any non-zero int reads as true.
                    boolean syncStyles = 0 != data.readInt();
                    setSyncStyles(syncStyles);
                    reply.writeNoException();
                    return true;
                }

                case 5: {
                    data.enforceInterface("nl.branetia.retroclock.settings.Settings");
                    CardStyle r = getClockStyle();
                    reply.writeNoException();
                    if (r != null) {
                        reply.writeInt(1);
                        r.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case 6: {
                    data.enforceInterface("nl.branetia.retroclock.settings.Settings");
                    CardStyle style;
                    // A 0 flag means no object follows, and null is passed on.
                    if (0 != data.readInt()) {
                        style = CardStyle.CREATOR.createFromParcel(data);
                    } else {
                        style = null;
                    }
                    setClockStyle(style);
                    reply.writeNoException();
                    return true;
                }

                case 7: {
                    data.enforceInterface("nl.branetia.retroclock.settings.Settings");
                    CardStyle r = getDateStyle();
                    reply.writeNoException();
                    if (r != null) {
                        reply.writeInt(1);
                        r.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case 8: {
                    data.enforceInterface("nl.branetia.retroclock.settings.Settings");
                    CardStyle style;
                    if (0 != data.readInt()) {
                        style = CardStyle.CREATOR.createFromParcel(data);
                    } else {
                        style = null;
                    }
                    setDateStyle(style);
                    reply.writeNoException();
                    return true;
                }

                case 9: {
                    data.enforceInterface("nl.branetia.retroclock.settings.Settings");
                    ComponentTarget r = getClockTarget();
                    reply.writeNoException();
                    if (r != null) {
                        reply.writeInt(1);
                        r.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case 10: {
                    data.enforceInterface("nl.branetia.retroclock.settings.Settings");
                    ComponentTarget target;
                    if (0 != data.readInt()) {
                        target = ComponentTarget.CREATOR.createFromParcel(data);
                    } else {
                        target = null;
                    }
                    setClockTarget(target);
                    reply.writeNoException();
                    return true;
                }

                case 11: {
                    data.enforceInterface("nl.branetia.retroclock.settings.Settings");
                    ComponentTarget r = getDateTarget();
                    reply.writeNoException();
                    if (r != null) {
                        reply.writeInt(1);
                        r.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case 12: {
                    data.enforceInterface("nl.branetia.retroclock.settings.Settings");
                    ComponentTarget target;
                    if (0 != data.readInt()) {
                        target = ComponentTarget.CREATOR.createFromParcel(data);
                    } else {
                        target = null;
                    }
                    setDateTarget(target);
                    reply.writeNoException();
                    return true;
                }

                case 13: {
                    data.enforceInterface("nl.branetia.retroclock.settings.Settings");
                    resetSettings();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed above go to the default Binder handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * When reached through a transaction, each method runs on a binder thread of the serving
     * process.
     */
    void setClockTarget(ComponentTarget target);

    void setClockStyle(CardStyle style);

    void setSyncStyles(boolean value);

    boolean isSyncStyles();

    CardStyle getClockStyle();

    void setDateTarget(ComponentTarget target);

    void setDateStyle(CardStyle style);

    void resetSettings();

    RemoteViews getDateViews();

    ComponentTarget getClockTarget();

    ComponentTarget getDateTarget();

    RemoteViews getClockViews();

    CardStyle getDateStyle();
}
