/*
 * Loads the channel delegate by class name on the first call to getDelegate(Context) and keeps it
 * in a static field guarded by the class lock.
 */
package com.hn.cc.union;

import android.content.Context;

import com.hn.union.hnu.spg.intface.ITargetDelegate;

/**
 * Loads the channel delegate by its class name once and keeps it; null when the class is absent.
 */
public class TargetDelegateLoader {
    private static final String DELEGATE_CLASS = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static ITargetDelegate delegate;
    private static boolean loaded = false;

    public static synchronized ITargetDelegate getDelegate(Context context) {
        if (!loaded) {
            // Set before loading, so a failed load is never retried and later calls keep returning
            // null.
            loaded = true;
            try {
                // Uses the context's class loader when a context is given, else the loader of this
                // class.
                Class<?> targetClass = context != null
                        ? Class.forName(DELEGATE_CLASS, true, context.getClassLoader())
                        : Class.forName(DELEGATE_CLASS);
                delegate = (ITargetDelegate) targetClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return delegate;
    }

    /**
     * Never loads anything; returns null until the context version has run successfully.
     */
    public static synchronized ITargetDelegate getDelegate() {
        return delegate;
    }
}
