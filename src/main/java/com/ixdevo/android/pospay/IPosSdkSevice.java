/*
 * Declares a Binder-capable interface whose only call takes one value of each of six basic types.
 */
package com.ixdevo.android.pospay;

import android.os.IInterface;

public interface IPosSdkSevice extends IInterface {
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString);
}
