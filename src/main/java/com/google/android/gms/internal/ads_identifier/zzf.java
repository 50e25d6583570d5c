/*
 * A remote interface with one string call and two boolean calls, implemented over Binder by zzd.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface zzf extends IInterface {
    String c() throws RemoteException;

    boolean f() throws RemoteException;

    boolean i2(boolean value) throws RemoteException;
}
