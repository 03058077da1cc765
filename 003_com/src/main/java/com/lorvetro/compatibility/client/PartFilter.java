package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IPartFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * <BR>Filter for searching for Part objects.
 * 
 * <TABLE WIDTH="90%">
 *  <TR BGCOLOR="#CCFFCC"><TH>Search Method</TH><TH>Relation</TH><TH>Description</TH></TR>
 *  
 *  <TR><TD>forBillAccountEqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers for part objects
 * stored in the database with the supplied Bill Account.</TD></TR>
 * 
 *  <TR><TD>forBuildAccountEqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers for part objects
 * stored in the database with the supplied Build Account.</TD></TR>
 * 
 *  <TR><TD>forBomTrackedModeEqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers for part objects
 * stored in the database equal to the supplied BOM Tracked mode value.</TD></TR>
 * 
 *  <TR><TD>forBomTrackedModeNotEqualTo</TD><TD>Not Equal To</TD><TD>Retrieves software wrappers for part objects
 * stored in the database not equal to the supplied BOM Tracked mode value.</TD></TR>
 * 
 * <TR><TD>forCarrierClassEqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers for part objects stored in
 * the database equal to the supplied part CarrierClass.</TD></TR>
 * 
 * <TR BGCOLOR="#CCFFCC"><TD>forConsumptionTypeEqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied consumption type.</TD></TR>
 * 
 * <TR><TD>forPartNameEqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied part name.</TD></TR>
 * 
 * <TR BGCOLOR="#CCFFCC"><TD>forPartNameStartingWith</TD><TD>Starts With</TD><TD>Retrieves software wrappers for part objects stored in
 * the database starting with the supplied part name.</TD></TR>
 * 
 *  <TR><TD>forPartNameContaining</TD><TD>Contains</TD><TD>Retrieves software wrappers for part objects stored in
 * the database that contain the supplied part name.</TD></TR>
 * 
 * <TR><TD>forPartRevisionEqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers for part objects stored in
 * the database equal to the supplied part revision.</TD></TR>
 * 
 * <TR BGCOLOR="#CCFFCC"><TD>forPartRevisionStartingWith</TD><TD>Starts With</TD><TD>Retrieves software wrappers 
 * for part objects stored in the database starting with the supplied part revision.</TD></TR>
 * 
 *  <TR><TD>forPartRevisionContaining</TD><TD>Contains</TD><TD>Retrieves software wrappers 
 * for part objects stored in the database that contain the part revision.</TD></TR>
 * 
 * <TR><TD>forCategoryEqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers
 * for part objects stored in the database equal to the supplied part category.</TD></TR>
 * 
 * <TR BGCOLOR="#CCFFCC"><TD>forCategoryStartingWith</TD><TD>Starts With</TD><TD>Retrieves software wrappers for part objects stored in
 * the database starting with the supplied part category.</TD></TR>
 * 
 * <TR><TD>forCategoryContaining</TD><TD>Contains</TD><TD>Retrieves software wrappers for part objects stored in
 * the database that contain the supplied part category.</TD></TR>
 * 
 * <TR BGCOLOR="#CCFFCC"><TD>forDescriptionEqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers for part objects stored in
 * the database equal to the supplied part description.</TD></TR>
 * 
 * <TR><TD>forDescriptionStartingWith</TD><TD>Starts With</TD><TD>Retrieves software wrappers for part objects stored in
 * the database starting with the supplied part description.</TD></TR>
 * 
 *  <TR BGCOLOR="#CCFFCC"><TD>forDescriptionContaining</TD><TD>Contains</TD><TD>Retrieves software wrappers for part objects stored in
 * the database that contain the supplied part description.</TD></TR>
 * 
 * <TR><TD>forEffectivityStartTimeLessThan</TD><TD>Less Than</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied Effectivity Start Time.</TD></TR>
 * 
 * <TR BGCOLOR="#CCFFCC"><TD>forEffectivityStartTimeGreaterThanOrEqualTo</TD><TD>Greater Than Or Equal To</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied Effectivity Start Time.</TD></TR>
 * 
 * <TR><TD>forEffectivityEndTimeLessThan</TD><TD>Less Than</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied Effectivity End Time.</TD></TR>
 * 
 * <TR BGCOLOR="#CCFFCC"><TD>forEffectivityEndTimeGreaterThanOrEqualTo</TD><TD>Greater Than Or Equal To</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied Effectivity End Time.</TD></TR>
 * 
 * <TR><TD>forMixingTypeEqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied Mixing Type.</TD></TR>
 * 
 * <TR BGCOLOR="#CCFFCC"><TD>forSiteIdEqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers for part objects stored in
 * the database at the Federation site specified with the supplied site ID.</TD></TR>
 * 
 *  <TR><TD>forSiteNumberEqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied site number.</TD></TR>
 * 
 * <TR BGCOLOR="#CCFFCC"><TD>forShipAccountEqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied Ship Account.</TD></TR>
 * 
 * <TR><TD>forStorageClassEnforcedEqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers for part objects stored in
 * the database that match the supplied value for whether storage class is enforced.</TD></TR>
 * 
 * <TR BGCOLOR="#CCFFCC"><TD>forUda0EqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied custom attribute 0.</TD></TR>
 * 
 * <TR><TD>forUda1EqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied custom attribute 1.</TD></TR>
 * 
 * <TR BGCOLOR="#CCFFCC"><TD>forUda2EqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied custom attribute 2.</TD></TR>
 * 
 * <TR><TD>forUda3EqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied custom attribute 3.</TD></TR>
 * 
 * <TR BGCOLOR="#CCFFCC"><TD>forUda4EqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied custom attribute 4.</TD></TR>
 * 
 * <TR><TD>forUda5EqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied custom attribute 5.</TD></TR>
 * 
 * <TR BGCOLOR="#CCFFCC"><TD>forUda6EqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied custom attribute 6.</TD></TR>
 * 
 * <TR><TD>forUda7EqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied custom attribute 7.</TD></TR>
 * 
 * <TR BGCOLOR="#CCFFCC"><TD>forUda8EqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied custom attribute 8.</TD></TR>
 * 
 * <TR><TD>forUda9EqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied custom attribute 9.</TD></TR>
 * 
 *  <TR BGCOLOR="#CCFFCC"><TD>forUda0Containing</TD><TD>Contains</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied custom attribute 0.</TD></TR>
 * 
 *  <TR><TD>forUda1Containing</TD><TD>Contains</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied custom attribute 1.</TD></TR>
 * 
 *  <TR BGCOLOR="#CCFFCC"><TD>forUda2Containing</TD><TD>Contains</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied custom attribute 2.</TD></TR>
 * 
 *  <TR><TD>forUda3Containing</TD><TD>Contains</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied custom attribute 3.</TD></TR>
 * 
 *  <TR BGCOLOR="#CCFFCC"><TD>forUda4Containing</TD><TD>Contains</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied custom attribute 4.</TD></TR>
 * 
 *  <TR><TD>forUda5Containing</TD><TD>Contains</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied custom attribute 5.</TD></TR>
 * 
 *  <TR BGCOLOR="#CCFFCC"><TD>forUda6Containing</TD><TD>Contains</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied custom attribute 6.</TD></TR>
 * 
 *  <TR><TD>forUda7Containing</TD><TD>Contains</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied custom attribute 7.</TD></TR>
 * 
 *  <TR BGCOLOR="#CCFFCC"><TD>forUda8Containing</TD><TD>Contains</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied custom attribute 8.</TD></TR>
 * 
 *  <TR><TD>forUda9Containing</TD><TD>Contains</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied custom attribute 9.</TD></TR>
 * 
 * <TR BGCOLOR="#CCFFCC"><TD>forUserAccountEqualTo</TD><TD>Equal To</TD><TD>Retrieves software wrappers for part objects stored in
 * the database with the supplied User Account.</TD></TR>
 * </TABLE>
 *
 * @see Part
 * @see Filter
 */
public class PartFilter extends Filter 
    implements IPartFilterAttributes, Serializable
{
    // constructor
    
    public PartFilter(Server server) {
        // The type code 21 must match the code passed to forUda and to the current-state helpers
        // below.
        super((short) 21, server);
    }
    
    // serializable methods
    
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
    }
    
    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException
    {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
    
    // search methods
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied Bill Account.
     * 
     * @param value The Bill Account (required).
     */
     public PartFilter forBillAccountEqualTo(Object value) {
        // The value must be a non-null Account. Anything else throws before any constraint is
        // added.
        addSearchBy(
            (short) 19,
            (short) 1,
            ((Account)value).getKey()
        );
        return this;
    }

    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied Build Account.
     * 
     * @param value The Build Account (required).
     */    
    public PartFilter forBuildAccountEqualTo(Object value) {
        addSearchBy(
            (short) 20,
            (short) 1,
            ((Account)value).getKey()
        );
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database equal to the supplied BOM Tracked mode value.
     * 
     * @param value The BOM Tracked  mode value (required).
     */
    public PartFilter forBomTrackedModeEqualTo(int value) {
        addSearchBy(
            (short) 13,
            (short) 1,
            value
        );
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database not equal to the supplied BOM Tracked mode
     * value.
     * 
     * @param value The BOM Tracked mode value (required).
     */
    public PartFilter forBomTrackedModeNotEqualTo(int value) {
        addSearchBy(
            (short) 13,
            (short) 3,
            value
        );
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database equal to the supplied part CarrierClass
     * 
     * @param value The CarrierClass (required).
     */
    public PartFilter forCarrierClassEqualTo(CarrierClass value) {
        // A null CarrierClass is skipped quietly, so no constraint is added.
        if (value != null) {
            addSearchBy(
                (short) 28,
                (short) 1,
                value.getKey()
            );
        }
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied consumption type.
     * 
     * @param value The consumption type (required).
     */
    public PartFilter forConsumptionTypeEqualTo(String value) {
        addSearchBy(
            (short) 16,
            (short) 1,
            value
        );
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied part name.
     * 
     * @param value The part name (required).
     */
    public PartFilter forPartNameEqualTo(String value) {
        addSearchBy(
            (short) 9,
            (short) 1,
            value
        );
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database starting with the supplied part name.
     * 
     * @param value The beginning of the part name (required).
     */
    public PartFilter forPartNameStartingWith(String value) {
        addSearchBy(
            (short) 9,
            (short) 8,
            value
        );
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database that contain the supplied part name.
     * 
     * @param value The part name (required).
     */
    public PartFilter forPartNameContaining(String value) {
        addSearchBy(
            (short) 9,
            (short) 10,
            value
        );
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database equal to the supplied part revision.
     * 
     * @param value The part revision (required).
     */
    public PartFilter forPartRevisionEqualTo(String value) {
        addSearchBy(
            (short) 10,
            (short) 1,
            value
        );
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database starting with the supplied part revision.
     * 
     * @param value The beginning of the part revision (required).
     */
    public PartFilter forPartRevisionStartingWith(String value) {
        addSearchBy(
            (short) 10,
            (short) 8,
            value
        );
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database that contain the supplied part revision.
     * 
     * @param value The part revision (required).
     */
    public PartFilter forPartRevisionContaining(String value) {
        addSearchBy(
            (short) 10,
            (short) 10,
            value
        );
        return this;
    }

    /**
     * Retrieves software wrappers for part objects stored in
     * the database equal to the supplied part category.
     * 
     * @param value The part category (required).
     */
    public PartFilter forCategoryEqualTo(String value) {
        addSearchBy(
            (short) 6,
            (short) 1,
            value
        );
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database starting with the supplied part category.
     * 
     * @param value The beginning of the part category (required).
     */
    public PartFilter forCategoryStartingWith(String value) {
        addSearchBy(
            (short) 6,
            (short) 8,
            value
        );
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database that contain the supplied part category.
     * 
     * @param value The part category (required).
     */
    public PartFilter forCategoryContaining(String value) {
        addSearchBy(
            (short) 6,
            (short) 10,
            value
        );
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database equal to the supplied part description.
     * 
     * @param value The part description (required).
     */
    public PartFilter forDescriptionEqualTo(String value) {
        addSearchBy(
            (short) 5,
            (short) 1,
            value
        );
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database starting with the supplied part description.
     * 
     * @param value The beginning of the part description (required).
     */
    public PartFilter forDescriptionStartingWith(String value) {
        addSearchBy(
            (short) 5,
            (short) 8,
            value
        );
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database that contain the supplied part description.
     * 
     * @param value The part description (required).
     */
    public PartFilter forDescriptionContaining(String value) {
        addSearchBy(
            (short) 5,
            (short) 10,
            value
        );
        return this;
    }

    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied Effectivity Start Time.
     * 
     * @param startTime The Effectiviy Start Time (required).
     */
    public PartFilter forEffectivityStartTimeGreaterThanOrEqualTo(Time startTime) {
        addSearchBy(
            (short) 17,
            (short) 6,
            startTime
        );
        return this;
    }
    
    /**
     * Uses relation 15, unlike relation 6 in the method above, and compares the start time by time
     * of day.
     */
    public PartFilter forEffectivityStartTimeOfDayGreaterThanOrEqualTo(Time startTime) {
        addSearchBy(
            (short) 17,
            (short) 15,
            startTime
        );
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied Effectivity Start Time.
     * 
     * @param startTime The Effectiviy Start Time (required).
     */
    public PartFilter forEffectivityStartTimeLessThan(Time startTime) {
        addSearchBy(
            (short) 17,
            (short) 5,
            startTime
        );
        return this;
    }
    
    /**
     * Uses relation 14 to compare by time of day, where the plain less-than method uses relation
     * 5.
     */
    public PartFilter forEffectivityStartTimeOfDayLessThan(Time startTime) {
        addSearchBy(
            (short) 17,
            (short) 14,
            startTime
        );
        return this;
    }
        
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied Effectivity End Time.
     * 
     * @param endTime The Effectiviy End Time (required).
     */
    public PartFilter forEffectivityEndTimeGreaterThanOrEqualTo(Time endTime) {
        addSearchBy(
            (short) 18,
            (short) 6,
            endTime
        );
        return this;
    }
    
    /**
     * The end time counterpart of the time-of-day greater-or-equal search, using relation 15.
     */
    public PartFilter forEffectivityEndTimeOfDayGreaterThanOrEqualTo(Time endTime) {
        addSearchBy(
            (short) 18,
            (short) 15,
            endTime
        );
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied Effectivity End Time.
     * 
     * @param endTime The Effectiviy End Time (required).
     */
    public PartFilter forEffectivityEndTimeLessThan(Time endTime) {
        addSearchBy(
            (short) 18,
            (short) 5,
            endTime
        );
        return this;
    }
        
    /**
     * The end time counterpart of the time-of-day less-than search, using relation 14.
     */
    public PartFilter forEffectivityEndTimeOfDayLessThan(Time endTime) {
        addSearchBy(
            (short) 18,
            (short) 14,
            endTime
        );
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied Mixing Type.
     * 
     * @param value The Mixing Type (required).
     */
    public PartFilter forMixingTypeEqualTo(short value) {
        addSearchBy(
            (short) 27,
            (short) 1,
            value
        );
        return this;
    }

    /**
     * Retrieves software wrappers for part objects stored in
     * the database at the Federation site specified with the supplied site ID.
     * 
     * @param value The site ID (required).
     */
    public PartFilter forSiteIdEqualTo(String value) {
        // The site ID goes through its own helper instead of a plain search attribute.
        addSearchSiteIdBy((short) 1, value);
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied site number.
     * 
     * @param value The site number (required).
     */
    public PartFilter forSiteNumberEqualTo(int value) {
        addSearchBy(
            (short) 4,
            (short) 1,
            value
        );
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied Ship Account.
     * 
     * @param value The Ship Account (required).
     */
    public PartFilter forShipAccountEqualTo(Object value) {
        addSearchBy(
            (short) 21,
            (short) 1,
            ((Account)value).getKey()
        );
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database that match the supplied value for whether storage class is enforced.
     * 
     * @param value The value flagging whether storage class is enforced.
     */
    public PartFilter forStorageClassEnforcedEqualTo(boolean value) {
        addSearchBy(
            (short) 29,
            (short) 1,
            value
        );
        return this;
    }
                
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied custom attribute 0.
     * 
     * @param value The custom attribute 0 value (required).
     */
    public PartFilter forUda0EqualTo(String value) {
        forUda((short) 1, value, 0);
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied custom attribute 1.
     * 
     * @param value The custom attribute 1 value (required).
     */
    public PartFilter forUda1EqualTo(String value) {
        forUda((short) 1, value, 1);
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied custom attribute 2.
     * 
     * @param value The custom attribute 2 value (required).
     */
    public PartFilter forUda2EqualTo(String value) {
        forUda((short) 1, value, 2);
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied custom attribute 3.
     * 
     * @param value The custom attribute 3 value (required).
     */
    public PartFilter forUda3EqualTo(String value) {
        forUda((short) 1, value, 3);
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied custom attribute 4.
     * 
     * @param value The custom attribute 4 value (required).
     */
    public PartFilter forUda4EqualTo(String value) {
        forUda((short) 1, value, 4);
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied custom attribute 5.
     * 
     * @param value The custom attribute 5 value (required).
     */
    public PartFilter forUda5EqualTo(String value) {
        forUda((short) 1, value, 5);
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied custom attribute 6.
     * 
     * @param value The custom attribute 6 value (required).
     */
    public PartFilter forUda6EqualTo(String value) {
        forUda((short) 1, value, 6);
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied custom attribute 7.
     * 
     * @param value The custom attribute 7 value (required).
     */
    public PartFilter forUda7EqualTo(String value) {
        forUda((short) 1, value, 7);
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied custom attribute 8.
     * 
     * @param value The custom attribute 8 value (required).
     */
    public PartFilter forUda8EqualTo(String value) {
        forUda((short) 1, value, 8);
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied custom attribute 9.
     * 
     * @param value The custom attribute 9 value (required).
     */
    public PartFilter forUda9EqualTo(String value) {
        forUda((short) 1, value, 9);
        return this;
    }
    
        
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied custom attribute 0.
     * 
     * @param value The custom attribute 0 value (required).
     */
    public PartFilter forUda0Containing(String value) {
        forUda((short) 10, value, 0);
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied custom attribute 1.
     * 
     * @param value The custom attribute 1 value (required).
     */
    public PartFilter forUda1Containing(String value) {
        forUda((short) 10, value, 1);
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied custom attribute 2.
     * 
     * @param value The custom attribute 2 value (required).
     */
    public PartFilter forUda2Containing(String value) {
        forUda((short) 10, value, 2);
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied custom attribute 3.
     * 
     * @param value The custom attribute 3 value (required).
     */
    public PartFilter forUda3Containing(String value) {
        forUda((short) 10, value, 3);
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied custom attribute 4.
     * 
     * @param value The custom attribute 4 value (required).
     */
    public PartFilter forUda4Containing(String value) {
        forUda((short) 10, value, 4);
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied custom attribute 5.
     * 
     * @param value The custom attribute 5 value (required).
     */
    public PartFilter forUda5Containing(String value) {
        forUda((short) 10, value, 5);
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied custom attribute 6.
     * 
     * @param value The custom attribute 6 value (required).
     */
    public PartFilter forUda6Containing(String value) {
        forUda((short) 10, value, 6);
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied custom attribute 7.
     * 
     * @param value The custom attribute 7 value (required).
     */
    public PartFilter forUda7Containing(String value) {
        forUda((short) 10, value, 7);
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied custom attribute 8.
     * 
     * @param value The custom attribute 8 value (required).
     */
    public PartFilter forUda8Containing(String value) {
        forUda((short) 10, value, 8);
        return this;
    }
    
    /**
     * Retrieves software wrappers for part objects stored in
     * the database with the supplied custom attribute 9.
     * 
     * @param value The custom attribute 9 value (required).
     */
    public PartFilter forUda9Containing(String value) {
        forUda((short) 10, value, 9);
        return this;
    }
    
    /**
     * The index argument is not used. The match is on the single user account attribute 22,
     * whatever index is given.
     */
    public PartFilter forUserAccountEqualTo(Object value, int index) {
        addSearchBy(
            (short) 22,
            (short) 1,
            ((Account)value).getKey()
        );
        return this;
    }

    // orderby methods
    
    public PartFilter orderByCategory(boolean ascending) {
        addOrderBy((short) 6, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public PartFilter orderByDescription(boolean ascending) {
        addOrderBy((short) 5, ascending ? (short) 1 : (short) 2);
        return this;
    }
    
    public PartFilter orderByEffectivityStartTime(boolean ascending) {
        addOrderBy((short) 17, ascending ? (short) 1 : (short) 2);
        return this;
    }
    
    public PartFilter orderByEffectivityEndTime(boolean ascending) {
        addOrderBy((short) 18, ascending ? (short) 1 : (short) 2);
        return this;
    }
    
    public PartFilter orderByPartName(boolean ascending) {
        addOrderBy((short) 9, ascending ? (short) 1 : (short) 2);
        return this;
    }
    
    public PartFilter orderByPartRevision(boolean ascending) {
        addOrderBy((short) 10, ascending ? (short) 1 : (short) 2);
        return this;
    }
    
    public PartFilter orderByUda(int index, boolean ascending) {
        // The 10 is the same UDA category number that forUda passes in this class.
        String uda = UDADefinition.getUDAKeyFromIndex(10, index);
        orderByUda(uda, ascending);
        return this;
    }
        
    // private methods
  
    private void forUda(short op, String value, int udaIndex) {
        forUda(
            op, 
            value, 
            udaIndex, 
            10,
            (short) 21
        );
    }

    /**
     * The attribute code 2 and the object type code 21 are passed to every current-state helper.
     * The overloads without a relationship name leave it out.
     */
    public PartFilter forCurrentStateStartingWith(String fsmRelationshipName, String value) {
        super._forCurrentStateStartingWith(
            (short) 2,
            fsmRelationshipName,
            value,
            (short) 21
        );
        return this;
    }

    public PartFilter forCurrentStateEqualTo(String fsmRelationshipName, String value) {
        super._forCurrentStateEqualTo(
            (short) 2,
            fsmRelationshipName,
            value,
            (short) 21
        );
        return this;
    }

    public PartFilter forCurrentStateContaining(String fsmRelationshipName, String value) {
        super._forCurrentStateContaining(
            (short) 2,
            fsmRelationshipName,
            value,
            (short) 21
        );
        return this;
    }

    public PartFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String value) {
        super._forCurrentStateNotEqualTo(
            (short) 2,
            fsmRelationshipName,
            value,
            (short) 21
        );
        return this;
    }

    public PartFilter forCurrentStateIn(String fsmRelationshipName, String[] valueList) {
        super._forCurrentStateIn(
            (short) 2,
            fsmRelationshipName,
            valueList,
            (short) 21
        );
        return this;
    }
    
    public PartFilter forCurrentStateNotEqualTo(String value) {
        super._forCurrentStateNotEqualTo(
            (short) 2,
            value,
            (short) 21
        );
        return this;
    }
    
    public PartFilter forCurrentStateIn(String[] valueList) {
        super._forCurrentStateIn(
            (short) 2,
            valueList,
            (short) 21
        );
        return this;
    }

    public PartFilter forCurrentStateStartingWith(String value) {
        super._forCurrentStateStartingWith(
            (short) 2,
            value,
            (short) 21
        );
        return this;
    }

    public PartFilter forCurrentStateEqualTo(String value) {
        super._forCurrentStateEqualTo(
            (short) 2,
            value,
            (short) 21
        );
        return this;
    }

    public PartFilter forCurrentStateContaining(String value) {
        super._forCurrentStateContaining(
            (short) 2,
            value,
            (short) 21
        );
        return this;
    }

    public PartFilter forPartExtendedRevisionEqualTo(String value) {
        addSearchBy(
            (short) 25,
            (short) 1,
            value
        );
        return this;
    }
    
    public PartFilter forReplacementTypeEqualTo(String value) {
        addSearchBy(
            (short) 26,
            (short) 1,
            value
        );
        return this;
    }
    
    /**
     * A null PartClass adds nothing. Each call attaches a new link sub-filter that matches on the
     * part class key.
     */
    public PartFilter forPartClassEqualTo(PartClass value) {
        if (value != null) {
            PartClassPartFilter subFilter = new PartClassPartFilter(getServer());
            subFilter.forPartClassKeyEqualTo(value.getKey());
            addSearchBy(
                (short) 2, 
                (short) 2,
                (short) 4, 
                subFilter
            );
        }
        return this;
    }
}
