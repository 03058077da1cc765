package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IChecklistInstanceFilterAttributes;

import java.io.IOException;

/**
 * Client class for filtering checklist instances.
 */

public class ChecklistInstanceFilter extends Filter implements IChecklistInstanceFilterAttributes
{
    /**
     * Defines a new instance of the ChecklistInstanceFilter class.
     * @param server The server to which this filter is attached.
     */
    public ChecklistInstanceFilter(Server server)
    {
        // The filter type code 57 is passed to the base class as is; the numbers in the search
        // methods below are paired with this code.
        super((short) 57, server);
    }

    /**
     * Handles the custom deserialization needs of this client class
     * @param aInputStream The stream from which the data  will be read.
     * @throws ClassNotFoundException if an unknown class is serialized.
     * @throws IOException if there is a problem reading the stream.
     */
    private void readObject(java.io.ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException
    {
        aInputStream.defaultReadObject();
    }

    /**
     * Handles the custom serialization needs for this client class.
     * @param aOutputStream An output stream into which the serialization data is written.
     * @throws IOException propagates any io exceptions.
    */


    private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException
    {
        // The inner data is fetched before default serialization so any hook the base class runs
        // in getInnerData takes effect before fields are written.
        this.getInnerData();
        aOutputStream.defaultWriteObject();
    }
    
    /**
     * Returns whether or not this filter is a subfilter only. Subclasses that are
     * meant to be used as subfilters should override this routine to return true.
     * @return In the case of this class, returns true by default.
     */
    protected boolean isSubFilterOnly() {
        // A true value marks this filter as usable only as a subfilter, not on its own.
        return true;
    }

    /**
     * Add to this filter a clause searching for all checklist instances with the given routeStepName attribute value.
     * @param value The value to search for.
     * @return This filter object.
     */
    public ChecklistInstanceFilter forRouteStepNameEqualTo(String value)
    {
        // Each search method passes an attribute code and an operator code; all of them use
        // operator 1, and only the attribute code differs.
        this.addSearchBy((short) 11, (short) 1, value);
        return this;
    }

    /**
     * Add to this filter a clause searching for all checklist instances for which instances have the given objectKey.
     * @param value The value to search for.
     * @return This filter object.
     */
    public ChecklistInstanceFilter forObjectKeyEqualTo(long value)
    {
        this.addSearchBy((short) 9, (short) 1, value);
        return this;
    }

    /**
     * Add to this filter a clause searching for all checklist instances for which instances have the given objectType.
     * @param value The value to search for.
     * @return This filter object.
     */
    public ChecklistInstanceFilter forObjectTypeEqualTo(String value)
    {
        this.addSearchBy((short) 26, (short) 1, value);
        return this;
    }

    /**
     * Add to this filter a clause searching for all checklist instances with the given site id.
     * @param value The value to search for.
     * @return This filter object.
     */
    public ChecklistInstanceFilter forSiteIdEqualTo(String value)
    	{
        // Site id uses its own base-class helper instead of an attribute code, so only the
        // operator is passed.
        this.addSearchSiteIdBy((short) 1, value);
        return this;
    }

    /**
     * Add to this filter a clause searching for all checklist instances with the given site number.
     * @param value The value to search for.
     * @return This filter object.
     */
    public ChecklistInstanceFilter forSiteNumberEqualTo(int value)
    {
        this.addSearchBy((short) 4, (short) 1, value);
        return this;
    }
    
}
