/*
 * Builds a chainable query over definition records. The constructor binds filter code 60 and a
 * server to the Filter base. Each for or orderBy method adds one search or ordering criterion and
 * returns this same instance, so calls can be chained. The time searches come in pairs: created
 * time uses attribute 7 and last save time uses attribute 8. Each attribute can be compared with
 * operators 6, 5, 15 or 14.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IATDefinitionFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class UTDefinitionFilter
    extends Filter
    implements IATDefinitionFilterAttributes
  
{
    public UTDefinitionFilter(Server server)
    { 
        super((short) 60, server);
    }
    
    /**
     * @param value is an instance of long
     */
    public UTDefinitionFilter forATDefinitionKeyEqualTo(long value)
    {
        addSearchBy((short) 2, (short) 1, value);
        return this;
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
        // The result is unused, so only the call's side effects, if any, matter, and it stays
        // ahead of defaultWriteObject.
        getInnerData();

        //perform the default serialization for all fields
        aOutputStream.defaultWriteObject();
    }   
    public UTDefinitionFilter forATDefinitionNameEqualTo(String value)
     {
         addSearchBy((short) 3, (short) 1, value);
         return this;
     }
    public UTDefinitionFilter forATDefinitionNameStartingWith(String value)
    {
        addSearchBy((short) 3, (short) 8, value);
        return this;
    }
    public UTDefinitionFilter forATDefinitionNameContaining(String value)
    {
        addSearchBy((short) 3, (short) 10, value);
        return this;
    }
    public UTDefinitionFilter orderByATDefinitionName(boolean ascending)
    {
        addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
        return this;
    }
    public UTDefinitionFilter forCreatedTimeGreaterThanOrEqualTo(Time value)
    {
        // Paired with forCreatedTimeLessThan (operator 5), this gives a range with an inclusive
        // lower bound and an exclusive upper bound on attribute 7.
        addSearchBy((short) 7, (short) 6, value);
        return this;
    }
    public UTDefinitionFilter forCreatedTimeOfDayGreaterThanOrEqualTo(Time value)
    {
        // The time-of-day variants use operators 15 and 14, which are separate from the 6 and 5
        // used by the full time comparisons on the same attribute.
        addSearchBy((short) 7, (short) 15, value);
        return this;
    }
    public UTDefinitionFilter forCreatedTimeLessThan(Time value)
    {
        addSearchBy((short) 7, (short) 5, value);
        return this;
    }
    public UTDefinitionFilter forCreatedTimeOfDayLessThan(Time value)
    {
        addSearchBy((short) 7, (short) 14, value);
        return this;
    }
    public UTDefinitionFilter forLastSaveTimeGreaterThanOrEqualTo(Time value)
    {
        addSearchBy((short) 8, (short) 6, value);
        return this;
    }
    public UTDefinitionFilter forLastSaveTimeOfDayGreaterThanOrEqualTo(Time value)
    {
        addSearchBy((short) 8, (short) 15, value);
        return this;
    }
    public UTDefinitionFilter forLastSaveTimeLessThan(Time value)
    {
        addSearchBy((short) 8, (short) 5, value);
        return this;
    }
    public UTDefinitionFilter forLastSaveTimeOfDayLessThan(Time value)
    {
        addSearchBy((short) 8, (short) 14, value);
        return this;
    }
    /**
     * @param value is an instance of String
     */
    public UTDefinitionFilter forSiteIdEqualTo(String value)
     {
         // Site id goes through addSearchSiteIdBy, which takes only an operator and no attribute
         // code, unlike every other criterion here.
         addSearchSiteIdBy((short) 1, value);
         return this;
     }
    /**
     * @param value is an instance of int
     */
    public UTDefinitionFilter forSiteNumberEqualTo(int value)
     {
         // Site number is searched as attribute 4 with the equality operator 1, the same operator
         // that the key and name equality searches use.
         addSearchBy((short) 4, (short) 1, value);
         return this;
     }
    /**
     * This only forwards to the base method, and it returns void rather than this, so it cannot be
     * part of a call chain.
     */
    public void forTypeNotEqualToDependent()
    {
        super.forTypeNotEqualToDependent();
    }

}
