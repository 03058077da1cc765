package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IDataDictionaryClassFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Filter-object that can be used to search {@link com.lorvetro.shopflow.common.dataobjects.DDataDictionaryClass
 * data dictionary class}.
 *
 */
public class DataDictionaryClassFilter extends Filter 
    implements IDataDictionaryClassFilterAttributes, Serializable
{
    /**
     * Constructor.
     *
     */
    public DataDictionaryClassFilter (Server server) 
    {
        // Filter type code 141 is passed to the base filter; the same code is used by
        // DataDictionaryFilter, so both filters address the same kind of search on the server
        // side.
        super((short)141,server);
    }

    private void readObject (ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject ();
    }

    private void writeObject (ObjectOutputStream aOutputStream) throws IOException
    {
        // getInnerData is called for its effect of bringing the inner data up to date before the
        // default serialization writes the fields; the returned value is discarded.
        getInnerData();

        aOutputStream.defaultWriteObject ();
    }
    
    /**
     * @return inner data access object (this user should know actual type of filter object stored accessed via
     * this accessor)
     */
    protected Object getInnerData ()
    {
        // The cast fixes the inner data to DFilter, so a non-DFilter value stored by the base
        // class fails here with ClassCastException rather than later.
        return (DFilter) super.getInnerData ();
    }

    protected void setInnerData (DFilter innerData)
    {
        super.setInnerData (innerData);
    }

    private void forName (short op, String value)
    {
        // Attribute code 3 selects the class name; the op argument chooses equal, starts-with or
        // contains matching.
        addSearchBy((short)3, op, value);
    }

    /**
     * The filtered data dictionary classes have a {@link DataDictionaryClass#getName() name} that contains the
     * specified value.
     * 
     * @param   value   String
     *
     * @return  this filter instance
     */
    public DataDictionaryClassFilter forNameContaining (String value)
    {
        // Operator 10 is the contains match, shared by every forXxxContaining method in this
        // class.
        forName((short)10, value);
        return this;
    }

    /**
     * The filtered data dictionary classes have a {@link DataDictionaryClass#getName() name} that starts with the
     * specified {@link String}.
     * 
     * @param   value   String
     *
     * @return  this filter instance
     */
    public DataDictionaryClassFilter forNameStartingWith (String value)
    {
        // Operator 8 is the starts-with match, shared by every forXxxStartingWith method in this
        // class.
        forName((short)8, value);
        return this;
    }

    /**
     * The filtered data dictionary classes have a {@link DataDictionaryClass#getName() name} equal to the specified
     * {@link String}.
     * 
     * @param   value   String
     *
     * @return  this filter instance
     */
    public DataDictionaryClassFilter forNameEqualTo (String value)
    {
        // Operator 1 is the equality match, also used by forMessagePackIdEqual.
        forName((short)1, value);
        return this;
    }
    
    private void forBeanName (short op, String value)
    {
        // Attribute code 10 selects the bean name; the same code is used for ordering by bean
        // name.
        addSearchBy((short)10, op, value);
    }
 
    /** Filter on bean name starting with criteria.
     * 
     * @param value criteria
     * @return this object for call chaining.
     */
    public DataDictionaryClassFilter forBeanNameStartingWith(String value) {
        forBeanName((short)8, value);
        return this;
    }
   
    /** Filter on bean name containing criteria.
     * 
     * @param value criteria
     * @return this object for call chaining.
     */
    public DataDictionaryClassFilter forBeanNameContaining(String value) {
        forBeanName((short)10, value);
        return this;
    }
    

    /** Filter on bean name equality.
     * 
     * @param value criteria
     * @return this object for call chaining.
     */
    public DataDictionaryClassFilter forBeanNameEqualTo(String value) {
        forBeanName((short)1, value);
        return this;
    }
 
    private void forNameSpace (short op, String value)
    {
        // Attribute code 11 selects the name space; the same code is used for ordering by name
        // space.
        addSearchBy((short)11, op, value);
    }
 
    /** Filter on name space starting with criteria.
     * 
     * @param value criteria
     * @return this object for call chaining.
     */
    public DataDictionaryClassFilter forNameSpaceStartingWith(String value) {
        forNameSpace((short)8, value);
        return this;
    }
   
    /** Filter on name space containing criteria.
     * 
     * @param value criteria
     * @return this object for call chaining.
     */
    public DataDictionaryClassFilter forNameSpaceContaining(String value) {
        forNameSpace((short)10, value);
        return this;
    }

    /** Filter on name space equality.
     * 
     * @param value criteria
     * @return this object for call chaining.
     */
    public DataDictionaryClassFilter forNameSpaceEqualTo(String value) {
        forNameSpace((short)1, value);
        return this;
    }

    private void forCategoryId (short op, String value)
    {
        // Attribute code 12 selects the category id hierarchy string; the same code is used for
        // ordering by category id.
        addSearchBy((short)12, op, value);
    }
 
    /** Filter based on category-id string hierarchy starts with specified sub-string.
     * 
     * @param value criteria
     * @return this object for call chaining.
     */
    public DataDictionaryClassFilter forCategoryIdStartingWith(String value) {
        forCategoryId((short)8, value);
        return this;
    }
   
    /** Filter on category-id string hierarchy containing specified sub-string.
     * 
     * @param value criteria
     * @return this object for call chaining.
     */
    public DataDictionaryClassFilter forCategoryIdContaining(String value) {
        forCategoryId((short)10, value);
        return this;
    }

    /** Filter on category-id string hierarchy equal to criteria.
     * 
     * @param value criteria
     * @return this object for call chaining.
     */
    public DataDictionaryClassFilter forCategoryIdEqualTo(String value) {
        forCategoryId((short)1, value);
        return this;
    }

    private void forMessagePackId (short op, long value)
    {
        // Attribute code 13 selects the message pack id; unlike the other criteria the value is a
        // long.
        addSearchBy((short)13, op, value);
    }
 
    /** Filter on message pack id is equal to criteria.
     * 
     * @param value criteria
     * @return this object for call chaining.
     */
    public DataDictionaryClassFilter forMessagePackIdEqual(long value) {
        forMessagePackId((short)1, value);
        return this;
    }
        
    private DataDictionaryClassFilter orderBy (short column, boolean ascending)
    {
        // Order direction 1 means ascending and 2 means descending; the column codes match the
        // search attribute codes, for example 3 for name.
        addOrderBy(column, (ascending ? (short)1 : (short)2));
        return this;
    }
    
    /**
     * The filtered dictionary classes can be ordered on {@link DataDictionaryClass#getName() name}
     * 
     * @param ascending boolean, true for ascending, false for descending ordering
     * @return this filter instance
     */
    public DataDictionaryClassFilter orderByName (boolean ascending)
    {
        // Column 3 is the same code forName uses for searching.
        return orderBy((short)3, ascending);
    }
    
    /**  Order the data dictionary classes based on bean name.
     * 
     * @param ascending if true order by bean name in ascending order.
     * @return this object for call chaining.
     */
    public DataDictionaryClassFilter orderByBeanName (boolean ascending)
    {
        return orderBy((short)10, ascending);
    }
    
    /**  Order the data dictionary classes based on name space.
     * 
     * @param ascending if true order by name space in ascending order.
     * @return this object for call chaining.
     */
    public DataDictionaryClassFilter orderByNameSpace (boolean ascending)
    {
        return orderBy((short)11, ascending);
    }

    /**  Order the data dictionary classes based on category-id string hierarchy.
     * 
     * @param ascending if true order by category id in ascending order.
     * @return this object for call chaining.
     */
    public DataDictionaryClassFilter orderByCategoryId (boolean ascending)
    {
        return orderBy((short)12, ascending);
    }

    /**  Order the data dictionary classes based on message pack id.
     * 
     * @param ascending if true order by message pack id in ascending order.
     * @return this object for call chaining.
     */
    public DataDictionaryClassFilter orderByMessagePackId (boolean ascending)
    {
        return orderBy((short)13, ascending);
    }

}
