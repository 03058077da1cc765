/*
 * Builds search criteria for production queues through chained methods that add attribute,
 * operator and value constraints or orderings to the underlying filter data. Location and
 * production-line criteria live in two sub-filters, created lazily and registered as sub-filter
 * constraints on first use. setInnerData reverses that by moving stored sub-filter constraints
 * back into those fields, and duplicate deep-copies their data into the copy. Serialization calls
 * getInnerData first, and reset drops both sub-filters so they are recreated on next use.
 */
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

public class ProductionQueueFilter extends ResourceObjectFilter implements IProductionQueueFilterAttributes,
        Serializable {

    /**
     * Null until a location criterion is added or setInnerData finds a stored location sub-filter.
     */
    private LocationFilter mLocationFilter = null;

    /**
     * Null until a production-line criterion is added or setInnerData finds a stored link
     * sub-filter or attribute-10 constraints.
     */
    private ProductionLineProductionQueueFilter mProductionLineProductionQueueFilter = null;

    public ProductionQueueFilter(Server server) {
        // Code 24 is also passed as the last argument by every current-state method below.
        super((short) 24, server);
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        // always perform the default de-serialization first
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        this.getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
     * After the superclass copy, each sub-filter this filter has is fetched on the result (created
     * there if absent) and given a deep copy of this filter's sub-filter data, so the two filters
     * share no sub-filter state; copy failures are rethrown as MESException.
     */
    public Filter duplicate() throws MESException {
        ProductionQueueFilter result = (ProductionQueueFilter) super.duplicate();

        if (mLocationFilter != null) {
            try {
                result.getLocationFilter().setInnerData(
                        (DFilter) DataObjectCopier.deepCopy(this.mLocationFilter.getInnerData()));
            } catch (Exception e) {
                throw ErrorHandling.createMESException(this, e);
            }
        }

        if (mProductionLineProductionQueueFilter != null) {
            try {
                result.getProductionLineProductionQueueFilter().setInnerData(
                        (DFilter) DataObjectCopier.deepCopy(this.mProductionLineProductionQueueFilter.getInnerData()));
            } catch (Exception e) {
                throw ErrorHandling.createMESException(this, e);
            }
        }

        return result;
    }

    // constraints on attribute 10 are taken out of the stored filter and re-applied
    // to the production line sub-filter
    protected void setInnerData(DFilter innerData) {
        // They are pulled out first so the data handed to the superclass no longer contains them;
        // when none exist, the data passes through unchanged.
        DFilterSearchConstraint[] a = FilterSupport.getSearchConstraints(innerData, (short) 10);
        if (a.length > 0) {
            innerData = this.removeSearchConstraint(innerData, (short) 10);
        }

        // Must run before the lookups below, which search the constraints it has just stored.
        super.setInnerData(innerData);

        // move stored sub-filter constraints onto the sub-filter fields

        FilterSearchConstraint fsc = this.getSearchBySubFilter((short) 9, (short) 2, (short) 2,
                (short) 18);
        // A stored location sub-filter constraint is removed and its data copied into the
        // LocationFilter field; getLocationFilter registers that field as a constraint again if it
        // did not exist yet.
        if (fsc != null) {
            DSubFilter d = ((DSubFilter) fsc.getSubFilter().getInnerData());
            this.removeSearchBy(fsc);
            this.getLocationFilter().copyFrom(d);
        }

        // Same step for the production line link sub-filter, matched by its own set of codes.
        fsc = this.getSearchBySubFilter((short) 2, (short) 2, (short) 3, (short) 180);
        if (fsc != null) {
            DSubFilter d = ((DSubFilter) fsc.getSubFilter().getInnerData());
            this.removeSearchBy(fsc);
            this.getProductionLineProductionQueueFilter().copyFrom(d);
        }

        // re-apply the removed constraints on the production line sub-filter
        for (int i = 0; i < a.length; i++) {
            // Each removed attribute-10 constraint keeps its operator and values but becomes an
            // attribute-2 constraint on the link sub-filter; for example, one stored constraint
            // with two values becomes one sub-filter constraint with those two values.
            this.getProductionLineProductionQueueFilter().addSearchBy((short) 2, a[i].getComparisonOperator(),
                    a[i].getValues());
        }
    }

    /**
     * After a reset, the next sub-filter getter creates a fresh sub-filter and registers it on the
     * reset filter.
     */
    public void reset() {
        super.reset();
        mLocationFilter = null;
        mProductionLineProductionQueueFilter = null;
    }

    // SUBFILTER SUPPORT
    protected LocationFilter getLocationFilter() {
        // Created and registered once; later calls return the same instance, so all location
        // criteria go into one sub-filter that shares this filter's object source.
        if (mLocationFilter == null) {
            mLocationFilter = new LocationFilter(this.getServer());
            mLocationFilter.setObjectSource(this.getObjectSource());
            addSearchBy((short) 9, (short) 2, (short) 2, mLocationFilter);
        }
        return mLocationFilter;
    }

    private ProductionLineProductionQueueFilter getProductionLineProductionQueueFilter() {
        // Same lazy creation and one-time registration as getLocationFilter, for the production
        // line link sub-filter.
        if (mProductionLineProductionQueueFilter == null) {
            mProductionLineProductionQueueFilter = new ProductionLineProductionQueueFilter(this.getServer());
            mProductionLineProductionQueueFilter.setObjectSource(this.getObjectSource());
            addSearchBy((short) 2, (short) 2, (short) 3, mProductionLineProductionQueueFilter);
        }
        return mProductionLineProductionQueueFilter;
    }

    // BASIC SEARCH CONSTRAINTS
    public ProductionQueueFilter forLocationEqualTo(String value) {
        // Delegates to the location sub-filter, creating it on first use.
        getLocationFilter().forNameEqualTo(value);
        return this;
    }

    public ProductionQueueFilter forNameStartingWith(String value) {
        // The starting-with and containing name searches share attribute code 3, which orderByName
        // also uses, and differ only in the operator code.
        addSearchBy((short) 3, (short) 8, value);
        return this;
    }

    public ProductionQueueFilter forNameContaining(String value) {
        addSearchBy((short) 3, (short) 10, value);
        return this;
    }

    public ProductionQueueFilter forProductionLineKeyEqualTo(long value) {
        // Delegates to the link sub-filter, creating it on first use.
        getProductionLineProductionQueueFilter().forProductionLineKeyEqualTo(value);
        return this;
    }

    public ProductionQueueFilter forCreationTimeGreaterThanOrEqualTo(Time time) {
        // All four creation-time constraints use attribute 7 and differ only in the operator code.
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
        // Ascending maps to order code 1 and descending to 2.
        addOrderBy((short) 7, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public ProductionQueueFilter orderByLocation(boolean ascending) {
        // Always throws a RuntimeException whose message reads "Cannot order by a subfilter
        // criterion:" followed by the reason, so the return is never reached.
        cantDo("order by a subfilter criterion",
                "filter = ProductionQueueFilter, subfilter = LocationFilter");
        return this;
    }

    public ProductionQueueFilter orderByName(boolean ascending) {
        addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
        return this;
    }

    private static void cantDo(String cantWhat, String reason) {
        throw new RuntimeException("Cannot " + cantWhat + ":  " + reason);
    }

    // CUSTOM FILTER ATTRIBUTES FOR FSMs ----------------------------------------
    // multiple fsms
    public ProductionQueueFilter forCurrentStateStartingWith(String fsmRelationshipName, String value) {
        // Each multiple-FSM variant passes the relationship name, with code 2 and type code 24, to
        // the matching superclass helper.
        super._forCurrentStateStartingWith((short) 2, fsmRelationshipName, value, (short) 24);
        return this;
    }

    public ProductionQueueFilter forCurrentStateEqualTo(String fsmRelationshipName, String value) {
        super._forCurrentStateEqualTo((short) 2, fsmRelationshipName, value, (short) 24);
        return this;
    }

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

    // single fsm
    public ProductionQueueFilter forCurrentStateNotEqualTo(String value) {
        // The single-FSM variants call the same superclass helpers without a relationship name.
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
