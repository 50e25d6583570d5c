/*
 * Base Binder proxy. I0 starts a request parcel with the interface token, and X0 sends it
 * synchronously and returns the reply parcel.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zza implements IInterface {
    private final IBinder n;
    private final String o;

    protected final Parcel I0() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.o);
        return obtain;
    }

    /**
     * The request parcel is always recycled. The caller owns and must recycle the returned reply,
     * unless a RuntimeException, such as one rethrown by readException, is raised, in which case
     * the reply is recycled here.
     */
    protected final Parcel X0(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.n.transact(i, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    protected zza(IBinder binder, String descriptor) {
        this.n = binder;
        this.o = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override
    public final IBinder asBinder() {
        return this.n;
    }
}
