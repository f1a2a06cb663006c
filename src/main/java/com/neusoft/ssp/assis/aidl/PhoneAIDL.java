/*
 * Defines the Binder contract for reaching a service with two calls. send passes two strings;
 * register passes a string plus an ITaskCallBack binder that the service can later call through
 * notifyRequest. A client gets a Proxy from asInterface, and each Proxy method writes the
 * interface token and its arguments into a Parcel, then transacts with a fixed code. The service
 * subclasses Stub, whose onTransact checks the token, reads the arguments back in the same order
 * and calls the matching method. Code FIRST_CALL_TRANSACTION+0 selects send and +1 selects
 * register.
 */
package com.neusoft.ssp.assis.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PhoneAIDL extends android.os.IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements PhoneAIDL
    {
        /**
         * Must equal the token the service enforces. It differs from the ITaskCallBack descriptor,
         * so each interface accepts only its own transactions.
         */
        private static final String DESCRIPTOR = "com.sample.service.PhoneAIDL";

        /** Construct the stub and attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an PhoneAIDL interface,
         * generating a proxy if needed.
         */
        public static PhoneAIDL asInterface(IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            // When the service runs in the caller's process, the local implementation is returned
            // and no Parcel is used.
            IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof PhoneAIDL))) {
                return ((PhoneAIDL) iin);
            }
            return new Proxy(obj);
        }

        @Override public IBinder asBinder()
        {
            return this;
        }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_send: {
                    // A wrong or missing token throws here, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    // Reads function first and app second, matching the write order in Proxy.send.
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    this.send(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Unlike send, this call carries a live binder rather than only data, so the
                // service receives an object it can call back later.
                case TRANSACTION_register: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    ITaskCallBack _arg1;
                    // readStrongBinder yields the caller's callback binder, and asInterface turns
                    // it into an ITaskCallBack; a null binder becomes a null callback.
                    _arg1 = ITaskCallBack.Stub.asInterface(data.readStrongBinder());
                    this.register(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements PhoneAIDL
        {
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override public void send(String function, String app) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(function);
                    _data.writeString(app);
                    mRemote.transact(Stub.TRANSACTION_send, _data, _reply, 0);
                    // Any exception the service recorded in the reply is rethrown to the caller
                    // here.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void register(String function, ITaskCallBack cb) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(function);
                    // A null callback is sent as a null binder, which the Stub side turns back
                    // into null.
                    _data.writeStrongBinder((((cb != null)) ?(cb.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_register, _data, _reply, 0);
                    // Rethrows an exception raised by the service's register, after the Parcels
                    // are released in finally.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Call codes are offsets from FIRST_CALL_TRANSACTION and must match the case labels in
         * onTransact.
         */
        static final int TRANSACTION_send = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_register = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public void send(String function, String app) throws RemoteException;

    public void register(String function, ITaskCallBack cb) throws RemoteException;
}
