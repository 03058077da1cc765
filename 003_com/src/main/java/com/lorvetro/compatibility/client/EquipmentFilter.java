/*
 * Builds equipment queries through fluent calls that each add a searchBy or orderBy to the
 * inherited filter and return the same instance for chaining. Work-center and production-line
 * conditions are not placed on this filter directly. They go into a lazily created
 * WorkCenterEquipmentFilter attached to this filter, and a ProductionLineWorkCenterFilter is
 * attached in turn to that work-center filter. setInnerData rewrites incoming filter data into
 * this nested shape, and reset and duplicate keep the two cached sub-filter fields in step with
 * the inner data.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.constants.filtering.IEquipmentFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DFilterSearchConstraint;
import com.lorvetro.shopflow.common.dataobjects.DSubFilter;
import com.lorvetro.shopflow.common.utility.ConnectableUtility;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class EquipmentFilter extends ResourceObjectFilter
     implements IEquipmentFilterAttributes, Serializable, IConnectableFilter
{

    /**
     * Cached work-center sub-filter. It stays null until getWorkCenterEquipmentFilter creates it
     * and attaches it as a searchBy, and every later work-center condition reuses it.
     */
    private WorkCenterEquipmentFilter mWorkCenterEquipmentFilter = null;
    /**
     * Cached production-line sub-filter. It is nested inside the work-center sub-filter rather
     * than this filter, and stays null until getProductionLineWorkCenterFilter creates it.
     */
    private ProductionLineWorkCenterFilter mProductionLineWorkCenterFilter = null;

    public EquipmentFilter(Server server)
    {
        // The 12 passed here is the same value that the current-state, UDA, UDT and connectivity
        // methods below pass as their trailing argument.
        super((short) 12, server);
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
        // always perform default read of object
        aInputStream.defaultReadObject();
    }

    /**
     * Both sub-filter fields are non-transient, so the default write includes them along with the
     * inner data loaded just before.
     */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
        // make sure the inner data is loaded before it is serialized
        getInnerData();
        //tell the Java serialization compliant object to effect the serialization of this object
        aOutputStream.defaultWriteObject();
    }

    /**
     * Installs new filter data and then rebuilds the nested sub-filter shape. For example, data
     * with one constraint on attribute 20 and none on 21 ends with that constraint's operator and
     * values as an attribute-2 condition on the work-center sub-filter, which is created and
     * attached on first access, and with nothing on the production-line sub-filter.
     */
    protected void setInnerData(DFilter innerData)
    {
        // Strip the direct searchBys on attributes 20 and 21 from the filter and
        // store them, so they can be reapplied as equivalent sub-filter conditions.
        DFilterSearchConstraint[] workCenterConstraints = FilterSupport.getSearchConstraints(innerData, (short) 20);
        // The constraints are read before removal so that their operators and values survive to be
        // reapplied at the end.
        if (workCenterConstraints.length > 0)
            innerData = removeSearchConstraint(innerData, (short) 20);
        super.setInnerData(innerData);

        // This reads from the data already stripped of attribute 20.
        DFilterSearchConstraint[] productionLineConstraints = FilterSupport.getSearchConstraints(innerData, (short) 21);
        if (productionLineConstraints.length > 0)
            innerData = removeSearchConstraint(innerData, (short) 21);
        // This second install carries the data with both 20 and 21 removed, before the sub-filter
        // lookup and the lazily created sub-filters add searchBys to it.
        super.setInnerData(innerData);

        // Looks for a sub-filter searchBy with the same first three arguments the work-center
        // getter uses when it attaches its sub-filter, plus 181. If one is found, its contents
        // move into the cached work-center sub-filter.
        FilterSearchConstraint workCenterSearch = getSearchBySubFilter((short) 2, (short) 2, (short) 3, (short) 181);
        if (workCenterSearch != null)
        {
            DSubFilter subFilter = (DSubFilter)workCenterSearch.getSubFilter().getInnerData();
            // The searchBy is removed before the getter runs, so a newly created work-center
            // sub-filter is attached alone with these arguments rather than beside the old one.
            removeSearchBy(workCenterSearch);
            getWorkCenterEquipmentFilter().copyFrom(subFilter);
        }

        // Reapply the stored searchBy conditions on the sub filters
        for (int i=0; i < workCenterConstraints.length; i++)
            getWorkCenterEquipmentFilter().addSearchBy((short) 2,
                                              workCenterConstraints[i].getComparisonOperator(),
                                              workCenterConstraints[i].getValues());
        // Production-line constraints land two levels down, and the getter also creates the
        // work-center sub-filter if it does not exist yet.
        for (int i=0; i < productionLineConstraints.length; i++)
            getProductionLineWorkCenterFilter().addSearchBy((short) 2,
                                                     productionLineConstraints[i].getComparisonOperator(),
                                                     productionLineConstraints[i].getValues());

    }

    /**
     * Create a deep copy of the filter. This includes sub filters
     */
    public Filter duplicate() throws MESException
    {
        EquipmentFilter result = (EquipmentFilter)super.duplicate();
        // Only a populated work-center cache is copied. Its inner data, as returned by
        // DataObjectCopier.deepCopy, is installed into the result's own work-center sub-filter,
        // which the result's getter creates and attaches if it is missing.
        if (mWorkCenterEquipmentFilter != null)
        {
            try
            {
                // Deep copy the inner DFilter and construct a WorkCenterEquipmentFilter instance out of it.
                result.getWorkCenterEquipmentFilter().setInnerData((DFilter)DataObjectCopier.deepCopy(mWorkCenterEquipmentFilter.getInnerData()));
            }
            catch (Exception e)
            {
                // Any failure while copying or installing is rethrown as an MESException built
                // from this filter and the cause.
                throw ErrorHandling.createMESException(this, e);
            }
        }
        return result;
    }

    /**
     * Reset the filter.
     * Also clear the client side knowledge of any subfilters
     */
    public void reset()
    {
        super.reset();
        // Nulling both caches makes the next work-center or production-line call create fresh
        // sub-filters and attach them anew to this filter.
        mWorkCenterEquipmentFilter = null;
        mProductionLineWorkCenterFilter = null;
    }


    /**
     * Return the WorkCenterEquipmentFilter.  Create it if it doesn't already exist.
     * @return WorkCenterEquipmentFilter
     */
    private WorkCenterEquipmentFilter getWorkCenterEquipmentFilter()
    {
        // The first call creates the sub-filter with this filter's server and object source and
        // attaches it. Later calls return the same instance, so all work-center conditions collect
        // in one sub-filter.
        if (mWorkCenterEquipmentFilter == null)
        {
            mWorkCenterEquipmentFilter = new WorkCenterEquipmentFilter(getServer());
            mWorkCenterEquipmentFilter.setObjectSource(getObjectSource());
            addSearchBy((short) 2, (short) 2, (short) 3, mWorkCenterEquipmentFilter);
        }
        return mWorkCenterEquipmentFilter;
    }

    private ProductionLineWorkCenterFilter getProductionLineWorkCenterFilter()
    {
        // Calling this also creates the work-center sub-filter if needed, because the
        // production-line sub-filter is attached to it rather than to this filter.
        if (mProductionLineWorkCenterFilter == null)
        {
            mProductionLineWorkCenterFilter = new ProductionLineWorkCenterFilter(getServer());
            mProductionLineWorkCenterFilter.setObjectSource(getObjectSource());
            getWorkCenterEquipmentFilter().addSearchBy((short) 2, (short) 2, (short) 3, mProductionLineWorkCenterFilter);
        }
        return mProductionLineWorkCenterFilter;
    }

    public EquipmentFilter forLocationKeyEqualTo(long key)
    {
        addSearchBy((short) 22, (short) 1, key);
        return this;
    }
    public EquipmentFilter forLocationEqualTo(String value)
    {
        addSearchBy((short) 23, (short) 1, value);
        return this;
    }

    public EquipmentFilter forNameStartingWith(String value)
    {
        // The name conditions differ only in operator code: 8 here, 1 for forNameEqualWith and 10
        // for forNameContaining. The UDA equal and containing methods use the same 1 and 10.
        addSearchBy((short) 3, (short) 8, value);
        return this;
    }

    public EquipmentFilter forNameEqualWith(String value)
    {
        addSearchBy((short) 3, (short) 1, value);
        return this;
    }

    public EquipmentFilter forNameContaining(String value)
    {
        addSearchBy((short) 3, (short) 10, value);
        return this;
    }

    public EquipmentFilter forSiteIdEqualTo(String value)
    {
        // Site id goes through the inherited addSearchSiteIdBy helper, while site number is an
        // ordinary attribute-4 searchBy.
        addSearchSiteIdBy((short) 1, value);
        return this;
    }

    public EquipmentFilter forSiteNumberEqualTo(int value)
    {
        addSearchBy((short) 4, (short) 1, value);
        return this;
    }

    public EquipmentFilter forWorkCenterKeyEqualTo(long value)
    {
        // Delegates to the shared work-center sub-filter, so repeated calls add further key
        // conditions to that one sub-filter.
        getWorkCenterEquipmentFilter().forWorkCenterKeyEqualTo(value);
        return this;
    }

    public EquipmentFilter forWorkScheduleEqualTo(WorkSchedule ws)
    {
        // A null schedule leaves the filter unchanged.
        if (ws != null)
            return forWorkScheduleKeyEqualTo(ws.getKey());

        return this;
    }

    public EquipmentFilter forWorkScheduleKeyEqualTo(long key)
    {
        addSearchBy((short) 28, (short) 1, key);
        return this;
    }

    public EquipmentFilter forWorkScheduleNameEqualTo(String value)
    {
        // Unlike the work-center getter, this builds a new WorkScheduleFilter on every call. It is
        // attached on attribute 28, the same attribute the key variant searches directly.
        WorkScheduleFilter wsFilter = new WorkScheduleFilter(getServer());
        wsFilter.forNameEqualTo(value);
        addSearchBy((short) 28, (short) 2, (short) 2, wsFilter);
        return this;
    }

    public EquipmentFilter forProductionLineKeyEqualTo(long value)
    {
        // Creates both nested sub-filters on first use, and the key condition ends up on the
        // production-line sub-filter two levels below this filter.
        getProductionLineWorkCenterFilter().forProductionLineKeyEqualTo(value);
        return this;
    }

    public EquipmentFilter forToolEqualTo(boolean value)
    {
        addSearchBy((short) 19, (short) 1, value);
        return this;
    }

    public EquipmentFilter forSublotAccessTypeEqualTo(short value)
    {
        addSearchBy((short) 31, (short) 1, value);
        return this;
    }

    public EquipmentFilter forCurrentStateStartingWith(String fsmRelationshipName, String value)
    {
        // Every current-state method passes 2 and this filter's 12 to the inherited helpers. The
        // overloads without a relationship name call the helpers' shorter forms.
        super._forCurrentStateStartingWith((short) 2, fsmRelationshipName, value, (short) 12);
        return this;
    }

    public EquipmentFilter forCurrentStateEqualTo(String fsmRelationshipName, String value)
    {
        super._forCurrentStateEqualTo((short) 2, fsmRelationshipName, value, (short) 12);
        return this;
    }

    public EquipmentFilter forCurrentStateContaining(String fsmRelationshipName, String value)
    {
        super._forCurrentStateContaining((short) 2, fsmRelationshipName, value, (short) 12);
        return this;
    }

    public EquipmentFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String value)
    {
        super._forCurrentStateNotEqualTo((short) 2, fsmRelationshipName, value, (short) 12);
        return this;
    }

    public EquipmentFilter forCurrentStateIn(String fsmRelationshipName, String[] valueList)
    {
        super._forCurrentStateIn((short) 2, fsmRelationshipName, valueList, (short) 12);
        return this;
    }

    public EquipmentFilter forCurrentStateNotEqualTo(String value)
    {
        super._forCurrentStateNotEqualTo((short) 2, value, (short) 12);
        return this;
    }

    public EquipmentFilter forCurrentStateIn(String[] valueList)
    {
        super._forCurrentStateIn((short) 2, valueList, (short) 12);
        return this;
    }

    public EquipmentFilter forCurrentStateStartingWith(String value)
    {
        super._forCurrentStateStartingWith((short) 2, value, (short) 12);
        return this;
    }

    public EquipmentFilter forCurrentStateEqualTo(String value)
    {
        super._forCurrentStateEqualTo((short) 2, value, (short) 12);
        return this;
    }

    public EquipmentFilter forCurrentStateContaining(String value)
    {
        super._forCurrentStateContaining((short) 2, value, (short) 12);
        return this;
    }

    public EquipmentFilter forUda0EqualTo(String value)
    {
         // Each UDA method fixes an index from 0 to 4 and an operator code, then forwards to
         // forUda below.
         forUda((short) 1, value, 0);
        return this;
    }

    public EquipmentFilter forUda1EqualTo(String value)
    {
         forUda((short) 1, value, 1);
        return this;
    }

    public EquipmentFilter forUda2EqualTo(String value)
    {
         forUda((short) 1, value, 2);
        return this;
    }

    public EquipmentFilter forUda3EqualTo(String value)
    {
         forUda((short) 1, value, 3);
        return this;
    }

    public EquipmentFilter forUda4EqualTo(String value)
    {
         forUda((short) 1, value, 4);
        return this;
    }
    public EquipmentFilter forUda0Containing(String value)
    {
         forUda((short) 10, value, 0);
        return this;
    }

    public EquipmentFilter forUda1Containing(String value)
    {
         forUda((short) 10, value, 1);
        return this;
    }

    public EquipmentFilter forUda2Containing(String value)
    {
         forUda((short) 10, value, 2);
        return this;
    }

    public EquipmentFilter forUda3Containing(String value)
    {
         forUda((short) 10, value, 3);
        return this;
    }

    public EquipmentFilter forUda4Containing(String value)
    {
         forUda((short) 10, value, 4);
        return this;
    }

    public EquipmentFilter forCreationTimeGreaterThanOrEqualTo(Time time)
    {
        // The creation-time methods use operator codes 6, 15, 5 and 14, the same codes the UDT
        // methods below pass for the matching method names.
        addSearchBy((short) 7, (short) 6, time);
        return this;
    }

    public EquipmentFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time time)
    {
        addSearchBy((short) 7, (short) 15, time);
        return this;
    }

    public EquipmentFilter forCreationTimeLessThan(Time time)
    {
        addSearchBy((short) 7, (short) 5, time);
        return this;
    }
    public EquipmentFilter forCreationTimeOfDayLessThan(Time time)
    {
        addSearchBy((short) 7, (short) 14, time);
        return this;
    }

    public EquipmentFilter forUdt0GreaterThanOrEqualTo(Time time)
    {
        forUdt((short) 6, time, 0);
        return this;
    }

    public EquipmentFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time time)
    {
        forUdt((short) 15, time, 0);
        return this;
    }

    public EquipmentFilter forUdt0LessThan(Time time)
    {
        forUdt((short) 5, time, 0);
        return this;
    }

    public EquipmentFilter forUdt0TimeOfDayLessThan(Time time)
    {
        forUdt((short) 14, time, 0);
        return this;
    }

    public EquipmentFilter forUdt1GreaterThanOrEqualTo(Time time)
    {
        forUdt((short) 6, time, 1);
        return this;
    }

    public EquipmentFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time time)
    {
        forUdt((short) 15, time, 1);
        return this;
    }

    public EquipmentFilter forUdt1LessThan(Time time)
    {
        forUdt((short) 5, time, 1);
        return this;
    }

    public EquipmentFilter forUdt1TimeOfDayLessThan(Time time)
    {
        forUdt((short) 14, time, 1);
        return this;
    }

    public EquipmentFilter forUdt2GreaterThanOrEqualTo(Time time)
    {
        forUdt((short) 6, time, 2);
        return this;
    }

    public EquipmentFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time time)
    {
        forUdt((short) 15, time, 2);
        return this;
    }

    public EquipmentFilter forUdt2LessThan(Time time)
    {
        forUdt((short) 5, time, 2);
        return this;
    }

    public EquipmentFilter forUdt2TimeOfDayLessThan(Time time)
    {
        forUdt((short) 14, time, 2);
        return this;
    }

    protected void forUda(short op, String value, int udaIndex)
    {
        // Adds the fixed 5 and this filter's 12 to the inherited forUda. orderByUda passes the
        // same 5 when it turns an index into a UDA key.
        forUda(op, value, udaIndex, 5, (short) 12);
    }

    protected void forUdt(short op, Time time, int udtIndex)
    {
        // Adds 3 and 12 in the same way for UDT conditions, and orderByUdt uses the same 3.
        forUdt(op, time, udtIndex, 3, (short) 12);
    }

    public EquipmentFilter forValidityStartTimeOfDayLessThan(Time time)
    {
        // Validity start and end times are attributes 24 and 25, and all the version-level methods
        // below target attribute 26 with differing operator codes.
        addSearchBy((short) 24, (short) 14, time);
        return this;
    }

    public EquipmentFilter forValidityEndTimeOfDayLessThanOrEqualTo(Time time)
    {
        addSearchBy((short) 25, (short) 16, time);
        return this;
    }

    public EquipmentFilter forValidityStartTimeOfDayGreaterThanOrEqualTo(Time time)
    {
        addSearchBy((short) 24, (short) 15, time);
        return this;
    }

    public EquipmentFilter forValidityEndTimeOfDayGreaterThanOrEqualTo(Time time)
    {
        addSearchBy((short) 25, (short) 15, time);
        return this;
    }

    public EquipmentFilter forValidityFirstVersionLevelGreaterThanOrEqualTo(Integer level)
    {
        addSearchBy((short) 26, (short) 6, level);
        return this;
    }

    public EquipmentFilter forValidityFirstVersionLevelLessThanOrEqualTo(Integer level)
    {
        addSearchBy((short) 26, (short) 7, level);
        return this;
    }

    public EquipmentFilter forValidityVersionStringLike(String pattern)
    {
        addSearchBy((short) 26, (short) 17, pattern);
        return this;
    }

    public EquipmentFilter forValidityFirstVersionLevelEqual(Integer value)
    {
        addSearchBy((short) 26, (short) 1, value);
        return this;
    }

    public EquipmentFilter forCapacityGreaterThanOrEqualTo(MeasuredValue mv)
    {
        // Capacity conditions pass the MeasuredValue unchanged on attribute 30, which
        // orderByCapacity also sorts by.
        addSearchBy((short) 30, (short) 6, mv);
        return this;
    }

    public EquipmentFilter forCapacityGreaterThan(MeasuredValue mv)
    {
        addSearchBy((short) 30, (short) 4, mv);
        return this;
    }

    public EquipmentFilter forCapacityLessThan(MeasuredValue mv)
    {
        addSearchBy((short) 30, (short) 5, mv);
        return this;
    }


    public EquipmentFilter forCapacityLessThanOrEqualTo(MeasuredValue mv)
    {
        addSearchBy((short) 30, (short) 7, mv);
        return this;
    }

     public EquipmentFilter isDownstreamFrom(IConnectable sourceConnectable)
    {
        // A null source adds nothing. A non-null source must also be Keyed, or the cast throws
        // ClassCastException.
        if (sourceConnectable != null)
        {
            Keyed keyed = (Keyed)sourceConnectable;
            // The values combine the source's key, the object type looked up from its class name,
            // and this filter's 12.
            String[] value = ConnectableUtility.createIsDownstreamFromFilterValues(keyed.getKey(),
                                                                                   DataTypeMapper.getObjectTypeByClassName(keyed.getClassType()),
                                                                                   (short) 12);
            addSearchBy((short) 2,
                        (short) 18,
                        value);
        }
        return this;
    }

    public EquipmentFilter isUpstreamFrom(IConnectable destinationConnectable)
    {
        if (destinationConnectable != null)
        {
            Keyed keyed = (Keyed)destinationConnectable;
            String[] value = ConnectableUtility.createIsUpstreamFromFilterValues(keyed.getKey(),
                                                                                   DataTypeMapper.getObjectTypeByClassName(keyed.getClassType()),
                                                                                   (short) 12);
            // Upstream uses operator 19 on attribute 2 where downstream uses 18, and each builds
            // its values with the matching ConnectableUtility method.
            addSearchBy((short) 2,
                        (short) 19,
                        value);
        }
        return this;
    }

    public EquipmentFilter forParentWorkCentersIn(WorkCenterFilter value)
    {
        // This builds a new WorkCenterEquipmentFilter on each call instead of reusing the cached
        // one, and attaches it with the same arguments the cached one uses, so the two can exist
        // side by side.
        WorkCenterEquipmentFilter subFilter = new WorkCenterEquipmentFilter(getServer());
        subFilter.forParentWorkCentersIn(value);
        addSearchBy((short) 2, (short) 2, (short) 3, subFilter);
        return this;
    }
    public EquipmentFilter forParentEquipmentIn(EquipmentFilter value)
    {
        // Follows the same pattern, with an EquipmentEquipmentFilter holding the parent-equipment
        // condition.
        EquipmentEquipmentFilter subFilter = new EquipmentEquipmentFilter(getServer());
        subFilter.forParentEquipmentsIn(value);
        addSearchBy((short) 2, (short) 2, (short) 3, subFilter);
        return this;
    }
    

    public EquipmentFilter orderByLocation(boolean ascending)
    {
        // Each addOrderBy call here maps ascending to order code 1 and descending to 2.
        addOrderBy((short) 23, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public EquipmentFilter orderBySublotAccessType(boolean ascending)
    {
        addOrderBy((short) 31, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public EquipmentFilter orderByName(boolean ascending)
    {
        addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public EquipmentFilter orderByUda(int index, boolean ascending)
    {
        // Turns the index into a UDA key with the same 5 that forUda uses, then sorts through the
        // inherited key-based orderByUda.
        String uda = UDADefinition.getUDAKeyFromIndex(5, index);
        orderByUda(uda, ascending);
        return this;
    }


    public EquipmentFilter orderByUdt(int index, boolean ascending)
    {
        String udt = UDADefinition.getUDTKeyFromIndex(3, index);
        // UDT keys are sorted through the same key-based orderByUda as UDA keys.
        orderByUda(udt, ascending);
        return this;
    }

    public EquipmentFilter orderByCapacity(boolean ascending){
        addOrderBy((short) 30, ascending ? (short) 1 : (short) 2);
        return this;
    }

}
