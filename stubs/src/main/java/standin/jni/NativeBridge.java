/*
 * Stand-in for the native libraries behind the project's JNI classes (scale driver DLL, LiveData
 * DLL): the stand-in libraries built from stubs/src/main/c hand every native call here, and it
 * goes to the stand-in implementation of the class that declares the native method. The
 * implementation is the class named by the system property standin.natives.<declaring class>,
 * else the default below; it has a public static method of the native method's name taking the
 * object the method was called on (null for a static one) and then the method's arguments.
 */
package standin.jni;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public final class NativeBridge {

    private static final Map<String, String> DEFAULTS = new HashMap<String, String>();
    static {
        DEFAULTS.put("com.lorvetro.scales.driver.ScalesDriverJNI", "standin.scales.SimulatedScale");
        DEFAULTS.put("com.lorvetro.livedata.FTLDPath", "standin.livedata.FTLDPathNatives");
        DEFAULTS.put("com.lorvetro.livedata.FTLDServer", "standin.livedata.FTLDServerNatives");
        DEFAULTS.put("com.lorvetro.livedata.FTLDGroup", "standin.livedata.FTLDGroupNatives");
        DEFAULTS.put("com.lorvetro.livedata.FTLDBrowser", "standin.livedata.FTLDBrowserNatives");
    }

    private static final Map<String, Method> methods = new HashMap<String, Method>();

    private NativeBridge() {
    }

    /** Called by the stand-in native libraries. */
    public static Object call(String owner, String method, Object self, Object[] args) throws Throwable {
        Method m = find(owner, method, args.length + 1);
        Object[] all = new Object[args.length + 1];
        all[0] = self;
        System.arraycopy(args, 0, all, 1, args.length);
        try {
            return m.invoke(null, all);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private static synchronized Method find(String owner, String method, int parameters) throws ClassNotFoundException {
        String key = owner + "." + method;
        Method m = methods.get(key);
        if (m == null) {
            String implementation = System.getProperty("standin.natives." + owner, DEFAULTS.get(owner));
            if (implementation == null) {
                throw new UnsatisfiedLinkError("No stand-in implementation for the native methods of " + owner);
            }
            Class<?> c = Class.forName(implementation, true, NativeBridge.class.getClassLoader());
            for (Method candidate : c.getMethods()) {
                if (candidate.getName().equals(method) && candidate.getParameterCount() == parameters
                        && Modifier.isStatic(candidate.getModifiers())) {
                    m = candidate;
                }
            }
            if (m == null) {
                throw new UnsatisfiedLinkError(implementation + " has no method " + method + " for " + owner);
            }
            methods.put(key, m);
        }
        return m;
    }
}
