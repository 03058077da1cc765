/*
 * Stand-in for the LiveData DLL: the native methods of com.lorvetro.livedata.FTLDBrowser. The
 * item ids of a data server form a tree with '.' between branch names; a browser stands at the
 * branch named by its path and lists the branches (type 1) or the items (type 2) below it, or all
 * item ids (type 3), filtered by a pattern with * and ?.
 */
package standin.livedata;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import com.lorvetro.livedata.FTException;
import com.lorvetro.livedata.FTLDBrowser;

public final class FTLDBrowserNatives {

    private static final int BRANCH = 1, LEAF = 2, FLAT = 3;

    private FTLDBrowserNatives() {
    }

    private static String prefix(FTLDBrowser self) {
        StringBuilder b = new StringBuilder();
        for (Object name : (List<?>) Jni.get(self, "path")) {
            b.append(name).append('.');
        }
        return b.toString();
    }

    private static List<String> ids(FTLDBrowser self) throws FTException {
        FTLDServerNatives.Connection c = FTLDServerNatives.connection(Jni.get(self, "server"));
        return LiveDataRuntime.get().itemIds(c.server);
    }

    public static LinkedList<String> nativeBrowseItemIDs(FTLDBrowser self, int type, String filter) throws FTException {
        if (type != BRANCH && type != LEAF && type != FLAT) {
            throw Jni.error(FTException.ERR_UNEXPECTED_FAILURE);
        }
        String prefix = prefix(self);
        Pattern pattern = filter == null ? null : Pattern.compile(
                ("\\Q" + filter + "\\E").replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q"));
        Set<String> names = new LinkedHashSet<String>();
        for (String id : ids(self)) {
            if (type == FLAT) {
                names.add(id);
                continue;
            }
            if (!id.startsWith(prefix)) {
                continue;
            }
            String rest = id.substring(prefix.length());
            int dot = rest.indexOf('.');
            if (type == BRANCH && dot > 0) {
                names.add(rest.substring(0, dot));
            } else if (type == LEAF && dot < 0) {
                names.add(rest);
            }
        }
        LinkedList<String> result = new LinkedList<String>();
        for (String name : names) {
            if (pattern == null || pattern.matcher(name).matches()) {
                result.add(name);
            }
        }
        return result;
    }

    /** The full id of an item (or, for "", of the branch) where the browser stands. */
    public static String nativeGetFullName(FTLDBrowser self, String item) throws FTException {
        String prefix = prefix(self);
        String full = item == null || item.length() == 0
                ? (prefix.length() > 0 ? prefix.substring(0, prefix.length() - 1) : "")
                : prefix + item;
        for (String id : ids(self)) {
            if (full.length() == 0 || id.equals(full) || id.startsWith(full + ".")) {
                return full;
            }
        }
        throw Jni.error(FTException.ERR_NOT_FOUND);
    }
}
