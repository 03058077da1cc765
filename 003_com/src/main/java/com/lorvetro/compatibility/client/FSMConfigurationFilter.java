package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IFSMConfigFilterAttributes;

import java.io.Serializable;

/** 
 * Represents the filtered list of <code>FSMConfiguration</code> 
 * objects.
 * <br>
 * <br>For filter guidelines, see the template documentation. 
 * <br>
 * <br>For more information about the Filtering objects in the MES System, see 
 * <code>BaseFilter</code>.
 */

public class FSMConfigurationFilter
       extends Filter
       implements IFSMConfigFilterAttributes, Serializable
{ 

    /** Creates a filter for <code>FSMConfiguration</code> objects. 
      * @param server The <code>Server</code> used for all transactions 
      * within the MES system.
      */

    public FSMConfigurationFilter(Server server)
    {
        // The short code passed up selects which object type this filter searches; the filter
        // methods below pass attribute and operator codes that are read against that type.
        super((short)131, server);
    }

    /**
     * Only default deserialization is needed here; any state held by the superclass is restored
     * through its own serialization.
     */
    private void readObject (java.io.ObjectInputStream aInputStream)
        throws ClassNotFoundException, java.io.IOException
    { // always perform the default de-serialization first
        aInputStream.defaultReadObject();
    }    
    
    private void writeObject (java.io.ObjectOutputStream aOutputStream) 
        throws java.io.IOException
    {     
        // Called for its side effect only: it pushes pending changes into the inner data before
        // the default write captures the fields, so nothing edited since the last sync is lost.
        getInnerData(); //Make sure that all changes are propagated to inner data
        // perform the default serialization 
        aOutputStream.defaultWriteObject();
    } 

    /*Filter Condition*/
    /** Filters the FSM configuration list for FSM configuration 
      * objects whose name is equal to the specified value.
      * @param name The string representing the name to search.
      * @return self
      */
      
    public FSMConfigurationFilter forNameEqualTo(String name)
    {
        //FIXME Add proper constant names
        addSearchBy((short)3,(short)1,name);
        // Returning this lets conditions be chained, as in forNameEqualTo(a).orderByName(true).
        return this;
    }  
     
    /** Filters the FSM configuration list for FSM configuration 
      * objects whose names begin with the specified string. 
      * @param leadingChars The string representing the leading 
      *characters of the name to search.
      * @return self
      */     
      
    public FSMConfigurationFilter forNameStartingWith(String leadingChars) 
    {
        // Same name attribute as forNameEqualTo; only the operator code differs, and the same
        // operator code means "starts with" for category and description too.
        addSearchBy((short)3,(short)8,leadingChars);
        return this;
    }
    
    /**
     * Filters the FSM configuration list for FSM configuration objects whose
     * names contain the specified string.
     * @param subString The string representing the substring of the name to search for.
     * @return self.
     */
    public FSMConfigurationFilter forNameContaining(String subString)
    {
        // Operator code 10 is the "contains" form, used the same way for the category and
        // description searches.
        addSearchBy((short)3,(short)10,subString);
        return this;
    }    
 
     /** Filters the FSM configuration list for FSM configuration 
       * objects whose category contains the specified string. 
       * @param subString The string representing the substring of the 
       * category to search for.
       * @return self
       */     
       
     public FSMConfigurationFilter forCategoryContaining(String subString)
     {
       // Attribute code 6 is the category field, also used by orderByCategory, so search and sort
       // stay on the same column.
       addSearchBy((short)6,(short)10,subString); 
       return this; 
     }     
  
     /** Filters the FSM configuration list for FSM configuration 
       * objects whose category is equal to the specified value.
       * @param subString The string representing the category to search.
       * @return self
       */     
       
     public FSMConfigurationFilter forCategoryEqualTo(String subString)
    {
       // Equality on category; pairs with forCategoryContaining and forCategoryStartingWith, which
       // differ only in the operator code.
       addSearchBy((short)6,(short)1,subString); 
       return this;
    }

    /** Filters the FSM configuration list for FSM configuration 
      * objects whose category starts with the specified string. 
      * @param subString The string representing the leading characters 
      * of the category to search.
      * @return self
      */     
      
    public FSMConfigurationFilter forCategoryStartingWith(String subString)
    {
      // Prefix match on category with the same operator code the name prefix search uses.
      addSearchBy((short)6,(short)8,subString);
      return this;
    } 

   
    /*Description Filter Condition Methods*/
 
    /** Filters the FSM configuration list for FSM configuration 
     * objects whose description contains the specified string. 
     * @param subString The string representing the substring of the 
     * description to search for.
     * @return self
     */     
      
    public FSMConfigurationFilter forDescriptionContaining(String subString)
    {
      // Attribute code 5 is the description field, the same code orderByDescription sorts on.
      addSearchBy((short)5,(short)10,subString); 
      return this; 
    }     
 
    /** Filters the FSM configuration list for FSM configuration objects 
     * whose description is equal to the specified value.
     * @param description The string representing the description to search.
     * @return self
     */
         
    public FSMConfigurationFilter forDescriptionEqualTo(String description)
    {
      // Equality on description; the value is passed through as given, with no trimming here.
      addSearchBy((short)5,(short)1,description); 
      return this;
    }

    /** Filters the FSM configuration list for FSM configuration objects 
      * whose description starts with the specified string.  
      * @param leadingChars The string representing the leading characters of 
      * the description to search.
      * @return self 
      */     

    public FSMConfigurationFilter forDescriptionStartingWith(String leadingChars)
    {
      // Prefix match on description, same operator as the other starting-with searches.
      addSearchBy((short)5,(short)8,leadingChars);
      return this;
    } 


    /*Creation Time filters*/
	/**
     * Filter at the calendar date level of granularity on creation time. Because
     * creation time is tracked to the nearest second, filter by datetime (creation time)
     * is only useful at the FSM configuration level if the user wants to ignore time of day.
     * For time of day filtering, one could use the "forCreationTimeOfDay..." level
     * of this class.
	 */
	
    public FSMConfigurationFilter forCreationTimeGreaterThanOrEqualTo(Time reference)
    {
      // Together with forCreationTimeLessThan this gives a half-open range, start inclusive and
      // end exclusive, so consecutive ranges neither overlap nor leave gaps.
      addSearchBy((short)7,(short)6,reference);
      return this;
    }
    
	/**
     * Filter at the calendar date level of granularity on creation time. Because
     * creation time is tracked to the nearest second, filter by datetime (creation time)
     * is only useful at the FSM configuration level if the user wants to ignore time of day.
     * For time of day filtering, one could use the "forCreationTimeOfDay..." level
     * of this class.
	 */
	
    public FSMConfigurationFilter forCreationTimeLessThan(Time reference)
    {
      // Exclusive upper bound; a reference at the start of the next day covers the whole previous
      // day.
      addSearchBy((short)7,(short)5,reference);
      return this;
    }    
  
	/**
     * Filter at the time of day level of granularity on creation time.
	 */
	
    public FSMConfigurationFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time timeOfDay)
    {
      // Uses a separate time-of-day operator on the same creation time attribute, so only the
      // clock part of the reference is compared.
      addSearchBy((short)7,(short)13,timeOfDay);
      return this; 
    }    
	
	/**
     * Filter at the time of day level of granularity on creation time.
	 */
	
    public FSMConfigurationFilter forCreationTimeOfDayLessThan(Time timeOfDay)
    {
      // Exclusive upper bound on time of day, mirroring the date-level pair.
      addSearchBy((short)7,(short)14,timeOfDay);
      return this;
    }
  
   /*Sorting Filter Conditions*/
    
    /**     
      *Sorts the category field of the FSM configuration object either in  
      * ascending or descending order.
      * If <code>true</code>, objects are sorted in ascending order;
      * if <code>false</code>,  objects are sorted in descending order.
      * @param ascending <code>true</code> to sort the objects in ascending 
      * order; <code>false</code> to sort objects in descending order.
      */
    public FSMConfigurationFilter orderByCategory(boolean ascending)
    {  
      // Sort direction is encoded as 1 for ascending and 2 for descending.
      addOrderBy((short)6,(short)(ascending?1:2));
      return this;
    }

    /**     
      *Sorts the description field of the FSM configuration object either in    
      * ascending or descending order.
      * If <code>true</code>, objects are sorted in ascending order;
      * if <code>false</code>,  objects are sorted in descending order.
      * @param ascending <code>true</code> to sort the objects in ascending 
      * order; <code>false</code> to sort objects in descending order.
      */
    public FSMConfigurationFilter orderByDescription(boolean ascending)
    {  
      // Sort on the description attribute, same direction encoding as orderByCategory.
      addOrderBy((short)5,(short)(ascending?1:2));
      return this;
    }

    /**     
      *Sorts the name field of the FSM configuration object either in    
      * ascending or descending order.
      * If <code>true</code>, objects are sorted in ascending order;
      * if <code>false</code>,  objects are sorted in descending order.
      * @param ascending <code>true</code> to sort the objects in ascending 
      * order; <code>false</code> to sort objects in descending order.
      */
    public FSMConfigurationFilter orderByName(boolean ascending)
    {  
      // Sort on the name attribute; each call adds another sort key, so the order of calls sets
      // sort precedence only if addOrderBy keeps them in sequence.
      addOrderBy((short)3,(short)(ascending?1:2));
      return this;
    }

}
