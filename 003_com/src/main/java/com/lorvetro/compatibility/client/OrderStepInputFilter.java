package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IOrderStepInputFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * OrderStepInputFilter is an implementation of Filter for OrderStepInput.
 * 
 * @see Filter
 */
public class OrderStepInputFilter extends Filter 
implements IOrderStepInputFilterAttributes, Serializable {
    
    /**
     * Constructor.
     * 
     * @param   server  Server instance.
     */
    public OrderStepInputFilter(Server server) {
        // The filter's type code 119 matches the object type that OrderStepInput.initialize()
        // writes into its inner data.
        super((short) 119, server);
        // Restricts the results to OrderStepInput objects from the start.
        forObjectTypeEqualTo((short) 119);
    }
    
    /**
     * Read the object.
     * 
     * @param   aInputStream    Object input stream.
     */
    private void readObject(ObjectInputStream aInputStream) 
        throws ClassNotFoundException, IOException {
        
        aInputStream.defaultReadObject();
    }
    
    /**
     * Write the object.
     * 
     * @param   aOutputStream   Output stream.
     */
    private void writeObject(ObjectOutputStream aOutputStream) 
        throws IOException {
        
        // Refresh the inner data first.
        getInnerData();
        
        // Output the state.
        aOutputStream.defaultWriteObject();
    }
    
    /**
     * Get the count of the results based on the filter's 
     * criteria. Do not return actual results.
     * 
     * @return  Number of results.
     */
    @Override
    public long getCount() throws MESException {
        // Runs the full query and counts the results, so it costs as much as exec().
        return exec().size();
    }
    
    /**
     * Submit the filter to the server for processing and 
     * return the results qualified by the filter's criteria.
     * 
     * @return  The results qualified by the filter's criteria.
     */
    @Override
    public Vector exec() throws MESException {
        return getServer().getOrderStepManager().getOrderStepInputs(this);
    }
    
    /**
     * OrderStepInput's for a specific OrderStep
     *
     * @param   key Long identifier of an OrderStep.
     * @return  this OrderStepInputFilter instance.
     */
    public OrderStepInputFilter forOrderStepKeyEqualTo(long key) {
        
        // The search and order-by codes in this class are passed to Filter as they stand; each
        // method's doc names the attribute it filters on.
        addSearchBy((short) 5, (short) 1, key);
        return this;
    }
    
    /**
     * Returns OrderStepInput instances whose current state begins with the specified text.
     * @param   fsmRelationshipName the assigned relationship name of the FSM.
     * @param   stateText           the text portion or the full state name.
     * @return  the same filter instance of this class.
     */
    public OrderStepInputFilter forCurrentStateStartingWith(String fsmRelationshipName, String stateText) {
        // The state filters pass the same code 2 and object type 119 to the shared Filter helpers.
        super._forCurrentStateStartingWith((short) 2, fsmRelationshipName, stateText, (short) 119);
        return this;
    }
    
    /**
     * Returns OrderStepInput instances whose current state is equal to the given state name.
     * @param   fsmRelationshipName the assigned relationship name of the FSM.
     * @param   stateText           the full state name.
     * @return  the same filter instance of this class.
     */
    public OrderStepInputFilter forCurrentStateEqualTo(String fsmRelationshipName, String stateText) {
        super._forCurrentStateEqualTo((short) 2, fsmRelationshipName, stateText, (short) 119);
        return this;
    }
    
    /**
     * Returns OrderStepInput instances whose current state contains the given state text.
     * @param   fsmRelationshipName the assigned relationship name of the FSM.
     * @param   stateText           the text portion or the full state name.
     * @return  the same filter instance of this class.
     */
    public OrderStepInputFilter forCurrentStateContaining(String fsmRelationshipName, String stateText) {
        super._forCurrentStateContaining((short) 2, fsmRelationshipName, stateText, (short) 119);
        return this;
    }
    
    /**
     * Returns OrderStepInput instances whose current state is not equal to the given state name.
     * @param   fsmRelationshipName the assigned relationship name of the FSM.
     * @param   stateText           the full state name.
     * @return  the same filter instance of this class.
     */
    public OrderStepInputFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String stateText) {
        super._forCurrentStateNotEqualTo((short) 2, fsmRelationshipName, stateText, (short) 119);
        return this;
    }
    
    /**
     * Returns OrderStepInput instances whose current state is in the given list of states.
     * @param   fsmRelationshipName the assigned relationship name of the FSM.
     * @param   stateTextList       the list of full state names.
     * @return  the same filter instance of this class.
     */
    public OrderStepInputFilter forCurrentStateIn(String fsmRelationshipName, String[] stateTextList) {
        super._forCurrentStateIn((short) 2, fsmRelationshipName, stateTextList, (short) 119);
        return this;
    }
    
    /**
     * Returns OrderStepInput instances whose current state is not equal to the given state name.
     * If your particular object has more than one FSM relationship, 
     * you can use <code>forCurrentStateNotEqualTo(String, String)</code> instead.
     * @param   stateText           the full state name.
     * @return  the same filter instance of this class.
     */
    public OrderStepInputFilter forCurrentStateNotEqualTo(String stateText) {
        // The overloads without a relationship name leave the choice of FSM relationship to the
        // Filter helper.
        super._forCurrentStateNotEqualTo((short) 2, stateText, (short) 119);
        return this;
    }
    
    /**
     * Returns OrderStepInput instances whose current state is in the given list of states.
     * If your particular object has more than one FSM relationship, 
     * you can use <code>forCurrentStateIn(String, String[])</code> instead.
     * @param   stateTextList       the list of full state names.
     * @return  the same filter instance of this class.
     */
    public OrderStepInputFilter forCurrentStateIn(String[] stateTextList) {
        super._forCurrentStateIn((short) 2, stateTextList, (short) 119);
        return this;
    }
    
    /**
     * Returns OrderStepInput instances whose current state begins with the specified text.
     * If your particular object has more than one FSM relationship, 
     * you can use <code>forCurrentStateStartingWith(String, String)</code> instead.
     * @param   stateText           the text portion or the full state name.
     * @return  the same filter instance of this class.
     */
    public OrderStepInputFilter forCurrentStateStartingWith(String stateText) {
        super._forCurrentStateStartingWith((short) 2, stateText, (short) 119);
        return this;
    }
    
    /**
     * Returns OrderStepInput instances whose current state is equal to the given state name.
     * If your particular object has more than one FSM relationship, 
     * you can use <code>forCurrentStateEqualTo(String, String)</code> instead.
     * @param   stateText           the full state name.
     * @return  the same filter instance of this class.
     */
    public OrderStepInputFilter forCurrentStateEqualTo(String stateText) {
        super._forCurrentStateEqualTo((short) 2, stateText, (short) 119);
        return this;
    }
    
    /**
     * Returns OrderStepInput instances whose current state contains the given state text.
     * If your particular object has more than one FSM relationship, 
     * you can use <code>forCurrentStateContaining(String, String)</code> instead.
     * @param   stateText           the text portion or the full state name.
     * @return  the same filter instance of this class.
     */
    public OrderStepInputFilter forCurrentStateContaining(String stateText) {
        super._forCurrentStateContaining((short) 2, stateText, (short) 119);
        return this;
    }
    
    /**
     * PlannedQuantity greater than or equal to a given value.
     * 
     * @param   mv  The low limit value.
     * @return  The same OrderStepInputFilter.
     */
    public OrderStepInputFilter forPlannedQuantityGreaterThanOrEqualTo(MeasuredValue mv) {
        // Operators used in this file, as the method names show: 6 means greater than or equal, 4
        // greater than, 5 less than, 7 less than or equal.
        addSearchBy((short) 11, 
                    (short) 6, 
                    mv);
        
        return this;
    }

    /**
     * PlannedQuantity greater than a given value.
     * 
     * @param   mv  The low limit value.
     * @return  The same OrderStepInputFilter.
     */
    public OrderStepInputFilter forPlannedQuantityGreaterThan(MeasuredValue mv) {
        addSearchBy((short) 11, 
                    (short) 4, 
                    mv);
        
        return this;
    }

    /**
     * PlannedQuantity less than a given value.
     * 
     * @param   mv  The high limit value.
     * @return  The same OrderStepInputFilter.
     */
    public OrderStepInputFilter forPlannedQuantityLessThan(MeasuredValue mv) {
        addSearchBy((short) 11, 
                    (short) 5, 
                    mv);
        
        return this;
    }

    /**
     * PlannedQuantity less than or equal to a given value.
     * 
     * @param   mv  The high limit value.
     * @return  The same OrderStepInputFilter.
     */
    public OrderStepInputFilter forPlannedQuantityLessThanOrEqualTo(MeasuredValue mv) {
        addSearchBy((short) 11, 
                    (short) 7, 
                    mv);
        
        return this;
    }
    
    
    /**
     * ActualQuantity greater than or equal to a given value.
     * 
     * @param   mv  The low limit value.
     * @return  The same OrderStepInputFilter.
     */
    public OrderStepInputFilter forActualQuantityGreaterThanOrEqualTo(MeasuredValue mv) {
        addSearchBy((short) 12, 
                    (short) 6, 
                    mv);
        
        return this;
    }

    /**
     * ActualQuantity greater than a given value.
     * 
     * @param   mv  The low limit value.
     * @return  The same OrderStepInputFilter.
     */
    public OrderStepInputFilter forActualQuantityGreaterThan(MeasuredValue mv) {
        addSearchBy((short) 12, 
                    (short) 4, 
                    mv);
        
        return this;
    }

    /**
     * ActualQuantity less than a given value.
     * 
     * @param   mv  The high limit value.
     * @return  The same OrderStepInputFilter.
     */
    public OrderStepInputFilter forActualQuantityLessThan(MeasuredValue mv) {
        addSearchBy((short) 12, 
                    (short) 5, 
                    mv);
        
        return this;
    }

    /**
     * ActualQuantity less than or equal to a given value.
     * 
     * @param   mv  The high limit value.
     * @return  The same OrderStepInputFilter.
     */
    public OrderStepInputFilter forActualQuantityLessThanOrEqualTo(MeasuredValue mv) {
        addSearchBy((short) 12, 
                    (short) 7, 
                    mv);
        
        return this;
    }
    
    /**
     * Order results by PlannedQuantity.
     *
     * @return  This OrderStepInputFilter instance
     */
    public OrderStepInputFilter orderByPlannedQuantity(boolean ascending) {
        // 1 sorts ascending and 2 descending; the same pair is used for actual quantity.
        addOrderBy((short) 11, ascending ? (short) 1 : (short) 2);
        
        return this;
    }

    /**
     * Order results by ActualQuantity.
     *
     * @return  This OrderStepInputFilter instance
     */
    public OrderStepInputFilter orderByActualQuantity(boolean ascending) {
        addOrderBy((short) 12, ascending ? (short) 1 : (short) 2);
        
        return this;
    }

    /**
     * Find all OrderStepInput items that are associated to the same contributorID, 
     * which was created by an EventHistoryContributor.
     * 
     * @param   contributorID   The ID that was passed to an EventHistoryContributor instance.
     * @return  This OrderStepInputFilter instance
     */
    public OrderStepInputFilter forContributorIDEqualTo(String contributorID) {
        
        // Matches the contributor ID that was given to an EventHistoryContributor.
        addSearchBy((short) 13, (short) 1, contributorID);
        return this;
    }
    
    /**
     * Set the object type in the filter.
     * 
     * @param   value    Object Type of a OrderStepInput.
     * @return  This OrderStepInputFilter instance
     */
    protected OrderStepInputFilter forObjectTypeEqualTo(short value) {
        // Called from the constructor with the same type code 119 used throughout this class.
        addSearchBy((short) 6, (short) 1, value);
        return this;
    }
}
