package com.hn.cc.union;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reflection on a second statistics SDK: reports an event by name through its static method.
 */
public class ReflectionInvoker {

    /**
     * The method must be public and static and take a Context then a String. Any failure is
     * printed and dropped.
     */
    public static void invokeByName(Context context, String name) {
        try {
            Class<?> targetClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method invokeMethod = targetClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.class, String.class);
            if (invokeMethod != null) {
                invokeMethod.invoke(targetClass, context, name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
