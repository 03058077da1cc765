/*
 * Builds a unit query by adding criteria to state inherited from the parent filter. Each public
 * method passes a numeric field code, a numeric comparison code and the caller's value to
 * addSearchBy, or a field and direction to addOrderBy, and returns this so calls can be chained,
 * e.g. new UnitFilter(server).forPartNumberStartingWith("A").orderByPriority(false). The codes are
 * used consistently: every ...EqualTo method passes comparison 1, every ...GreaterThanOrEqualTo
 * and ...LessThan method that is not a TimeOfDay variant passes 6 or 5, StartingWith passes 8,
 * Containing passes 10, and the TimeOfDay variants pass 15 and 14. User-defined attribute and time
 * slots go through the private forUda and forUdt helpers, which add fixed extra arguments before
 * calling the inherited overloads.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IUnitFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class UnitFilter extends TrackedObjectFilter implements IUnitFilterAttributes , Serializable {

    /**
     * Passes the fixed code 47 and the given server to the inherited constructor, so every
     * UnitFilter starts with the same code whichever server is supplied.
     */
    public UnitFilter (Server aServer ) {
        super( (short) 47, aServer );
    }

    private void readObject ( ObjectInputStream aInputStream )
        throws ClassNotFoundException, IOException {
        // Only the default field restore runs here, and no extra state is rebuilt after reading.
        aInputStream.defaultReadObject();
        
    }
        
    private void writeObject ( ObjectOutputStream aOutputStream ) 
        throws IOException {
        
        getInnerData(); // ensure that InnerData has been loaded before saving out to disk.
        
        aOutputStream.defaultWriteObject();
    }
    
    /**
     * Package-private, unlike most finders here, but it works the same way, adding field 2 with
     * comparison 1.
     */
    UnitFilter  forUnitKeyEqualTo(long aUnitKey) {
        addSearchBy( (short) 2, (short) 1, aUnitKey);
        return this;
    }

    public UnitFilter  forBillAccountEqualTo(Object aBillAccount) {
        addSearchBy( (short) 9, (short) 1, aBillAccount);
        return this;
    }

    public UnitFilter  forBuildAccountEqualTo(Object aBuildAccount) {
        addSearchBy( (short) 10, (short) 1, aBuildAccount);
        return this;
    }

    /**
     * Adds two criteria per call: the name under field 13 and the type name under field 14. The
     * Box and Carrier wrappers below fix the type, so forContainerBoxNameEqualTo("B1") adds (13,
     * 1, "B1") and (14, 1, "Box").
     */
    public UnitFilter forContainerNameEqualTo( String aContainerName, String aContainerTypeName ) {
        addSearchBy( (short) 13, (short) 1, aContainerName);
        addSearchBy( (short) 14, (short) 1, aContainerTypeName);
        return this;
    }
    
    /**
     * Uses the same pairing as forContainerNameEqualTo, except that the container is matched by
     * key under field 36 while the type name still goes to field 14.
     */
    public UnitFilter forContainerKeyEqualTo( long aContainerKey, String aContainerTypeName ) {
        addSearchBy( (short) 36, (short) 1, aContainerKey);
        addSearchBy( (short) 14, (short) 1, aContainerTypeName);
        return this;
    }

    public UnitFilter forContainerBoxNameEqualTo( String aContainerName ) {
        return forContainerNameEqualTo( aContainerName, "Box");
    }
    
    /**
     * Protected, like forCarrierKeyEqualTo, so key-based container matching is reachable only from
     * subclasses and from this package.
     */
    protected UnitFilter forContainerBoxKeyEqualTo( long aContainerKey ) {
        return forContainerKeyEqualTo( aContainerKey, "Box");
    }
    
    public UnitFilter forCarrierEqualTo( String aContainerName) {
        return forContainerNameEqualTo( aContainerName, "Carrier");
    }
    
    protected UnitFilter forCarrierKeyEqualTo( long aContainerKey) {
        return forContainerKeyEqualTo( aContainerKey, "Carrier");
    }
    
    public UnitFilter  forLocationEqualTo(String aLocation) {
        addSearchBy( (short) 15, (short) 1, aLocation);
        return this;
    }
    
    public UnitFilter  forLifecycleEqualTo(String aLifecycle) {
        addSearchBy( (short) 40, (short) 1, aLifecycle);
        return this;
    }
    public UnitFilter  forLotKeyEqualTo(long aLotKey) {
        addSearchBy( (short) 39, (short) 1, aLotKey);
        return this;
    }
    
    public UnitFilter  forOrderItemKeyEqualTo(long anOrderKey) {
        addSearchBy( (short) 41, (short) 1, anOrderKey);
        return this;
    }
    
    public UnitFilter  forOrderKeyEqualTo(long anOrderKey) {
        addSearchBy( (short) 42, (short) 1, anOrderKey);
        return this;
    }

    /**
     * Adds two criteria at once, the key under field 43 and the site under field 44, so the parent
     * is matched on both values.
     */
    public UnitFilter  forOriginalUnitInfoEqualTo(long aParentTrackedObjectKey, int aParentTrackedObjectSite) {
        addSearchBy( (short) 43, (short) 1, aParentTrackedObjectKey);
        addSearchBy( (short) 44, (short) 1, aParentTrackedObjectSite);
        return this;
    }
    
    public UnitFilter  forParentUnitKeyEqualTo(long aParentUnitKey) {
        addSearchBy( (short) 45, (short) 1, aParentUnitKey);
        return this;
    }
    
    /**
     * Field 45 is shared with forParentUnitKeyEqualTo and forParentUnitKeyLessThan. Calling this
     * with 100 and forParentUnitKeyLessThan with 200 adds (45, 6, 100) and (45, 5, 200) as two
     * separate criteria.
     */
    public UnitFilter  forParentUnitKeyGreaterThanOrEqualTo( long aParentKey) {
        addSearchBy( (short) 45, (short) 6, aParentKey);
        return this;
    }
    public UnitFilter  forParentUnitKeyLessThan( long aParentKey) {
        addSearchBy( (short) 45, (short) 5, aParentKey);
        return this;
    }

    
    public UnitFilter  forPartNumberEqualTo(String aPartNumber) {
        addSearchBy( (short) 46, (short) 1, aPartNumber);
        return this;
    }
    
    /**
     * The part number field 46 takes comparison 8 here and 10 in forPartNumberContaining, and the
     * serial number finders reuse the same 1, 8 and 10 on field 37.
     */
    public UnitFilter  forPartNumberStartingWith(String aPartNumber) {
        addSearchBy( (short) 46, (short) 8, aPartNumber);
        return this;
    }
    
    public UnitFilter  forPartNumberContaining(String aPartNumber) {
        addSearchBy( (short) 46, (short) 10, aPartNumber);
        return this;
    }
    
    /**
     * Find all units that were pre-serialized in the specified lot key
     * @param aLotKey The db key for the pre-serialized plan  
     */
    public UnitFilter forPreSerializedLotKeyEqualTo(long aLotKey) {
        // Uses field 48, which is separate from field 39 matched by forLotKeyEqualTo, so the two
        // lot conditions are independent criteria.
        addSearchBy( (short) 48, (short) 1, aLotKey);
        return this;
    }
    
    public UnitFilter  forPriorityEqualTo(int aPriority) {
        addSearchBy( (short) 49, (short) 1, aPriority);
        return this;
    }
    
    public UnitFilter  forPriorityGreaterThanOrEqualTo(int aPriority) {
        addSearchBy( (short) 49, (short) 6, aPriority);
        return this;
    }
    
    public UnitFilter  forPriorityLessThan(int aPriority) {
        addSearchBy( (short) 49, (short) 5, aPriority);
        return this;
    }
    
    public UnitFilter  forSerialNumberEqualTo(String aSerialNumber) {
        addSearchBy( (short) 37, (short) 1, aSerialNumber);
        return this;
    }
    
    public UnitFilter  forSerialNumberStartingWith(String aSerialNumber) {
        addSearchBy( (short) 37, (short) 8, aSerialNumber);
        return this;
    }
    
    public UnitFilter  forSerialNumberContaining(String aSerialNumber) {
        addSearchBy( (short) 37, (short) 10, aSerialNumber);
        return this;
    }
    

    public UnitFilter  forShipAccountEqualTo(Object aShipAccount) {
        addSearchBy( (short) 11, (short) 1, aShipAccount);
        return this;
    }

    public UnitFilter  forStandAloneEqualTo(boolean anIsStandAlone) {
        addSearchBy( (short) 51, (short) 1, anIsStandAlone);
        return this;
    }

    public UnitFilter  forPartRevisionEqualTo(String aRevision) {
        addSearchBy( (short) 47, (short) 1, aRevision);
        return this;
    }

    /**
     * Unlike forSiteNumberEqualTo, which names field 4, this passes only the comparison code and
     * the value to addSearchSiteIdBy, leaving the choice of field to that inherited method.
     */
    public UnitFilter  forSiteIdEqualTo(String aSiteId) {
        addSearchSiteIdBy( (short) 1, aSiteId);
        return this;
    }

    
    public UnitFilter  forSiteNumberEqualTo(int aSiteNumber) {
        addSearchBy( (short) 4, (short) 1, aSiteNumber);
        return this;
    }
    
    /**
     * The ten slot methods differ only in the index they pass to forUda. For example,
     * forUda3EqualTo("X") becomes forUda(1, "X", 3) and then the inherited forUda(1, "X", 3, 10,
     * 47).
     */
    public UnitFilter  forUda0EqualTo(String anUda) {
        forUda( (short) 1, anUda, 0);
        return this;
    }
    public UnitFilter  forUda1EqualTo(String anUda) {
        forUda( (short) 1, anUda, 1);
        return this;
    }
    public UnitFilter  forUda2EqualTo(String anUda) {
        forUda( (short) 1, anUda, 2);
        return this;
    }
    public UnitFilter  forUda3EqualTo(String anUda) {
        forUda( (short) 1, anUda, 3);
        return this;
    }
    public UnitFilter  forUda4EqualTo(String anUda) {
        forUda( (short) 1, anUda, 4);
        return this;
    }
    public UnitFilter  forUda5EqualTo(String anUda) {
        forUda( (short) 1, anUda, 5);
        return this;
    }
    public UnitFilter  forUda6EqualTo(String anUda) {
        forUda( (short) 1, anUda, 6);
        return this;
    }
    public UnitFilter  forUda7EqualTo(String anUda) {
        forUda( (short) 1, anUda, 7);
        return this;
    }
    public UnitFilter  forUda8EqualTo(String anUda) {
        forUda( (short) 1, anUda, 8);
        return this;
    }
    public UnitFilter  forUda9EqualTo(String anUda) {
        forUda( (short) 1, anUda, 9);
        return this;
    }
    /**
     * The Containing variants pass comparison 10 instead of 1, the same code that
     * forPartNumberContaining uses.
     */
    public UnitFilter  forUda0Containing(String anUda) {
        forUda( (short) 10, anUda, 0);
        return this;
    }
    public UnitFilter  forUda1Containing(String anUda) {
        forUda( (short) 10, anUda, 1);
        return this;
    }
    public UnitFilter  forUda2Containing(String anUda) {
        forUda( (short) 10, anUda, 2);
        return this;
    }
    public UnitFilter  forUda3Containing(String anUda) {
        forUda( (short) 10, anUda, 3);
        return this;
    }
    public UnitFilter  forUda4Containing(String anUda) {
        forUda( (short) 10, anUda, 4);
        return this;
    }
    public UnitFilter  forUda5Containing(String anUda) {
        forUda( (short) 10, anUda, 5);
        return this;
    }
    public UnitFilter  forUda6Containing(String anUda) {
        forUda((short) 10, anUda, 6);
        return this;
    }
    public UnitFilter  forUda7Containing(String anUda) {
        forUda((short) 10, anUda, 7);
        return this;
    }
    public UnitFilter  forUda8Containing(String anUda) {
        forUda((short) 10, anUda, 8);
        return this;
    }
    public UnitFilter  forUda9Containing(String anUda) {
        forUda((short) 10, anUda, 9);
        return this;
    }
    
    /**
     * Each fixed time field (7, 38, 50) has four finders: comparisons 6 and 5 for the plain
     * bounds, and 15 and 14 for the TimeOfDay bounds, all on the same field code.
     */
    public UnitFilter forCreationTimeGreaterThanOrEqualTo(Time aTime) {
        addSearchBy( (short) 7, (short) 6, aTime);
        return this;
    }
    public UnitFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time aTime) {
        addSearchBy( (short) 7, (short) 15, aTime);
        return this;
    }

    public UnitFilter forCreationTimeLessThan(Time aTime) {
        addSearchBy( (short) 7, (short) 5, aTime);
        return this;
    }
    
    public UnitFilter forCreationTimeOfDayLessThan(Time aTime) {
        addSearchBy( (short) 7, (short) 14, aTime);
        return this;
    }

    public UnitFilter forFinishedTimeGreaterThanOrEqualTo(Time aTime) {
        addSearchBy( (short) 38, (short) 6, aTime);
        return this;
    }

    public UnitFilter forFinishedTimeOfDayGreaterThanOrEqualTo(Time aTime) {
        addSearchBy( (short) 38, (short) 15, aTime);
        return this;
    }

    public UnitFilter forFinishedTimeLessThan(Time aTime) {
        addSearchBy( (short) 38, (short) 5, aTime);
        return this;
    }
    public UnitFilter forFinishedTimeOfDayLessThan(Time aTime) {
        addSearchBy( (short) 38, (short) 14, aTime);
        return this;
    }
    
    
    public UnitFilter forShippedTimeGreaterThanOrEqualTo(Time aTime) {
        addSearchBy( (short) 50, (short) 6, aTime);
        return this;
    }

    public UnitFilter forShippedTimeOfDayGreaterThanOrEqualTo(Time aTime) {
        addSearchBy( (short) 50, (short) 15, aTime);
        return this;
    }

    public UnitFilter forShippedTimeLessThan(Time aTime) {
        addSearchBy( (short) 50, (short) 5, aTime);
        return this;
    }
    
    public UnitFilter forShippedTimeOfDayLessThan(Time aTime) {
        addSearchBy( (short) 50, (short) 14, aTime);
        return this;
    }
    
    
    
    
    /**
     * User-defined times exist only for slots 0 to 2 and use the same four comparison codes as the
     * fixed time fields. For example, forUdt1LessThan(t) becomes forUdt(5, t, 1) and then the
     * inherited forUdt(5, t, 1, 3, 1).
     */
    public UnitFilter forUdt0GreaterThanOrEqualTo(Time aTime) {
        forUdt((short) 6, aTime, 0);
        return this;
    }
    public UnitFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time aTime) {
        forUdt((short) 15, aTime, 0);
        return this;
    }
    public UnitFilter forUdt0LessThan(Time aTime) {
        forUdt((short) 5, aTime, 0);
        return this;
    }
    public UnitFilter forUdt0TimeOfDayLessThan(Time aTime) {
        forUdt((short) 14, aTime, 0);
        return this;
    }

    public UnitFilter forUdt1GreaterThanOrEqualTo(Time aTime) {
        forUdt((short) 6, aTime, 1);
        return this;
    }
    public UnitFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time aTime) {
        forUdt((short) 15, aTime, 1);
        return this;
    }
    public UnitFilter forUdt1LessThan(Time aTime) {
        forUdt((short) 5, aTime, 1);
        return this;
    }
    public UnitFilter forUdt1TimeOfDayLessThan(Time aTime) {
        forUdt((short) 14, aTime, 1);
        return this;
    }

    public UnitFilter forUdt2GreaterThanOrEqualTo(Time aTime) {
        forUdt((short) 6, aTime, 2);
        return this;
    }
    public UnitFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time aTime) {
        forUdt((short) 15, aTime, 2);
        return this;
    }
    public UnitFilter forUdt2LessThan(Time aTime) {
        forUdt((short) 5, aTime, 2);
        return this;
    }
    public UnitFilter forUdt2TimeOfDayLessThan(Time aTime) {
        forUdt((short) 14, aTime, 2);
        return this;
    }
    
    
    
    
    public UnitFilter forUserAccountEqualTo(Object aUnitName, int anAccountType) {
        addSearchBy( (short) 12, (short) 1, aUnitName);
        return this;
    }

    /**
     * Adds a sort on field 13, with direction 1 for ascending and 2 for descending. The sort field
     * codes match those the search methods use, e.g. 7 for creation time and 46 for part number.
     */
    public UnitFilter orderByContainerName(boolean anIsAscending) {
        addOrderBy((short) 13, anIsAscending ? (short) 1 : (short) 2);
        return this;
    }
    public UnitFilter orderByCreationTime(boolean anIsAscending) {
        addOrderBy((short) 7, anIsAscending ? (short) 1 : (short) 2);
        return this;
    }
    public UnitFilter orderByFinishedTime(boolean anIsAscending) {
        addOrderBy((short) 38, anIsAscending ? (short) 1 : (short) 2);
        return this;
    }
    public UnitFilter orderByLifecycle(boolean anIsAscending) {
        addOrderBy((short) 40, anIsAscending ? (short) 1 : (short) 2);
        return this;
    }
    public UnitFilter orderByLocation(boolean anIsAscending) {
        addOrderBy((short) 15, anIsAscending ? (short) 1 : (short) 2);
        return this;
    }
    public UnitFilter orderByPartNumber(boolean anIsAscending) {
        addOrderBy((short) 46, anIsAscending ? (short) 1 : (short) 2);
        return this;
    }
    public UnitFilter orderByPartRevision(boolean anIsAscending) {
        addOrderBy((short) 47, anIsAscending ? (short) 1 : (short) 2);
        return this;
    }
    public UnitFilter orderByPriority(boolean anIsAscending) {
        addOrderBy((short) 49, anIsAscending ? (short) 1 : (short) 2);
        return this;
    }
    public UnitFilter orderByRevivedCount(boolean anIsAscending) {
        addOrderBy((short) 52, anIsAscending ? (short) 1 : (short) 2);
        return this;
    }
    public UnitFilter orderBySerialNumber(boolean anIsAscending) {
        addOrderBy((short) 37, anIsAscending ? (short) 1 : (short) 2);
        return this;
    }
    public UnitFilter orderByShippedTime(boolean anIsAscending) {
        addOrderBy((short) 50, anIsAscending ? (short) 1 : (short) 2);
        return this;
    }
    public UnitFilter orderBySiteId(boolean anIsAscending) {
        return this;
    }
    /**
     * Turns the slot index into a key with UDADefinition.getUDAKeyFromIndex, passing the same 10
     * that forUda gives the inherited search overload, then sorts by that key.
     */
    public UnitFilter orderByUda( int aUdaIndex, boolean anIsAscending) {
        String lUDAKey = UDADefinition.getUDAKeyFromIndex(10, aUdaIndex);
        orderByUda(lUDAKey, anIsAscending);
        return this;
    }
    /**
     * User-defined time slots are sorted through the same orderByUda(String, boolean) call. Only
     * the key lookup differs: it uses getUDTKeyFromIndex with 3, the same 3 that forUdt passes.
     */
    public UnitFilter orderByUdt(int aUdtIndex, boolean anIsAscending) {
        String lUDTKey = UDADefinition.getUDTKeyFromIndex(3, aUdtIndex);
        orderByUda(lUDTKey, anIsAscending);
        return this;
    }
    
    
    /**
     * Supplies the fixed 10 and 47, so the public slot methods need only the comparison code, the
     * value and the index.
     */
    private void forUda( short anOp, String anUda, int anIndex) {
        forUda( anOp, anUda, anIndex, 10, (short) 47);
    }
    /**
     * Supplies the fixed 3 and 1 for user-defined time searches, in the same way that forUda
     * supplies its fixed arguments.
     */
    private void forUdt( short anOp, Time time, int anIndex) {
        forUdt( anOp, time, anIndex, 3, (short) 1);
    }
    

}
