package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IWorkOrderFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class is used to build filter conditions for searching Order beans.
 * Setter methods consist of two parts: the prefix "for", followed by
 * attribute and comparison. For example:
 * 
 * <pre>
 * // Create a OrderFilter instance.
 * OrderFilter filter = new OrderFilter(server);
 * 
 * // Add filter conditions.
 * filter.forStateEqualTo(&quot;state1&quot;);
 * </pre>
 */

public class OrderFilter extends Filter
                         implements IWorkOrderFilterAttributes,
				    Serializable
                                    
{	
	// //////////////////////////////////////////////////////////////////////////
	// /////////////////////////// Construction /////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////
     public OrderFilter(Server server)
     {
        // 54 is also passed as the last argument of the UDA and UDT helpers below; keep them in
        // step.
        super((short) 54, server);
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
      * The attribute list must be set by getInnerData before defaultWriteObject, or it is not part
      * of the stream.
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
	  * Accepts an Account, a Long key or a String name. An Account with key -1 is left as an
	  * Account, so it matches neither branch below and no condition is added. A value of any other
	  * type, including null, is also ignored silently.
	  */
	 private OrderFilter forAccountEqualTo(short whichAccount, Object value)
     {
         // support Long, Account, and accountName
         if (value instanceof Account)
         {
             // A key of -1 marks an Account with no usable key, so it is not converted.
             if (((Account)value).getKey() != -1L)
             {
            	 // Turns the Account into its key so the Long branch below handles it, for example
            	 // a key of 42 becomes Long 42.
            	 value = new Long(((Account)value).getKey());
             }
         }    
         // Keys are matched directly with comparison 1.
         if (value instanceof Long)
         {
             // Account keys are matched directly on the account attribute.
             this.addSearchBy(whichAccount, 
            		 		  (short) 1, 
            		 		  value);
         }
         else if (value instanceof String)
         {
             // Names go through a nested AccountFilter on the same server, so matching is by
             // account name instead of key.
             AccountFilter subFilter = new AccountFilter(this.getServer());
             // The name must match exactly; no partial match is applied.
             subFilter.forNameEqualTo((String)value);
             // The two shorts set how the sub-filter joins the account attribute.
             this.addSearchBy(whichAccount, 
            		 		  (short) 2, 
            		 		  (short) 2, 
            		 		  subFilter);
         }
         // Returns this even when no condition was added.
         return this;
     }
	        
    /**
     * Create a filter condition for Orders that contain the
     * billAccount attribute of the accountMap.
     * @param value may be an account bean key (Long), an Account, or an Account.getName 
     * @return OrderFilter
     */
    public OrderFilter forBillAccountEqualTo(Object value)
    {
        // Attribute 25 is the bill account; 26, 27 and 28 are the build, ship and user accounts.
        return this.forAccountEqualTo((short) 25, value);
    }
                                                      
    /**
     * Create a filter condition for Orders that contain the
     * buildAccount attribute of the accountMap.
     * @param value may be an account bean key (Long), an Account, or an Account.getName 
     * @return OrderFilter
     */
    public OrderFilter forBuildAccountEqualTo(Object value)
    {
        // Same account handling as the bill account, on attribute 26.
        return this.forAccountEqualTo((short) 26, value);
    }
        
    /**
     * Create a filter condition for Orders with an order number 
     * equal to the input parameter.  
     * 
     * @param value order number
     * @return OrderFilter
     */
    public OrderFilter forOrderNumberEqualTo(String value)
    {
    	// Attribute 3 is the order number; comparisons 1, 8 and 10 give the equal, starting-with
    	// and containing forms.
    	this.addSearchBy((short) 3,
						 (short) 1,
						 value);

    	return this;
    }
    
    /**
     * Create a filter condition for Orders with an order number 
     * starting with the input parameter.  
     * 
     * @param value order number pattern
     * @return OrderFilter
     */
    public OrderFilter forOrderNumberStartingWith(String value)
    {
    	// Comparison 8 is the starting-with form.
    	this.addSearchBy((short) 3,
						 (short) 8,
						 value);

    	// Returns this so calls can be chained.
    	return this;
    }

    /**
     * Creates a filter condition for the Orders 
     * whose <code>OrderNumber</code> contains the input 
     * parameter. 
     * @param value order number pattern
     * @return OrderFilter
     */
    public OrderFilter forOrderNumberContaining(String value)
    {
    	// Comparison 10 is the containing form, as used for contact person, customer and UDA
    	// containing conditions.
    	this.addSearchBy((short) 3,
						 (short) 10,
						 value);

    	// Returns this so calls can be chained.
    	return this;
    }
    
    /**
     * Creates a filter condition for Orders with a
     * siteId equal to the input parameter.
     * 
     * @param value site Id
     * @return OrderFilter
     */
    public OrderFilter forSiteIdEqualTo(String value)
    {
    	// Site id has its own helper and no attribute number, unlike site number on attribute 4.
    	this.addSearchSiteIdBy((short) 1, value);

    	// Returns this so calls can be chained.
    	return this;
    }

    /**
     * Creates a filter condition for Orders with a
     * site number equal to the input parameter. 
     * 
     * @param value site number
     * @return OrderFilter
     */
    public OrderFilter forSiteNumberEqualTo(int value)
	{
		// The int is boxed when passed as the value.
		this.addSearchBy((short) 4,
						 (short) 1, 
						 value);

		// Returns this so calls can be chained.
		return this;
	}
    
    /**
     * Create a filter condition for Orders that contain the
     * shipAccount attribute of the accountMap.
     * @param value may be an account bean key (Long), an Account, or an Account.getName 
     * @return OrderFilter
     */
    public OrderFilter forShipAccountEqualTo(Object value)
    {
        // Ship account uses the same Long, Account or name rules on attribute 27.
        return this.forAccountEqualTo((short) 27, value);
    }
    
    /**
     * Create a filter condition for Orders with a shippingMethod string
     * equal to the input parameter.
     * 
     * @param value shipping method
     * @return OrderFilter
     */
    public OrderFilter forShippingMethodEqualTo(String value)
    {
        // Attribute 21 is also the shipping method sort key.
        addSearchBy((short) 21,
        		 	(short) 1, 
        		 	value);

        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Creates a filter condition for Orders' status
     * equal to the input parameter.
     * 
     * @param value status
     * @return OrderFilter
     */
    public OrderFilter forStatusEqualTo(String value)
    {
    	// Status is attribute 22; comparison 3 is not-equal.
    	this.addSearchBy((short) 22,
    					(short) 1,
    					value);

    	// Returns this so calls can be chained.
    	return this;
    }
    
    /**
     * Creates a filter condition for Orders' status
     * not equal to the input parameter.
     * 
     * @param value status
     * @return OrderFilter
     */
    public OrderFilter forStatusNotEqualTo(String value)
    {
    	// Comparison 3 gives not-equal.
    	this.addSearchBy((short) 22,
						 (short) 3,
						 value);

    	// Returns this so calls can be chained.
    	return this;
    }
    
    /**
     * Creates a filter condition for Orders' state
     * equal to the input parameter.
     * 
     * @param value state
     * @return OrderFilter
     */
    public OrderFilter forStateEqualTo(String value)
    {
    	// State is attribute 23, separate from orderState on attribute 18.
    	this.addSearchBy((short) 23,
						 (short) 1,
						 value);

    	// Returns this so calls can be chained.
    	return this;
    }
    
    /**
     * Creates a filter condition for Orders' state
     * not equal to the input parameter.
     * 
     * @param value state
     * @return OrderFilter
     */
    public OrderFilter forStateNotEqualTo(String value)
    {
    	// Comparison 3 gives not-equal.
    	this.addSearchBy((short) 23,
						 (short) 3,
						 value);

    	// Returns this so calls can be chained.
    	return this;
    }
    
    /**
     * Find all order beans with the orderState attribute containing the String parameter.
     * @param value containing string
     */
    public OrderFilter forOrderStateContaining(String value)
	{
	   // orderState is attribute 18, separate from state on attribute 23.
	   addSearchBy ((short) 18,
				 	(short) 10,
					value);

	   // Returns this so calls can be chained.
	   return this;
	}

	/**
	 * Find all order beans with the orderState attribute equaling the String parameter.
	 * @param value to compare
	 */
	public OrderFilter forOrderStateEqualTo(String value)
	{
	   // Comparison 1 gives equal-to.
	   addSearchBy ((short) 18,
			 		(short) 1,
					value);

	   // Returns this so calls can be chained.
	   return this;
	}
	
	/**
	 * Find all order beans with the orderState attribute not equaling the String parameter.
	 * @param value to compare
	 */
	public OrderFilter forOrderStateNotEqualTo(String value)
	{
	   // Comparison 3 gives not-equal.
	   addSearchBy ((short) 18, 
			 		(short) 3,
					value);

	   // Returns this so calls can be chained.
	   return this;
	}
	
	/* **************************************************************************************
	 * *********************************** UDA FILTERS **************************************
	 ****************************************************************************************/
	
	/**
	 * Find all order beans when "UDA 0" equals the String parameter
	 * 
	 * @param value UDA value
	 */
	public OrderFilter forUda0EqualTo(String value)
	{
		// The last argument is the UDA index, 0 to 9; comparison 1 means equal.
		this.forUda((short) 1, value, 0);
		return this;
	}
	
	/**
	 * Find all order beans when "UDA 1" equals the String parameter
	 * 
	 * @param value UDA value
	 */
	public OrderFilter forUda1EqualTo(String value)
	{
		// UDA index 1 with equal-to comparison.
		this.forUda((short) 1, value, 1);
		return this;
	}

	/**
	 * Find all order beans when "UDA 2" equals the String parameter
	 * 
	 * @param  value UDA value
	 */
	public OrderFilter forUda2EqualTo(String value)
	{
		// UDA index 2 with equal-to comparison.
		this.forUda((short) 1, value, 2);
		return this;
	}

	/**
	 * Find all order beans when "UDA 3" equals the String parameter
	 * 
	 * @param  value UDA value
	 */
	public OrderFilter forUda3EqualTo(String value)
	{
		// UDA index 3 with equal-to comparison.
		this.forUda((short) 1, value, 3);
		return this;
	}

	/**
	 * Find all order beans when "UDA 4" equals the String parameter
	 * 
	 * @param  value UDA value
	 */
	public OrderFilter forUda4EqualTo(String value)
	{
		// UDA index 4 with equal-to comparison.
		this.forUda((short) 1, value, 4);
		return this;
	}

	/**
	 * Find all order beans when "UDA 5" equals the String parameter
	 * 
	 * @param  value UDA value
	 */
	public OrderFilter forUda5EqualTo(String value)
	{
		// UDA index 5 with equal-to comparison.
		this.forUda((short) 1, value, 5);
		return this;
	}

	/**
	 * Find all order beans when "UDA 6" equals the String parameter
	 * 
	 * @param  value UDA value
	 */
	public OrderFilter forUda6EqualTo(String value)
	{
		// UDA index 6 with equal-to comparison.
		this.forUda((short) 1, value, 6);
		return this;
	}

	/**
	 * Find all order beans when "UDA 7" equals the String parameter
	 * 
	 * @param  value UDA value
	 */
	public OrderFilter forUda7EqualTo(String value)
	{
		// UDA index 7 with equal-to comparison.
		this.forUda((short) 1, value, 7);
		return this;
	}

	/**
	 * Find all order beans when "UDA 8" equals the String parameter
	 * 
	 * @param  value UDA value
	 */
	public OrderFilter forUda8EqualTo(String value)
	{
		// UDA index 8 with equal-to comparison.
		this.forUda((short) 1, value, 8);
		return this;
	}

	/**
	 * Find all order beans when "UDA 9" equals the String parameter
	 * 
	 * @param  value UDA value
	 */
	public OrderFilter forUda9EqualTo(String value)
	{
		// UDA index 9, the highest UDA exposed here.
		this.forUda((short) 1, value, 9);
		return this;
	}
	
	/**
	 * Find all order beans when "UDA 0" contains the value 
	 * 
	 * @param value UDA value
	 */
	public OrderFilter forUda0Containing(String value)
	{
		// Comparison 10 gives containing, the same as other containing conditions.
		this.forUda((short) 10, value, 0);
		return this;
	}

	/**
	 * Find all order beans when "UDA 1" contains the value 
	 * 
	 * @param  value UDA value
	 */
	public OrderFilter forUda1Containing(String value)
	{
		// UDA index 1 with containing comparison.
		this.forUda((short) 10, value, 1);
		return this;
	}

	/**
	 * Find all order beans when "UDA 2" contains the value 
	 * 
	 * @param  value UDA value
	 */
	public OrderFilter forUda2Containing(String value)
	{
		// UDA index 2 with containing comparison.
		this.forUda((short) 10, value, 2);
		return this;
	}

	/**
	 * Find all order beans when "UDA 3" contains the value 
	 * 
	 * @param  value UDA value
	 */
	public OrderFilter forUda3Containing(String value)
	{
		// UDA index 3 with containing comparison.
		this.forUda((short) 10, value, 3);
		return this;
	}

	/**
	 * Find all order beans when "UDA 4" contains the value 
	 * 
	 * @param  value UDA value
	 */
	public OrderFilter forUda4Containing(String value)
	{
		// UDA index 4 with containing comparison.
		this.forUda((short) 10, value, 4);
		return this;
	}

	/**
	 * Find all order beans when "UDA 5" contains the value 
	 * 
	 * @param  value UDA value
	 */
	public OrderFilter forUda5Containing(String value)
	{
		// UDA index 5 with containing comparison.
		this.forUda((short) 10, value, 5);
		return this;
	}

	/**
	 * Find all order beans when "UDA 6" contains the value 
	 * 
	 * @param  value UDA value
	 */
	public OrderFilter forUda6Containing(String value)
	{
		// UDA index 6 with containing comparison.
		this.forUda((short) 10, value, 6);
		return this;
	}

	/**
	 * Find all order beans when "UDA 7" contains the value 
	 * 
	 * @param  value UDA value
	 */
	public OrderFilter forUda7Containing(String value)
	{
		// UDA index 7 with containing comparison.
		this.forUda((short) 10, value, 7);
		return this;
	}

	/**
	 * Find all order beans when "UDA 8" contains the value 
	 * 
	 * @param  value UDA value
	 */
	public OrderFilter forUda8Containing(String value)
	{
		// UDA index 8 with containing comparison.
		this.forUda((short) 10, value, 8);
		return this;
	}

	/**
	 * Find all order beans when "UDA 9" contains the value 
	 * 
	 * @param  value UDA value
	 */
	public OrderFilter forUda9Containing(String value)
	{
		// UDA index 9 with containing comparison.
		this.forUda((short) 10, value, 9);
		return this;
	}
	
	
    /**
     * Create a filter condition for Orders with a contactPerson string
     * equal to the input parameter.
     * 
     * @param value contact person
     * @return OrderFilter
     */
    public OrderFilter forContactPersonEqualTo(String value)
    {
        // Contact person is attribute 9, also its sort key.
        addSearchBy((short) 9,
        		 	(short) 1, 
        		 	value);

        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Creates a filter condition for the Orders 
     * whose <code>ContactPerson</code> contains the input 
     * parameter. 
     * 
     * @param value contact person pattern
     * @return OrderFilter
     */
    public OrderFilter forContactPersonContaining(String value)
    {
    	// Comparison 10 gives containing.
    	this.addSearchBy((short) 9,
						 (short) 10,
						 value);

    	// Returns this so calls can be chained.
    	return this;
    }

    /**
     * Create a filter condition for Orders with a customer string
     * equal to the input parameter.
     * 
     * @param value customer 
     * @return OrderFilter
     */
    public OrderFilter forCustomerEqualTo(String value)
    {
        // Customer is attribute 10, also its sort key.
        addSearchBy((short) 10,
        		 	(short) 1, 
        		 	value);

        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Creates a filter condition for the Orders 
     * whose <code>CUSTOMER</code> contains the input 
     * parameter. 
     * 
     * @param value customer pattern
     * @return OrderFilter
     */
    public OrderFilter forCustomerContaining(String value)
    {
    	// Comparison 10 gives containing.
    	this.addSearchBy((short) 10,
						 (short) 10,
						 value);

    	// Returns this so calls can be chained.
    	return this;
    }
    
    /**
     * Finds all order results where the creation TIME is
     * greater-than-or-equal to the input parameter time.
     */
    public OrderFilter forCreationTimeGreaterThanOrEqualTo(Time time)
    {
        // Creation time is attribute 7. Comparisons 6 and 5 compare the full time, and 15 and 14
        // compare only the time of day.
        addSearchBy ((short) 7,
    				 (short) 6,
                     time);
       
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Finds all order results where the creation TIME OF DAY is
     * greater-than-or-equal to the specified time.
     */
    public OrderFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time time)
    {
        // Time-of-day form, using comparison 15.
        addSearchBy ((short) 7,
                     (short) 15,
                     time);
        
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Finds all order results where the creation TIME is
     * less than the input parameter time.
     * 
     * @param time
     * 
     * @return OrderFilter
     */
    public OrderFilter forCreationTimeLessThan(Time time)
    {
        // Less-than is strict here, so the bound itself is excluded; pair it with the
        // greater-or-equal form for a half-open range.
        addSearchBy ((short) 7,
                     (short) 5,
                     time );
        
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Finds all order results where the creation TIME OF DAY is
     * less than the the input parameter time.
     */
    public OrderFilter forCreationTimeOfDayLessThan(Time time)
    {
        // Time-of-day less-than, using comparison 14.
        addSearchBy ( (short) 7,
                      (short) 14,
                      time );
        
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Finds all order results where the finished TIME is
     * greater-than-or-equal to the input parameter time.
     */
    public OrderFilter forFinishedTimeGreaterThanOrEqualTo(Time time)
    {
        // Finished time is attribute 14, with the same four comparisons as creation time.
        addSearchBy ((short) 14,
    				 (short) 6,
                     time);
       
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Finds all order results where the finished TIME OF DAY is
     * greater-than-or-equal to the specified time.
     */
    public OrderFilter forFinishedTimeOfDayGreaterThanOrEqualTo(Time time)
    {
        // Time-of-day form, using comparison 15.
        addSearchBy ((short) 14,
                     (short) 15,
                     time);
        
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Finds all order results where the finished TIME is
     * less than the input parameter time.
     * 
     * @param time
     * 
     * @return OrderFilter
     */
    public OrderFilter forFinishedTimeLessThan(Time time)
    {
        // Strict less-than, using comparison 5.
        addSearchBy ((short) 14,
                     (short) 5,
                     time );
        
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Finds all order results where the finished TIME OF DAY is
     * less than the the input parameter time.
     */
    public OrderFilter forFinishedTimeOfDayLessThan(Time time)
    {
        // Time-of-day less-than, using comparison 14.
        addSearchBy ( (short) 14,
                      (short) 14,
                      time );
        
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Finds all order results where the promised TIME is
     * greater-than-or-equal to the input parameter time.
     */
    public OrderFilter forPromisedTimeGreaterThanOrEqualTo(Time time)
    {
        // Promised time is attribute 19.
        addSearchBy ((short) 19,
    				 (short) 6,
                     time);
       
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Finds all order results where the promised TIME OF DAY is
     * greater-than-or-equal to the specified time.
     */
    public OrderFilter forPromisedTimeOfDayGreaterThanOrEqualTo(Time time)
    {
        // Time-of-day form, using comparison 15.
        addSearchBy ((short) 19,
                     (short) 15,
                     time);
        
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Finds all order results where the promised TIME is
     * less than the input parameter time.
     * 
     * @param time
     * 
     * @return OrderFilter
     */
    public OrderFilter forPromisedTimeLessThan(Time time)
    {
        // Strict less-than, using comparison 5.
        addSearchBy ((short) 19,
                     (short) 5,
                     time );
        
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Finds all order results where the promised TIME OF DAY is
     * less than the the input parameter time.
     */
    public OrderFilter forPromisedTimeOfDayLessThan(Time time)
    {
        // Time-of-day less-than, using comparison 14.
        addSearchBy ( (short) 19,
                      (short) 14,
                      time );
        
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Finds all order results where the shipped TIME is
     * greater-than-or-equal to the input parameter time.
     */
    public OrderFilter forShippedTimeGreaterThanOrEqualTo(Time time)
    {
        // Shipped time is attribute 20.
        addSearchBy ((short) 20,
    				 (short) 6,
                     time);
       
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Finds all order results where the shipped TIME OF DAY is
     * greater-than-or-equal to the specified time.
     */
    public OrderFilter forShippedTimeOfDayGreaterThanOrEqualTo(Time time)
    {
        // Time-of-day form, using comparison 15.
        addSearchBy ((short) 20,
                     (short) 15,
                     time);
        
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Finds all order results where the shipped TIME is
     * less than the input parameter time.
     * 
     * @param time
     * 
     * @return OrderFilter
     */
    public OrderFilter forShippedTimeLessThan(Time time)
    {
        // Strict less-than, using comparison 5.
        addSearchBy ((short) 20,
                     (short) 5,
                     time );
        
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Finds all order results where the shipped TIME OF DAY is
     * less than the the input parameter time.
     */
    public OrderFilter forShippedTimeOfDayLessThan(Time time)
    {
        // Time-of-day less-than, using comparison 14.
        addSearchBy ( (short) 20,
                      (short) 14,
                      time );
        
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Finds all Orders where the closed TIME is
     * greater-than-or-equal to the specified time.
     */
    public OrderFilter forClosedTimeGreaterThanOrEqualTo(Time time)
    {   
        // Closed time is attribute 11.
        addSearchBy ((short) 11,
    				 (short) 6,
                     time);
         
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Finds all Orders where the closed TIME OF DAY is
     * greater-than-or-equal to the specified time.
     */
    public OrderFilter forClosedTimeOfDayGreaterThanOrEqualTo(Time time)
    {
         // Time-of-day form, using comparison 15.
         addSearchBy ((short) 11,
                      (short) 15,
                      time);
         
         // Returns this so calls can be chained.
         return this;
    }
    
    /**
     * Finds all Orders where the closed TIME is
     * less than the specified time.
     */
    public OrderFilter forClosedTimeLessThan(Time time)
    {
        // Strict less-than, using comparison 5.
        addSearchBy ((short) 11,
                     (short) 5,
                     time );
        
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Finds all Orders where the closed TIME OF DAY is
     * less than the specified time.
     */
    public OrderFilter forClosedTimeOfDayLessThan(Time time)
    {
        // Time-of-day less-than, using comparison 14.
        addSearchBy ((short) 11,
                     (short) 14,
                     time );
        
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Helper for UDA filters. Orders where the UDA at the given index
     * matches the value with the given operator.
     * 
     * @param operator comparison operator
     * @param value value of the UDA to filter on
     * @param udaNumber index of the UDA to filter on
     */
    private void forUda(short operator, 
                             String value, 
                             int udaNumber)
    {   	
    	// 10 is the same UDA group value passed to getUDAKeyFromIndex in orderByUda, and 54
    	// matches the constructor, so the two stay in step.
    	forUda(operator, value, udaNumber, 10, (short)54);
    }
    
	/**
	 * Helper for UDT filters. Orders where the UDT at the given index
	 * matches the time with the given operator.
	 * 
	 * @param operator operator
	 * @param time time 
	 * @param udtNumber UDT number to filter on
	 */
	private void forUdt(short operator,
                              Time time,
                              int udtNumber)
    {
		// 3 matches the UDT group passed in orderByUdt; only UDTs 0 to 2 have public methods.
		forUdt(operator, time, udtNumber, 3, (short)54);
	}

	/**
	 * Find all Order beans where UDT0 is Greater than or equal to the specified time.
	 * @param time
	 */
	public OrderFilter forUdt0GreaterThanOrEqualTo (Time time)
	{		
		// Comparison 6 is the full-time greater-or-equal form.
		forUdt((short) 6, time, 0);
		// Returns this so calls can be chained.
		return this;

	}
	/**
	 * Find all Order beans where UDT0 - time of day component is Greater than or equal to the specified time.
	 * @param time
	 */
	public OrderFilter forUdt0TimeOfDayGreaterThanOrEqualTo (Time time)
	{
		// Comparison 15 compares only the time of day.
		forUdt((short) 15, time, 0);
		// Returns this so calls can be chained.
		return this;
	}

	/**
	 * Find all Order beans where UDT0 is less than the specified time.
	 * @param time
	 */
	public OrderFilter forUdt0LessThan (Time time)
	{
		// Comparison 5 gives a strict less-than.
		forUdt((short) 5, time,  0);
		// Returns this so calls can be chained.
		return this;
	}

	/**
	 * Find all Order beans where UDT0 - time of day component is less than the specified time.
	 * @param time
	 */
	public OrderFilter forUdt0TimeOfDayLessThan (Time time)
	{
		// Comparison 14 gives a time-of-day less-than.
		forUdt((short) 14, time,  0);
		// Returns this so calls can be chained.
		return this;
	}

	/**
	 * Find all Order beans where UDT1 is Greater than or equal to the specified time.
	 * @param time
	 */
	public OrderFilter forUdt1GreaterThanOrEqualTo (Time time)
	{		
		// UDT index 1, full-time greater-or-equal.
		forUdt((short) 6, time, 1);
		// Returns this so calls can be chained.
		return this;

	}

	/**
	 * Find all Order beans where UDT1 - time of day component is Greater than or equal to the specified time.
	 * @param time
	 */
	public OrderFilter forUdt1TimeOfDayGreaterThanOrEqualTo (Time time)
	{
		// UDT index 1, time-of-day greater-or-equal.
		forUdt((short) 15, time,  1);
		// Returns this so calls can be chained.
		return this;
	}

	/**
	 * Find all Order beans where UDT1 is less than the specified time.
	 * @param time
	 */
	public OrderFilter forUdt1LessThan (Time time)
	{
		// UDT index 1, strict less-than.
		forUdt((short) 5, time, 1);
		// Returns this so calls can be chained.
		return this;
	}

	/**
	 * Find all Order beans where UDT1 - time of day component is less than the specified time.
	 * @param time
	 */
	public OrderFilter forUdt1TimeOfDayLessThan (Time time)
	{
		// UDT index 1, time-of-day less-than.
		forUdt((short) 14, time, 1);
		// Returns this so calls can be chained.
		return this;
	}

	/**
	 * Find all Order beans where UDT2 is Greater than or equal to the specified time.
	 * @param time
	 */
	public OrderFilter forUdt2GreaterThanOrEqualTo (Time time)
	{		
		// UDT index 2, full-time greater-or-equal.
		forUdt((short) 6, time, 2);
		// Returns this so calls can be chained.
		return this;

	}

	/**
	 * Find all Order  beans where UDT2 - time of day component is Greater than or equal to the specified time.
	 * @param time
	 */
	public OrderFilter forUdt2TimeOfDayGreaterThanOrEqualTo (Time time)
	{
		// UDT index 2, time-of-day greater-or-equal.
		forUdt((short) 15, time, 2);
		// Returns this so calls can be chained.
		return this;
	}
    
	/**
	 * Find all Order beans where UDT2 - time of day component is less than the specified time.
	 * @param time
	 */
	public OrderFilter forUdt2TimeOfDayLessThan (Time time)
	{
		// UDT index 2, time-of-day less-than.
		forUdt((short) 14, time, 2);
		// Returns this so calls can be chained.
		return this;
	}

    /**
     * Find all Order beans where UDT2 is less than the specified time.
     * @param time
     */
    public OrderFilter forUdt2LessThan (Time time)
    {
        // UDT index 2, strict less-than.
        forUdt((short) 5, time, 2);
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
	 * Creates a filter condition for orders whose user account equals
	 * the specified account. The index is not used.
	 * 
	 * @param accountID is an Account, an Account key (Long) or Account name (String)
	 * @param uda0 index, ignored
	 * 
	 * @return OrderFilter
	 */
	public OrderFilter forUserAccountEqualTo(Object accountID, int uda0)
	{
		// The int argument is never read; the user account is attribute 28 with the same Long,
		// Account or name handling.
		return forAccountEqualTo((short) 28, accountID);
	}

    /**
     * Add ORDER BY to the result set for each work order with a closed time. 
     * 
     * @param ascending true or false
     * 
     * @return OrderFilter
     */
    public OrderFilter orderByClosedTime(boolean ascending)
    {
        // Sort keys reuse the filter attribute numbers, here 11 for closed time; 1 is ascending
        // and 2 descending.
        addOrderBy((short) 11,
        		   ascending ? (short) 1 : (short) 2);

        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Add ORDER BY to the result set for each work order with a contact person. 
     * 
     * @param ascending true or false
     * 
     * @return OrderFilter
     */
    public OrderFilter orderByContactPerson(boolean ascending)
    {
        // Contact person sort on attribute 9.
        addOrderBy((short) 9,
   				   ascending ? (short) 1 : (short) 2);

        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Add ORDER BY to the result set for each work order with a creation time. 
     * 
     * @param ascending true or false
     * 
     * @return OrderFilter
     */
    public OrderFilter orderByCreationTime(boolean ascending)
    {
        // Creation time sort on attribute 7.
        addOrderBy((short) 7,
        		   ascending ? (short) 1 : (short) 2);
        
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Add ORDER BY to the result set for each work order with a customer. 
     * 
     * @param ascending true or false
     * 
     * @return OrderFilter
     */
    public OrderFilter orderByCustomer(boolean ascending)
    {
        // Customer sort on attribute 10.
        addOrderBy((short) 10,
       		   	   ascending ? (short) 1 : (short) 2);
		
        // Returns this so calls can be chained.
        return this;
    } 

    /**
     * Add ORDER BY to the result set for each work order with a finished time. 
     * 
     * @param ascending true or false
     * 
     * @return OrderFilter
     */
    public OrderFilter orderByFinishedTime(boolean ascending)
    {
        // Finished time sort on attribute 14.
        addOrderBy((short) 14, 
        		   ascending ? (short) 1 : (short) 2);
		
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
 	 * Add ORDER BY to the result set for each work order with an
 	 * order number. This affects the ordering of rows in the 
     * result set, not the order of the attributes of the returned bean.
 	 * 
 	 * @param ascending ascending
     * @return OrderFilter
 	 */
 	public OrderFilter orderByOrderNumber (boolean ascending)
 	{
 		// Each call appends another sort key, so call order sets sort priority only if addOrderBy
 		// keeps insertion order.
 		addOrderBy((short) 3, 
 				   ascending ? (short) 1 : (short) 2);
 		// Returns this so calls can be chained.
 		return this;
 	}
 	
    /**
	 * Add ORDER BY to the result set for each work order with an
 	 * orderState. 
 	 * 
 	 * @param ascending ascending
     * @return OrderFilter
 	 */
 	public OrderFilter orderByOrderState (boolean ascending)
 	{
	   // orderState sort on attribute 18.
	   addOrderBy((short) 18, 
			   	  ascending ? (short) 1 : (short) 2);
	   // Returns this so calls can be chained.
	   return this;
 	}
 	
    /**
     * Add ORDER BY to the result set for each work order with a promised time. 
     * 
     * @param ascending true or false
     * 
     * @return OrderFilter
     */
    public OrderFilter orderByPromisedTime(boolean ascending)
    {
        // Promised time sort on attribute 19.
        addOrderBy((short) 19,
        		   ascending ? (short) 1 : (short) 2);
        
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
 	 * Ordering by site id is not supported; the filter is returned unchanged.
 	 * 
 	 * @param ascending ascending
     * @return OrderFilter
 	 */
 	public OrderFilter orderBySiteId (boolean ascending)
 	{
	   // No sort key is added, whatever the argument.
	   return this;
 	}
 	
    /**
     * Add ORDER BY to the result set for each work order with a shipped time. 
     * 
     * @param ascending true or false
     * 
     * @return OrderFilter
     */
    public OrderFilter orderByShippedTime(boolean ascending)
    {
        // Shipped time sort on attribute 20.
        addOrderBy((short) 20,
				   ascending ? (short) 1 : (short) 2);
        
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Add ORDER BY to the result set for each work order with
     * a shipping method.
     * 
     * @param ascending true or false
     * 
     * @return OrderFilter
     */
    public OrderFilter orderByShippingMethod(boolean ascending)
    {
        // Shipping method sort on attribute 21.
        addOrderBy((short) 21,
        		   ascending ? (short) 1 : (short) 2);
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Add ORDER BY to the result set for each work order with
     * a status.
     * 
     * @param ascending true or false
     * 
     * @return OrderFilter
     */
    public OrderFilter orderByStatus(boolean ascending)
    {
        // Status sort on attribute 22.
        addOrderBy((short) 22,
        		   ascending ? (short) 1 : (short) 2);
        
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Add ORDER BY to the result set for each work order with
     * a state.
     * 
     * @param ascending true or false
     * 
     * @return OrderFilter
     */
    public OrderFilter orderByState(boolean ascending)
    {
        // State sort on attribute 23.
        addOrderBy((short) 23,
        		   ascending ? (short) 1 : (short) 2);
        
        // Returns this so calls can be chained.
        return this;
    }
    
    /**
     * Helper for UDA models.  Orders where UDA 'key' is ascending or descending
     * 
     * @param ascending false for descending and true for ascending
     * @param key the index of the UDA
     */
    public OrderFilter orderByUda(int key, 
                                      boolean ascending) 
    {
        // The null start is overwritten on the next line.
        String uda = null;
        // Group 10 matches the UDA helper above; the index is turned into the key that the String
        // overload sorts on.
        uda = UDADefinition.getUDAKeyFromIndex(10, key);
        // Calls the String overload, not this int one, so there is no recursion.
        orderByUda(uda, ascending);       
        // Returns this so calls can be chained.
        return this;
    }
    
	 /**
	  * Order by UDTn for workorder beans.
	  *
	  * @param ascending false for descending and true for ascending
	  * @param key the index of the UDT
	  */
    public OrderFilter orderByUdt(int key,
                                      boolean ascending)
    {
    	// The null start is overwritten on the next line.
    	String udt = null;
    	// Group 3 matches the UDT helper above.
    	udt = UDADefinition.getUDTKeyFromIndex(3, key);
    	// UDT keys are sorted through the same orderByUda overload as UDA keys.
    	orderByUda(udt, ascending);
    	// Returns this so calls can be chained.
    	return this;
	 }	
}
