// Stand-in for the velrorio cloudpos EMV card-check callback that AidlPboc passes across; AidlPboc calls no method
// on it. The peer runs in this process, so Stub.asInterface hands back the local object.
package com.velrorio.cloudpos.mdx.aidl.emv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface AidlCheckCardListener extends IInterface {

    abstract class Stub extends Binder implements AidlCheckCardListener {
        static final String DESCRIPTOR = "com.velrorio.cloudpos.mdx.aidl.emv.AidlCheckCardListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlCheckCardListener asInterface(IBinder binder) {
            return binder == null ? null : (AidlCheckCardListener) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
