/*
 * Builds a query description for order step outputs by chaining criteria onto the inherited
 * Filter, then hands itself to the server's order step manager to run. Each for... method records
 * a field code, an operator code and a value through addSearchBy (or a base helper) and returns
 * this, so calls can be chained before exec or getCount. The constructor adds the object type
 * criterion, so every query built here carries it before any other criterion. Ordering methods
 * record a field code with direction 1 for ascending and 2 for descending.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IOrderStepOutputFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class OrderStepOutputFilter extends Filter 
	implements IOrderStepOutputFilterAttributes, Serializable
{
	public OrderStepOutputFilter(Server server)
	{
		// The same code 120 is passed to super, to the object type criterion below and to every
		// current-state method, so changing it means changing all of them together.
		super((short) 120, server);

		// all these object only for OrderStepOutputs
		forObjectTypeEqualTo((short) 120);
	}
    
    private void readObject(ObjectInputStream aInputStream)
    throws ClassNotFoundException, IOException 
    {
        aInputStream.defaultReadObject();
    }    
    
    private void writeObject(ObjectOutputStream aOutputStream) 
    throws IOException 
    {
        // The returned value is dropped; the call is made only so that it runs before
        // defaultWriteObject writes the fields.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
	
	public long getCount() throws MESException
	{
		// Counts by running the full query and taking the size of the returned Vector, so it costs
		// as much as exec.
		return exec().size();
	}

	public Vector exec() throws MESException
	{
		// Each call asks the server again with the criteria recorded so far; nothing is cached in
		// this class.
		return getServer().getOrderStepManager().getOrderStepOutputs(this);
	}
	
	public OrderStepOutputFilter forOrderStepKeyEqualTo(long value)
	{
		addSearchBy((short) 5, (short) 1, value);
		return this;
	}
	
	public OrderStepOutputFilter forCurrentStateStartingWith(
        String fsmRelationshipName, String value)
	{
		// Overloads taking fsmRelationshipName pass it to the base helper; the single-argument
		// overloads below omit it, and otherwise both use field code 2 and code 120.
		super._forCurrentStateStartingWith((short) 2, 
            fsmRelationshipName, value, (short) 120);
		return this;
	}
	
	public OrderStepOutputFilter forCurrentStateEqualTo(
         String fsmRelationshipName, String value)
	{
		super._forCurrentStateEqualTo((short) 2, 
            fsmRelationshipName, value, (short) 120);
		return this;
	}
	
	public OrderStepOutputFilter forCurrentStateContaining(
         String fsmRelationshipName, String value)
	{
		super._forCurrentStateContaining((short) 2, 
            fsmRelationshipName, value, (short) 120);
		return this;
	}
	
	public OrderStepOutputFilter forCurrentStateNotEqualTo(
         String fsmRelationshipName, String value)
	{
		super._forCurrentStateNotEqualTo((short) 2, 
            fsmRelationshipName, value, (short) 120);
		return this;
	}
	
	public OrderStepOutputFilter forCurrentStateIn(
        String fsmRelationshipName, String[] valueList)
	{
		super._forCurrentStateIn((short) 2, 
            fsmRelationshipName, valueList, (short) 120);
		return this;
	}    
	
	public OrderStepOutputFilter forCurrentStateNotEqualTo(String value)
	{
		super._forCurrentStateNotEqualTo((short) 2, 
            value, (short) 120);
		return this;
	}
	
	public OrderStepOutputFilter forCurrentStateIn(String[] valueList)
	{
		super._forCurrentStateIn((short) 2, 
            valueList, (short) 120);
		return this;
	}
    
    public OrderStepOutputFilter forCurrentStateStartingWith(String value)
    {
        super._forCurrentStateStartingWith((short) 2, 
            value, (short) 120);
        return this;
    }
    
    public OrderStepOutputFilter forCurrentStateEqualTo(String value)
    {
        super._forCurrentStateEqualTo((short) 2, 
            value, (short) 120);
        return this;
    }
    
    public OrderStepOutputFilter forCurrentStateContaining(String value)
    {
        super._forCurrentStateContaining((short) 2, 
            value, (short) 120);
        return this;
    }
	
	public OrderStepOutputFilter forPlannedQuantityGreaterThanOrEqualTo(MeasuredValue mv)
	{
		// Planned quantity uses field code 8; the four comparison methods differ only in the
		// operator code, which is 6, 4, 5 and 7 here and in the next three methods.
		addSearchBy((short) 8, (short) 6, mv);
		return this;
	}
	
	public OrderStepOutputFilter forPlannedQuantityGreaterThan(MeasuredValue mv)
	{
		addSearchBy((short) 8, (short) 4, mv);
		return this;
	}
	
	public OrderStepOutputFilter forPlannedQuantityLessThan(MeasuredValue mv)
	{
		addSearchBy((short) 8, (short) 5, mv);
		return this;
	}
	
	public OrderStepOutputFilter forPlannedQuantityLessThanOrEqualTo(MeasuredValue mv)
	{
		addSearchBy((short) 8, (short) 7, mv);
		return this;
	}
	
	public OrderStepOutputFilter forActualQuantityGreaterThanOrEqualTo(MeasuredValue mv)
	{
		// Actual quantity mirrors the planned quantity methods with field code 9 and the same
		// operator codes.
		addSearchBy((short) 9, (short) 6, mv);
		return this;
	}
	
	public OrderStepOutputFilter forActualQuantityGreaterThan(MeasuredValue mv)
	{
		addSearchBy((short) 9, (short) 4, mv);
		return this;
	}
	
	public OrderStepOutputFilter forActualQuantityLessThan(MeasuredValue mv)
	{
		addSearchBy((short) 9, (short) 5, mv);
		return this;
	}
	
	public OrderStepOutputFilter forActualQuantityLessThanOrEqualTo(MeasuredValue mv)
	{
		addSearchBy((short) 9, (short) 7, mv);
		return this;
	}
	
	/**
	 * Protected and called from the constructor, so outside callers cannot add their own object
	 * type criterion.
	 */
	protected OrderStepOutputFilter forObjectTypeEqualTo(short value)
	{
		addSearchBy((short) 6, (short) 1, value);
		return this;
	}
	
	public OrderStepOutputFilter orderByPlannedQuantity(boolean ascending)
	{
		// Field 8 matches the planned quantity search code; true maps to direction 1, false to 2.
		addOrderBy((short) 8, 
				ascending ? (short) 1 : (short) 2);
		return this;
	}
	
	public OrderStepOutputFilter orderByActualQuantity(boolean ascending)
	{
		addOrderBy((short) 9, 
				ascending ? (short) 1 : (short) 2);
		return this;
	}
}
