/*
 * Defines a Binder IPC contract with two calls: register, which passes a tag and an ITaskCallback,
 * and send, which passes a string. On the service side, Stub.asInterface returns the local object
 * when the binder is in the same process and otherwise wraps it in Proxy. Proxy writes the
 * interface token and the arguments into a Parcel and transacts. Stub.onTransact reads them back
 * in the same order and calls the implementation. Both sides must agree on DESCRIPTOR and the
 * transaction codes.
 */
package com.neusoft.ssp.aidl;

public interface MyAIDL extends android.os.IInterface {

	public static abstract class Stub extends android.os.Binder implements
			com.neusoft.ssp.aidl.MyAIDL {
		/**
		 * Proxy writes this as the interface token and onTransact checks it with enforceInterface,
		 * which throws SecurityException if it does not match.
		 */
		private static final java.lang.String DESCRIPTOR = "com.zxl.aidl.aidl.MyAIDL";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into a MyAIDL interface,
		 * generating a proxy if needed.
		 */
		public static com.neusoft.ssp.aidl.MyAIDL asInterface(
				android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			// A binder from the same process returns the implementation itself, so calls skip
			// parceling entirely.
			if (((iin != null) && (iin instanceof com.neusoft.ssp.aidl.MyAIDL))) {
				return ((com.neusoft.ssp.aidl.MyAIDL) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			java.lang.String descriptor = DESCRIPTOR;
			switch (code) {
			// Answers the standard descriptor query without calling the implementation.
			case INTERFACE_TRANSACTION: {
				reply.writeString(descriptor);
				return true;
			}
			case TRANSACTION_register: {
				data.enforceInterface(descriptor);
				java.lang.String _arg0;
				_arg0 = data.readString();
				com.neusoft.ssp.aidl.ITaskCallback _arg1;
				// A null binder yields a null callback through the null check in asInterface.
				_arg1 = com.neusoft.ssp.aidl.ITaskCallback.Stub
						.asInterface(data.readStrongBinder());
				this.register(_arg0, _arg1);
				// This lets the Proxy's readException return normally.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_send: {
				data.enforceInterface(descriptor);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.send(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes fall through to the default Binder handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements com.neusoft.ssp.aidl.MyAIDL {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void register(java.lang.String tag,
					com.neusoft.ssp.aidl.ITaskCallback taskCallback)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(tag);
					// A null callback is sent as a null binder rather than failing.
					_data.writeStrongBinder((((taskCallback != null)) ? (taskCallback
							.asBinder()) : (null)));
					// Flags 0 makes the call block until the reply arrives, and readException
					// rethrows any exception the service reported.
					mRemote.transact(Stub.TRANSACTION_register, _data, _reply,
							0);
					_reply.readException();
				} finally {
					// Recycling in finally returns both parcels to the pool even when transact
					// throws RemoteException.
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void send(java.lang.String str)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(str);
					mRemote.transact(Stub.TRANSACTION_send, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * The offsets must match on both sides, because the code alone selects the method in
		 * onTransact.
		 */
		static final int TRANSACTION_register = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_send = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
	}

	public void register(java.lang.String tag,
			com.neusoft.ssp.aidl.ITaskCallback taskCallback)
			throws android.os.RemoteException;

	public void send(java.lang.String str) throws android.os.RemoteException;
}
