package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IProductionLineFilterAttributes;
import com.lorvetro.shopflow.common.utility.ConnectableUtility;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ProductionLineFilter extends ResourceObjectFilter implements IProductionLineFilterAttributes, Serializable, IConnectableFilter {

    public ProductionLineFilter(com.lorvetro.compatibility.client.Server server) {
        // The (short) 23 passed here is the same object-type code that the UDA/UDT, current-state
        // and connectable criteria below pass explicitly; changing one without the others splits
        // them across types.
        super((short) 23, server);
    }
    
////////////////////////////////////////////////////////////////////////////////
// Object Serialization Methods
////////////////////////////////////////////////////////////////////////////////
private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
    // All state is held by the superclass fields; nothing extra has to be rebuilt after default
    // deserialization.
    aInputStream.defaultReadObject();
}

/**
 * getInnerData() is called before defaultWriteObject so any pending criteria are folded into the
 * inner data that actually gets written.
 */
private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
    // Just in case we have changes pending.
    getInnerData();
    aOutputStream.defaultWriteObject();
}


/**
 * Filter for those objects where the Location EQUAL TO the specified value. 
 * @param value String name of the Location to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forLocationEqualTo(java.lang.String value){
    // Attribute code 20 is Location; the same code is used by orderByLocation, so the two must
    // stay in step.
    addSearchBy((short) 20, (short) 8, value);
    return this;
}

/**
 * Filter for those objects where the Name STARTS WITH the specified value. 
 * @param value String name of the Name to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forNameStartingWith(java.lang.String value){
    // Name uses attribute 3 with operation 8 here, 10 in forNameContaining and 1 in
    // forNameEqualTo; only the operation code differs between the three.
    addSearchBy((short) 3, (short) 8, value);
    return this;
}

/**
 * Filter for those objects where the Name CONTAINS the specified value. 
 * @param value String name of the Name to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forNameContaining(java.lang.String value){
    addSearchBy((short) 3, (short) 10, value);
    return this;
}

/**
 * Filter for those objects where the Name EQUAL TO the specified value. 
 * @param value String name of the Name to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forNameEqualTo(java.lang.String value){
    addSearchBy((short) 3, (short) 1, value);
    return this;
}

/**
 * Filter for those objects where the SiteId EQUAL TO the specified value. 
 * @param value String name of the SiteId to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forSiteIdEqualTo(java.lang.String value){
    // SiteId goes through its own helper rather than addSearchBy, so it takes only the operation
    // code and no attribute code.
    addSearchSiteIdBy((short) 1, value);
    return this;
}

/**
 * Filter for those objects where the SiteNumber EQUAL TO the specified value. 
 * @param value int number of the Site to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forSiteNumberEqualTo(int value){
    // The int is passed as is; the attribute code 4 differs from the SiteId criterion, so the two
    // site filters are independent and can be combined.
    addSearchBy((short) 4, (short) 1, value);
    return this;
}

/**
 * Filter for those objects where the Key EQUAL TO the specified value. 
 * @param value long key of the Key to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forProductionLineKeyEqualTo(long value){
    // Attribute 2 is also used by the current-state, child/parent subfilter and connectable
    // criteria below, with different operation codes.
    addSearchBy((short) 2, (short) 1, value);
    return this;
}


/**
 * Filter for those objects with a user data attribute with a UDA Index [0] that EQUALS the provided value. 
 * @param value String representing user data value to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forUda0EqualTo(java.lang.String value) {
    // UDA index 0 maps through forUda below, which supplies the UDA count 5 and object type 23;
    // indexes outside 0..4 have no wrapper here.
    forUda((short) 1, value, 0);
    return this;
}

/**
 * Filter for those objects with a user data attribute with a UDA Index [1] that EQUALS the provided value. 
 * @param value String representing user data value to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forUda1EqualTo(java.lang.String value) {
    forUda((short) 1, value, 1);
    return this;
}

/**
 * Filter for those objects with a user data attribute with a UDA Index [2] that EQUALS the provided value. 
 * @param value String representing user data value to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forUda2EqualTo(java.lang.String value) {
    forUda((short) 1, value, 2);
    return this;
}

/**
 * Filter for those objects with a user data attribute with a UDA Index [3] that EQUALS the provided value. 
 * @param value String representing user data value to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forUda3EqualTo(java.lang.String value) {
    forUda((short) 1, value, 3);
    return this;
}

/**
 * Filter for those objects with a user data attribute with a UDA Index [4] that EQUALS the provided value. 
 * @param value String representing user data value to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forUda4EqualTo(java.lang.String value) {
    forUda((short) 1, value, 4);
    return this;
}

/**
 * Filter for those objects with a user data attribute with a UDA Index [0] that CONTAINS the provided value. 
 * @param value String representing user data value to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forUda0Containing(java.lang.String value) {
    // Operation 10 is the same "contains" code used by forNameContaining.
    forUda((short) 10, value, 0);
    return this;
}

/**
 * Filter for those objects with a user data attribute with a UDA Index [1] that CONTAINS the provided value. 
 * @param value String representing user data value to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forUda1Containing(java.lang.String value) {
    forUda((short) 10, value, 1);
    return this;
}

/**
 * Filter for those objects with a user data attribute with a UDA Index [2] that CONTAINS the provided value. 
 * @param value String representing user data value to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forUda2Containing(java.lang.String value) {
    forUda((short) 10, value, 2);
    return this;
}

/**
 * Filter for those objects with a user data attribute with a UDA Index [3] that CONTAINS the provided value. 
 * @param value String representing user data value to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forUda3Containing(java.lang.String value) {
    forUda((short) 10, value, 3);
    return this;
}

/**
 * Filter for those objects with a user data attribute with a UDA Index [4] that CONTAINS the provided value. 
 * @param value String representing user data value to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forUda4Containing(java.lang.String value) {
    forUda((short) 10, value, 4);
    return this;
}

/**
 * Filter for those objects where the CreationTime is GREATER THAN OR EQUAL TO the provided value. 
 * @param time Time to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forCreationTimeGreaterThanOrEqualTo(Time time) {
   // CreationTime is attribute 7; operation 6 is the inclusive lower bound and 5
   // (forCreationTimeLessThan) the exclusive upper bound, so a pair of calls gives a half-open
   // range.
   addSearchBy((short) 7, (short) 6, time);
   return this;
}

/**
 * Filter for those objects where the time of day of the CreationTime is GREATER THAN OR EQUAL TO the provided value. 
 * @param time Time to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time time) {
   // Operation 15 compares only the time-of-day part; combined with 14 it selects a daily window
   // regardless of date.
   addSearchBy((short) 7, (short) 15, time);
   return this;
}

/**
 * Filter for those objects where the CreationTime is LESS THAN the provided value. 
 * @param time Time to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forCreationTimeLessThan(Time time) {
   addSearchBy((short) 7, (short) 5, time);
   return this;
}

/**
 * Filter for those objects where the time of day of the CreationTime is LESS THAN the provided value. 
 * @param time Time to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forCreationTimeOfDayLessThan(Time time) {
   addSearchBy((short) 7, (short) 14, time);
   return this;
}

/**
 * Filter for those objects with a user data attribute with a UDT Index [0] that GREATER THAN OR EQUAL TO the provided value.
 * @param time Time representing user data value to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forUdt0GreaterThanOrEqualTo(Time time) {
   // UDT criteria use the same operation codes as CreationTime (6, 15, 5, 14) but go through
   // forUdt, which bounds the index by 3 UDT slots.
   forUdt((short) 6, time, 0);
   return this;
}

/**
 * Filter for those objects with a user data attribute with a UDT Index [0] that GREATER THAN OR EQUAL TO the provided value.
 * @param time Time representing user data value to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time time) {
   forUdt((short) 15, time, 0);
   return this;
}

/**
 * Filter for those objects with a user data attribute with a UDT Index [0] that LESS THAN the provided value.
 * @param time Time representing user data value to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forUdt0LessThan(Time time) {
   forUdt((short) 5, time, 0);
   return this;
}

/**
 * Filter for those objects with a user data attribute with a UDT Index [0] that LESS THAN the provided value.
 * @param time Time representing user data value to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forUdt0TimeOfDayLessThan(Time time) {
   forUdt((short) 14, time, 0);
   return this;
}

/**
 * Filter for those objects with a user data attribute with a UDT Index [1] that GREATER THAN OR EQUAL TO the provided value.
 * @param time Time representing user data value to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forUdt1GreaterThanOrEqualTo(Time time) {
   forUdt((short) 6, time, 1);
   return this;
}

/**
 * Filter for those objects with a user data attribute with a UDT Index [1] that GREATER THAN OR EQUAL TO the provided value.
 * @param time Time representing user data value to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time time) {
   forUdt((short) 15, time, 1);
   return this;
}

/**
 * Filter for those objects with a user data attribute with a UDT Index [1] that LESS THAN the provided value.
 * @param time Time representing user data value to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forUdt1LessThan(Time time) {
   forUdt((short) 5, time, 1);
   return this;
}

/**
 * Filter for those objects with a user data attribute with a UDT Index [1] that LESS THAN the provided value.
 * @param time Time representing user data value to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forUdt1TimeOfDayLessThan(Time time) {
   forUdt((short) 14, time, 1);
   return this;
}

/**
 * Filter for those objects with a user data attribute with a UDT Index [2] that GREATER THAN OR EQUAL TO the provided value.
 * @param time Time representing user data value to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forUdt2GreaterThanOrEqualTo(Time time) {
   forUdt((short) 6, time, 2);
   return this;
}

/**
 * Filter for those objects with a user data attribute with a UDT Index [2] that GREATER THAN OR EQUAL TO the provided value.
 * @param time Time representing user data value to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time time) {
   forUdt((short) 15, time, 2);
   return this;
}

/**
 * Filter for those objects with a user data attribute with a UDT Index [2] that LESS THAN the provided value.
 * @param time Time representing user data value to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forUdt2LessThan(Time time) {
   forUdt((short) 5, time, 2);
   return this;
}

/**
 * Filter for those objects with a user data attribute with a UDT Index [2] that LESS THAN the provided value.
 * @param time Time representing user data value to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forUdt2TimeOfDayLessThan(Time time) {
   forUdt((short) 14, time, 2);
   return this;
}

/**
 * Orders the returned objects by CreationTime.
 * @param ascending boolean true if ascending else descending
 * @return ProductionLineFilter 
 */
public ProductionLineFilter orderByCreationTime(boolean ascending) {
    // Order codes: 1 is ascending, 2 descending; each call appends another sort key, so call order
    // sets sort priority.
    addOrderBy((short) 7, ascending ? (short) 1: (short) 2);
    return this;
}
/**
 * Orders the returned objects by Location.
 * @param ascending boolean true if ascending else descending
 * @return ProductionLineFilter 
 */
public ProductionLineFilter orderByLocation(boolean ascending) {
    addOrderBy((short) 20, ascending ? (short) 1: (short) 2);
    return this;
}
/**
 * Orders the returned objects by Sublot Access Type.
 * @param ascending boolean true if ascending else descending
 * @return ProductionLineFilter 
 */
public ProductionLineFilter orderBySublotAccessType(boolean ascending) {
    // Attribute 27 is also the one filtered by forSublotAccessTypeEqualTo.
    addOrderBy((short) 27, ascending ? (short) 1: (short) 2);
    return this;
}
/**
 * Orders the returned objects by Name.
 * @param ascending boolean true if ascending else descending
 * @return ProductionLineFilter 
 */
public ProductionLineFilter orderByName(boolean ascending) {
    addOrderBy((short) 3, ascending ? (short) 1: (short) 2);
    return this;
}
/**
 * Orders the returned elements by the indexed UDA.
 * @param index int representing the index of the user data attribute to order by. 
 * @param ascending boolean true if ascending else descending
 * @return ProductionLineFilter 
 */
public ProductionLineFilter orderByUda(int index, boolean ascending) {
   // get the key
   String uda = UDADefinition.getUDAKeyFromIndex (5, index);
   // Resolves the index to a key using 5 UDA slots, matching the count passed in forUda.
   orderByUda (uda, ascending);
   return this;
}
/**
 * Orders the returned objects by the indexed UDT.
 * @param index int representing the index of the user data attribute to order by. 
 * @param ascending boolean true if ascending else descending
 * @return ProductionLineFilter 
 */
public ProductionLineFilter orderByUdt(int index, boolean ascending) {
   // get the key
   String udt = UDADefinition.getUDTKeyFromIndex (3, index);
   // The UDT key is ordered through the same orderByUda path as UDA keys; only the key lookup
   // differs, using 3 slots.
   orderByUda (udt, ascending);
   return this;
}
/**
 * Applies the specified Uda filter criterion. 
 * @param operation short filter attribute describing the operation to be performed on this criterion. 
 * @param value String the value for this filter criterion. 
 * @param udaIndex int the index of the Uda this criterion should apply to.  
 */
protected void forUda(short operation, String value, int udaIndex){
    // Fixes the UDA slot count (5) and object type (23) so the public forUdaN methods only pick
    // the index and operation.
    forUda(operation, value, 
                udaIndex, 5,
                (short) 23);
}

/**
 * Applies the specified Udt filter criterion. 
 * @param operation short filter attribute describing the operation to be performed on this criterion. 
 * @param time Time the value for this filter criterion. 
 * @param udtIndex int the index of the Udt this criterion should apply to.  
 */
protected void forUdt(short operation, Time time, int udtIndex){
    // Same as forUda but with 3 UDT slots; keep this count equal to the one used in orderByUdt.
    forUdt(operation, time, udtIndex, 3,
                (short) 23);
}

/**
 * Filter for those objects where the Sublot Access Type EQUAL TO the specified value. 
 * @param value short key of the Sublot Access Type to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forSublotAccessTypeEqualTo(short value){
    addSearchBy((short) 27, (short) 1, value);
    return this;
}



/**
 * Filter for those objects where the Current State for the Relationship synonym STARTS WITH the specified value. 
 * @param fsmRelationshipName String the name of the Relationship synonym for this State.
 * @param value String the name of State to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forCurrentStateStartingWith(String fsmRelationshipName, String value) {
    // Every current-state criterion passes attribute 2 and object type 23; the relationship-name
    // overloads qualify the state by that synonym.
    super._forCurrentStateStartingWith((short) 2, fsmRelationshipName, value, (short) 23);
    return this;
}



/**
 * Filter for those objects where the Current State for the Relationship synonym EQUALS the specified value. 
 * @param fsmRelationshipName String the name of the Relationship synonym for this State.
 * @param value String the name of State to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forCurrentStateEqualTo(String fsmRelationshipName, String value) {
    super._forCurrentStateEqualTo((short) 2, fsmRelationshipName, value, (short) 23);
    return this;
}



/**
 * Filters on current state for the named relationship synonym containing value.
 */
public ProductionLineFilter forCurrentStateContaining(String fsmRelationshipName, String value) {
    super._forCurrentStateContaining((short) 2, fsmRelationshipName, value, (short) 23);
    return this;
}



/**
 * Filter for those objects where the ValidityStartTimeOfDay LESS THAN the specified value. 
 * @param value TIme the time of day that validity must
                begin prior to
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forValidityStartTimeOfDayLessThan(Time value) {
    addSearchBy((short) 21, (short) 14, value);
    return this;
}

/**
 * Filter for those objects where the ValidityEndTimeOfDay LESS THAN OR EQUAL TO the specified value. 
 * @param value TIme the time of day that validity must
                end prior to
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forValidityEndTimeOfDayLessThanOrEqualTo(Time value) {
    // This end-of-validity bound uses 16 (inclusive) whereas the start bound uses 14 (exclusive);
    // the two are not symmetric.
    addSearchBy((short) 22, (short) 16, value);
    return this;
}

/**
 * Filter for those objects where the ValidityStartTimeOfDay GREATER THAN OR EQUAL TO the specified value. 
 * @param value TIme the time of day that validity must
                begin after
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forValidityStartTimeOfDayGreaterThanOrEqualTo(Time value) {
    addSearchBy((short) 21, (short) 15, value);
    return this;
}

/**
 * Filter for those objects where the ValidityEndTimeOfDay GREATER THAN OR EQUAL TO the specified value. 
 * @param value TIme the time of day that validity must
                end after
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forValidityEndTimeOfDayGreaterThanOrEqualTo(Time value) {
    addSearchBy((short) 22, (short) 15, value);
    return this;
}

/**
 * Filter for those objects where the ValidityFirstVersionLevel GREATER THAN OR EQUAL TO the specified value. 
 * @param value Integer the version level that validity must
                be at least
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forValidityFirstVersionLevelGreaterThanOrEqualTo(Integer value) {
    // Attribute 23 is shared by the version-level and version-string criteria; only the operation
    // code (6, 7, 17, 1) differs.
    addSearchBy((short) 23, (short) 6, value);
    return this;
}

/**
 * Filter for those objects where the ValidityFirstVersionLevel LESS THAN OR EQUAL TO the specified value. 
 * @param value Integer the version level that validity must
                be no more than
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forValidityFirstVersionLevelLessThanOrEqualTo(Integer value) {
    addSearchBy((short) 23, (short) 7, value);
    return this;
}

/**
 * Filter for those objects where the ValidityVersionString LIKE the specified value. 
 * @param value String version String to specify
                validity period for
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forValidityVersionStringLike(String value) {
    addSearchBy((short) 23, (short) 17, value);
    return this;
}


/**
 * Filter for those objects with a ValidityFirstVersionLevel equal to the supplied value. 
 * @param value Integer representing validity period first version level to select on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forValidityFirstVersionLevelEqual(Integer value) {
    addSearchBy((short) 23, (short) 1, value);
    return this;
}


/**
 * Applies Work Schedule search constraint. 
 * @param ws com.lorvetro.compatibility.client.WorkSchedule 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forWorkScheduleEqualTo (com.lorvetro.compatibility.client.WorkSchedule ws) {
    // A null schedule adds no criterion and leaves the filter unchanged instead of failing.
    if (ws !=  null) return forWorkScheduleKeyEqualTo (ws.getKey());
    else
       return this;
}
    
/**
 * Applies Work Schedule search constraint. 
 * @param key long representing the Key of the Work Schedule
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forWorkScheduleKeyEqualTo (long key) {
    // Attribute 25 is also the target of the name-based subfilter in forWorkScheduleNameEqualTo.
    addSearchBy ((short) 25, (short) 1, key);
    return this;
}

    
/**
 * Applies Work Schedule search constraint. 
 * @param value name of the work schedule
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forWorkScheduleNameEqualTo (java.lang.String value) {
    WorkScheduleFilter filter = new WorkScheduleFilter(getServer());    //Filter to build subnesting
    filter.forNameEqualTo (value);
    // Matches by name through a nested WorkScheduleFilter on attribute 25, instead of the direct
    // key comparison used by forWorkScheduleKeyEqualTo.
    addSearchBy ((short) 25, (short) 2, (short) 2, filter);
    return this;
}



/**
 * Filter for those objects where the Current State for the Relationship synonym does NOT EQUAL the specified value. 
 * @param fsmRelationshipName String the name of the Relationship synonym for this State.
 * @param value String the name of State to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String value) {
    super._forCurrentStateNotEqualTo((short) 2, fsmRelationshipName, value, (short) 23);
    return this;
}



/**
 * Filters on current state for the named relationship synonym being any of valueList.
 */
public ProductionLineFilter forCurrentStateIn(String fsmRelationshipName, String [] valueList) {
    super._forCurrentStateIn((short) 2, fsmRelationshipName, valueList, (short) 23);
    return this;
}



/**
 * Filter for those objects where the Current State does NOT EQUAL the specified value. The state is not qualified with a Relationship synonym
 * @param value String the name of State to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forCurrentStateNotEqualTo(String value) {
    super._forCurrentStateNotEqualTo((short) 2, value, (short) 23);
    return this;
}



/**
 * Filters on an unqualified current state being any of valueList.
 */
public ProductionLineFilter forCurrentStateIn(String [] valueList) {
    super._forCurrentStateIn((short) 2, valueList, (short) 23);
    return this;
}



/**
 * Filter for those objects where the Current State STARTS WITH the specified value. The state is not qualified with a Relationship synonym
 * @param value String the name of State to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forCurrentStateStartingWith(String value) {
    super._forCurrentStateStartingWith((short) 2, value, (short) 23);
    return this;
}



/**
 * Filter for those objects where the Current State EQUALS the specified value. The state is not qualified with a Relationship synonym 
 * @param value String the name of State to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forCurrentStateEqualTo(String value) {
    super._forCurrentStateEqualTo((short) 2, value, (short) 23);
    return this;
}



/**
 * Filter for those objects where the Current State CONTAINS the specified value. The state is not qualified with a Relationship synonym
 * @param value String the name of State to match on. 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forCurrentStateContaining(String value) {
    super._forCurrentStateContaining((short) 2, value, (short) 23);
    return this;
}


/**
 * For greater than or equal to capacity value. 
 * @param value MeasuredValue object that specifies the capacity value 
 * @return ProductionLineFilter 
 */
public ProductionLineFilter forCapacityGreaterThanOrEqualTo (com.lorvetro.compatibility.client.MeasuredValue value) {
   // Capacity is attribute 26: operation 6 is >=, 4 is >, 5 is <, 7 is <=; the same attribute
   // drives orderByCapacity.
   addSearchBy((short) 26, (short) 6, value);
   return this;
}

public ProductionLineFilter forCapacityGreaterThan (MeasuredValue value) {
   addSearchBy((short) 26, (short) 4, value);
   return this;
}

public ProductionLineFilter forCapacityLessThan (MeasuredValue value) {
   addSearchBy((short) 26, (short) 5, value);
   return this;
}

public ProductionLineFilter forCapacityLessThanOrEqualTo(MeasuredValue value) {
   addSearchBy((short) 26, (short) 7, value);
   return this;
}

/**
 * Child-membership is expressed through an intermediate link filter nested on attribute 2 with the
 * same 2/2 codes used for the storage-unit and carrier variants.
 */
public ProductionLineFilter forChildWorkCentersIn (WorkCenterFilter filter) {
	 ProductionLineWorkCenterFilter pwcf = new ProductionLineWorkCenterFilter (getServer());
	 pwcf.forChildWorkCentersIn (filter);
	 addSearchBy ((short) 2, (short) 2, (short) 2, pwcf);
	 return this;
}

public ProductionLineFilter forChildStorageUnitsIn (StorageUnitFilter filter) {
    ProductionLineStorageUnitFilter plsuf = new ProductionLineStorageUnitFilter (getServer());
    plsuf.forChildStorageUnitsIn (filter);
	 addSearchBy ((short) 2, (short) 2, (short) 2, plsuf);
	 return this;	
}

public ProductionLineFilter forChildCarriersIn (CarrierFilter filter) {
    ProductionLineCarrierFilter plcf = new ProductionLineCarrierFilter (getServer());
    plcf.forChildCarriersIn (filter);
	 addSearchBy ((short) 2, (short) 2, (short) 2, plcf);
	 return this;		
}

/**
 * Unlike the child variants, the parent-area subfilter is nested with 3 as its last code.
 */
public ProductionLineFilter forParentAreasIn (AreaFilter filter) {
	 AreaProductionLineFilter apls = new AreaProductionLineFilter (getServer());
	 apls.forParentAreasIn (filter);
	 addSearchBy ((short) 2, (short) 2, (short) 3, apls);
	 return this;
}

public ProductionLineFilter orderByCapacity (boolean ascending) {
	 addOrderBy ((short) 26, ascending ? (short) 1: (short) 2);
	 return this;
}


//===== BEGIN: IConnectableFilter Interface Methods.

/**
 * Search for those ProductionLines which are DOWNSTREAM from a connectable entity.
 * @param sourceConnectable com.lorvetro.compatibility.client.IConnectable
 * @return ProductionLineFilter
 */
public ProductionLineFilter isDownstreamFrom(IConnectable sourceConnectable) {
    // A null source adds no criterion; the filter is returned unchanged.
    if (sourceConnectable != null) {
        // The cast assumes every IConnectable passed here is also Keyed; anything else throws
        // ClassCastException.
        Keyed sourceKeyed = (Keyed) sourceConnectable;
        String[] value    = ConnectableUtility.createIsDownstreamFromFilterValues(
                                                       sourceKeyed.getKey(),
                                                       DataTypeMapper.getObjectTypeByClassName(sourceKeyed.getClassType()),
							   (short) 23);
        // Operation 18 is downstream; isUpstreamFrom uses 19 with the mirror-image values.
        addSearchBy((short) 2, (short) 18, value);
    }
    return this;
}

/**
 * Search for those ProductionLines which are UPSTREAM from a connectable entity.
 * @param destinationConnectable com.lorvetro.compatibility.client.IConnectable
 * @return ProductionLineFilter
 */
public ProductionLineFilter isUpstreamFrom(IConnectable destinationConnectable) {
    if (destinationConnectable != null) {
        Keyed destinationKeyed = (Keyed) destinationConnectable;
        String[] value    = ConnectableUtility.createIsUpstreamFromFilterValues(
                                                       destinationKeyed.getKey(),
                                                       DataTypeMapper.getObjectTypeByClassName(destinationKeyed.getClassType()),
						       (short) 23);
	        addSearchBy((short) 2, (short) 19, value);
    }
    return this;
}

//===== END: IConnectableFilter Interface Methods.


}
