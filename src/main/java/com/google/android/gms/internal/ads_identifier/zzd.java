/*
 * Binder proxy for the zzf calls. Each call builds a token-only or one-boolean request, sends it
 * through X0 under its own transaction code (1, 6 or 2), reads the reply and recycles it before
 * returning.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzd extends zza implements zzf {
    @Override
    public final String c() throws RemoteException {
        Parcel transactAndRead = X0(1, I0());
        // Transaction 1 replies with a single string, which is read before the reply parcel is
        // recycled.
        String readString = transactAndRead.readString();
        transactAndRead.recycle();
        return readString;
    }

    @Override
    public final boolean f() throws RemoteException {
        Parcel transactAndRead = X0(6, I0());
        boolean result = zzc.b(transactAndRead);
        transactAndRead.recycle();
        return result;
    }

    @Override
    public final boolean i2(boolean value) throws RemoteException {
        Parcel newParcelWithToken = I0();
        zzc.a(newParcelWithToken, true);
        Parcel transactAndRead = X0(2, newParcelWithToken);
        boolean result = zzc.b(transactAndRead);
        transactAndRead.recycle();
        return result;
    }

    zzd(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }
}
