/*
 * A Binder IPC contract with a single call, track, which takes four strings. TrackStub is the
 * receiving side: a Binder that unmarshals incoming transactions and calls the subclass's track.
 * TrackProxy is the calling side: it writes the interface token and the four strings into a Parcel
 * and transacts on a remote IBinder. Both sides must write and read the strings in the same order,
 * and asInterface chooses between a local object and a proxy.
 */
package track.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TrackService extends IInterface {
    void track(String channelId, String eventName, String eventType, String eventParams) throws RemoteException;

    /**
     * Subclasses supply track; attachInterface in the constructor registers this object under
     * DESCRIPTOR, so queryLocalInterface in the same process finds it.
     */
    public abstract static class TrackStub extends Binder implements TrackService {
        public static final String DESCRIPTOR = "com.miui.analytics.ITrack";
        /**
         * The transaction code that the proxy sends and onTransact matches for track.
         */
        public static final int TRANSACTION_track = 1;

        @Override 
        public IBinder asBinder() {
            return this;
        }

        public TrackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. When queryLocalInterface finds a local TrackService,
         * that object is returned and calls stay direct; otherwise a TrackProxy wraps the binder
         * and marshals every call.
         */
        public static TrackService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof TrackService)) {
                return new TrackProxy(obj);
            }
            return (TrackService) iin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_track:
                    // enforceInterface checks the token written by writeInterfaceToken before any
                    // argument is read; the strings are then read in the order the proxy writes
                    // them: channelId, eventName, eventType, eventParams.
                    data.enforceInterface(DESCRIPTOR);
                    track(data.readString(), data.readString(), data.readString(), data.readString());
                    // Writes the no-exception header that the proxy's readException consumes.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class TrackProxy implements TrackService {
            public IBinder mRemote;

            public TrackProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return TrackStub.DESCRIPTOR;
            }

            @Override
            public void track(String channelId, String eventName, String eventType, String eventParams) throws RemoteException {
                // The Parcels come from a pool and are returned in finally, even when transact
                // throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(TrackStub.DESCRIPTOR);
                    _data.writeString(channelId);
                    _data.writeString(eventName);
                    _data.writeString(eventType);
                    _data.writeString(eventParams);
                    // Flags 0 make this a synchronous call that waits for the reply.
                    this.mRemote.transact(TrackStub.TRANSACTION_track, _data, _reply, 0);
                    // Rethrows any exception that the remote side reported in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
