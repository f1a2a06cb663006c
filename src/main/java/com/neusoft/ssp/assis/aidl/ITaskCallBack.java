/*
 * Defines a one-method Binder callback, notifyRequest, that carries two strings from one process
 * to another. The receiving side subclasses Stub, and its onTransact unpacks the strings and calls
 * notifyRequest. The calling side gets a Proxy through asInterface, and the Proxy writes the
 * interface token and both strings into a Parcel and transacts. Both sides must agree on
 * DESCRIPTOR and on the transaction code, or the call is not dispatched.
 */
package com.neusoft.ssp.assis.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITaskCallBack extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements ITaskCallBack
    {
        /**
         * Interface token that Proxy writes and onTransact checks; if the two differ,
         * enforceInterface throws, so both processes must use this same value.
         */
        private static final String DESCRIPTOR = "com.sample.service.ITaskCallBack";

        /** Construct the stub and attach it to the interface. */
        public Stub()
        {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // return it directly when caller and callee share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ITaskCallBack interface,
         * generating a proxy if needed.
         */
        public static ITaskCallBack asInterface(IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            // In the same process the object itself is returned, so calls skip marshalling;
            // otherwise a Proxy wraps the remote binder.
            IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ITaskCallBack))) {
                return ((ITaskCallBack) iin);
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
                case TRANSACTION_notifyRequest: {
                    // The strings are read in the order Proxy wrote them: reqType first, then
                    // reqSn.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    this.notifyRequest(_arg0, _arg1);
                    // Writes the no-exception marker that the caller's readException expects to
                    // find.
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than the two above fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITaskCallBack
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

            @Override public void notifyRequest(String reqType, String reqSn) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(reqType);
                    _data.writeString(reqSn);
                    mRemote.transact(Stub.TRANSACTION_notifyRequest, _data, _reply, 0);
                    // Rethrows on this side any exception the remote side wrote into the reply.
                    _reply.readException();
                }
                finally {
                    // Both pooled Parcels go back to the pool here, even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The single call code; it must match the case label that onTransact switches on.
         */
        static final int TRANSACTION_notifyRequest = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void notifyRequest(String reqType, String reqSn) throws RemoteException;
}
