/*
 * Stand-in for the application server (the server behind com.lorvetro.shopflow.common.services):
 * reflection helpers for the in-process stand-in. The real server is not in the project; the
 * stand-in reads and writes the data objects it is given through their getters and setters.
 */
package standin.appserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Property access on data objects by name, deep copies, and the tests the stand-in uses to tell a
 * keyed data object from the other values it is handed.
 */
final class Beans {

    /** Package of the data objects the services exchange. */
    static final String DATA_PACKAGE = "com.lorvetro.shopflow.common.dataobjects";

    private static final Map<Class<?>, List<Method>> GETTERS = new HashMap<Class<?>, List<Method>>();

    private Beans() {
    }

    static boolean isDataClass(Class<?> c) {
        while (c != null && c.isArray()) {
            c = c.getComponentType();
        }
        return c != null && c.getName().startsWith(DATA_PACKAGE + ".");
    }

    /** A keyed data object has a long key with a getter and a setter (DKeyed and the like). */
    static boolean isKeyedClass(Class<?> c) {
        if (c == null || c.isArray() || !isDataClass(c)) {
            return false;
        }
        try {
            return c.getMethod("getKey").getReturnType() == long.class
                    && c.getMethod("setKey", long.class) != null;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    static boolean isKeyedArrayClass(Class<?> c) {
        return c != null && c.isArray() && isKeyedClass(c.getComponentType());
    }

    static long key(Object o) {
        Object v = get(o, "Key");
        return (v instanceof Long) ? ((Long) v).longValue() : 0L;
    }

    static void setKey(Object o, long key) {
        set(o, "Key", Long.valueOf(key));
    }

    static String name(Object o) {
        Object v = get(o, "Name");
        return (v instanceof String) ? (String) v : null;
    }

    /** The stem of a data class name: DPart gives Part. */
    static String stem(Class<?> c) {
        String n = c.getSimpleName();
        return n.length() > 1 && n.charAt(0) == 'D' && Character.isUpperCase(n.charAt(1)) ? n.substring(1) : n;
    }

    /**
     * The no-argument getters of a class, in the order their fields are declared (superclass
     * first); getters without a field of the same name come last.
     */
    static synchronized List<Method> getters(Class<?> c) {
        List<Method> result = GETTERS.get(c);
        if (result != null) {
            return result;
        }
        List<String> fieldOrder = new ArrayList<String>();
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            chain.add(0, k);
        }
        for (Class<?> k : chain) {
            for (Field f : k.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    String fn = f.getName();
                    fieldOrder.add((fn.matches("is[A-Z].*") ? fn.substring(2) : fn).toLowerCase());
                }
            }
        }
        List<Method> ordered = new ArrayList<Method>();
        List<Method> rest = new ArrayList<Method>();
        Method[] byField = new Method[fieldOrder.size()];
        for (Method m : c.getMethods()) {
            String p = propertyOf(m);
            if (p == null) {
                continue;
            }
            int i = fieldOrder.indexOf(p.toLowerCase());
            if (i >= 0 && byField[i] == null) {
                byField[i] = m;
            } else {
                rest.add(m);
            }
        }
        for (Method m : byField) {
            if (m != null) {
                ordered.add(m);
            }
        }
        ordered.addAll(rest);
        result = Collections.unmodifiableList(ordered);
        GETTERS.put(c, result);
        return result;
    }

    /** The property a getter reads, capitalised as in the method name, or null. */
    static String propertyOf(Method m) {
        if (m.getParameterTypes().length != 0 || m.getReturnType() == void.class
                || m.getDeclaringClass() == Object.class || Modifier.isStatic(m.getModifiers())) {
            return null;
        }
        String n = m.getName();
        if (n.startsWith("get") && n.length() > 3) {
            return n.substring(3);
        }
        if (n.startsWith("is") && n.length() > 2 && m.getReturnType() == boolean.class) {
            return n.substring(2);
        }
        return null;
    }

    static Method getter(Class<?> c, String property) {
        for (Method m : getters(c)) {
            String p = propertyOf(m);
            if (p.equalsIgnoreCase(property)) {
                return m;
            }
        }
        return null;
    }

    static boolean hasProperty(Class<?> c, String property) {
        return getter(c, property) != null;
    }

    static Class<?> propertyType(Class<?> c, String property) {
        Method m = getter(c, property);
        return m == null ? null : m.getReturnType();
    }

    static Object get(Object o, String property) {
        if (o == null) {
            return null;
        }
        Method m = getter(o.getClass(), property);
        if (m == null) {
            return null;
        }
        try {
            return m.invoke(o);
        } catch (Exception e) {
            return null;
        }
    }

    /** Sets a property through its setter; false when there is none that takes the value. */
    static boolean set(Object o, String property, Object value) {
        Method g = getter(o.getClass(), property);
        Class<?> type = g != null ? g.getReturnType() : null;
        for (Method m : o.getClass().getMethods()) {
            if (m.getName().equalsIgnoreCase("set" + property) && m.getParameterTypes().length == 1) {
                Class<?> p = m.getParameterTypes()[0];
                if (type != null && p != type) {
                    continue;
                }
                if (value == null ? p.isPrimitive() : !wrap(p).isInstance(value)) {
                    continue;
                }
                try {
                    m.invoke(o, value);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }

    static Class<?> wrap(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == long.class) {
            return Long.class;
        }
        if (c == int.class) {
            return Integer.class;
        }
        if (c == short.class) {
            return Short.class;
        }
        if (c == boolean.class) {
            return Boolean.class;
        }
        if (c == double.class) {
            return Double.class;
        }
        if (c == float.class) {
            return Float.class;
        }
        if (c == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }

    static Object newInstance(Class<?> c) {
        try {
            return c.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    static Class<?> dataClass(String simpleName) {
        try {
            return Class.forName(DATA_PACKAGE + "." + simpleName, true, loader());
        } catch (ClassNotFoundException e) {
            return null;
        } catch (LinkageError e) {
            return null;
        }
    }

    static ClassLoader loader() {
        ClassLoader l = Thread.currentThread().getContextClassLoader();
        return l != null ? l : Beans.class.getClassLoader();
    }

    /** The values a property holds: the elements of an array, the value itself, or none. */
    static List<Object> elements(Object value) {
        List<Object> result = new ArrayList<Object>();
        if (value == null) {
            return result;
        }
        if (value.getClass().isArray()) {
            if (!value.getClass().getComponentType().isPrimitive()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    Object e = Array.get(value, i);
                    if (e != null) {
                        result.add(e);
                    }
                }
            }
        } else {
            result.add(value);
        }
        return result;
    }

    static Object toArray(Class<?> component, List<?> values) {
        Object a = Array.newInstance(component, values.size());
        for (int i = 0; i < values.size(); i++) {
            Array.set(a, i, values.get(i));
        }
        return a;
    }

    /**
     * A deep copy made the way a remote call makes one, by serialising; a value that cannot be
     * serialised is handed on as it is.
     */
    @SuppressWarnings("unchecked")
    static <T> T copy(T value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
                || !(value instanceof Serializable)) {
            return value;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            ObjectInputStream in = new LoaderObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (T) in.readObject();
        } catch (IOException e) {
            return value;
        } catch (ClassNotFoundException e) {
            return value;
        }
    }

    /** Resolves classes through the context class loader, as the data objects may not be on ours. */
    static final class LoaderObjectInputStream extends ObjectInputStream {
        LoaderObjectInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            try {
                return Class.forName(desc.getName(), false, loader());
            } catch (ClassNotFoundException e) {
                return super.resolveClass(desc);
            }
        }
    }
}
