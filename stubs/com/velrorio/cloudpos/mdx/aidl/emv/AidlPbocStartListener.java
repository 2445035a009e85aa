// Stand-in for the velrorio cloudpos EMV PBOC transaction callback that AidlPboc passes across; AidlPboc calls no method
// on it. The peer runs in this process, so Stub.asInterface hands back the local object.
package com.velrorio.cloudpos.mdx.aidl.emv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface AidlPbocStartListener extends IInterface {

    abstract class Stub extends Binder implements AidlPbocStartListener {
        static final String DESCRIPTOR = "com.velrorio.cloudpos.mdx.aidl.emv.AidlPbocStartListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlPbocStartListener asInterface(IBinder binder) {
            return binder == null ? null : (AidlPbocStartListener) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
