// Stand-in for the velrorio cloudpos EMV card-check (with VAS) callback that AidlPboc passes across; AidlPboc calls no method
// on it. The peer runs in this process, so Stub.asInterface hands back the local object.
package com.velrorio.cloudpos.mdx.aidl.emv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface AidlCheckCardListenerWithVAS extends IInterface {

    abstract class Stub extends Binder implements AidlCheckCardListenerWithVAS {
        static final String DESCRIPTOR = "com.velrorio.cloudpos.mdx.aidl.emv.AidlCheckCardListenerWithVAS";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlCheckCardListenerWithVAS asInterface(IBinder binder) {
            return binder == null ? null : (AidlCheckCardListenerWithVAS) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
