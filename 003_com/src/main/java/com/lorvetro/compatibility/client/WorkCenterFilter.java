/*
 * Builds a search over work centers by adding constraints and sort keys to the inherited filter.
 * Each builder method adds one constraint from an attribute code, an operator code and a value,
 * then returns this so calls can be chained. Production-line constraints go into one lazily
 * created ProductionLineWorkCenterFilter, which is attached as a sub-filter search the first time
 * it is used. setInnerData folds loaded data back into that single sub-filter. duplicate
 * deep-copies the sub-filter's data into the copy, and reset drops the reference to it.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.constants.filtering.IWorkCenterFilterAttributes;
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

public class WorkCenterFilter extends ResourceObjectFilter implements IWorkCenterFilterAttributes, Serializable, IConnectableFilter {
    /**
     * Null until getProductionLineWorkCenterFilter first runs, and null again after reset, so null
     * means no production-line constraint has been added through this field. It is not transient,
     * so defaultWriteObject writes it along with the filter.
     */
    private ProductionLineWorkCenterFilter mProductionLineWorkCenterFilter = null;

    /**
     * Type code 51 goes to the base class. The same code is passed to the UDA, UDT, current-state
     * and upstream/downstream helpers below.
     */
    public WorkCenterFilter(Server server) {
        super((short)51, server);
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // The return value is discarded, so this call runs only for its effect on base-class
        // state, and it runs before the default fields are written.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    protected void setInnerData(DFilter innerData) {
        // Constraints on attribute 19 are taken out before the base class sees the data. The loop
        // at the end re-adds them as attribute-2 constraints on the production-line sub-filter,
        // keeping each one's operator and values. For example, one attribute-19 constraint with
        // operator 1 and values {"A"} becomes addSearchBy(2, 1, {"A"}) on the sub-filter.
        DFilterSearchConstraint[] searchConstraints = FilterSupport.getSearchConstraints(innerData, (short)19);
        // The data is rewritten only when at least one such constraint exists; otherwise it passes
        // to the base class unchanged.
        if (searchConstraints.length > 0) {
            innerData = removeSearchConstraint(innerData, (short)19);
        }

        super.setInnerData(innerData);
        // Looks for a sub-filter search with the codes 2, 2, 3 that
        // getProductionLineWorkCenterFilter attaches, plus 179. When one is found, its data is
        // copied into the shared sub-filter and the found search is removed first, so only one
        // production-line sub-filter stays attached.
        FilterSearchConstraint fsc = this.getSearchBySubFilter((short)2, (short)2, (short)3, (short)179);
        if (fsc != null) {
            DSubFilter d = (DSubFilter)fsc.getSubFilter().getInnerData();
            this.removeSearchBy(fsc);
            this.getProductionLineWorkCenterFilter().copyFrom(d);
        }

        // With an empty array this loop does nothing, and no sub-filter is created here unless the
        // block above needed one.
        for(int i = 0; i < searchConstraints.length; ++i) {
            this.getProductionLineWorkCenterFilter().addSearchBy((short)2, searchConstraints[i].getComparisonOperator(), searchConstraints[i].getValues());
        }

    }

    public Filter duplicate() throws MESException {
        // After the base copy, the copy's getter returns or creates its sub-filter, and that
        // sub-filter's data is replaced by a deep copy of this one's. Later changes to one
        // filter's sub-filter data therefore do not reach the other.
        WorkCenterFilter result = (WorkCenterFilter)super.duplicate();
        // When this filter never used the production-line sub-filter, no sub-filter is created on
        // the copy.
        if (this.mProductionLineWorkCenterFilter != null) {
            try {
                result.getProductionLineWorkCenterFilter().setInnerData((DFilter)DataObjectCopier.deepCopy(this.mProductionLineWorkCenterFilter.getInnerData()));
            } catch (Exception e) {
                // Any failure while copying, checked or unchecked, is wrapped into an MESException
                // by ErrorHandling.
                throw ErrorHandling.createMESException(this, e);
            }
        }
        return result;
    }

    public void reset() {
        super.reset();
        // Clearing the reference makes the next production-line call create and attach a new
        // sub-filter rather than reuse this one.
        this.mProductionLineWorkCenterFilter = null;
    }

    /**
     * The first call creates the sub-filter with this filter's server and object source and
     * attaches it with codes 2, 2, 3. Later calls return the same instance, so every
     * production-line constraint lands in one sub-filter.
     */
    private ProductionLineWorkCenterFilter getProductionLineWorkCenterFilter() {
        if (this.mProductionLineWorkCenterFilter == null) {
            this.mProductionLineWorkCenterFilter = new ProductionLineWorkCenterFilter(this.getServer());
            this.mProductionLineWorkCenterFilter.setObjectSource(this.getObjectSource());
            this.addSearchBy((short)2, (short)2, (short)3, this.mProductionLineWorkCenterFilter);
        }

        return this.mProductionLineWorkCenterFilter;
    }

    /**
     * Attribute 21 is also the sort attribute in orderByLocation.
     */
    public WorkCenterFilter forLocationEqualTo(String value) {
		addSearchBy((short)21,(short)1,value);
		return this;
	}

	/**
	 * The three name methods share attribute 3 and differ only in the operator: 8 here, 1 for
	 * EqualTo and 10 for Containing. The same 1 and 10 pairing appears in the UDA EqualTo and
	 * Containing methods.
	 */
	public WorkCenterFilter forNameStartingWith(String value) {
	    addSearchBy((short)3, (short)8, value);
	    return this;
	}

	public WorkCenterFilter forNameEqualTo(String value){
	    addSearchBy((short)3, (short)1, value);
	    return this;
	}

	public WorkCenterFilter forNameContaining(String value){
	    addSearchBy((short)3, (short)10, value);
	    return this;
	}

	/**
	 * Unlike the other builders, this passes only operator 1 and the value to the inherited
	 * addSearchSiteIdBy, with no attribute code of its own.
	 */
	public WorkCenterFilter forSiteIdEqualTo(String value) {
	    addSearchSiteIdBy((short)1, value);
	    return this;
	}

	public WorkCenterFilter forSiteNumberEqualTo(int value) {
	    addSearchBy((short)4, (short)1, value);
	    return this;
	}

	/**
	 * The first call creates and attaches the shared sub-filter. Repeated calls add further
	 * constraints to that same sub-filter.
	 */
	public WorkCenterFilter forProductionLineKeyEqualTo(long value) {
		getProductionLineWorkCenterFilter().forProductionLineKeyEqualTo(value);
	    return this;
	}

	/**
	 * Each UDA method passes an operator (1 or 10) and a fixed index from 0 to 4 to forUda, which
	 * adds the constants shown below it.
	 */
	public WorkCenterFilter forUda0EqualTo(String value) {
		forUda((short)1, value, 0);
		return this;
	}

	public WorkCenterFilter forUda1EqualTo(String value) {
		forUda((short)1, value, 1);
		return this;
	}

	public WorkCenterFilter forUda2EqualTo(String value) {
		forUda((short)1, value, 2);
		return this;
	}

	public WorkCenterFilter forUda3EqualTo(String value) {
		forUda((short)1, value, 3);
		return this;
	}

	public WorkCenterFilter forUda4EqualTo(String value) {
		forUda((short)1, value, 4);
		return this;
	}

	public WorkCenterFilter forUda0Containing(String value) {
		forUda((short)10, value, 0);
		return this;
	}

	public WorkCenterFilter forUda1Containing(String value) {
		forUda((short)10, value, 1);
		return this;
	}

	public WorkCenterFilter forUda2Containing(String value) {
		forUda((short)10, value, 2);
		return this;
	}

	public WorkCenterFilter forUda3Containing(String value) {
		forUda((short)10, value, 3);
		return this;
	}

    public WorkCenterFilter forUda4Containing(String value) {
        forUda((short)10, value, 4);
        return this;
    }

    /**
     * Creation-time methods use attribute 7 with operators 6, 15, 5 and 14. The UDT methods below
     * reuse the same four operators for each index from 0 to 2.
     */
    public WorkCenterFilter forCreationTimeGreaterThanOrEqualTo(Time time) {
        addSearchBy((short)7, (short)6, time);
        return this;
    }

    public WorkCenterFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time time) {
        addSearchBy((short)7, (short)15, time);
        return this;
    }

    public WorkCenterFilter forCreationTimeLessThan(Time time) {
        addSearchBy((short)7, (short)5, time);
        return this;
    }

    public WorkCenterFilter forCreationTimeOfDayLessThan(Time time) {
        addSearchBy((short)7, (short)14, time);
        return this;
    }

    /**
     * The first argument is the operator code and the last is the UDT index, routed through
     * forUdt.
     */
    public WorkCenterFilter forUdt0GreaterThanOrEqualTo(Time time) {
        forUdt((short)6, time, 0);
        return this;
    }

    public WorkCenterFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time time) {
        forUdt((short)15, time, 0);
        return this;
    }

    public WorkCenterFilter forUdt0LessThan(Time time) {
        forUdt((short)5, time, 0);
        return this;
    }

    public WorkCenterFilter forUdt0TimeOfDayLessThan(Time time) {
        forUdt((short)14, time, 0);
        return this;
    }

    public WorkCenterFilter forUdt1GreaterThanOrEqualTo(Time time) {
        forUdt((short)6, time, 1);
        return this;
    }

    public WorkCenterFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time time) {
        forUdt((short)15, time, 1);
        return this;
    }

    public WorkCenterFilter forUdt1LessThan(Time time) {
        forUdt((short)5, time, 1);
        return this;
    }

    public WorkCenterFilter forUdt1TimeOfDayLessThan(Time time) {
        forUdt((short)14, time, 1);
        return this;
    }

    public WorkCenterFilter forUdt2GreaterThanOrEqualTo(Time time) {
        forUdt((short)6, time, 2);
        return this;
    }

    public WorkCenterFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time time) {
        forUdt((short)15, time, 2);
        return this;
    }

    public WorkCenterFilter forUdt2LessThan(Time time) {
        forUdt((short)5, time, 2);
        return this;
    }

    public WorkCenterFilter forUdt2TimeOfDayLessThan(Time time) {
        forUdt((short)14, time, 2);
        return this;
    }

    /**
     * A null schedule adds no constraint and returns this unchanged. Otherwise this is the same as
     * forWorkScheduleKeyEqualTo with the schedule's key.
     */
    public WorkCenterFilter forWorkScheduleEqualTo( WorkSchedule ws ) {
        if( ws != null )
            return forWorkScheduleKeyEqualTo( ws.getKey() );
        else
            return this;
    }

    public WorkCenterFilter forWorkScheduleKeyEqualTo( long key ) {
        addSearchBy( (short)22, (short)1, key );
        return this;
    }

    /**
     * Matches by name through a new WorkScheduleFilter attached as a sub-filter on attribute 22,
     * the attribute that forWorkScheduleKeyEqualTo compares directly against a key.
     */
    public WorkCenterFilter forWorkScheduleNameEqualTo(String value) {
        WorkScheduleFilter wsFilter = new WorkScheduleFilter(getServer());
        wsFilter.forNameEqualTo(value);
        addSearchBy((short)22, (short)2, (short)2, wsFilter);
        return this;
    }


	/* methods used for UDAs and UDTs */

    protected void forUda(short op, String value, int udaIndex) {
        // Adds 5 and type 51 for the inherited overload; orderByUda uses the same 5 with
        // UDADefinition.getUDAKeyFromIndex.
        forUda(op, value, udaIndex, 5, (short)51);
    }

    protected void forUdt(short op, Time time, int udtIndex) {
        // The 3 here matches the 3 that orderByUdt passes to getUDTKeyFromIndex.
        forUdt(op, time, udtIndex, 3, (short)51);
    }

    public WorkCenterFilter forSublotAccessTypeEqualTo(short value) {
		addSearchBy((short)25,(short)1,value);
		return this;
	}

    /**
     * The current-state methods pass attribute 2 and type 51 to inherited helpers. Overloads
     * taking fsmRelationshipName pass it through, and the others leave it out.
     */
    public WorkCenterFilter forCurrentStateStartingWith(String fsmRelationshipName, String value) {
        _forCurrentStateStartingWith((short)2, fsmRelationshipName, value, (short)51);
        return this;
    }

    public WorkCenterFilter forCurrentStateEqualTo(String fsmRelationshipName, String value) {
        _forCurrentStateEqualTo((short)2, fsmRelationshipName, value, (short)51);
        return this;
    }

    public WorkCenterFilter forCurrentStateContaining(String fsmRelationshipName, String value) {
        _forCurrentStateContaining((short)2, fsmRelationshipName, value, (short)51);
        return this;
    }

    public WorkCenterFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String value) {
        _forCurrentStateNotEqualTo((short)2, fsmRelationshipName, value, (short)51);
        return this;
    }

    public WorkCenterFilter forCurrentStateIn(String fsmRelationshipName, String[] valueList) {
        _forCurrentStateIn((short)2, fsmRelationshipName, valueList, (short)51);
        return this;
    }

    public WorkCenterFilter forCurrentStateNotEqualTo(String value) {
        _forCurrentStateNotEqualTo((short)2, value, (short)51);
        return this;
    }

    public WorkCenterFilter forCurrentStateIn(String[] valueList) {
        _forCurrentStateIn((short)2, valueList, (short)51);
        return this;
    }        

    public WorkCenterFilter forCurrentStateStartingWith(String value) {
        _forCurrentStateStartingWith((short)2, value, (short)51);
        return this;
    }
                
    public WorkCenterFilter forCurrentStateEqualTo(String value) {
        _forCurrentStateEqualTo((short)2, value, (short)51);
        return this;
    }  
                
    public WorkCenterFilter forCurrentStateContaining(String value) {
        _forCurrentStateContaining((short)2, value, (short)51);
        return this;
    }
    
    /**
     * Capacity comparisons use attribute 24 with a MeasuredValue. Operators 6 and 5 match the
     * GreaterThanOrEqualTo and LessThan time methods; 4 and 7 appear only here.
     */
    public WorkCenterFilter forCapacityGreaterThanOrEqualTo(MeasuredValue mv) {
        addSearchBy((short)24, (short)6, mv);
        return this;
    }
    

    public WorkCenterFilter forCapacityGreaterThan(MeasuredValue mv) {
        addSearchBy((short)24, (short)4, mv);
        return this;
    }
    
    
    public WorkCenterFilter forCapacityLessThan(MeasuredValue mv) {
        addSearchBy((short)24, (short)5, mv);
        return this;
    }
    
    public WorkCenterFilter forCapacityLessThanOrEqualTo(MeasuredValue mv) {
        addSearchBy((short)24, (short)7, mv);
        return this;
    }
    
    /**
     * Each call builds a new sub-filter and attaches it with codes 2, 2, 2, so two calls attach
     * two separate sub-filters. The storage-unit and carrier methods work the same way.
     */
    public WorkCenterFilter forChildEquipmentsIn(EquipmentFilter EquipmentFilter) {
        WorkCenterEquipmentFilter subFilter = new WorkCenterEquipmentFilter(this.getServer());
        subFilter.forChildEquipmentsIn(EquipmentFilter);
        addSearchBy((short)2, (short)2, (short)2, subFilter);
        return this;
    }
    
    public WorkCenterFilter forChildStorageUnitsIn(StorageUnitFilter storageUnitFilter) {
        WorkCenterStorageUnitFilter subFilter = new WorkCenterStorageUnitFilter(this.getServer());
        subFilter.forChildStorageUnitsIn(storageUnitFilter);
        addSearchBy((short)2, (short)2, (short)2, subFilter);
        return this;
    }
    
    public WorkCenterFilter forChildCarriersIn(CarrierFilter carrierFilter) {
        WorkCenterCarrierFilter subFilter = new WorkCenterCarrierFilter(this.getServer());
        subFilter.forChildCarriersIn(carrierFilter);
        addSearchBy((short)2, (short)2, (short)2, subFilter);
        return this;
    }

    /**
     * This attaches a new ProductionLineWorkCenterFilter with the same codes 2, 2, 3 but never
     * stores it in mProductionLineWorkCenterFilter. The extra deep copy in duplicate therefore
     * covers only the stored sub-filter.
     */
    public WorkCenterFilter forParentProductionLinesIn(ProductionLineFilter productionLineFilter) {
        ProductionLineWorkCenterFilter subFilter = new ProductionLineWorkCenterFilter(this.getServer());
        subFilter.forParentProductionLinesIn( productionLineFilter );
        this.addSearchBy((short)2, (short)2, (short)3, subFilter);
        return this;
    }


    /**
     * Direction code 1 means ascending and 2 means descending; every orderBy method below maps the
     * boolean the same way.
     */
    public WorkCenterFilter orderByCreationTime(boolean ascending) {
        addOrderBy((short)7, ascending ? (short)1 : (short)2);
        return this;
    }
    
    public WorkCenterFilter orderByLocation(boolean ascending) {
        addOrderBy((short)21, ascending ? (short)1 : (short)2);
        return this;
    }
    
    public WorkCenterFilter orderBySublotAccessType(boolean ascending) {
        addOrderBy((short)25, ascending ? (short)1 : (short)2);
        return this;
    }
    
    public WorkCenterFilter orderByName(boolean ascending) {
        addOrderBy((short)3, ascending ? (short)1 : (short)2);
        return this;
    }

    /**
     * The index becomes a UDA key using the same 5 as forUda. orderByUdt below builds a UDT key
     * instead but also sorts through orderByUda.
     */
    public WorkCenterFilter orderByUda(int index, boolean ascending) {
        String uda = UDADefinition.getUDAKeyFromIndex(5, index);
        orderByUda(uda, ascending);
        return this;
    }
    
    public WorkCenterFilter orderByUdt(int index, boolean ascending) {
        String udt = UDADefinition.getUDTKeyFromIndex(3, index);
        orderByUda(udt, ascending);
        return this;
    }
    
    public WorkCenterFilter orderByCapacity(boolean ascending) {
        this.addOrderBy((short)24, ascending ? (short)1 : (short)2);
        return this;
    }

    /**
     * A null source adds nothing. Otherwise the connectable is cast to Keyed, so an IConnectable
     * that is not Keyed throws ClassCastException. Its key, its object type looked up from its
     * class type, and this filter's type 51 are encoded by ConnectableUtility into string values
     * for attribute 2 with operator 18.
     */
    public WorkCenterFilter isDownstreamFrom( IConnectable sourceConnectable ) {
        if( sourceConnectable != null ) {
            Keyed keyed = (Keyed)sourceConnectable;
            String[] value = ConnectableUtility.createIsDownstreamFromFilterValues( keyed.getKey(), DataTypeMapper.getObjectTypeByClassName( keyed.getClassType() ), (short)51 );
            addSearchBy( (short)2, (short)18, value );
        }
        return this;
	}

    /**
     * Mirrors isDownstreamFrom, using the upstream values and operator 19.
     */
    public WorkCenterFilter isUpstreamFrom( IConnectable destinationConnectable ) {
        if( destinationConnectable != null ) {
            Keyed keyed = (Keyed)destinationConnectable;
            String[] value = ConnectableUtility.createIsUpstreamFromFilterValues( keyed.getKey(), DataTypeMapper.getObjectTypeByClassName( keyed.getClassType() ), (short)51 );
            addSearchBy( (short)2, (short)19, value );
        }
        return this;
    }

}
