/*
 * Saves a Keyed object as its class name and key, plus the definition name for an ATRow, joined by
 * slashes, and later looks the object up again through the server's managers. setValue builds the
 * string; getValue and fromString parse it with KEYED_PATTERN, load the class by name, and fetch
 * the key from the ATManager of the named definition or from the class's ObjectManager.
 */
package com.lorvetro.activityset;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.manager.ATDefinitionManager;
import com.lorvetro.compatibility.manager.ATManager;
import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.compatibility.manager.ServerImpl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The PersistentKeyed class is used to store instances of Keyed classes in a
 * persistant state. A pattern-matcher is used to check the status of the new
 * value's string
 * 
 */
public class PersistentKeyed extends PersistentValue {
    private static final transient String KEYED_DELIMITER = "/";

    /**
     * Matches the whole string as class/digits with an optional /definition part; "pkg.Part/15"
     * gives class pkg.Part and key 15. The key group takes only digits, so a key with a minus sign
     * does not match.
     */
    private static final Pattern KEYED_PATTERN = Pattern.compile("^([^" + KEYED_DELIMITER + "]+)" + KEYED_DELIMITER + "(\\d+)" + "(?:" + KEYED_DELIMITER + "([^" + KEYED_DELIMITER + "]+))?");

    private String value;

    @Override
    public void setValue(Object transientValue) {
        Keyed keyed = (Keyed) transientValue;
        if (keyed == null) {
            value = null;
            return;
        }

        StringBuffer result = new StringBuffer();
        result.append(transientValue.getClass().getName());
        result.append(KEYED_DELIMITER);
        result.append(keyed.getKey());
        if (transientValue instanceof ATRow) {
            ATRow atRow = (ATRow) transientValue;
            result.append(KEYED_DELIMITER);
            result.append(atRow.getATDefinition().getName());
        }
        value = result.toString();
    }

    @Override
    public Object getValue() throws Exception {
        return fromString(null, value);
    }

    @Override
    public Object fromString(Class cls, String strValue) throws Exception {
        // Empty or null text means no object was stored, and null is returned without touching the
        // server.
        if (strValue == null || strValue.length() == 0) {
            return null;
        }

        ServerImpl server = getServerImpl();
        Matcher mat = KEYED_PATTERN.matcher(strValue);
        if (!mat.matches()) {
            throw new IllegalArgumentException("Cannot parse " + strValue);
        }
        long key = Long.parseLong(mat.group(2));
        Class defClass = Class.forName(mat.group(1));
        // When a target class is given, a stored class not assignable to it fails with
        // ClassCastException before any lookup.
        if (cls != null && !cls.isAssignableFrom(defClass)) {
            throw new ClassCastException("Cannot cast from " + defClass + " to " + cls);
        }
        if (ATRow.class.isAssignableFrom(defClass)) {
            String atDefName = mat.group(3);
            ATDefinitionManager defMgr = server.getATDefinitionManager();
            ATDefinition def = (ATDefinition) defMgr.getObject(atDefName);
            ATManager mgr = server.getATManager(def);
            // A missing manager here, or a missing ObjectManager below, yields null rather than an
            // exception.
            if (mgr != null) {
                return mgr.getObject(key);
            }
        }
        else {
            ObjectManager mgr = server.getObjectManager(defClass);
            if (mgr != null) {
                return mgr.getObject(key);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return value == null ? "" : value;
    }

    @Override
    public boolean supportsClass(Class cls) {
        // ATRow is accepted before the Keyed check that covers every other supported class.
        if (cls.equals(ATRow.class)) {
            return true;
        }

        try {
            if (!Keyed.class.isAssignableFrom(cls)) {
                return false;
            }
        }
        catch (Exception any) {
            return false;
        }

        return true;
    }
}
