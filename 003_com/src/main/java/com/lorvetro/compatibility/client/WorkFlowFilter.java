/*
 * Builds search criteria for workflows. Each public for... method adds one constraint to the
 * inherited filter state and returns this, so calls can be chained, and the orderBy methods add
 * sort keys. Criteria on the object a workflow is attached to go to a WorkFlowObjectFilter child,
 * which is created lazily and registered as a subfilter on first use. setInnerData reverses that
 * when stored filter data is loaded, lifting an existing object subfilter constraint back into the
 * child, and reset drops the child so it is rebuilt later. UDA and UDT criteria pass through
 * forUda and forUdt, which add the counts and this filter's type code that the inherited overloads
 * expect.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.constants.filtering.IWorkFlowFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DSubFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class WorkFlowFilter extends ResourceObjectFilter implements IWorkFlowFilterAttributes, Serializable {

    public WorkFlowFilter(Server server) {
        // Type code 52 is also the code that WorkFlowHistoryFilter.setInnerData matches when it
        // looks for a stored workflow subfilter, so the two values must stay equal.
        super((short) 52, server);
    }

    private void readObject(ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException {
        // Always perform the default de-serialization first.
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream)
            throws IOException {
        // Lazy populate the child subfilters.
        getInnerData();

        // Perform the default serialization for all non-transient, non-static
        // fields
        aOutputStream.defaultWriteObject();
    }

    @Override
    protected void setInnerData(DFilter innerData) {
        super.setInnerData(innerData);
        // The first three codes match the addSearchBy call in getWorkFlowObjectFilter, and 56 is
        // the type code that WorkFlowObjectFilter passes to its parent constructor.
        FilterSearchConstraint fsc = getSearchBySubFilter((short) 2, (short) 2, (short) 4, (short) 56);
        if (fsc != null) {
            DSubFilter d = (DSubFilter) fsc.getSubFilter().getInnerData();
            // The plain constraint is removed before the getter runs because, when the field is
            // null, the getter registers its own subfilter with the same codes, and skipping the
            // removal would leave two of them.
            removeSearchBy(fsc);
            // The stored subfilter data is moved into the typed WorkFlowObjectFilter, which the
            // private forObject methods write to.
            getWorkFlowObjectFilter().copyFrom(d);
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the field makes the next getWorkFlowObjectFilter call build and register a new
        // child instead of reusing the one from before the reset.
        workFlowObjectFilter = null;
    }

    /**
     * Creates the child on first use, gives it this filter's object source and registers it as a
     * subfilter with codes (2, 2, 4). Later calls return the same instance, so it is registered
     * only once until reset clears the field.
     */
    private WorkFlowObjectFilter getWorkFlowObjectFilter() {
        if (workFlowObjectFilter == null) {
            workFlowObjectFilter = new WorkFlowObjectFilter(getServer());
            workFlowObjectFilter.setObjectSource(getObjectSource());
            addSearchBy((short) 2, (short) 2, (short) 4, workFlowObjectFilter);
        }
        return workFlowObjectFilter;
    }

    /**
     * Name criteria use field code 3 with operator 1, 3, 8 or 10. Category uses field 6 and
     * description uses field 5, each with the same operator codes as the matching name methods.
     */
    public WorkFlowFilter forNameEqualTo(String value) {
        addSearchBy((short) 3, (short) 1, value);
        return this;
    }

    public WorkFlowFilter forNameNotEqualTo(String value) {
        addSearchBy((short) 3, (short) 3, value);
        return this;
    }

    public WorkFlowFilter forNameStartingWith(String value) {
        addSearchBy((short) 3, (short) 8, value);
        return this;
    }

    public WorkFlowFilter forNameContaining(String value) {
        addSearchBy((short) 3, (short) 10, value);
        return this;
    }

    public WorkFlowFilter forCategoryEqualTo(String value) {
        addSearchBy((short) 6, (short) 1, value);
        return this;
    }

    public WorkFlowFilter forCategoryStartingWith(String value) {
        addSearchBy((short) 6, (short) 8, value);
        return this;
    }

    public WorkFlowFilter forCategoryContaining(String value) {
        addSearchBy((short) 6, (short) 10, value);
        return this;
    }

    public WorkFlowFilter forDescriptionEqualTo(String value) {
        addSearchBy((short) 5, (short) 1, value);
        return this;
    }

    public WorkFlowFilter forDescriptionStartingWith(String value) {
        addSearchBy((short) 5, (short) 8, value);
        return this;
    }

    public WorkFlowFilter forDescriptionContaining(String value) {
        addSearchBy((short) 5, (short) 10, value);
        return this;
    }

    /**
     * These private helpers are used only by forObjectEqualTo, and both write into the same child,
     * so the key and type criteria end up in one subfilter.
     */
    private WorkFlowFilter forObjectKeyEqualTo(long key) {
        getWorkFlowObjectFilter().forObjectKeyEqualTo(key);
        return this;
    }

    private WorkFlowFilter forObjectTypeEqualTo(String type) {
        getWorkFlowObjectFilter().forObjectTypeEqualTo(type);
        return this;
    }

    /**
     * A null target adds nothing and still returns this. Otherwise the target's key and its
     * runtime class name, as returned by Utility.stripClassName, are both added, so a subclass
     * instance yields its own class rather than a parent's.
     */
    public WorkFlowFilter forObjectEqualTo(Keyed target) {
        if (target != null) {
            forObjectKeyEqualTo(target.getKey());
            forObjectTypeEqualTo(Utility.stripClassName(target.getClass().getName()));
        }
        return this;
    }

    /**
     * Each forUdaN method differs only in the index it passes (0 to 9) and the operator: 10 for
     * the Containing variants and 1 for the EqualTo variants.
     */
    public WorkFlowFilter forUda0Containing(String value) {
        forUda((short) 10, value, 0);
        return this;
    }

    public WorkFlowFilter forUda0EqualTo(String value) {
        forUda((short) 1, value, 0);
        return this;
    }

    public WorkFlowFilter forUda1Containing(String value) {
        forUda((short) 10, value, 1);
        return this;
    }

    public WorkFlowFilter forUda1EqualTo(String value) {
        forUda((short) 1, value, 1);
        return this;
    }

    public WorkFlowFilter forUda2Containing(String value) {
        forUda((short) 10, value, 2);
        return this;
    }

    public WorkFlowFilter forUda2EqualTo(String value) {
        forUda((short) 1, value, 2);
        return this;
    }

    public WorkFlowFilter forUda3Containing(String value) {
        forUda((short) 10, value, 3);
        return this;
    }

    public WorkFlowFilter forUda3EqualTo(String value) {
        forUda((short) 1, value, 3);
        return this;
    }

    public WorkFlowFilter forUda4Containing(String value) {
        forUda((short) 10, value, 4);
        return this;
    }

    public WorkFlowFilter forUda4EqualTo(String value) {
        forUda((short) 1, value, 4);
        return this;
    }

    public WorkFlowFilter forUda5Containing(String value) {
        forUda((short) 10, value, 5);
        return this;
    }

    public WorkFlowFilter forUda5EqualTo(String value) {
        forUda((short) 1, value, 5);
        return this;
    }

    public WorkFlowFilter forUda6Containing(String value) {
        forUda((short) 10, value, 6);
        return this;
    }

    public WorkFlowFilter forUda6EqualTo(String value) {
        forUda((short) 1, value, 6);
        return this;
    }

    public WorkFlowFilter forUda7Containing(String value) {
        forUda((short) 10, value, 7);
        return this;
    }

    public WorkFlowFilter forUda7EqualTo(String value) {
        forUda((short) 1, value, 7);
        return this;
    }

    public WorkFlowFilter forUda8Containing(String value) {
        forUda((short) 10, value, 8);
        return this;
    }

    public WorkFlowFilter forUda8EqualTo(String value) {
        forUda((short) 1, value, 8);
        return this;
    }

    public WorkFlowFilter forUda9Containing(String value) {
        forUda((short) 10, value, 9);
        return this;
    }

    public WorkFlowFilter forUda9EqualTo(String value) {
        forUda((short) 1, value, 9);
        return this;
    }

    /**
     * The UDT methods cover indices 0 to 2 and use operator 6 for GreaterThanOrEqualTo, 15 for its
     * TimeOfDay form, 5 for LessThan and 14 for its TimeOfDay form.
     */
    public WorkFlowFilter forUdt0GreaterThanOrEqualTo(Time time) {
        forUdt((short) 6, time, 0);
        return this;
    }

    public WorkFlowFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time time) {
        forUdt((short) 15, time, 0);
        return this;
    }

    public WorkFlowFilter forUdt0LessThan(Time time) {
        forUdt((short) 5, time, 0);
        return this;
    }

    public WorkFlowFilter forUdt0TimeOfDayLessThan(Time time) {
        forUdt((short) 14, time, 0);
        return this;
    }

    public WorkFlowFilter forUdt1GreaterThanOrEqualTo(Time time) {
        forUdt((short) 6, time, 1);
        return this;
    }

    public WorkFlowFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time time) {
        forUdt((short) 15, time, 1);
        return this;
    }

    public WorkFlowFilter forUdt1LessThan(Time time) {
        forUdt((short) 5, time, 1);
        return this;
    }

    public WorkFlowFilter forUdt1TimeOfDayLessThan(Time time) {
        forUdt((short) 14, time, 1);
        return this;
    }

    public WorkFlowFilter forUdt2GreaterThanOrEqualTo(Time time) {
        forUdt((short) 6, time, 2);
        return this;
    }

    public WorkFlowFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time time) {
        forUdt((short) 15, time, 2);
        return this;
    }

    public WorkFlowFilter forUdt2LessThan(Time time) {
        forUdt((short) 5, time, 2);
        return this;
    }

    public WorkFlowFilter forUdt2TimeOfDayLessThan(Time time) {
        forUdt((short) 14, time, 2);
        return this;
    }

    public WorkFlowFilter orderByName(boolean ascending) {
        // An ascending value of true gives direction code 1, and false gives 2.
        addOrderBy((short) 3, ascending == true ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Enables you to sort the result set by one of the user-defined attributes.
     * You can specify the UDA by its position index.
     *
     * @return The filter with which you can chain additional method calls.
     * @param index The zero-based index which starts with the first UDA, at 0.
     * @param ascending Flag that determines if the result set is sorted in ascending order.
     */
    public WorkFlowFilter orderByUda(int index, boolean ascending) {
        // The count 10 matches the ten UDA indices 0 to 9 served by forUdaN. The index becomes a
        // key string, which is passed to the inherited String overload of orderByUda.
        String uda = UDADefinition.getUDAKeyFromIndex(10, index);
        orderByUda(uda, ascending);
        return this;
    }

    /**
     * Enables you to sort the result set by one of the user-defined times -- the UDTs.
     * You can specify the UDT by its position index.
     *
     * @return The filter with which you can chain additional method calls.
     * @param index The zero-based index which starts with the first UDT, at 0.
     * @param ascending Flag that determines if the result set is sorted in ascending order.
     */
    public WorkFlowFilter orderByUdt(int index, boolean ascending) {
        // UDT keys are looked up with count 3, matching indices 0 to 2, but they are sorted
        // through the same String overload of orderByUda that UDAs use.
        String udt = UDADefinition.getUDTKeyFromIndex(3, index);
        orderByUda(udt, ascending);
        return this;
    }

    //Methods for working with UDAs.
    protected void forUda(short op, String value, int udaIndex) {
        // Supplies the UDA count 10 and this filter's type code 52 to the inherited five-argument
        // overload. It is protected, and WorkFlowHistoryFilter routes its own UDA criteria through
        // it.
        forUda(op, value, udaIndex, 10, (short) 52);
    }

    protected void forUdt(short op, Time time, int udtIndex) {
        // Does the same for UDTs, passing count 3 and type code 52.
        forUdt(op, time, udtIndex, 3, (short) 52);
    }
    /**
     * Stays null until the first object criterion is added or setInnerData finds a stored object
     * subfilter. It is not transient, so default serialization writes it along with the rest of
     * the filter.
     */
    private WorkFlowObjectFilter workFlowObjectFilter = null;
}
