package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.dataobjects.DFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Use this class to search for Order Steps belonging to Process Orders
 */
public class ProcessStepFilter extends OrderStepFilter implements Serializable {

    // --- CONSTRUCTOR ---

    public ProcessStepFilter(Server aServer) {
        // The filter starts from the order step criteria, and the step type constraint is added
        // only when the inner data is built.
        super(aServer);
    }

    // --- SERIALIZATION ---

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }

    /**
     * getInnerData is called before default serialization so the step type constraint is applied
     * to the filter state that gets written.
     */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        this.getInnerData();
        aOutputStream.defaultWriteObject();
    }

    // --- BASE CLASS METHODS ---

    /**
     * Executes a query to retrieve Process Steps
     * 
     * @return Vector A vector of Process Step objects
     * @exception com.lorvetro.compatibility.client.MESException
     */
    @Override
    public Vector exec() throws MESException {
        // A filter that can only serve as a sub-filter cannot be run by itself, so exec reports it
        // as not supported.
        if (isSubFilterOnly()) {
            throw ErrorHandling.createMESException(this, new NotSupportedException(this, "exec()"));

        } else {
            // The query goes to the object manager for type 188, the same value this filter puts
            // into its step type constraint.
            return (Vector) getServer().getObjectManager((short) 188).getObjects(this);
        }
    }

    @Override
    protected Object getInnerData() {
        // Any existing constraint on field 13 is removed first, so a caller's step type criterion
        // is replaced rather than combined with the one added below.
        DFilter result = (DFilter) super.getInnerData();

        // Replace Step Type key in the search
        // Set the keys to query Process Steps only
        result = removeSearchConstraint(result, (short) 13);
        // Field 13 is pinned with operator 1 to type 188, which keeps the query to Process Steps
        // whatever the base filter held.
        result = addSearchConstraint(result, 
            new FilterSearchConstraint((short) 13, (short) 1, Short.valueOf((short) 188)));

        return result;
    }

    @Override
    protected void setInnerData(DFilter aFilter) {
        // The step type constraint is removed on the way in, so it is only ever added by
        // getInnerData and never appears twice.
        super.setInnerData(removeSearchConstraint(aFilter, (short) 13));
    }

    // --- PROCESS SPECIFIC FILTER CRITERIA

    /**
     * Adds a filter criterion for ProcessStep Sequence Number
     * 
     * @param aValue int
     * @return ProcessStepFilter
     */
    public ProcessStepFilter forSequenceNumberEqualTo(int aValue) {
        // Field 11 is the sequence number and operator 1 is the equality test; calling this again
        // adds another criterion rather than replacing the first.
        addSearchBy((short) 11, (short) 1, aValue);
        return this;
    }

    /**
     * Adds a filter criterion for ProcessStep Sequence Number
     * 
     * @param aValue int
     * @return ProcessStepFilter
     */
    public ProcessStepFilter forSequenceNumberGreaterThanOrEqualTo(int aValue) {
        // Operator 6 gives greater-than-or-equal; used with operator 5 on the same field it bounds
        // a half-open range.
        addSearchBy((short) 11, (short) 6, aValue);
        return this;
    }

    /**
     * Adds a filter criterion for ProcessStep Sequence Number
     * 
     * @param aValue int
     * @return ProcessStepFilter
     */
    public ProcessStepFilter forSequenceNumberLessThan(int aValue) {
        // Operator 5 is strictly less than, so the value passed here is excluded from the results.
        addSearchBy((short) 11, (short) 5, aValue);
        return this;
    }

    /**
     * Adds a filter criterion for ProcessStep Sibling Number
     * 
     * @param aValue int
     * @return ProcessStepFilter
     */
    public ProcessStepFilter forSiblingNumberEqualTo(int aValue) {
        // Field 12 is the sibling number and uses the same operator codes as the sequence number
        // methods.
        addSearchBy((short) 12, (short) 1, aValue);
        return this;
    }

    /**
     * Adds a filter criterion for ProcessStep Sibling Number
     * 
     * @param aValue int
     * @return ProcessStepFilter
     */
    public ProcessStepFilter forSiblingNumberGreaterThanOrEqualTo(int aValue) {
        addSearchBy((short) 12, (short) 6, aValue);
        return this;
    }

    /**
     * Adds a filter criterion for ProcessStep Sibling Number
     * 
     * @param aValue int
     * @return ProcessStepFilter
     */
    public ProcessStepFilter forSiblingNumberLessThan(int aValue) {
        addSearchBy((short) 12, (short) 5, aValue);
        return this;
    }

    /**
     * Adds a filter criterion for Step Index Number
     * 
     * @param aValue int
     * @return ProcessStepFilter
     */
    public ProcessStepFilter forStepIndexEqualTo(int aValue) {
        // Field 14 is the step index.
        addSearchBy((short) 14, (short) 1, aValue);
        return this;
    }

    /**
     * Adds a filter criterion for Step Index Number
     * 
     * @param aValue int
     * @return ProcessStepFilter
     */
    public ProcessStepFilter forStepIndexGreaterThanOrEqualTo(int aValue) {
        addSearchBy((short) 14, (short) 6, aValue);
        return this;
    }

    /**
     * Adds a filter criterion for Step Index Number
     * 
     * @param aValue int
     * @return ProcessStepFilter
     */
    public ProcessStepFilter forStepIndexLessThan(int aValue) {
        addSearchBy((short) 14, (short) 5, aValue);
        return this;
    }

    /**
     * Adds a sort parameter for ProcessStep Sequence Number
     * 
     * @param ascending boolean true or false
     * @return ProcessStepFilter
     */
    public ProcessStepFilter orderBySequenceNumber(boolean ascending) {
        // Sort direction code 1 is ascending and 2 is descending; the sort keys apply in the order
        // they are added.
        this.addOrderBy((short) 11, ascending ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Adds a sort parameter Sibling Number
     * 
     * @param ascending boolean true or false
     * @return ProcessStepFilter
     */
    public ProcessStepFilter orderBySiblingNumber(boolean ascending) {
        this.addOrderBy((short) 12, ascending ? (short) 1 : (short) 2);
        return this;
    }

    /**
     * Adds a sort parameter StepIndex
     * 
     * @param ascending boolean true or false
     * @return ProcessStepFilter
     */
    public ProcessStepFilter orderByStepIndex(boolean ascending) {
        this.addOrderBy((short) 14, ascending ? (short) 1 : (short) 2);
        return this;
    }

}
