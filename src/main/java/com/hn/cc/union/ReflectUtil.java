/*
 * Loads a class whose name comes from StringDecoder and calls its public static method that takes
 * one int, passing the given value. Any failure, such as a missing class or method, is caught and
 * printed, so callers get no signal.
 */
package com.hn.cc.union;

import java.lang.reflect.Method;

/**
 * 反射工具类：按名称加载类并调用其接收 int 参数的静态方法
 */
public class ReflectUtil {
    public static void invokeStaticWithInt(int value) {
        try {
            // 加载目标类
            Class<?> targetClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            
            // 获取接收 int 参数的方法
            Method invokeMethod = targetClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), int.class);
            
            // 调用静态方法
            if (invokeMethod != null) {
                // For a static method the receiver argument is ignored, so passing the Class
                // object has no effect.
                invokeMethod.invoke(targetClass, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
