package com.valbeto.ttclub.util;

import java.lang.reflect.Field;

public class ReflectUtils {

    /**
     * Reads a field declared on the object's class or one of its superclasses. Null when it is
     * missing or unreadable.
     */
    public static Object getFieldValue(Object target, String name) {
        if (target == null || name == null) {
            return null;
        }
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
