/*
 * Hands out one shared SytApi implementation. A lazily created singleton factory checks the
 * caller's context and caches a DefaultApiImpV1 in a static field, and both the instance method
 * and the deprecated static method read and replace that field.
 */
package com.ixdevo.shouyintong.sdk.api;

import android.content.Context;

import com.ixdevo.shouyintong.sdk.excep.IllegalParameterException;

public class SytFactory {

    private static volatile SytFactory sInstance;

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to other threads.
     */
    public static SytFactory getInstance() {
        if (sInstance == null) {
            synchronized (SytFactory.class) {
                if (sInstance == null) {
                    sInstance = new SytFactory();
                }
            }
        }
        return sInstance;
    }


    private static DefaultApiImpV1 defaultApiImpV1;

    private Context context;


    public void init(Context context) {
        this.context = context;
    }

    /**
     * Reuses any cached implementation without checking isInitSuc, and builds a new one from the
     * given context rather than its application context.
     */
    @Deprecated
    public static SytApi createSytIml(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            throw new IllegalStateException(" context.getApplicationContext() is null");
        }
        if (defaultApiImpV1 == null) {
            defaultApiImpV1 = new DefaultApiImpV1(context);
        }
        return defaultApiImpV1;
    }


    public SytApi getSytIml(Context context1) {

        if (context1 == null || context1.getApplicationContext() == null) {
            throw new IllegalParameterException(" context.getApplicationContext() is null");
        }
        // A context whose content resolver is null is rejected as well.
        if (context1.getApplicationContext() != null &&
                context1.getApplicationContext().getContentResolver() == null) {
            throw new IllegalParameterException(" context.getContentResolver() is null");
        }
        context = context1.getApplicationContext();
        // A cached implementation is reused only after a successful init. Otherwise a new one is
        // built from the application context, and it replaces the one createSytIml returns too.
        if (defaultApiImpV1 != null && defaultApiImpV1.isInitSuc()){
            return defaultApiImpV1;
        }
        defaultApiImpV1 = new DefaultApiImpV1(context);
        return defaultApiImpV1;
    }



}
