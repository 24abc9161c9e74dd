/*
 * Defines a Binder interface whose single call, createConnection, hands back an
 * IAndroidServiceIoConnection from another process. Stub receives the call in onTransact and
 * returns the new connection as a binder. Proxy sends the call and rebuilds the returned binder
 * with IAndroidServiceIoConnection.Stub.asInterface. The client thus gets a connection object
 * whose own calls also go over Binder.
 */
package com.aj.frame.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAndroidServiceIoConnectionFactory extends IInterface {
    public IAndroidServiceIoConnection createConnection() throws RemoteException;

    public static abstract class Stub extends Binder implements IAndroidServiceIoConnectionFactory {
        private static final String DESCRIPTOR = "com.aj.frame.aidl.IAndroidServiceIoConnectionFactory";
        static final int TRANSACTION_createConnection = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives the local Stub when obj is in this process and a Proxy around it otherwise; a null
         * binder gives null.
         */
        public static IAndroidServiceIoConnectionFactory asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IAndroidServiceIoConnectionFactory))) {
                return ((IAndroidServiceIoConnectionFactory) iin);
            }
            return new IAndroidServiceIoConnectionFactory.Stub.Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_createConnection: {
                    // Checks the caller's interface token before running createConnection, so a
                    // call with another token is rejected.
                    data.enforceInterface(DESCRIPTOR);
                    IAndroidServiceIoConnection _result = this.createConnection();
                    reply.writeNoException();
                    // A null connection is written as a null binder, which the Proxy turns back
                    // into null.
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAndroidServiceIoConnectionFactory {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public IAndroidServiceIoConnection createConnection() throws RemoteException {
                // Both parcels are recycled in finally, even when transact or readException
                // throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IAndroidServiceIoConnection _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_createConnection, _data, _reply, 0);
                    // Any exception the remote side wrote is rethrown here; only after that is the
                    // connection binder read and wrapped.
                    _reply.readException();
                    _result = IAndroidServiceIoConnection.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
