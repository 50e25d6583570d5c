/*
 * Puts a local Binder in place of the service and checks that zzd, wrapping it, hands back what
 * the Binder replied to transaction codes 1, 6 and 2.
 */
package com.google.android.gms.internal.ads_identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdProxyTest {
    @Test
    public void readsIdAndFlagsFromTheService() throws RemoteException {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Throws unless the caller first wrote this interface token, so each call also
                // checks that zzd writes it.
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("id-42");
                } else if (code == 6) {
                    zzc.a(reply, true);
                } else if (code == 2) {
                    zzc.b(data);
                    zzc.a(reply, false);
                } else {
                    // Other codes get no reply, so a proxy method that sent a wrong code would not
                    // see these values.
                    return false;
                }
                return true;
            }
        };
        zzd proxy = new zzd(service);
        assertEquals("id-42", proxy.c());
        assertTrue(proxy.f());
        assertFalse(proxy.i2(true));
    }
}
