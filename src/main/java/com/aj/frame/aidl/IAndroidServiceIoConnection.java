/*
 * Defines a Binder interface for a text-based I/O connection that works across processes: write
 * sends request text, read waits up to a timeout for a reply string, close ends the connection,
 * and isClosed reports its state. Stub is the receiving side, and its onTransact maps each
 * transaction code to one of the four methods, unpacking arguments from the data parcel and
 * packing the result into the reply. Proxy is the sending side: each method writes the interface
 * token and its arguments, transacts, rethrows any remote exception, then reads the result in the
 * order the Stub wrote it. write and close return a connection, so calls can be chained over the
 * binder.
 */
package com.aj.frame.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAndroidServiceIoConnection extends IInterface {
    public IAndroidServiceIoConnection write(String requestData) throws RemoteException;

    public String read(long timeout) throws RemoteException;

    public IAndroidServiceIoConnection close() throws RemoteException;

    public boolean isClosed() throws RemoteException;

    public static abstract class Stub extends Binder implements IAndroidServiceIoConnection {
        /**
         * Interface token that every Proxy call writes and that enforceInterface in onTransact
         * checks; a call carrying a different token is rejected.
         */
        private static final String DESCRIPTOR = "com.aj.frame.aidl.IAndroidServiceIoConnection";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and are shared by Stub and Proxy, so
         * reordering them changes which method a given incoming code runs.
         */
        static final int TRANSACTION_write = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_read = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_close = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_isClosed = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the object itself when obj lives in this process, where queryLocalInterface
         * finds the Stub attached in the constructor; otherwise it wraps obj in a Proxy. A null
         * binder gives null.
         */
        public static IAndroidServiceIoConnection asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IAndroidServiceIoConnection))) {
                return ((IAndroidServiceIoConnection) iin);
            }
            return new IAndroidServiceIoConnection.Stub.Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Each case checks the interface token, reads arguments in the order the Proxy wrote
            // them, calls the implementation, then writes the no-exception marker before the
            // result; unknown codes fall through to Binder's default handling.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_write: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    IAndroidServiceIoConnection _result = this.write(_arg0);
                    reply.writeNoException();
                    // A returned connection travels as its binder, or as null; the receiving side
                    // rebuilds it with asInterface.
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return true;
                }
                case TRANSACTION_read: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    String _result = this.read(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_close: {
                    data.enforceInterface(DESCRIPTOR);
                    IAndroidServiceIoConnection _result = this.close();
                    reply.writeNoException();
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return true;
                }
                case TRANSACTION_isClosed: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isClosed();
                    reply.writeNoException();
                    // The boolean is sent as the int 1 or 0, and the Proxy reads any non-zero
                    // value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that forwards every call through mRemote.
         */
        private static class Proxy implements IAndroidServiceIoConnection {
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

            public IAndroidServiceIoConnection write(String requestData) throws RemoteException {
                // Parcels come from a pool and are recycled in finally, so they go back to the
                // pool even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IAndroidServiceIoConnection _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestData);
                    // Flags 0 makes this a blocking two-way call: the caller waits until the
                    // remote write returns.
                    mRemote.transact(Stub.TRANSACTION_write, _data, _reply, 0);
                    // Rethrows an exception the remote side reported before any result is read.
                    _reply.readException();
                    // The result binder goes back through asInterface, so it may become a local
                    // object or a new Proxy.
                    _result = IAndroidServiceIoConnection.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public String read(long timeout) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(timeout);
                    mRemote.transact(Stub.TRANSACTION_read, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public IAndroidServiceIoConnection close() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IAndroidServiceIoConnection _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_close, _data, _reply, 0);
                    _reply.readException();
                    _result = IAndroidServiceIoConnection.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public boolean isClosed() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isClosed, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
