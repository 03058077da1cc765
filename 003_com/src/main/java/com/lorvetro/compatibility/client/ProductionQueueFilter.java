package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.constants.filtering.IProductionQueueFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DFilterSearchConstraint;
import com.lorvetro.shopflow.common.dataobjects.DSubFilter;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Client-side filter for production queues. Location and production line criteria are kept in
 * lazily created subfilters held in fields, instead of as plain search constraints, so that they
 * can be changed directly.
 */
public class ProductionQueueFilter extends ResourceObjectFilter implements IProductionQueueFilterAttributes, Serializable {
    
    private LocationFilter mLocationFilter = null;
    private ProductionLineProductionQueueFilter mProductionLineProductionQueueFilter = null;

    public ProductionQueueFilter(Server server) {
        // The type code 24 is also passed as the last argument to every current-state search
        // below.
        super((short) 24, server);
    }
    
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }
    
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // The call to getInnerData() runs before default serialization so that the data written
        // out is current.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
    
    @Override
    public Filter duplicate() throws MESException {
        // super.duplicate() does not fill in this class's subfilter fields, so their data is
        // deep-copied into the result's own subfilters here. Any copy failure is wrapped in an
        // MESException.
        ProductionQueueFilter result = (ProductionQueueFilter) super.duplicate();
        
        if (mLocationFilter != null) {
            try {
                // Calling getLocationFilter() on the copy creates its subfilter and registers it
                // with the copy before the copied data is set.
                result.getLocationFilter().setInnerData((DFilter) DataObjectCopier.deepCopy(mLocationFilter.getInnerData()));
            } catch (Exception e) {
                throw ErrorHandling.createMESException(this, e);
            }
        }
        
        if (mProductionLineProductionQueueFilter != null) {
            try {
                // As for the location subfilter, the getter on the copy creates and registers it
                // before the copied data is set.
                result.getProductionLineProductionQueueFilter().setInnerData((DFilter) DataObjectCopier.deepCopy(mProductionLineProductionQueueFilter.getInnerData()));
            } catch (Exception e) {
                throw ErrorHandling.createMESException(this, e);
            }
        }
        
        return result;
    }
    
    @Override
    protected void setInnerData(DFilter innerData) {
        // take out these search constraints here; they are moved to the production line subfilter below
        DFilterSearchConstraint[] searchConstraints = FilterSupport.getSearchConstraints(innerData, (short) 10);
        // Constraints on field 10 are removed before the parent stores the data, so they never
        // stay on this filter. They are re-added to the production line subfilter at the end of
        // this method.
        if (searchConstraints.length > 0) {
            innerData = removeSearchConstraint(innerData, (short) 10);
        }
        
        super.setInnerData(innerData);
        
        // if a location subfilter is present, remove it and copy its data into this filter's own
        // location filter, so that it can be manipulated directly within this subclass.
        FilterSearchConstraint fsc = getSearchBySubFilter((short) 9, (short) 2, (short) 2, (short) 18);
        if (fsc != null) {
            DSubFilter d = (DSubFilter) fsc.getSubFilter().getInnerData();
            removeSearchBy(fsc);
            getLocationFilter().copyFrom(d);
        }

        // likewise for a production line subfilter, which is copied into this filter's own
        // production line filter.
        fsc = getSearchBySubFilter((short) 2, (short) 2, (short) 3, (short) 180);
        if (fsc != null) {
            DSubFilter d = (DSubFilter) fsc.getSubFilter().getInnerData();
            removeSearchBy(fsc);
            getProductionLineProductionQueueFilter().copyFrom(d);
        }
        
        // re-add the constraints taken out above to the production line subfilter
        for (int i = 0; i < searchConstraints.length; i++)
            getProductionLineProductionQueueFilter().addSearchBy((short) 2, searchConstraints[i].getComparisonOperator(), searchConstraints[i].getValues());
    }

    /**
    * Reset the valueObject for reuse as a empty, new object.
    */
    @Override
    public void reset() {
        // Clearing the fields makes the next getter call build a fresh subfilter and register it
        // again with the reset filter.
        super.reset();
        
        // reset the lazy loading of the location filter
        mLocationFilter = null;

        // reset the lazy loading of the production line filter
        mProductionLineProductionQueueFilter = null;
    }

    /**
     * Lazily creates the location subfilter and registers it once as a search criterion on field
     * 9. Later calls return the same instance until reset() clears it.
     */
    protected LocationFilter getLocationFilter() {
        if (mLocationFilter == null) {
            mLocationFilter = new LocationFilter(getServer());
            mLocationFilter.setObjectSource(getObjectSource());
            // Registration happens only when the subfilter is created. Setting the field to null
            // without a reset would cause a second registration.
            addSearchBy((short) 9, (short) 2, (short) 2, mLocationFilter);
        }
        return mLocationFilter;
    }

    /**
     * Lazily creates the production line subfilter. It shares this filter's server and object
     * source and is registered once on field 2.
     */
    private ProductionLineProductionQueueFilter getProductionLineProductionQueueFilter() {
        if (mProductionLineProductionQueueFilter == null) {
            mProductionLineProductionQueueFilter = new ProductionLineProductionQueueFilter(getServer());
            mProductionLineProductionQueueFilter.setObjectSource(getObjectSource());
            addSearchBy((short) 2, (short) 2, (short) 3, mProductionLineProductionQueueFilter);
        }
        return mProductionLineProductionQueueFilter;
    }

    /**
    * Add a "SearchBy" to the filter as follows:<pre>
    *  Location EQUAL_TO value</pre>
    *
    * @param value java.lang.String
    * @return ProductionQueueFilter
    */
    public ProductionQueueFilter forLocationEqualTo(java.lang.String value) {
        // The location is matched by the location subfilter's name, not by a field of this filter.
        getLocationFilter().forNameEqualTo(value);
        return this;
    }

    /**
    * Add a "SearchBy" to the filter as follows:<pre>
    *  Name STARTING_WITH value</pre>
    *
    * @param value java.lang.String
    * @return ProductionQueueFilter
    */
    public ProductionQueueFilter forNameStartingWith(java.lang.String value) {
        addSearchBy((short) 3, (short) 8, value);
        return this;
    }

    /**
    * Add a "SearchBy" to the filter as follows:<pre>
    *  Name CONTAINING value</pre>
    *
    * @param value java.lang.String
    * @return ProductionQueueFilter
    */
    public ProductionQueueFilter forNameContaining(java.lang.String value) {
        addSearchBy((short) 3, (short) 10, value);
        return this;
    }

    /**
     * Add a "SearchBy" to the filter as follows:<pre>
     * ProductionLineKey EQUAL_TO value</pre>
     *
     * @param value long
     * @return ProductionQueueFilter
     */
    public ProductionQueueFilter forProductionLineKeyEqualTo(long value) {
        getProductionLineProductionQueueFilter().forProductionLineKeyEqualTo(value);
        return this;
    }

    /**
     * The CreationTime and time-of-day searches all act on field 7, and differ only in the
     * operator code.
     */
    public ProductionQueueFilter forCreationTimeGreaterThanOrEqualTo(Time time) {
        addSearchBy((short) 7, (short) 6, time);
        return this;
    }

    public ProductionQueueFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time time) {
        addSearchBy((short) 7, (short) 15, time);
        return this;
    }

    public ProductionQueueFilter forCreationTimeLessThan(Time time) {
        addSearchBy((short) 7, (short) 5, time);
        return this;
    }

    public ProductionQueueFilter forCreationTimeOfDayLessThan(Time time) {
        addSearchBy((short) 7, (short) 14, time);
        return this;
    }

    public ProductionQueueFilter orderByCreationTime(boolean ascending) {
        // Operator code 1 is used for ascending order and 2 for descending, as in orderByName.
        addOrderBy((short) 7, ascending ? (short) 1 : (short) 2);
        return this;
    }
    
    /**
     * Ordering by a subfilter criterion is not supported; this always throws.
     */
    public ProductionQueueFilter orderByLocation(boolean ascending) {
        // cantDo always throws a RuntimeException, so the return statement is never reached.
        cantDo("order by a subfilter criterion", "filter = ProductionQueueFilter, subfilter = LocationFilter");
        return this;
    }
    
    public ProductionQueueFilter orderByName(boolean ascending) {
        addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
        return this;
    }
    
    private static void cantDo(String cantWhat, String reason) {
        throw new RuntimeException("Cannot " + cantWhat + ":  " + reason);
    }
    
    /**
     * Add a "SearchBy" to the filter as follows:<pre>
     * CurrentState [fsmRelationshipName] STARTING_WITH value</pre>
     *
     * @param value java.lang.String
     * @return ProductionQueueFilter
     */
    public ProductionQueueFilter forCurrentStateStartingWith(String fsmRelationshipName, String value) {
        super._forCurrentStateStartingWith((short) 2, fsmRelationshipName, value, (short) 24);
        return this;
    }

    /**
     * Add a "SearchBy" to the filter as follows:<pre>
     * CurrentState [fsmRelationshipName] EQUAL_TO value</pre>
     *
     * @param value java.lang.String
     * @return ProductionQueueFilter
     */
    public ProductionQueueFilter forCurrentStateEqualTo(String fsmRelationshipName, String value) {
        super._forCurrentStateEqualTo((short) 2, fsmRelationshipName, value, (short) 24);
        return this;
    }

    /**
     * Add a "SearchBy" to the filter as follows:<pre>
     * CurrentState [fsmRelationshipName] CONTAINING value</pre>
     *
     * @param value java.lang.String
     * @return ProductionQueueFilter
     */
    public ProductionQueueFilter forCurrentStateContaining(String fsmRelationshipName, String value) {
        super._forCurrentStateContaining((short) 2, fsmRelationshipName, value, (short) 24);
        return this;
    }

    public ProductionQueueFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String value) {
        super._forCurrentStateNotEqualTo((short) 2, fsmRelationshipName, value, (short) 24);
        return this;
    }

    public ProductionQueueFilter forCurrentStateIn(String fsmRelationshipName, String[] valueList) {
        super._forCurrentStateIn((short) 2, fsmRelationshipName, valueList, (short) 24);
        return this;
    }

    public ProductionQueueFilter forCurrentStateNotEqualTo(String value) {
        super._forCurrentStateNotEqualTo((short) 2, value, (short) 24);
        return this;
    }

    public ProductionQueueFilter forCurrentStateIn(String[] valueList) {
        super._forCurrentStateIn((short) 2, valueList, (short) 24);    
        return this;
    }
    
    public ProductionQueueFilter forCurrentStateStartingWith(String value) {
        super._forCurrentStateStartingWith((short) 2, value, (short) 24);
        return this;
    }

    public ProductionQueueFilter forCurrentStateEqualTo(String value) {
        super._forCurrentStateEqualTo((short) 2, value, (short) 24);
        return this;
    }

    public ProductionQueueFilter forCurrentStateContaining(String value) {
        super._forCurrentStateContaining((short) 2, value, (short) 24);
        return this;
    }
}
