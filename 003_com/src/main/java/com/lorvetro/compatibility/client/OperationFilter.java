package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IRouteOperationFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class is used to build filter conditions for searching Operation beans.
 * Setter methods consist of two parts: the prefix "for", followed by
 * attribute and comparison. For example:
 * 
 * <pre>
 * // Create a OperationFilter instance.
 * OperationFilter filter = new OperationFilter(server);
 * 
 * // Add filter conditions.
 * filter.forNameEqualTo(&quot;AO-12&quot;);
 * </pre>
 */
public class OperationFilter extends Filter
							 implements IRouteOperationFilterAttributes,
							 			Serializable
{	
	// //////////////////////////////////////////////////////////////////////////
	// /////////////////////////// Construction /////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////	
	public OperationFilter(Server server)
     {
        // Every condition added by this filter passes the same short 32 as its last argument to
        // the current-state helpers, so this constructor value and those arguments change
        // together.
        super((short) 32, server);
     }       

    // //////////////////////////////////////////////////////////////////////////
    // ////////////////////////////// Serialization /////////////////////////////
    // //////////////////////////////////////////////////////////////////////////
    private void readObject(ObjectInputStream aInputStream) 
              throws ClassNotFoundException, IOException 
    {
        //always perform the default de-serialization first
        aInputStream.defaultReadObject();

    }
    
    /**
     * getInnerData runs before defaultWriteObject so the attribute list is filled when the default
     * fields are written; reversing the two writes the object without it.
     */
    private void writeObject(ObjectOutputStream aOutputStream) 
    	throws IOException
    {		
    	//Set attribute list before writing
    	getInnerData();

        //always perform the default serialization first
        aOutputStream.defaultWriteObject();
    }
    
    /**
     * Create a filter condition for operations whose <code>currentState</code>
     * in the specified FSM relationship starts with <code>value</code>.
     * @param fsmRelationshipName The name of the FSM relationship
     * @param value fsm value
     */         
    public OperationFilter forCurrentStateStartingWith(String fsmRelationshipName,
                                                       	  	String value)
    {
    	// The first argument 2 is the attribute every currentState condition here uses, and 32
    	// matches the value given to the superclass constructor.
    	super._forCurrentStateStartingWith((short) 2,
  			   			fsmRelationshipName,
  			   			value,
  			   			(short) 32);
        
        return this;
    }
    
	/**
	 * Find all operations whose <code>currentState</code> in the specified
	 * FSM relationship contains <code>value</code>.
	 * @param fsmRelationshipName The name of the FSM relationship
	 * @param value fsm value
	 * @return OperationFilter
	 */
    public OperationFilter forCurrentStateContaining(String fsmRelationshipName,
                                                       	  	String value)
    {
    	// Same attribute 2 and trailing 32 as the other currentState conditions; only the
    	// comparison chosen by the superclass helper differs.
    	super._forCurrentStateContaining((short) 2,
    						fsmRelationshipName,
    						value,
    						(short) 32);
                                                            
        return this;
    }
    
	/**
	 * Find all operations whose <code>currentState</code> in the specified
	 * FSM relationship is not equal to <code>value</code>.
	 * @param fsmRelationshipName The name of the FSM relationship
	 * @param value fsm value
	 * @return OperationFilter
	 */
    public OperationFilter forCurrentStateNotEqualTo(String fsmRelationshipName,
										              String value)
    {
	   	  	// This overload names an FSM relationship; the overload taking only a value passes no
	   	  	// relationship name.
	   	  	super._forCurrentStateNotEqualTo((short) 2,
                            fsmRelationshipName,
                            value,
                            (short) 32);
	        
			return this;   
	}

    /**
     * Create a filter condition for operations whose <code>currentState</code>
     * in the specified FSM relationship is equal to <code>value</code>.
     * @param fsmRelationshipName The name of the FSM relationship
     * @param value fsm value
     */     
     
	public OperationFilter forCurrentStateEqualTo(String fsmRelationshipName,
                									   String value)
	{
	
		// Each call adds one more condition to this filter; calling twice with different values
		// adds both.
		super._forCurrentStateEqualTo((short) 2,
						fsmRelationshipName,
						value,
						(short) 32);
		return this;	
	}
	
    /**
     * Create a filter condition for operations whose <code>currentState</code> 
     * is not equal to the specified value.
     * @param value fsm value
     */     
     
	public OperationFilter forCurrentStateNotEqualTo(String value)
	{
	
		// Without a relationship name, the superclass helper decides which relationship is
		// compared.
		super._forCurrentStateNotEqualTo((short) 2,
										 value,
										 (short) 32);
		return this;	
	}
		
    /**
     * Create a filter condition for operations whose <code>currentState</code> 
     * in the specified FSM relationship is one of <code>valueList</code>.
     * @param fsmRelationshipName The name of the FSM relationship
     * @param valueList The array of fsm values
     */         
	  public OperationFilter forCurrentStateIn(String fsmRelationshipName,					 
											    	String[] valueList)
	  {
	  
		  // The whole array is handed on as given, so its handling when empty or null rests with
		  // the superclass helper.
		  super._forCurrentStateIn((short) 2,
					  fsmRelationshipName,
					  valueList,
					  (short) 32);
		  return this;	  
	  }
    /**
     * Create a filter condition for operations whose <code>currentState</code> 
     * is one of <code>valueList</code>.
     * @param valueList The array of fsm values
     */         
	  public OperationFilter forCurrentStateIn(String[] valueList)
	  {
	  
		  // Same list condition as the relationship form, with the relationship left to the
		  // superclass helper.
		  super._forCurrentStateIn((short) 2,
										 valueList,
									   	 (short) 32);
		  
		  return this;	  
	  }
 
    /**
     * Create a filter condition for operations whose <code>currentState</code>
     * starts with the specified value.
     * @param value fsm value
     */         
	  
    public OperationFilter forCurrentStateStartingWith(String value)
    {
    	// Starting-with form without a relationship name; attribute 2 and 32 as in the other
    	// currentState calls.
    	super._forCurrentStateStartingWith((short) 2,
							value,
							(short) 32);
        
        
        return this;
    }
	/**
	 * Find all operations whose <code>currentState</code>
	 * contains the specified value.
	 * @param value fsm value
	 * @return OperationFilter
	 */
	
    public OperationFilter forCurrentStateContaining(String value)
    {
    	// Containing form without a relationship name, using the same attribute and trailing
    	// value.
    	super._forCurrentStateContaining((short) 2,
							value,
							(short) 32);
                                                            
        return this;
    }
 
	/**
	 * Find all operations whose <code>currentState</code>
	 * is equal to the specified value.
	 * @param value fsm value
	 * @return OperationFilter
	 */
	
	  public OperationFilter forCurrentStateEqualTo(String value)
	{
		// Equal-to form without a relationship name.
		super._forCurrentStateEqualTo((short) 2,
									  value,
									  (short) 32);
		                        
		return this;
	}
	
    /**
     * Create a filter condition for operations whose
     * ValidityStartTimeOfDay is less than the specified time.
     *  
     * @param time validity start time
     * @return OperationFilter
     */	
	
    public OperationFilter forValidityStartTimeOfDayLessThan(Time time)
	{
	   //"OperationScheduled.ValidityStartTimeOfDay <" 
	   addSearchBy ((short) 12,
					(short) 14,
					time);

	   // Each method returns this so calls can be chained on one filter.
	   return this;
	}

	/**
	 * Create a filter condition for operations whose
	 * ValidityEndTimeOfDay is less than or equal to the specified time.
	 *  
	 * @param time validity end time
	 * @return OperationFilter
	 */
	
    public OperationFilter forValidityEndTimeOfDayLessThanOrEqualTo(Time time)
	{
	   //"OperationScheduled.ValidityEndTimeOfDay <=" 
	   addSearchBy ((short) 13,
					(short) 16,
					time);

	   // The end-of-validity attribute is 13 and the start is 12; the second argument picks the
	   // comparison, 16 here as the less-than-or-equal time-of-day form.
	   return this;
	}
	
    /**
     * Create a filter condition for operations whose
     * ValidityStartTimeOfDay is greater than or equal to the specified time.
     *  
     * @param time validity start time
     * @return OperationFilter
     */	
	
    public OperationFilter forValidityStartTimeOfDayGreaterThanOrEqualTo(Time time)
	{
	   //"OperationScheduled.ValidityStartTimeOfDay >="
	   addSearchBy ((short) 12,
					(short) 15,
					time);

	   // Comparison 15 is used for every greater-than-or-equal time-of-day condition in these
	   // filters, for start and end alike.
	   return this;
	}
	
    /**
     * Create a filter condition for operations whose
     * ValidityEndTimeOfDay is greater than or equal to the specified time.
     *  
     * @param time validity end time
     * @return OperationFilter
     */	
    
    public OperationFilter forValidityEndTimeOfDayGreaterThanOrEqualTo(Time time)
	{
	   //"OperationScheduled.ValidityEndTimeOfDay >="       
	   addSearchBy ((short) 13,
					(short) 15,
					time);

	   // Only the attribute differs from the start-time version: 13 instead of 12.
	   return this;
	}
	
	/**
	 * Attribute 14 is shared by all the version conditions; comparisons 6 and 7 are the
	 * greater-or-equal and less-or-equal forms used elsewhere in these filters.
	 */
	public OperationFilter forValidityFirstVersionLevelGreaterThanOrEqualTo(Integer v)
	{
		// A null Integer is passed on unchanged; how it is matched rests with addSearchBy.
		addSearchBy((short) 14,
					(short) 6,
					v);
		return this;
	}	
	
	/**
	 * Pair this with the greater-or-equal form on the same filter to bound a range of version
	 * levels.
	 */
	public OperationFilter forValidityFirstVersionLevelLessThanOrEqualTo(Integer v)
	{
		// Comparison 7 is the less-than-or-equal form for attribute 14.
		addSearchBy((short) 14,
					(short) 7,
					v);
		return this;
	}	
	
	/**
	 * The string is compared with comparison 17 against the same attribute 14 used for version
	 * levels.
	 */
	public OperationFilter forValidityVersionStringLike(String v)
	{
		// Any pattern characters in v are passed on as they stand, without escaping.
		addSearchBy ((short) 14,
			   		 (short) 17, v);

		return this;
	}	
	
	/**
	 * Finds all Operations where the first version level
     * is equal to the specified input parameter.
	 * 
	 * @param v is the level Integer
	 * 
	 * @return OperationFilter
	 */
	public OperationFilter forValidityFirstVersionLevelEqual(Integer v)
	{
		// Comparison 1 is the equal-to form, used the same way for names and other equality
		// conditions.
		addSearchBy ((short) 14,
				 (short) 1,
				 v);

		return this;
	}
	
	/**
	 * Create a filter to find an operation with a name equal to <code>aName</code>.
	 * 
	 * @param aName The name of the operation to locate
	 * 
	 * @return OperationFilter
	 */
	public OperationFilter forNameEqualTo(String aName)
	{		
		//EQUALS - must be exact match
		this.addSearchBy((short) 3,
						 (short) 1,
						 aName);

		// Returns this so more conditions can be chained.
		return this;
	}
}
