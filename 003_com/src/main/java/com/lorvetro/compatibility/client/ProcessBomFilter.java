/*
 * Builds search criteria for process BOM queries as a chainable filter: each for* method adds one
 * condition through addSearchBy or an inherited current-state helper, each orderBy* method adds a
 * sort key, and every one returns this. Conditions are given as pairs of short codes, and methods
 * sharing a first code differ only in the second. The value 109 passed to the superclass is passed
 * again to every current-state helper. On serialization getInnerData runs before the default
 * fields are written.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IProcessBomFilterAttributes;

/**
 * Class ProcessBomFilter definition
 *
 */
public class ProcessBomFilter extends Filter implements IProcessBomFilterAttributes, java.io.Serializable
{

    /**
     * The current-state methods below pass the same 109, so a change here must be mirrored there.
     */
    public ProcessBomFilter(Server aServer)
    {
        super((short) 109, aServer);
    }

    /**
     * Reads back only the default fields; no counterpart of the getInnerData step runs on reading.
     */
    private void readObject(java.io.ObjectInputStream aInputStream) throws ClassNotFoundException,
        java.io.IOException
    {
        aInputStream.defaultReadObject();
    }

    /**
     * Java serialization calls this private method in place of the default; the order matters
     * because defaultWriteObject captures the fields as they stand at that moment.
     */
    private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException
    {
        // prepare the inner filter data before the default serialization
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
     * The four BomName methods share first code 9 and use second codes 1, 8, 9 and 10; the same
     * second codes recur on other attributes, such as BomRevision with 1, 8 and 10.
     */
    public ProcessBomFilter forBomNameEqualTo(java.lang.String aValue)
    {
        addSearchBy((short) 9, (short) 1, aValue);
        return this;
    }

    public ProcessBomFilter forBomNameStartingWith(java.lang.String aValue)
    {
        addSearchBy((short) 9, (short) 8, aValue);
        return this;
    }

    public ProcessBomFilter forBomNameEndsWith(java.lang.String aValue)
    {
        addSearchBy((short) 9, (short) 9, aValue);
        return this;
    }

    public ProcessBomFilter forBomNameContaining(java.lang.String aValue)
    {
        addSearchBy((short) 9, (short) 10, aValue);
        return this;
    }

    public ProcessBomFilter forSiteNumberEqualTo(java.lang.String aValue)
    {
        addSearchBy((short) 4, (short) 1, aValue);
        return this;
    }

    /**
     * Creation time uses first code 7 and last-modified time 8; within each, second codes 5 and 6
     * separate the plain variants from the time-of-day ones using 14 and 15.
     */
    public ProcessBomFilter forCreationTimeLessThan(Time aValue)
    {
        addSearchBy((short) 7, (short) 5, aValue);
        return this;
    }

    public ProcessBomFilter forCreationTimeGreaterThanOrEqualTo(Time aValue)
    {
        addSearchBy((short) 7, (short) 6, aValue);
        return this;
    }

    public ProcessBomFilter forCreationTimeOfDayLessThan(Time aValue)
    {
        addSearchBy((short) 7, (short) 14, aValue);
        return this;
    }

    public ProcessBomFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time aValue)
    {
        addSearchBy((short) 7, (short) 15, aValue);
        return this;
    }

    public ProcessBomFilter forLastModifiedTimeLessThan(Time aValue)
    {
        addSearchBy((short) 8, (short) 5, aValue);
        return this;
    }

    public ProcessBomFilter forLastModifiedTimeGreaterThanOrEqualTo(Time aValue)
    {
        addSearchBy((short) 8, (short) 6, aValue);
        return this;
    }

    public ProcessBomFilter forLastModifiedTimeOfDayLessThan(Time aValue)
    {
        addSearchBy((short) 8, (short) 14, aValue);
        return this;
    }

    public ProcessBomFilter forLastModifiedTimeOfDayGreaterThanOrEqualTo(Time aValue)
    {
        addSearchBy((short) 8, (short) 15, aValue);
        return this;
    }

    public ProcessBomFilter forBomRevisionEqualTo(java.lang.String aValue)
    {
        addSearchBy((short) 10, (short) 1, aValue);
        return this;
    }

    public ProcessBomFilter forBomRevisionStartingWith(java.lang.String aValue)
    {
        addSearchBy((short) 10, (short) 8, aValue);
        return this;
    }

    public ProcessBomFilter forBomRevisionContaining(java.lang.String aValue)
    {
        addSearchBy((short) 10, (short) 10, aValue);
        return this;
    }

    /**
     * Category (6) and description (5) offer only StartingWith and Containing here; neither has an
     * equality or EndsWith variant.
     */
    public ProcessBomFilter forCategoryStartingWith(java.lang.String aValue)
    {
        addSearchBy((short) 6, (short) 8, aValue);
        return this;
    }

    public ProcessBomFilter forCategoryContaining(java.lang.String aValue)
    {
        addSearchBy((short) 6, (short) 10, aValue);
        return this;
    }

    public ProcessBomFilter forDescriptionStartingWith(java.lang.String aValue)
    {
        addSearchBy((short) 5, (short) 8, aValue);
        return this;
    }

    public ProcessBomFilter forDescriptionContaining(java.lang.String aValue)
    {
        addSearchBy((short) 5, (short) 10, aValue);
        return this;
    }

    /**
     * A null part adds nothing and returns the filter unchanged; otherwise the part's key, not the
     * part itself, is the compared value.
     */
    public ProcessBomFilter forPartEqualTo(Part aObject)
    {
        if (aObject != null)
        {
            addSearchBy((short) 12, (short) 1, aObject.getKey());
        }
        return this;
    }

    /**
     * Each current-state method delegates to an inherited helper with first code 2 and 109; these
     * two-argument forms also pass a relationship name, while the one-argument overloads further
     * down leave it out.
     */
    public ProcessBomFilter forCurrentStateStartingWith(java.lang.String aRelationship,
        java.lang.String aValue)
    {
        _forCurrentStateStartingWith((short) 2, aRelationship, aValue,
            (short) 109);
        return this;
    }

    public ProcessBomFilter forCurrentStateEqualTo(java.lang.String aRelationship,
        java.lang.String aValue)
    {
        _forCurrentStateEqualTo((short) 2, aRelationship, aValue,
            (short) 109);
        return this;
    }

    public ProcessBomFilter forCurrentStateContaining(java.lang.String aRelationship,
        java.lang.String aValue)
    {
        _forCurrentStateContaining((short) 2, aRelationship, aValue,
            (short) 109);
        return this;
    }

    public ProcessBomFilter forCurrentStateNotEqualTo(java.lang.String aRelationship,
        java.lang.String aValue)
    {
        _forCurrentStateNotEqualTo((short) 2, aRelationship, aValue,
            (short) 109);
        return this;
    }

    /**
     * The value array is passed through as given, with no copy or null check here.
     */
    public ProcessBomFilter forCurrentStateIn(java.lang.String aRelationship,
        java.lang.String[] aValueList)
    {
        _forCurrentStateIn((short) 2, aRelationship, aValueList, (short) 109);
        return this;
    }

    public ProcessBomFilter forCurrentStateNotEqualTo(java.lang.String aValue)
    {
        _forCurrentStateNotEqualTo((short) 2, aValue, (short) 109);
        return this;
    }

    public ProcessBomFilter forCurrentStateIn(java.lang.String[] aValueList)
    {
        _forCurrentStateIn((short) 2, aValueList, (short) 109);
        return this;
    }

    public ProcessBomFilter forCurrentStateStartingWith(java.lang.String aValue)
    {
        _forCurrentStateStartingWith((short) 2, aValue, (short) 109);
        return this;
    }

    public ProcessBomFilter forCurrentStateEqualTo(java.lang.String aValue)
    {
        _forCurrentStateEqualTo((short) 2, aValue, (short) 109);
        return this;
    }

    public ProcessBomFilter forCurrentStateContaining(java.lang.String aValue)
    {
        _forCurrentStateContaining((short) 2, aValue, (short) 109);
        return this;
    }

    /**
     * Effectivity start uses first code 13 and end uses 14; start offers second codes 14, 16 and
     * 15, while end offers only 16 and 15.
     */
    public ProcessBomFilter forEffectivityStartTimeOfDayLessThan(Time aValue)
    {
        addSearchBy((short) 13, (short) 14, aValue);
        return this;
    }

    public ProcessBomFilter forEffectivityStartTimeOfDayLessThanOrEqualTo(Time aValue)
    {
        addSearchBy((short) 13, (short) 16, aValue);
        return this;
    }

    public ProcessBomFilter forEffectivityEndTimeOfDayLessThanOrEqualTo(Time aValue)
    {
        addSearchBy((short) 14, (short) 16, aValue);
        return this;
    }

    public ProcessBomFilter forEffectivityStartTimeOfDayGreaterThanOrEqualTo(Time aValue)
    {
        addSearchBy((short) 13, (short) 15, aValue);
        return this;
    }

    public ProcessBomFilter forEffectivityEndTimeOfDayGreaterThanOrEqualTo(Time aValue)
    {
        addSearchBy((short) 14, (short) 15, aValue);
        return this;
    }

    public ProcessBomFilter forExtendedRevisionEqual(java.lang.String aValue)
    {
        addSearchBy((short) 15, (short) 1, aValue);
        return this;
    }

    /**
     * Target quantity conditions compare against a MeasuredValue under first code 16, with second
     * codes 6, 4, 5 and 7 for the four comparisons.
     */
    public ProcessBomFilter forTargetQuantityGreaterThanOrEqualTo(MeasuredValue mv)
    {
        addSearchBy((short) 16, (short) 6, mv);
        return this;
    }

    public ProcessBomFilter forTargetQuantityGreaterThan(MeasuredValue mv)
    {
        addSearchBy((short) 16, (short) 4, mv);
        return this;
    }

    public ProcessBomFilter forTargetQuantityLessThan(MeasuredValue mv)
    {
        addSearchBy((short) 16, (short) 5, mv);
        return this;
    }

    public ProcessBomFilter forTargetQuantityLessThanOrEqualTo(MeasuredValue mv)
    {
        addSearchBy((short) 16, (short) 7, mv);
        return this;
    }

    /**
     * Same null rule as forPartEqualTo: null adds no condition, otherwise the item's key is used
     * under first code 17.
     */
    public ProcessBomFilter forProcessOrderItem(ProcessOrderItem aObject)
    {
        if (aObject != null)
        {
            addSearchBy((short) 17, (short) 1,
                aObject.getKey());
        }
        return this;
    }

    /**
     * Shares first code 17 with forProcessOrderItem but takes no argument; it always passes 0 with
     * second code 7.
     */
    public ProcessBomFilter forStandardBomType()
    {
        addSearchBy((short) 17, (short) 7, 0);
        return this;
    }

    // Order by statements
    public ProcessBomFilter orderByBomName(boolean ascending)
    {
        // Ascending maps to 1 and descending to 2; the first code matches the one used by the
        // matching for* methods, so BomName sorts on 9.
        addOrderBy((short) 9, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public ProcessBomFilter orderByBomRevision(boolean ascending)
    {
        addOrderBy((short) 10, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public ProcessBomFilter orderByCategory(boolean ascending)
    {
        addOrderBy((short) 6, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public ProcessBomFilter orderByDescription(boolean ascending)
    {
        addOrderBy((short) 5, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public ProcessBomFilter orderByTargetQuantity(boolean ascending)
    {
        // Sorts on 16, the same first code the target quantity conditions use.
        addOrderBy((short) 16, ascending ? (short) 1 : (short) 2);
        return this;
    }
}
