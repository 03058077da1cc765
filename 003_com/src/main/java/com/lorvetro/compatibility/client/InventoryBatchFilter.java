/*
 * Builds search and sort criteria for inventory batch queries by chaining calls on one filter
 * object. Each public method adds one or more criteria through the inherited addSearchBy,
 * addOrderBy, addSearchSiteIdBy or current-state helpers and returns this, so calls can be strung
 * together on the same instance. The public constructors pass 233 to the superclass and also add
 * an object-type criterion with that same value. The protected constructor adds no such criterion
 * and leaves it to the caller. Several methods nest another filter (parts, sublot relations, batch
 * operations) or attach an OR branch, so criteria built on other filter objects travel with this
 * one.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IInventoryBatchFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Provide methods for applying requested filtering to InventoryBatch objects.<br>
 * <br>
 *   
 */
public class InventoryBatchFilter extends com.lorvetro.compatibility.client.Filter
  implements IInventoryBatchFilterAttributes
{
  
    /**
     * Besides passing 233 to the superclass, it adds that value as an equality criterion on code
     * 18 through forObjectTypeEqualTo. Results are therefore restricted to that object type even
     * when no other criterion is added.
     */
    public InventoryBatchFilter (Server server)
    {
        super ((short) 233, server);

        forObjectTypeEqualTo ((short) 233);
    }

    /**
     * Adds the same two container criteria (codes 15 and 16) as forContainerEqualTo, and then the
     * object-type restriction. The owner must implement Keyed or the cast throws
     * ClassCastException, and a null owner throws NullPointerException.
     */
    public InventoryBatchFilter(ISublotContainer owner, Server server)
    {
    	super ((short) 233, server);
    	// Restrict to batches held by the given container (key and container type).
    	addSearchBy ((short) 15, 
    	  (short) 1,  ((Keyed)owner).getKey ());
        addSearchBy((short) 16, 
          (short) 1, owner.getClassType());
    	forObjectTypeEqualTo ((short) 233);
    }
    
    /**
     * Unlike the public constructors, this one adds no code-18 object-type criterion, so a
     * subclass that passes its own objectType must add any such restriction itself.
     */
    protected InventoryBatchFilter (short objectType, Server server)
    {
        super (objectType, server);
    }

    private void readObject (ObjectInputStream aInputStream)
      throws ClassNotFoundException, IOException
    {
        //always perform the default de-serialization first
        aInputStream.defaultReadObject();
    }

	private void writeObject (ObjectOutputStream aOutputStream)
	  throws IOException
	{
		//perform the default serialization
		getInnerData ();
		aOutputStream.defaultWriteObject ();
	}

    /**
     * Set filtering to show only the inventory batch whose key is the specified value.<br>
     * <br>
     * @param value - the batch key the the test batch must match to be retreived.<br>
     * <br>
     * @return the filter itself
     */
	public InventoryBatchFilter forBatchKeyEqualTo (long value)
	{
        // Like every for* method, it records an attribute code, a comparison code and an operand.
        // Here attribute 2 is compared with comparison 1, the code that all the EqualTo methods in
        // this class use.
        addSearchBy ((short) 2, 
          (short) 1,  value);
		return this;
	}

	public InventoryBatchFilter forNameEqualTo (String value)
	{
        // The name methods share attribute code 3 with orderByBatchName and differ only in the
        // comparison code: 1 here, 8 in forNameStartingWith and 10 in forNameContaining. The same
        // 1, 8 and 10 pattern recurs for category (6) and description (5).
        addSearchBy ((short) 3, (short) 1, value);
        return this;
	}

	public InventoryBatchFilter forNameStartingWith (String value)
	{
	    addSearchBy ((short) 3, (short) 8, value);
        return this;
    }
	
    public InventoryBatchFilter forNameContaining (String value)
    {
        addSearchBy ((short) 3, (short) 10, value);
        return this;
    }

    public InventoryBatchFilter forCategoryStartingWith (String value)
    {
        addSearchBy ((short) 6, (short) 8, value);
        return this;
    }	
	
    public InventoryBatchFilter forCategoryEqualTo (String value)
    {
        addSearchBy ((short) 6, (short) 1, value);
        return this;
    }
    
    public InventoryBatchFilter forCategoryContaining (String value)
    {
        addSearchBy ((short) 6, (short) 10, value);
        return this;
    }

    /**
     * The creation-time methods share attribute 7. Full-time bounds use comparisons 6 and 5, and
     * the time-of-day variants use 15 and 14, so these are separate comparisons on one attribute.
     * For example, forCreationTimeGreaterThanOrEqualTo(a) followed by forCreationTimeLessThan(b)
     * adds two code-7 criteria, (6, a) and (5, b).
     */
    public InventoryBatchFilter forCreationTimeGreaterThanOrEqualTo (Time time)
    {
        addSearchBy ((short) 7, (short) 6, time);
        return this;
    }

    public InventoryBatchFilter forCreationTimeOfDayGreaterThanOrEqualTo (Time time)
    {
        addSearchBy ((short) 7, (short) 15, time);
        return this;
    }

    public InventoryBatchFilter forCreationTimeLessThan (Time time)
    {
        addSearchBy ((short) 7, (short) 5, time);
        return this;
    }

    public InventoryBatchFilter  forCreationTimeOfDayLessThan (Time time)
    {
        addSearchBy ((short) 7, (short) 14, time);
        return this;
    }

    public InventoryBatchFilter forDescriptionStartingWith (String value)
    {
        addSearchBy ((short) 5, (short) 8, value);
        return this;
    }

    public InventoryBatchFilter forDescriptionEqualTo (String value)
    {
        addSearchBy((short) 5, (short) 1, value);
        return this;
    }

    public InventoryBatchFilter forDescriptionContaining (String value)
    {
        addSearchBy ((short) 5, (short) 10, value);
        return this;
    }
	
	/**
	 * Both public constructors call this with 233, the type they pass to the superclass; it is
	 * protected so that subclasses can supply their own type.
	 */
	protected InventoryBatchFilter forObjectTypeEqualTo (short value)
	{
        addSearchBy ((short) 18, 
         (short) 1, value);
		return this;
	}

    public InventoryBatchFilter forPartKeyEqualTo (long value)
    {
        // Compares the part key directly on attribute 9, the same attribute that forPartsIn uses
        // for a nested part filter.
        addSearchBy ((short) 9, (short) 1, value);
        return this;
    }

    public InventoryBatchFilter forPartsIn (PartFilter value)
    {
    	// A null part filter is ignored and the filter is returned unchanged. Otherwise the
    	// four-argument addSearchBy nests the part filter under attribute 9, using codes 2 and 2.
    	if (null != value)
    	{
    	    addSearchBy ((short) 9, (short) 2, 
    	      (short) 2, value);
    	}
    	return this;
    }
    
    public InventoryBatchFilter forCurrentStateStartingWith (String fsmRelationshipName,
      String value)
    {
    	// Every current-state method delegates to a superclass helper with codes 2 and 105. The
    	// overloads taking fsmRelationshipName pass it through, while the single-argument
    	// overloads from forCurrentStateNotEqualTo(String) onward call the shorter helper form
    	// without it.
    	super._forCurrentStateStartingWith ((short) 2, fsmRelationshipName,
     value, (short) 105);
    	return this;
    }

    public InventoryBatchFilter forCurrentStateEqualTo (String fsmRelationshipName,
      String value)
    {
    	super._forCurrentStateEqualTo ((short) 2, fsmRelationshipName,
     value, (short) 105);
    	return this;
    }

    public InventoryBatchFilter forCurrentStateContaining  (String fsmRelationshipName,
      String value)
    {
    	super._forCurrentStateContaining ((short) 2, fsmRelationshipName,
     value, (short) 105);
    	return this;
    }

    public InventoryBatchFilter forCurrentStateNotEqualTo (String fsmRelationshipName,
      String value)
    {
    	super._forCurrentStateNotEqualTo ((short) 2,fsmRelationshipName,
     value, (short) 105);
    	return this;
    }

    public InventoryBatchFilter forCurrentStateIn (String fsmRelationshipName,
      String[] valueList)
    {
    	super._forCurrentStateIn ((short) 2, fsmRelationshipName,
       valueList, (short) 105);
    	return this;
    }

    public InventoryBatchFilter forCurrentStateNotEqualTo (String value)
    {
    	super._forCurrentStateNotEqualTo ((short) 2,
     value, (short) 105);
    	return this;
    }

    public InventoryBatchFilter forCurrentStateIn (String[] valueList)
    {
    	super._forCurrentStateIn ((short) 2,
       valueList, (short) 105);
    	return this;
    }

    public InventoryBatchFilter forCurrentStateStartingWith (String value)
    {
    	super._forCurrentStateStartingWith ((short) 2,
     value, (short) 105);
    	return this;
    }

    public InventoryBatchFilter  forCurrentStateEqualTo (String value)
    {
    	super._forCurrentStateEqualTo ((short) 2,
     value, (short) 105);
    	return this;
    }

    public InventoryBatchFilter forCurrentStateContaining (String value)
    {
    	super._forCurrentStateContaining ((short) 2,
     value, (short) 105);
    	return this;
    }

	public InventoryBatchFilter forExpirationTimeGreaterThanOrEqualTo (Time time)
	{
        // The expiration-time methods repeat the creation-time scheme on attribute 10: comparisons
        // 6 and 5 for full times, and 15 and 14 for time of day.
        addSearchBy ((short) 10,
            (short) 6, time);
        return this;
	}
	
	public InventoryBatchFilter  forExpirationTimeOfDayGreaterThanOrEqualTo (Time time)
	{
	    addSearchBy ((short) 10,
	      (short) 15,
        time);
	    return this;
	}
	
	public InventoryBatchFilter forExpirationTimeLessThan (Time time)
	{
        addSearchBy ((short) 10,
            (short) 5, time);
        return this;
	}

	public InventoryBatchFilter forExpirationTimeOfDayLessThan (Time time)
	{
	    addSearchBy ((short) 10,
	       (short) 14, time);
        return this;
	}


	public InventoryBatchFilter  forPotencyGreaterThanOrEqualTo (MeasuredValue mv)
	{	
        // Potency (11) and quantity (12) take a MeasuredValue and use four comparisons: 6, 4, 5
        // and 7 in the GreaterThanOrEqualTo, GreaterThan, LessThan and LessThanOrEqualTo methods
        // respectively.
        addSearchBy (
      (short) 11, 
      (short) 6, mv); 
        return this;
	}


	public InventoryBatchFilter forPotencyGreaterThan (MeasuredValue mv)
	{
        addSearchBy (
      (short) 11, 
      (short) 4, mv); 
        return this;
	}
	
	public InventoryBatchFilter forPotencyLessThan (MeasuredValue mv)
	{
	    addSearchBy (
      (short) 11, 
      (short) 5, mv); 
	    return this;	
	}

	public InventoryBatchFilter  forPotencyLessThanOrEqualTo (MeasuredValue mv)
	{
	   addSearchBy (
      (short) 11, 
      (short) 7, mv); 
	   return this;
	}

	public InventoryBatchFilter forQuantityGreaterThanOrEqualTo (MeasuredValue mv)
	{
        addSearchBy (
      (short) 12, 
      (short) 6, mv); 
        return this;
	}


	public InventoryBatchFilter forQuantityGreaterThan (MeasuredValue mv)
	{
        addSearchBy (
      (short) 12, (short) 4,
      mv); 
        return this;	
	}


	public InventoryBatchFilter forQuantityLessThan (MeasuredValue mv)
	{
	    addSearchBy (
      (short) 12, (short) 5, mv); 
        return this;	
	}


	public InventoryBatchFilter forQuantityLessThanOrEqualTo (MeasuredValue mv)
	{
       addSearchBy (
      (short) 12, 
      (short) 7, mv); 
       return this;	
	}

    public InventoryBatchFilter  orderByBatchName (boolean ascending)
    {
        // Direction is encoded as 1 when ascending is true and 2 otherwise. Each orderBy method
        // uses the same attribute code that the matching for* methods search on: 3 for name, 6
        // category, 5 description, 11 potency and 12 quantity.
        addOrderBy ((short) 3,
              ((ascending) ? 
           (short) 1 : (short) 2));
        return this;
    }

    public InventoryBatchFilter  orderByCategory (boolean ascending)
    { 
      addOrderBy ((short) 6,
            ((ascending) ? (short) 1
           : (short) 2));
        return this;
    }
	    
	public InventoryBatchFilter orderByDescription  (boolean ascending)
	  {
	      addOrderBy ((short) 5,
	            ((ascending) ? (short) 1
	           : (short) 2));
	        return this;
	    }
	    
    public InventoryBatchFilter orderByPotency (boolean ascending)
    {
        addOrderBy ((short) 11,
          ((ascending) ? (short) 1
                       : (short) 2));
        return this;
     }

    public InventoryBatchFilter orderByQuantity (boolean ascending)
    {
        addOrderBy ((short) 12,
                ((ascending) ? (short) 1
                             : (short) 2));
        return this;
     }
    
    public InventoryBatchFilter forSiteIdEqualTo (String value)
    {
        // Site id goes through its own addSearchSiteIdBy helper rather than addSearchBy, while
        // site number uses the usual attribute and comparison pair on attribute 4.
        addSearchSiteIdBy ((short) 1, value);
        return this;
    }

    public InventoryBatchFilter forSiteNumberEqualTo (int value)
    {
        addSearchBy ((short) 4, (short) 1, value);
        return this;
    }
    
	public InventoryBatchFilter forBatchesInSpecifiedSourceBatches (SublotRelationFilter subFilter)
	{
       // Nests a sublot relation filter under code 2 with link code 8, and the target variant
       // differs only in using 11. Unlike forPartsIn, there is no null check here, so subFilter is
       // passed on exactly as given.
       addSearchBy ((short) 2,
                     (short) 2,
                     (short) 8,
                     subFilter);
	   return this;  
    } 

    public InventoryBatchFilter forBatchesInSpecifiedTargetBatches (SublotRelationFilter subFilter)
    {
       addSearchBy ((short) 2,
                     (short) 2,
                     (short) 11,
                     subFilter);
       return this;  
    } 

    public InventoryBatchFilter forRemovedTimeGreaterThanOrEqualTo (Time time)
    {
        // The removed-time methods follow the same time scheme on attribute 13, which
        // forRemovedTimeIsNull and forEffectiveTimeContaining also use.
        addSearchBy ((short) 13,
                   (short) 6, time);
        return this;
    }
    
    public InventoryBatchFilter forRemovedTimeOfDayGreaterThanOrEqualTo (Time time)
    {
        addSearchBy ((short) 13,
          (short) 15,
               time);
        return this;
    }
    
    public InventoryBatchFilter forRemovedTimeLessThan (Time time)
    {
        addSearchBy ((short) 13,
              (short) 5, time);
        return this;
    }

    public InventoryBatchFilter forRemovedTimeOfDayLessThan (Time time)
    {
        addSearchBy ((short) 13,
               (short) 14, time);
        return this;
    }
    
    public InventoryBatchFilter forRemovedTimeIsNull (boolean value)
    {
        // Each call adds exactly one code-13 criterion with a null operand: comparison 1 when
        // value is true, and comparison 3 when it is false.
        if (value)
        {
            addSearchBy ((short) 13, (short) 1, null);
        }
        else
        {
            addSearchBy ((short) 13, (short) 3, null);
        }
        return this;
    }

    public InventoryBatchFilter forManagementStyleEqualTo (short value)
    {
        addSearchBy((short) 14,
          (short) 1, value);

        return this;
    }
      
    public InventoryBatchFilter forContainerEqualTo (ISublotContainer container)
    {
        // Records both the container key (code 15) and its class-type string (code 16). The
        // container must implement Keyed or the cast throws ClassCastException.
        addSearchBy((short) 15,
          (short) 1, ((Keyed)container).getKey());
        addSearchBy((short) 16, 
          (short) 1, container.getClassType());

        return this;
    }
    
	  /**
    * Sets this filter to select InventoryBatches whos time interval contains the specified time.
    * A batch contains the specified time if the effective start time of the batch is before the time passed and
    * (its removetime is null or at or after the time passed).
    * @return this filter
    */
   public InventoryBatchFilter forEffectiveTimeContaining (Time time)
   {
   	   // Batch effective start time before the time and no removed time
   	   addSearchBy((short) 17, (short) 5, time);
       addSearchBy ((short) 13, (short) 1, null);
       
       // OR above with batches whose removed time is at or after the specified time
       InventoryBatchFilter orFilter = new InventoryBatchFilter(server);
       // orFilter is made with the public constructor from the inherited server field, so it also
       // carries the code-18 type criterion. It reaches this filter only through addOr.
       orFilter.addSearchBy((short) 17, (short) 5, time);
       orFilter.addSearchBy((short) 13, (short) 6, time);
       // For time T, a batch with a code-17 value before T and a null removed time matches the
       // first branch. A batch removed at T or later matches orFilter through comparison 6 on
       // attribute 13. A batch removed before T matches neither branch.
       addOr(orFilter);
       
       return this;
    }

    public InventoryBatchFilter forInventoryBatchOperationSourceBatchesIn
      (InventoryBatchOperationFilter filter)
    {
    	// Links batch-operation filters under code 2 with code 16 for source batches; the target
    	// variant below uses 25 instead.
    	addSearchBy ((short) 2, (short) 2,
                     (short) 16, filter);
        return this;
        
    }

    public InventoryBatchFilter forInventoryBatchOperationTargetBatchesIn
      (InventoryBatchOperationFilter filter)
    {
    	addSearchBy ((short) 2, (short) 2,
                     (short) 25, filter);
        return this;
    }
    
}
