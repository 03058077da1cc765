/*
 * Remembers a per-object Boolean overwrite choice, keyed first by the object's type from
 * ImportUtility and then by a name built from its display name.
 */
package com.lorvetro.compatibility.dsx;

import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;

import java.util.Hashtable;

class DSXOverwriteOptions
{
    /**
     * An inner table is created on the first setValue for a type and is kept even when its last
     * entry is removed.
     */
    Hashtable<Class, Hashtable<String, Boolean>> map;

    DSXOverwriteOptions()
    {
        map = new Hashtable<Class, Hashtable<String, Boolean>>();
    }

    /**
     * DATRow names get "~" and the hashCode appended, so display name "Row" with hash 42 gives
     * "Row~42". Rows that share a display name then get separate entries when their hash codes
     * differ. Other objects of one type with equal display names share one choice.
     */
    private String getName(DKeyed object)
    {
        if (object instanceof DATRow)
        {
            int chc = object.hashCode();
            StringBuilder temp = new StringBuilder();
            temp.append(ImportUtility.getDisplayName(object));
            temp.append("~");
            temp.append(chc);
            return temp.toString();
        }
        return ImportUtility.getDisplayName(object);

    }

    /**
     * Returns null when nothing was stored, either because the type has no table or because the
     * name has no entry.
     */
    public Boolean getValue(DKeyed object)
    {
        Boolean result = null;
        Class cls = ImportUtility.getType(object);
        String displayName = getName(object);
        Hashtable classOptions = map.get(cls);
        if (classOptions != null)
            result = (Boolean) classOptions.get(displayName);

        return result;
    }
    public void setValue(DKeyed object, Boolean value)
    {
        Class cls = ImportUtility.getType(object);
        String displayName = getName(object);
        Hashtable<String, Boolean> classOptions = map.get(cls);
        if (classOptions == null)
        {
            classOptions = new Hashtable<String, Boolean>();
            map.put(cls, classOptions);
        }
        // A null value clears the stored choice instead of being stored, since Hashtable rejects
        // null values.
        if (value == null)
            classOptions.remove(displayName);
        else
            classOptions.put(displayName, value);

    }

}
