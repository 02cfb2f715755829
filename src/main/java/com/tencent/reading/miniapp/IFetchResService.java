/*
 * Defines a Binder service interface with two calls. fetchRes passes an app id, a package name, a
 * URL, an integer package type and an IFetchResCallback. isResCached asks about a file name and
 * returns a boolean. Proxy, on the calling side, writes the arguments into a parcel in a fixed
 * order and sends them under a transaction code. Stub.onTransact, on the serving side, reads them
 * back in the same order and calls the abstract methods. The callback travels as a binder and is
 * turned back into an IFetchResCallback, so the service can call onFetchResult on it.
 */
package com.tencent.reading.miniapp;

public interface IFetchResService extends android.os.IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.tencent.reading.miniapp.IFetchResService
    {
        /**
         * Token checked by enforceInterface in every method case; a mismatch fails the call before
         * any argument is read.
         */
        private static final java.lang.String DESCRIPTOR = "com.tencent.reading.miniapp.IFetchResService";
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an com.tencent.reading.miniapp.IFetchResService interface,
         * generating a proxy if needed.
         */
        public static com.tencent.reading.miniapp.IFetchResService asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof com.tencent.reading.miniapp.IFetchResService))) {
                return ((com.tencent.reading.miniapp.IFetchResService)iin);
            }
            return new com.tencent.reading.miniapp.IFetchResService.Stub.Proxy(obj);
        }
        @Override public android.os.IBinder asBinder()
        {
            return this;
        }
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_fetchRes:
                {
                    // Reads must follow the Proxy write order exactly: three strings, an int, then
                    // a binder. Reordering either side shifts every field.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    java.lang.String _arg2;
                    _arg2 = data.readString();
                    int _arg3;
                    _arg3 = data.readInt();
                    com.tencent.reading.miniapp.IFetchResCallback _arg4;
                    // A null callback written by Proxy arrives as a null binder, and asInterface
                    // turns it into null, so fetchRes implementations can receive a null callback.
                    _arg4 = com.tencent.reading.miniapp.IFetchResCallback.Stub.asInterface(data.readStrongBinder());
                    this.fetchRes(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isResCached:
                {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.isResCached(_arg0);
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false; Proxy treats any
                    // non-zero value as true.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
            }
            // Codes not listed here fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
        private static class Proxy implements com.tencent.reading.miniapp.IFetchResService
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
            @Override public void fetchRes(java.lang.String appid, java.lang.String pkgname, java.lang.String url, int pkgType, com.tencent.reading.miniapp.IFetchResCallback callback) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appid);
                    _data.writeString(pkgname);
                    _data.writeString(url);
                    _data.writeInt(pkgType);
                    // asBinder gives the Stub itself when the callback is local, or the wrapped
                    // remote binder when it is a Proxy, so either kind can be passed on.
                    _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
                    // A two-way call with flags 0: the caller blocks until the service's fetchRes
                    // returns. The reply carries only a possible exception; any file name comes
                    // back through the callback's onFetchResult.
                    mRemote.transact(Stub.TRANSACTION_fetchRes, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public boolean isResCached(java.lang.String fileName) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(fileName);
                    mRemote.transact(Stub.TRANSACTION_isResCached, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException, because when the remote side threw, the reply
                    // holds no result int.
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
        /**
         * Proxy and onTransact both depend on these values; the offsets follow the order in which
         * the methods are declared.
         */
        static final int TRANSACTION_fetchRes = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_isResCached = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }
    public void fetchRes(java.lang.String appid, java.lang.String pkgname, java.lang.String url, int pkgType, com.tencent.reading.miniapp.IFetchResCallback callback) throws android.os.RemoteException;
    public boolean isResCached(java.lang.String fileName) throws android.os.RemoteException;
}
