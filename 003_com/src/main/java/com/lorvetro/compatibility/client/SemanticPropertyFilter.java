package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.ISemanticPropertyFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Filter for retrieving Semantic Properties.
 */
public class SemanticPropertyFilter
   extends Filter
   implements ISemanticPropertyFilterAttributes, Serializable
{
   
    /**
     * Creates a filter for the given server.
     */
    public SemanticPropertyFilter(Server server)
    {
        // Object type 129 tells the base filter which kind of object this filter retrieves.
        super((short) 129, server);
    }
    
    //=======================================================================
    //  serialization methods.
    //=======================================================================

    //-----------------------------------------------------------------
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
   }

    //-----------------------------------------------------------------
    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException {
        // The inner data is read before the default write so the stream holds the current state.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    //=======================================================================
    /**
     * Adds a filter for the system define property.
     */
    public SemanticPropertyFilter forSystemDefineEqualTo(String value) {
        // Attribute 12 compared with operator 1, which the other equality methods also use. Each
        // method returns this so calls can be chained.
        addSearchBy((short) 12,
                    (short) 1, value);
        return this;
    }

    /**
     * Adds a filter for the type property.
     */
    public SemanticPropertyFilter forTypeEqualTo(String value) {
        addSearchBy((short) 13,
                    (short) 1, value);
        return this;
    }

    /**
     * Adds a filter for the name property exactly equaling the given string.
     */
    public SemanticPropertyFilter forNameEqualTo(String value) {
        // Attribute 3 is the name. Operator 1 is equality, 8 is starts-with and 10 is contains,
        // matching the other fields.
        addSearchBy((short) 3, (short) 1,
                    value);
        return this;
    }

    /**
     * Adds a filter for the name property beginning with the given string.
     */
    public SemanticPropertyFilter forNameStartingWith(String value) {
        addSearchBy((short) 3, (short) 8,
                    value);
        return this;
    }

    /**
     * Adds a filter for the name property containing the given string.
     */
    public SemanticPropertyFilter forNameContaining(String value) {
        addSearchBy((short) 3, (short) 10,
                    value);
        return this;
    }

    /**
     * Adds a filter for the category property containing the given string.
     */
    public SemanticPropertyFilter forCategoryContaining(String value) {
        addSearchBy((short) 6, (short) 10,
                    value);
        return this;
    }

    /**
     * Adds a filter for the category property exactly equaling the given string.
     */
    public SemanticPropertyFilter forCategoryEqualTo(String value) {
        addSearchBy((short) 6, (short) 1,
                    value);
        return this;
    }

    /**
     * Adds a filter for the category property beginning with the given string.
     */
    public SemanticPropertyFilter forCategoryStartingWith(String value) {
        addSearchBy((short) 6, (short) 8,
                    value);
        return this;
    }

    /**
     * Adds a filter for the description property containing the given string.
     */
    public SemanticPropertyFilter forDescriptionContaining(String value) {
        addSearchBy((short) 5, (short) 10,
                    value);
        return this;
    }

    /**
     * Adds a filter for the description property exactly equaling the given string.
     */
    public SemanticPropertyFilter forDescriptionEqualTo(String value) {
        addSearchBy((short) 5, (short) 1,
                    value);
        return this;
    }

    /**
     * Adds a filter for the description property beginning with the given string.
     */
    public SemanticPropertyFilter forDescriptionStartingWith(String value) {
        addSearchBy((short) 5, (short) 8,
                    value);
        return this;
    }

    public SemanticPropertyFilter forCreationTimeGreaterThanOrEqualTo(Time value) {
        // Attribute 7 is creation time. Operator 6 is greater-or-equal and 5 is less-than, which
        // together form a half-open range.
        addSearchBy((short) 7,
                    (short) 6, value);
        return this;
    }

    public SemanticPropertyFilter forCreationTimeLessThan(Time value) {
        addSearchBy((short) 7, (short) 5,
                    value);
        return this;
    }

    public SemanticPropertyFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time value) {
        // Operators 13 and 14 apply the same bounds to time of day only.
        addSearchBy((short) 7,
                    (short) 13, value);
        return this;
    }

    public SemanticPropertyFilter forCreationTimeOfDayLessThan(Time value) {
        addSearchBy((short) 7,
                    (short) 14, value);
        return this;
    }

    public SemanticPropertyFilter orderByCategory(boolean ascending) {
        // Sort direction 1 is ascending and 2 is descending. Order-by calls can be chained to sort
        // by more than one field.
        addOrderBy((short) 6,
            ascending ? (short) 1 : (short) 2);
        return this;
    }

    public SemanticPropertyFilter orderByDescription(boolean ascending) {
        addOrderBy((short) 5,
            ascending ? (short) 1 : (short) 2);
        return this;
    }

    public SemanticPropertyFilter orderByName(boolean ascending) {
        addOrderBy((short) 3,
            ascending ? (short) 1 : (short) 2);
        return this;
    }
}
