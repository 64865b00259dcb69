// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which is not
// served here. This is NOT the real SDK: a small in-memory tree store (see stubs/README.md).
package com.google.firebase.database.core.utilities.encoding;

import com.google.firebase.database.DatabaseException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Turns app objects into plain values (String, Long, Double, Boolean, Map, List) and back, by the
 * database's bean rules: an object is written as its public getX()/isX() getters and public fields;
 * it is read back through its no-argument constructor, setters, and fields of those properties.
 */
public class CustomClassMapper {
    private CustomClassMapper() {
    }

    public static Object convertToPlainJavaTypes(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) {
            return o;
        }
        if (o instanceof Character) {
            return String.valueOf(o);
        }
        if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte) {
            return ((Number) o).longValue();
        }
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        if (o instanceof Enum) {
            return ((Enum<?>) o).name();
        }
        if (o instanceof Map) {
            Map<String, Object> result = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new DatabaseException("Maps with non-string keys are not supported");
                }
                result.put((String) e.getKey(), convertToPlainJavaTypes(e.getValue()));
            }
            return result;
        }
        if (o instanceof Collection) {
            if (!(o instanceof List)) {
                throw new DatabaseException("Serializing Collections is not supported, please use Lists instead");
            }
            List<Object> result = new ArrayList<>();
            for (Object item : (List<?>) o) {
                result.add(convertToPlainJavaTypes(item));
            }
            return result;
        }
        if (o.getClass().isArray()) {
            throw new DatabaseException("Serializing Arrays is not supported, please use Lists instead");
        }
        Map<String, Object> result = new HashMap<>();
        // No annotations are read here. The Firebase mapper honours @Exclude, @PropertyName and
        // @IgnoreExtraProperties, but this stub writes every matching getter and public field
        // under the name it derives from the member.
        for (Method method : o.getClass().getMethods()) {
            if (isGetter(method)) {
                result.put(propertyName(method), convertToPlainJavaTypes(invoke(method, o)));
            }
        }
        for (Field field : o.getClass().getFields()) {
            if (isDataField(field)) {
                result.put(serializedName(field.getName()), convertToPlainJavaTypes(get(field, o)));
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T> T convertToCustomClass(Object o, Class<T> clazz) {
        return (T) convert(o, clazz);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object o, Type type) {
        if (o == null) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Class<?> raw = (Class<?>) pt.getRawType();
            if (List.class.isAssignableFrom(raw) && o instanceof List) {
                List<Object> result = new ArrayList<>();
                for (Object item : (List<?>) o) {
                    result.add(convert(item, pt.getActualTypeArguments()[0]));
                }
                return result;
            }
            if (Map.class.isAssignableFrom(raw) && o instanceof Map) {
                Map<String, Object> result = new HashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    result.put((String) e.getKey(), convert(e.getValue(), pt.getActualTypeArguments()[1]));
                }
                return result;
            }
            return convert(o, raw);
        }
        if (!(type instanceof Class)) {
            return o;
        }
        Class<?> c = (Class<?>) type;
        if (c == Object.class) {
            return o;
        }
        if (c == String.class) {
            if (o instanceof String) {
                return o;
            }
            throw failed(o, "String");
        }
        if (c == Boolean.class || c == boolean.class) {
            if (o instanceof Boolean) {
                return o;
            }
            throw failed(o, "boolean");
        }
        if (c == Integer.class || c == int.class) {
            if (o instanceof Number) {
                double d = ((Number) o).doubleValue();
                if (d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) {
                    return ((Number) o).intValue();
                }
                throw new DatabaseException("Numeric value out of 32-bit integer range: " + o);
            }
            throw failed(o, "int");
        }
        if (c == Long.class || c == long.class) {
            if (o instanceof Number) {
                // Any Number is narrowed with longValue(), so a Double outside the long range is
                // clamped to Long.MIN_VALUE or Long.MAX_VALUE. The Firebase mapper throws an
                // out-of-range DatabaseException in that case instead.
                return ((Number) o).longValue();
            }
            throw failed(o, "long");
        }
        if (c == Double.class || c == double.class) {
            if (o instanceof Number) {
                return ((Number) o).doubleValue();
            }
            throw failed(o, "double");
        }
        if (c == Float.class || c == float.class) {
            if (o instanceof Number) {
                return ((Number) o).floatValue();
            }
            throw failed(o, "float");
        }
        if (c.isEnum()) {
            if (o instanceof String) {
                // A string that names no constant makes Enum.valueOf throw
                // IllegalArgumentException here. The Firebase mapper reports it as a
                // DatabaseException instead.
                return Enum.valueOf((Class<? extends Enum>) c, (String) o);
            }
            throw failed(o, c.getName());
        }
        if (Map.class.isAssignableFrom(c) || List.class.isAssignableFrom(c)) {
            if (c.isInstance(o)) {
                return o;
            }
            throw failed(o, c.getName());
        }
        if (!(o instanceof Map)) {
            throw failed(o, c.getName());
        }
        return toBean((Map<String, Object>) o, c);
    }

    private static Object toBean(Map<String, Object> values, Class<?> c) {
        Object bean;
        try {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + c.getName() + " does not define a no-argument constructor. "
                    + "If you are using ProGuard, make sure these constructors are not stripped.");
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Failed to create an instance of " + c.getName(), e);
        }
        // Properties are named by public getters, public fields and setters (case-insensitively).
        Map<String, Method> setters = new HashMap<>();
        Map<String, Field> fields = new HashMap<>();
        Map<String, Boolean> properties = new HashMap<>();
        for (Method method : c.getMethods()) {
            if (isGetter(method)) {
                properties.put(propertyName(method).toLowerCase(Locale.US), true);
            }
        }
        for (Field field : c.getFields()) {
            if (isDataField(field)) {
                properties.put(serializedName(field.getName()).toLowerCase(Locale.US), true);
            }
        }
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Method method : k.getDeclaredMethods()) {
                if (method.getName().startsWith("set") && method.getParameterTypes().length == 1
                        && !Modifier.isStatic(method.getModifiers()) && !method.isSynthetic()) {
                    String name = propertyName(method).toLowerCase(Locale.US);
                    if (!setters.containsKey(name)) {
                        method.setAccessible(true);
                        setters.put(name, method);
                        properties.put(name, true);
                    }
                }
            }
        }
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field field : k.getDeclaredFields()) {
                String name = serializedName(field.getName()).toLowerCase(Locale.US);
                if (isDataField(field) && properties.containsKey(name) && !fields.containsKey(name)) {
                    field.setAccessible(true);
                    fields.put(name, field);
                }
            }
        }
        for (Map.Entry<String, Object> e : values.entrySet()) {
            String name = e.getKey().toLowerCase(Locale.US);
            try {
                Method setter = setters.get(name);
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                // A key with neither a setter nor a field is dropped without a word in this stub.
                // The Firebase mapper logs a "No setter/field" warning for it, or throws when the
                // class carries @ThrowOnExtraProperties.
                Field field = fields.get(name);
                if (field != null) {
                    field.set(bean, convert(e.getValue(), field.getGenericType()));
                }
            } catch (ReflectiveOperationException ex) {
                throw new DatabaseException("Failed to set property " + e.getKey() + " on " + c.getName(), ex);
            }
        }
        return bean;
    }

    private static DatabaseException failed(Object o, String target) {
        return new DatabaseException("Failed to convert value of type " + o.getClass().getName() + " to " + target);
    }

    private static boolean isGetter(Method method) {
        String name = method.getName();
        return (name.startsWith("get") || name.startsWith("is")) && !name.equals("getClass")
                && method.getParameterTypes().length == 0 && method.getReturnType() != void.class
                && !Modifier.isStatic(method.getModifiers()) && !method.isBridge() && !method.isSynthetic()
                && method.getDeclaringClass() != Object.class;
    }

    private static boolean isDataField(Field field) {
        int m = field.getModifiers();
        return !Modifier.isStatic(m) && !Modifier.isTransient(m) && !field.isSynthetic()
                && field.getDeclaringClass() != Object.class;
    }

    private static String propertyName(Method method) {
        String name = method.getName();
        for (String prefix : new String[] {"get", "set", "is"}) {
            if (name.startsWith(prefix)) {
                return serializedName(name.substring(prefix.length()));
            }
        }
        return name;
    }

    /** Lower-cases the leading capitals: "Inserted_time" -> "inserted_time", "URL" -> "url". */
    private static String serializedName(String name) {
        char[] chars = name.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    private static Object invoke(Method method, Object target) {
        try {
            method.setAccessible(true);
            return method.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Failed to read property " + method.getName() + " of " + target.getClass().getName(), e);
        }
    }

    private static Object get(Field field, Object target) {
        try {
            field.setAccessible(true);
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new DatabaseException("Failed to read field " + field.getName(), e);
        }
    }
}
