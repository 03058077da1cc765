/*
 * Builds a chainable query over column definition records. The constructor binds filter code 61
 * and a server to the Filter base. Each for or orderBy method adds one criterion through the
 * inherited addSearchBy or addOrderBy and returns this same instance, so calls can be chained, for
 * example filter.forATColumnDefinitionNameStartingWith(s).orderByATColumnDefinitionName(true).
 * Serialization uses the default field read and write.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IATColumnDefinitionFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class UTColumnDefinitionFilter
  extends Filter
  implements IATColumnDefinitionFilterAttributes, Serializable
{
    public UTColumnDefinitionFilter(Server server)
    {
        super((short) 61, server);
    }

    private void readObject(ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException
    {
        //always perform the default de-serialization first
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream)
            throws IOException
    {
        // The return value is discarded, so only the call's side effects, if any, matter, and they
        // must happen before the fields are written below.
        getInnerData();

        //perform the default serialization for all fields
        aOutputStream.defaultWriteObject();
    }   
  
public UTColumnDefinitionFilter forATColumnDefinitionKeyEqualTo(long value)
 {
     // Every EqualTo method in this class passes operator code 1. Attribute code 2 is used only by
     // this key search.
     addSearchBy((short) 2, (short) 1, value);
     return this;
 }

/**
 * @param value is an instance of String
 */
public UTColumnDefinitionFilter forATColumnDefinitionNameEqualTo(String value)
 {
     addSearchBy((short) 3, (short) 1, value);
     return this;
 }
/**
 * @param value is an instance of String
 */
public UTColumnDefinitionFilter forATColumnDefinitionNameStartingWith(String value)
 {
     // This uses the same attribute code 3 as the name equality search, with operator 8 in place
     // of 1.
     addSearchBy((short) 3, (short) 8, value);
     return this;
 }
/**
 * @param value is an instance of String
 */
public UTColumnDefinitionFilter forATColumnDefinitionNameContaining(String value)
 {
     addSearchBy((short) 3, (short) 10, value);
     return this;
 }
public UTColumnDefinitionFilter orderByATColumnDefinitionName(boolean ascending)
 {
     // Passing true sends order code 1 and passing false sends 2.
     addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
     return this;
 }

public UTColumnDefinitionFilter forATColumnDefinitionRefKeyEqualTo(long value)
{
    addSearchBy((short) 8, (short) 1, value);
    return this;
}


public UTColumnDefinitionFilter forATColumnDefinitionRefTypeEqualTo(long value)
{
    addSearchBy((short) 7, (short) 1, value);
    return this;
}
}
