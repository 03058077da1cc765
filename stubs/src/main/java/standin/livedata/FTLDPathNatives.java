/*
 * Stand-in for the LiveData DLL: the native methods of com.lorvetro.livedata.FTLDPath, answered
 * from the namespace of LiveDataRuntime. A path object holds the id of its branch in nativeObject.
 */
package standin.livedata;

import java.util.ArrayList;
import java.util.List;

import com.lorvetro.livedata.FTException;
import com.lorvetro.livedata.FTLDPath;
import com.lorvetro.livedata.FTSecurityContext;

public final class FTLDPathNatives {

    /** Subkeys that mark a branch holding live data (FTLDPath.DATA_GUID). */
    private static final String[] DATA_KEYS = { "{C52BB58F-53AA-11D2-9046-00C04FA363C1}", "$DataItems" };

    private FTLDPathNatives() {
    }

    static LiveDataRuntime.Node node(Object path) throws FTException {
        LiveDataRuntime.Node n = LiveDataRuntime.get().node((Long) Jni.get(path, "nativeObject"));
        if (n == null) {
            throw Jni.error(FTException.ERR_PATH);
        }
        return n;
    }

    static FTLDPath wrap(LiveDataRuntime.Node n) {
        FTLDPath p = Jni.create(FTLDPath.class);
        Jni.set(p, "nativeObject", n.id);
        return p;
    }

    public static void initCOM(Object self) {
        LiveDataRuntime.get();
    }

    public static FTLDPath nativeCreate(Object self, FTSecurityContext context, String path) throws FTException {
        LiveDataRuntime runtime = LiveDataRuntime.get();
        if (context != null && !runtime.login((String) Jni.get(context, "username"), (String) Jni.get(context, "password"))) {
            throw Jni.error(FTException.ERR_LOGIN);
        }
        LiveDataRuntime.Node n = runtime.find(path);
        if (n == null) {
            throw Jni.error(FTException.ERR_PATH);
        }
        return wrap(n);
    }

    public static String nativeGetPath(FTLDPath self) throws FTException {
        return node(self).path();
    }

    public static void nativeCleanup(FTLDPath self) {
        Jni.set(self, "nativeObject", 0L);
    }

    public static String[] nativeGetSubKeys(FTLDPath self) throws FTException {
        LiveDataRuntime.Node n = node(self);
        synchronized (LiveDataRuntime.get()) {
            List<String> names = new ArrayList<String>(n.children.keySet());
            return names.toArray(new String[0]);
        }
    }

    public static FTLDPath nativeGetSubKey(FTLDPath self, String subKey) throws FTException {
        LiveDataRuntime.Node n = node(self);
        synchronized (LiveDataRuntime.get()) {
            LiveDataRuntime.Node child = n.children.get(subKey);
            return child == null ? null : wrap(child);
        }
    }

    public static FTLDPath nativeGetParent(FTLDPath self) throws FTException {
        LiveDataRuntime.Node n = node(self);
        if (n.parent == null) {
            throw Jni.error(FTException.ERR_PATH);
        }
        return wrap(n.parent);
    }

    public static boolean nativeHasSubKey(FTLDPath self, String subKey) {
        try {
            LiveDataRuntime.Node n = node(self);
            synchronized (LiveDataRuntime.get()) {
                if (n.children.containsKey(subKey)) {
                    return true;
                }
                if (n.items != null) {
                    for (String key : DATA_KEYS) {
                        if (key.equalsIgnoreCase(subKey)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        } catch (FTException e) {
            return false;
        }
    }
}
