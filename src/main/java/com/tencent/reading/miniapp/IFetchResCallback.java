/*
 * Defines a Binder interface with a single call, onFetchResult, which carries one file name string
 * from one process to another. Stub is the receiving side: it attaches itself under DESCRIPTOR,
 * and onTransact unpacks incoming parcels and calls the abstract onFetchResult. Proxy is the
 * sending side: it wraps a remote IBinder, writes the interface token and the string into a
 * parcel, and waits in transact for the reply. asInterface picks between the two, so callers hold
 * the same interface type either way.
 */
package com.tencent.reading.miniapp;

public interface IFetchResCallback extends android.os.IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.tencent.reading.miniapp.IFetchResCallback
    {
        /**
         * Interface token that Proxy writes and enforceInterface checks; both ends must use the
         * same string or the call is rejected before any argument is read.
         */
        private static final java.lang.String DESCRIPTOR = "com.tencent.reading.miniapp.IFetchResCallback";
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an com.tencent.reading.miniapp.IFetchResCallback interface,
         * generating a proxy if needed.
         */
        public static com.tencent.reading.miniapp.IFetchResCallback asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            // queryLocalInterface returns the attached Stub only when the binder lives in this
            // process, so same-process callers skip parceling and call the object directly.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof com.tencent.reading.miniapp.IFetchResCallback))) {
                return ((com.tencent.reading.miniapp.IFetchResCallback)iin);
            }
            return new com.tencent.reading.miniapp.IFetchResCallback.Stub.Proxy(obj);
        }
        @Override public android.os.IBinder asBinder()
        {
            return this;
        }
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
                // Answers the framework's descriptor query without calling into the
                // implementation.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onFetchResult:
                {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.onFetchResult(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
        private static class Proxy implements com.tencent.reading.miniapp.IFetchResCallback
        {
            private android.os.IBinder mRemote;
            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }
            @Override public android.os.IBinder asBinder()
            {
                return mRemote;
            }
            @Override public void onFetchResult(java.lang.String fileName) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(fileName);
                    // Flags 0 make this a two-way call: the caller waits until onFetchResult has
                    // run on the other side, and readException rethrows any exception written
                    // there.
                    mRemote.transact(Stub.TRANSACTION_onFetchResult, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        /**
         * Proxy sends this code and onTransact switches on it, so both must agree; offset 0 is the
         * first code above the range the framework reserves.
         */
        static final int TRANSACTION_onFetchResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }
    public void onFetchResult(java.lang.String fileName) throws android.os.RemoteException;
}
