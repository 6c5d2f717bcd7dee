/*
 * Calls static methods of a statistics class that is found by name at run time, so this code
 * compiles and runs without that class on the classpath. Each public method fixes a method name
 * and its parameter types and passes its arguments to invoke. invoke looks up the class, finds the
 * public method by exact signature and calls it.
 */
package com.hn.cc.union;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Reflection on the statistics SDK: each method calls one of its static methods with the given arguments.
 */
public class ReflectInvoker {
    private static final String STAT_CLASS = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static void finishLevel(String activityName) {
        invoke(StringDecoder.decode(new byte[]{}, new byte[]{}), new Class<?>[]{String.class}, activityName);
    }

    public static void startLevel(String activityName) {
        invoke(StringDecoder.decode(new byte[]{}, new byte[]{}), new Class<?>[]{String.class}, activityName);
    }

    public static void failLevel(String activityName) {
        invoke(StringDecoder.decode(new byte[]{}, new byte[]{}), new Class<?>[]{String.class}, activityName);
    }

    public static void invokeWithContext(Context context, String event) {
        invoke(StringDecoder.decode(new byte[]{}, new byte[]{}), new Class<?>[]{Context.class, String.class}, context, event);
    }

    public static void invokeWithContextMap(Context context, String event, Map map) {
        invoke(StringDecoder.decode(new byte[]{}, new byte[]{}), new Class<?>[]{Context.class, String.class, Map.class},
                context, event, map);
    }

    public static void invokeWithContextMapInt(Context context, String event, Map map, int value) {
        // int.class rather than Integer.class, so getMethod matches a primitive int parameter;
        // invoke unboxes the passed value.
        invoke(StringDecoder.decode(new byte[]{}, new byte[]{}), new Class<?>[]{Context.class, String.class, Map.class, int.class},
                context, event, map, value);
    }

    /**
     * Any failure is printed and swallowed: a missing class, a missing method, or an exception
     * thrown inside the method. A call therefore never throws to its caller.
     */
    private static void invoke(String methodName, Class<?>[] types, Object... args) {
        try {
            Class<?> targetClass = Class.forName(STAT_CLASS);
            Method invokeMethod = targetClass.getMethod(methodName, types);
            if (invokeMethod != null) {
                // The receiver argument is ignored for a static method. An instance method would
                // fail here with an exception that is caught.
                invokeMethod.invoke(targetClass, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
