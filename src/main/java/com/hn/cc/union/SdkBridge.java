/*
 * Finds the channel SDK class by name at run time. isAvailable reports whether the class loads,
 * and invokeStart calls its no-argument static method.
 */
package com.hn.cc.union;

import java.lang.reflect.Method;

/**
 * Reflection on the channel SDK: whether its class loads, and its static start method.
 */
public class SdkBridge {
    private static final String SDK_CLASS = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static boolean isAvailable() {
        try {
            Class.forName(SDK_CLASS);
            return true;
        } catch (Exception e) {
            // A ClassNotFoundException makes this return false.
            return false;
        }
    }

    public static void invokeStart() {
        try {
            Class<?> targetClass = Class.forName(SDK_CLASS);
            Method startMethod = targetClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (startMethod != null) {
                startMethod.invoke(targetClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
