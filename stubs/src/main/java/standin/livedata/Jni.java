/*
 * Stand-in for the JNI side of the LiveData DLL: what its native code does to the Java objects of
 * com.lorvetro.livedata (create them through their non-public constructors, fill their fields,
 * call their package-private notify methods), done with reflection.
 */
package standin.livedata;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.lorvetro.livedata.FTException;

final class Jni {

    private Jni() {
    }

    static <T> T create(Class<T> c) {
        return create(c, new Class<?>[0]);
    }

    static <T> T create(Class<T> c, Class<?>[] types, Object... args) {
        try {
            Constructor<T> k = c.getDeclaredConstructor(types);
            k.setAccessible(true);
            return k.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + c.getName(), e);
        }
    }

    static Object create(String className) {
        try {
            return create(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        throw new NoSuchFieldException(c.getName() + "." + name);
    }

    static Object get(Object o, String name) {
        try {
            return field(o.getClass(), name).get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object o, String name, Object value) {
        try {
            field(o.getClass(), name).set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object call(Object o, String name, Class<?>[] types, Object... args) {
        try {
            // Only methods declared by the object's own class are found here, unlike JNI's
            // GetMethodID, which also finds inherited ones. A checked exception thrown by the
            // called method comes back wrapped in IllegalStateException, where JNI would leave it
            // pending.
            Method m = o.getClass().getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(o, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static FTException error(int code) {
        return new FTException(code);
    }
}
