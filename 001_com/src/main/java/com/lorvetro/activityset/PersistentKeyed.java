/*
 * Stores a Keyed object as a string made of its runtime class name, a slash, its key and, for
 * UTRow instances only, a slash and the row's definition name. It rebuilds the object later by
 * parsing that string and looking it up through the server's managers. setValue writes the string;
 * getValue and fromString parse it with KEYED_PATTERN. A null or empty stored string gives null,
 * as does a class for which the server returns no manager.
 */
package com.lorvetro.activityset;

import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.UTDefinition;
import com.lorvetro.compatibility.client.UTRow;
import com.lorvetro.compatibility.manager.ATDefinitionManager;
import com.lorvetro.compatibility.manager.ATManager;
import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.compatibility.manager.ServerImpl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A PersistentValue implementation of a Keyed object. The string representation 
 * for a Keyed object is the following.
 * <p><code>
 *   class/key[/definition_name]
 * </code></p>
 * <ol>
 * <li><code>class</code> - The fully qualified class name of the Keyed object
 * <li><code>key</code> - This will be the key number of the Keyed object.
 * <li><code>definition_name</code> This definition name is optional, present when
 *     a Keyed object is a UTRow.
 * </ol>
 */
public class PersistentKeyed extends PersistentValue 
{
    private static final transient String KEYED_DELIMITER = "/";
    
    /* Matcher: <class_name>/<key>[/<definition_name>] */
    private static final Pattern KEYED_PATTERN = 
        Pattern.compile("^([^" + KEYED_DELIMITER + "]+)" + KEYED_DELIMITER + 
        "(\\d+)(?:" + KEYED_DELIMITER + "([^" + KEYED_DELIMITER + "]+))?");

    private String value;
    
    public PersistentKeyed() { }

    public void setValue(Object transientValue) 
    {
        // The cast comes before the null check, so a null argument clears the value but a
        // non-Keyed argument throws ClassCastException.
        Keyed keyed = (Keyed)transientValue;
        if (keyed == null)
        {
            value = null;
            return;
        }

        StringBuffer result = new StringBuffer();
        // The runtime class name is written rather than a declared type, so fromString can load
        // that exact class with Class.forName.
        result.append(transientValue.getClass().getName()).append(KEYED_DELIMITER)
            .append(keyed.getKey());
        if (transientValue instanceof UTRow) 
        {
            UTRow atRow = (UTRow)transientValue;
            // Only rows carry the definition name, because fromString needs it to pick the
            // ATManager for that definition.
            result.append(KEYED_DELIMITER).append(atRow.getUTDefinition().getName());
        }
        value = result.toString();
    }
    
    public Object getValue() throws Exception 
    {
        return fromString(null, value);
    }

    public Object fromString(Class cls, String strValue) throws Exception 
    {
        Object result = null;
        
        if (strValue == null || strValue.length() == 0) 
        { 
            return null;
        }

        ServerImpl server = getServerImpl();
        
        Matcher mat = KEYED_PATTERN.matcher(strValue);
        // matches() requires the whole string to fit the pattern, so a signed key or a fourth
        // segment is rejected with IllegalArgumentException.
        if (!mat.matches()) 
        {
            throw new IllegalArgumentException("Cannot parse " + strValue);
        }

        // The pattern accepts any number of digits, so a key too long for a long makes parseLong
        // throw NumberFormatException.
        long key = Long.parseLong(mat.group(2));
        
        /* Get the ObjectManager to get a persistent object */
        Class defClass = Class.forName(mat.group(1));
        // A null cls skips the type check; otherwise the stored class must be assignable to the
        // requested one.
        if (cls != null && ! cls.isAssignableFrom(defClass)) 
        {
            throw new ClassCastException("Cannot cast from " + defClass + " to " + cls);
        }

        if (UTRow.class.isAssignableFrom(defClass)) 
        {
            String atDefName = mat.group(3);
            ATDefinitionManager defMgr = server.getATDefinitionManager();
            UTDefinition def = (UTDefinition)defMgr.getObject(atDefName);

            ATManager mgr = server.getATManager(def);
            if (mgr != null) 
            {
                result = mgr.getObject(key);
            }
        }
        else
        {
            ObjectManager mgr = server.getObjectManager(defClass);
            if(mgr!=null)
            {
                result = mgr.getObject(key);
            }
        }
        return result;
    }
    
    public String toString()
    {
        return (value == null ? "" : value);
    }
    
    public boolean supportsClass(Class cls)
    {
        // UTRow is accepted by an explicit equality test before the general Keyed assignability
        // test.
        if (cls.equals(UTRow.class))
        {
            return true;
        }
        try
        {
            return Keyed.class.isAssignableFrom(cls);
        }
        catch (Exception any)
        {
            return false;
        }
    }
}
