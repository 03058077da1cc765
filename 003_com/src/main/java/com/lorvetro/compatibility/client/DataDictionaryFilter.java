package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IDataDictionaryFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Filter object to be used when searching data dictionary objects.
 *
 */
public class DataDictionaryFilter extends Filter implements IDataDictionaryFilterAttributes, Serializable
{
    /**
     * Constructor.
     *
     */
    public DataDictionaryFilter (Server server)
    {
        // Filter type code 141 is the same one DataDictionaryClassFilter uses.
        super((short) 141,server);
    }

    private void readObject (ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject ();
    }

    private void writeObject (ObjectOutputStream aOutputStream) throws IOException
    {
        getInnerData();
        aOutputStream.defaultWriteObject ();
    }

    public long getCount () throws MESException
    {
        // Both count and exec depend on a server being set and on its data dictionary manager;
        // errors arrive as MESException.
        return getServer().getDataDictionaryManager().getCount(this);
    }

    public Vector exec () throws MESException
    {
        return (Vector) getServer().getDataDictionaryManager().getObjects(this);
    }

    /**
     * The filtered objects have a name equal to the specified {@link String}.
     *
     * @param   value   String
     *
     * @return  this filter instance
     */
    public DataDictionaryFilter forNameEqualTo (String value)
    {
        // Attribute code 11 with operator 1 gives a name equality match; 8 and 10 below give
        // starts-with and contains.
        addSearchBy((short) 11,(short) 1,value);
        return this;
    }

    /**
     * The filtered objects have a name that starts with the specified {@link String}.
     *
     * @param   value   String
     *
     * @return  this filter instance
     */
    public DataDictionaryFilter forNameStartingWith (String value)
    {
        addSearchBy((short) 11,(short) 8,value);
        return this;
    }

    /**
     * The filtered objects have a name that contains the specified value.
     *
     * @param   value   String
     *
     * @return  this filter instance
     */
    public DataDictionaryFilter forNameContaining (String value)
    {
        addSearchBy((short) 11,(short) 10,value);
        return this;
    }
}
