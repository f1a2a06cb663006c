package com.neusoft.ssp.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the SSP hub (AssisStub) hands a registered module each SSP frame
 * for its app id.
 */
public interface ITaskCallback extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements ITaskCallback
    {
        /**
         * Both processes must use the same descriptor. enforceInterface rejects any parcel whose
         * interface token differs.
         */
        private static final String DESCRIPTOR = "com.neusoft.ssp.aidl.ITaskCallback";

        /** Construct the stub and attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ITaskCallback interface,
         * generating a proxy if needed.
         */
        public static ITaskCallback asInterface(IBinder obj)
        {
            if ((obj == null)) {
                return null;
            }
            // In the same process this returns the Stub itself, so calls go straight to
            // notifyRequest and skip parceling.
            IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ITaskCallback))) {
                return ((ITaskCallback) iin);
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
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.notifyRequest(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITaskCallback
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

            @Override public void notifyRequest(String msg) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(msg);
                    mRemote.transact(Stub.TRANSACTION_notifyRequest, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote into the reply. On success the
                    // stub writes a no-exception marker instead.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Call codes start at FIRST_CALL_TRANSACTION because lower codes, such as
         * INTERFACE_TRANSACTION, are reserved by Binder.
         */
        static final int TRANSACTION_notifyRequest = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void notifyRequest(String msg) throws RemoteException;
}
