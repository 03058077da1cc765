package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IFlexibleStateModelFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FlexibleStateModelFilter extends Filter implements IFlexibleStateModelFilterAttributes, Serializable {
    /**
     * 128 is the object type code this filter searches.
     */
    public FlexibleStateModelFilter(Server server) {
        super((short) 128,server);
    }
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException,IOException {
        aInputStream.defaultReadObject();
    }
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // Called for its effect before default serialization, so the filter state is brought up to
        // date before fields are written.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
    /**
     * Adds a search constraint to match Name equal to the specified value.
     * @param value The value to match against.
     * @return This Filter, along with the added search constraint.
     */
    public FlexibleStateModelFilter forNameEqualTo(String value) {
        // Field 3 is the name field here, and operator 1 means equal-to. Operators used in this
        // class: 8 is starts-with, 10 is contains, 5 is less-than, 6 is greater-or-equal.
        addSearchBy((short) 3,(short) 1,value);
        return this;
    }
    /**
     * Adds a search constraint to match Name starting with the specified value.
     * @param value The value to match against.
     * @return This Filter, along with the added search constraint.
     */
    public FlexibleStateModelFilter forNameStartingWith(String value) {
        addSearchBy((short) 3,(short) 8,value);
        return this;
    }
    /**
     * Adds a search constraint to match Name containing the specified value.
     * @param value The value to match against.
     * @return This Filter, along with the added search constraint.
     */
    public FlexibleStateModelFilter forNameContaining(String value) {
        addSearchBy((short) 3,(short) 10,value);
        return this;
    }
    
    /**
     * Adds a search constraint to match Category contains the specified value.
     * @param value Value to match against.
     * @return This Filter, along with the added search constraint.
     */
    public FlexibleStateModelFilter forCategoryContaining(String value) {
        // Field 6 is category; the same code is used for orderByCategory.
        addSearchBy((short) 6,(short) 10,value);
        return this;
    }
    /**
     * Adds a search constraint to match Category equal to the specified value.
     * @param value Value to match against.
     * @return This Filter, along with the added search constraint.
     */
    public FlexibleStateModelFilter forCategoryEqualTo(String value) {
        addSearchBy((short) 6,(short) 1,value);
        return this;
    }
    /**
     * Adds a search constraint to match Category starting with the specified value.
     * @param value Value to match against.
     * @return This Filter, along with the added search constraint.
     */
    public FlexibleStateModelFilter forCategoryStartingWith(String value) {
        addSearchBy((short) 6,(short) 8,value);
        return this;
    }
    

    /**
     * Adds a search constraint to match Description contains the specified value.
     * @param value Value to match against.
     * @return This Filter, along with the added search constraint.
     */
    public FlexibleStateModelFilter forDescriptionContaining(String value) {
        // Field 5 is description.
        addSearchBy((short) 5,(short) 10,value);
        return this;
    }
    /**
     * Adds a search constraint to match Description equal to the specified value.
     * @param value Value to match against.
     * @return This Filter, along with the added search constraint.
     */
    public FlexibleStateModelFilter forDescriptionEqualTo(String value) {
        addSearchBy((short) 5,(short) 1,value);
        return this;
    }
    /**
     * Adds a search constraint to match Description starting with the specified value.
     * @param value Value to match against.
     * @return This Filter, along with the added search constraint.
     */
    public FlexibleStateModelFilter forDescriptionStartingWith(String value) {
        addSearchBy((short) 5,(short) 8,value);
        return this;
    }
    
    /**
     * Adds a search constraint to match Creation Time to be less than the specified value.
     * @param time Time to be less than.
     * @return This Filter, along with the added search constraint.
     */
    public FlexibleStateModelFilter forCreationTimeLessThan(Time time) {
        // Field 7 is creation time; a time passed here and to forCreationTimeGreaterThanOrEqualTo
        // gives a half-open range.
        addSearchBy((short) 7,(short) 5,time);
        return this;
    }
    /**
     * Adds a search constraint to match Creation Time to be greater than or equal to the specified value.
     * @param time Time to be greater than or equal to.
     * @return This Filter, along with the added search constraint.
     */
    public FlexibleStateModelFilter forCreationTimeGreaterThanOrEqualTo(Time time) {
        addSearchBy((short) 7,(short) 6,time);
        return this;
    }
    /**
     * Adds a search constraint to match Creation Time of Day to be less than the specified value.
     * @param time Time to be less than.
     * @return This Filter, along with the added search constraint.
     */
    public FlexibleStateModelFilter forCreationTimeOfDayLessThan(Time time) {
        // Operator 14 compares only the time of day on field 7, and 13 is its greater-or-equal
        // form.
        addSearchBy((short) 7,(short) 14,time);
        return this;
    }
    /**
     * Adds a search constraint to match Creation Time of Day to be greater than or equal to the specified value.
     * @param time Time to be greater than or equal to.
     * @return This Filter, along with the added search constraint.
     */
    public FlexibleStateModelFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time time) {
        addSearchBy((short) 7,(short) 13,time);
        return this;
    }
    

    /**
     * Sets the order-by to sort On the Category path.
     * @param ascending Whether to order ascending or descending.
     * @return This Filter, along with the added sort order.
     */
    public FlexibleStateModelFilter orderByCategory(boolean ascending) {
        // Sort direction 1 is ascending and 2 is descending.
        addOrderBy((short) 6,ascending ? (short) 1 : (short) 2);
        return this;
    }
    /**
     * Sets the order-by to sort On the Description.
     * @param ascending Whether to order ascending or descending.
     * @return This Filter, along with the added sort order.
     */
    public FlexibleStateModelFilter orderByDescription(boolean ascending) {
        addOrderBy((short) 5,ascending ? (short) 1 : (short) 2);
        return this;
    }
    /**
     * Sets the order-by to sort On the Name.
     * @param ascending Whether to order ascending or descending.
     * @return This Filter, along with the added sort order.
     */
    public FlexibleStateModelFilter orderByName(boolean ascending) {
        addOrderBy((short) 3,ascending ? (short) 1 : (short) 2);
        return this;
    }
    
}
