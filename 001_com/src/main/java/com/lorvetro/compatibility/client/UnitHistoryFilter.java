package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.TrackableManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DSubFilter;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Used to filter queries for historical MES Unit objects. */
public class UnitHistoryFilter extends TrackedObjectHistoryFilter implements Serializable
{

   // data members
   private UnitFilter mUnitFilter = null;

   /** Create new UnitHistoryFilter with specified server.
    *  @param aServer Server associated with this filter.
    */
   public UnitHistoryFilter(Server aServer)
   {
      super(Unit.class, aServer);
   }

   /** Reconstitute filter from persistent storage. */
   private void readObject(ObjectInputStream aInputStream)
   										throws ClassNotFoundException, IOException
   {
      aInputStream.defaultReadObject();
   }

   /** Place internal filter representation into data object, in preparation for
    *  being persisted.
     */
   private void writeObject(ObjectOutputStream aOutputStream) throws IOException
   {
      getInnerData(); // make sure data object is up-to-date
      aOutputStream.defaultWriteObject();
   }

   /** Get the unit manager.
    *  @return Reference to manager.
    */
   protected TrackableManager getTrackableManager()
   {
   	return getServer().getUnitManager();
   }

   /** Construct a deep copy of this filter.  Override to also copy data
    *  members.
     */
   public Filter duplicate() throws MESException
   {
      // The superclass copy does not carry this class's unit sub-filter; the block below gives the
      // copy its own deep copy so later changes to one filter never affect the other.
      UnitHistoryFilter result = (UnitHistoryFilter) super.duplicate();
      try
      {
         if (mUnitFilter != null)
         {
            // getUnitFilter on the copy creates and registers a fresh sub-filter before its data
            // is replaced.
            result.getUnitFilter().setInnerData(
                  (DFilter) DataObjectCopier.deepCopy(mUnitFilter.getInnerData()));
         }
      }
      catch (Exception e)
      {
         // Any copy failure is rethrown as MESException so duplicate has a single checked failure
         // type.
         throw ErrorHandling.createMESException(this, e);
      }
      return result;
   }

   /**
    * Updates internal sub-filters. This is done by finding the data object and
    * transferring it to an internal sub-filter if one exists, then instantiating
    * the filter in memory.
    *
     * @param innerData Data object representation of the contained subfilters.
    */
   protected void setInnerData(DFilter innerData)
   {
      super.setInnerData(innerData);
      // After loading raw data, a unit sub-filter constraint arrives as a plain search entry; it
      // is looked up here so it can be turned back into the live mUnitFilter.
      FilterSearchConstraint fsc = getSearchBySubFilter(
      											(short) 5,
      											(short) 2,
      											(short) 2, (short) 47);
      // Now transfer data object to internal sub-filter objects.
      if (fsc != null)
      {
         DSubFilter d = (DSubFilter) fsc.getSubFilter().getInnerData();
         // The raw constraint is removed before getUnitFilter runs, because getUnitFilter adds its
         // own constraint and keeping both would apply the unit criteria twice.
         removeSearchBy(fsc);
         // The extracted data object is read before removal, so removal order does not lose it.
         getUnitFilter().copyFrom(d);
      }
   }

   /* (non-Javadoc)
    * @see com.lorvetro.compatibility.client.TrackedObjectHistoryFilter#reset()
    */
   public void reset()
   {
   	super.reset();
   	// Dropping the reference makes the next unit criterion build and register a new sub-filter,
   	// since the superclass reset presumably clears the registered constraint as well.
   	mUnitFilter = null;
   }

   /** Get the unit filter, creating if necessary.
    *  @return Unit filter.
    */
   private UnitFilter getUnitFilter()
   {
      // Lazy creation means a history filter without unit criteria carries no unit sub-filter
      // constraint at all.
      if (mUnitFilter == null)
      {
         mUnitFilter = new UnitFilter(getServer());
         // The sub-filter shares this filter's object source so both query the same store.
         mUnitFilter.setObjectSource(getObjectSource());
         // Registered once at creation; every later unit criterion is added to the same sub-filter
         // object and so reaches the query through this single constraint.
         addSearchBy((short) 5,
                     (short) 2,
                     (short) 2, mUnitFilter);
      }
      return mUnitFilter;
   }

   /**
    * Each forX method here forwards to the unit sub-filter, creating it on first use, and returns
    * this filter for chaining.
    */
   public UnitHistoryFilter forPartNumberEqualTo(String partNumberName)
   {
      getUnitFilter().forPartNumberEqualTo(partNumberName);
      return this;
   }
   
   public UnitHistoryFilter forPartNumberStartingWith(String partNumberName)
   {
      getUnitFilter().forPartNumberStartingWith(partNumberName);
      return this;
   }

    public UnitHistoryFilter forUnitKeyEqualTo(long key)
    {
    	getUnitFilter().forUnitKeyEqualTo(key);
    	return this;
    }
	
   /**
    * Set the UDA0 value, for simplified filters such as subfilters.
    * 
    * @param uda String. uda0 to filter on.
    * @return Filter with uda0 set.
    */
	public UnitHistoryFilter forUda0EqualTo(String uda) {
		getUnitFilter().forUda0EqualTo(uda);
		return this;
	}
	
   /**
    * Set the UDA1 value, for simplified filters such as subfilters.
    * 
    * @param uda String. uda1 to filter on.
    * @return Filter with uda1 set.
    */
	public UnitHistoryFilter forUda1EqualTo(String uda) {
		getUnitFilter().forUda1EqualTo(uda);
		return this;
	}
	
   /**
    * Set the UDA2 value, for simplified filters such as subfilters.
    * 
    * @param uda String. uda2 to filter on.
    * @return Filter with uda2 set.
    */
	public UnitHistoryFilter forUda2EqualTo(String uda) {
		getUnitFilter().forUda2EqualTo(uda);
		return this;
	}
	
	
	public UnitHistoryFilter forUda3EqualTo(String uda) {
		getUnitFilter().forUda3EqualTo(uda);
		return this;
	}
	
	public UnitHistoryFilter forUda4EqualTo(String uda) {
		getUnitFilter().forUda4EqualTo(uda);
		return this;
	}
	
	public UnitHistoryFilter forUda5EqualTo(String uda) {
		getUnitFilter().forUda5EqualTo(uda); 
		return this;
	}

	public UnitHistoryFilter forUda6EqualTo(String uda) {
		getUnitFilter().forUda6EqualTo(uda); 
		return this;
	}
	
	public UnitHistoryFilter forUda7EqualTo(String uda) {
		getUnitFilter().forUda7EqualTo(uda);
		return this;
	}

	public UnitHistoryFilter forUda8EqualTo(String uda) {
		getUnitFilter().forUda8EqualTo(uda);
		return this;
	}

	public UnitHistoryFilter forUda9EqualTo(String uda) {
		getUnitFilter().forUda9EqualTo(uda);
		return this;
	}
	
	public UnitHistoryFilter forUda0Containing(String uda) {
		getUnitFilter().forUda0Containing(uda);
		return this;
	}
	
	public UnitHistoryFilter forUda1Containing(String uda) {
		getUnitFilter().forUda1Containing(uda);
		return this;
	}
    
    /**
     * Set the UDA2 value, for simplified filters such as subfilters.  Uses 
     * "contains" string equality rule.
     * @param uda String. uda2 to filter on.
     * @return Filter with uda2 set.
     */
	 public UnitHistoryFilter forUda2Containing(String uda) {
		getUnitFilter().forUda2Containing(uda);
		return this;
	}
	 public UnitHistoryFilter forUda3Containing(String uda) {
		 getUnitFilter().forUda3Containing(uda);
		 return this;
	 }
     
     public UnitHistoryFilter forUda4Containing(String uda) {
    	 getUnitFilter().forUda4Containing(uda);
    	 return this;
     }
     
     public UnitHistoryFilter forUda5Containing(String uda) {
    	 getUnitFilter().forUda5Containing(uda);
    	 return this;
     }
     
     public UnitHistoryFilter forUda6Containing(String uda) {
    	 getUnitFilter().forUda6Containing(uda);
    	 return this;
     }
     
     public UnitHistoryFilter forUda7Containing(String uda) {
    	 getUnitFilter().forUda7Containing(uda);
    	 return this;
     }
     
     public UnitHistoryFilter forUda8Containing(String uda) {
    	 getUnitFilter().forUda8Containing(uda);
    	 return this;
     }
     
     public UnitHistoryFilter forUda9Containing(String uda) {
    	 getUnitFilter().forUda9Containing(uda);
    	 return this;
     }
    
    /**
     * Set the greater than dateTime. Uses GREATER_THAN_OR_EQUAL_TO equality rule.
     * @param udt0 Minimum UDT0 value.
     * @return Filter with UDT0 set.
     */
	public UnitHistoryFilter forUdt0GreaterThanOrEqualTo( Time udt0 ) {
		getUnitFilter().forUdt0GreaterThanOrEqualTo(udt0);
		return this;
	}
	
	/**
	 * Restrict to units whose UDT0 time-of-day is greater than or equal to the
     * specified time-of-day.
     * @param timeOfDay minimum timeOfDay for units in search.
     * @return Filter with UDT0 time-of-day set.
     */   
	public UnitHistoryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time timeOfDay)
    {
		getUnitFilter().forUdt0TimeOfDayGreaterThanOrEqualTo(timeOfDay);
		return this;
    }

    /**
     * the less than dateTime. Uses LESS_THAN equality rule.
     * @param udt0 Upper bound for UDT0.
     */
	public UnitHistoryFilter forUdt0LessThan( Time udt0 ) {
		getUnitFilter().forUdt0LessThan(udt0);
		return this;
	}


	/**
	 * Restrict to units whose UDT0 time-of-day is less than the specified time-of-day.
     * @param timeOfDay maximum timeOfDay for units in search.
     */
	public UnitHistoryFilter forUdt0TimeOfDayLessThan(Time timeOfDay)
    {
		getUnitFilter().forUdt0TimeOfDayLessThan(timeOfDay);
		return this;
	}
	
	/**the greater than dateTime. Uses GREATER_THAN_OR_EQUAL_TO equality rule.
	 * @param udt1 the udt
	 * @return Filter with UDT1 set.
	 */   
	public UnitHistoryFilter forUdt1GreaterThanOrEqualTo( Time udt1 ) {
		getUnitFilter().forUdt1GreaterThanOrEqualTo(udt1);
		return this;
	}

	public UnitHistoryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time timeOfDay)
    {
		getUnitFilter().forUdt1TimeOfDayGreaterThanOrEqualTo(timeOfDay);
		return this;
	}
	
	/**
	 * the less than dateTime. Uses LESS_THAN equality rule.
     * @param udt1 Upper bound for UDT1.
     */
	public UnitHistoryFilter forUdt1LessThan(Time udt1)
    {
		getUnitFilter().forUdt1LessThan(udt1);
		return this;
	}

	/**
	 * Restrict to units whose UDT1 time-of-day is less than the specified time-of-day.
     * @param timeOfDay maximum timeOfDay for units in search.
     */
	public UnitHistoryFilter forUdt1TimeOfDayLessThan(Time timeOfDay)
    {
		getUnitFilter().forUdt1TimeOfDayLessThan(timeOfDay);
		return this;
	}
	
	/**
	 * the greater than dateTime. Uses GREATER_THAN_OR_EQUAL_TO equality 
     * @param udt2 the udt
     * @return Filter with UDT2 set.
     */    
	public UnitHistoryFilter forUdt2GreaterThanOrEqualTo( Time udt2 ) {
		getUnitFilter().forUdt2GreaterThanOrEqualTo(udt2);
		return this;
	}
	
	/**
	 * Restrict to units whose UDT2 time-of-day is greater than or equal to the 
     * specified time-of-day.
     * @param timeOfDay minimum timeOfDay for units in search.
     */   
    public UnitHistoryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time timeOfDay)
    {
    	getUnitFilter().forUdt2TimeOfDayGreaterThanOrEqualTo(timeOfDay);
        return this;
    }
    
    /**
     * the less than dateTime. Uses LESS_THAN equality rule.
     * @param udt2 Upper bound for UDT2.
     */   
	public UnitHistoryFilter forUdt2LessThan( Time udt2 ) {
		getUnitFilter().forUdt2LessThan(udt2);
		return this;
	}

	/**
	 * Restrict to units whose UDT2 time-of-day is less than the specified time-of-day.
     * @param timeOfDay maximum timeOfDay for units in search.
     */
	 public UnitHistoryFilter forUdt2TimeOfDayLessThan(Time timeOfDay)
     {
		getUnitFilter().forUdt2TimeOfDayLessThan(timeOfDay);
		return this;
	}
	
	/**
	 * Not supported: ordering by a sub-filter criterion always throws a
	 * RuntimeException.
	 */
	public UnitHistoryFilter orderByPartNumber( boolean ascending ) {
		// Ordering is only possible on this filter's own columns, not on sub-filter criteria, so
		// these methods never return normally.
		cantDo( "order by a subfilter criterion", "filter = TrackedObjectHistoryFilter, subfilter = UnitFilter" );
		return this;
	}
    
    /**
     * Not supported: ordering by a sub-filter criterion always throws a
     * RuntimeException.
     */
	public UnitHistoryFilter orderByUda( int uda, boolean ascending ){
		cantDo( "order by a subfilter criterion", "filter = TrackedObjectHistoryFilter, subfilter = UnitFilter" );
		return this;
	}

   /**
    * Not supported: ordering by a sub-filter criterion always throws a
    * RuntimeException.
    */
	public UnitHistoryFilter orderByUdt( int index, boolean ascending ){
		cantDo( "order by a subfilter criterion", "filter = TrackedObjectHistoryFilter, subfilter = UnitFilter" );
		return this;
	}
	/**
	 * Always throws; the message joins what was attempted and why, e.g. "Cannot order by a
	 * subfilter criterion:  filter = ...".
	 */
	private static void cantDo( String cantWhat, String reason ) {
		throw new RuntimeException(
			"Cannot " + cantWhat +
			":  " + reason
		);
	}
}
