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

/**
 * A unit history filter specifies search and ordering criteria for unit
 * history records.
 */

public class UnitHistoryFilter extends TrackedObjectHistoryFilter
  implements Serializable
  {
    private UnitFilter mUnitFilter = null;

    public UnitHistoryFilter(Server aServer)
      {
        // Unit.class fixes the tracked object type this history filter searches, so every
        // criterion below narrows unit history only.
        super(Unit.class, aServer);
      }

    private void readObject(ObjectInputStream aInputStream)
      throws ClassNotFoundException, IOException
      {
        // No extra state is rebuilt here: mUnitFilter arrives through default deserialization
        // along with the other fields, and the criteria come from the inner data written by
        // writeObject.
        aInputStream.defaultReadObject();
      }

    private void writeObject(ObjectOutputStream aOutputStream)
      throws IOException
      {
        // getInnerData() is called for its side effect before the default write, so the current
        // criteria, including any lazily built unit subfilter, are rolled into the serialized
        // state. Removing it would write an object whose stored data may lag behind the criteria
        // set through the for... methods.
        getInnerData();
        aOutputStream.defaultWriteObject();
      }

    protected TrackableManager getTrackableManager()
      {
        // Trackable lookups for this filter go through the unit manager, matching the Unit.class
        // passed to the superclass constructor.
        return getServer().getUnitManager();
      }

    /*
     * See the header of Filter.duplicate().
     */
    public Filter duplicate()
      throws MESException
      {
        // The superclass copy is made first so the result already has its own inner data; the unit
        // subfilter is then copied separately below.
        UnitHistoryFilter result = (UnitHistoryFilter)super.duplicate();
        try {
            // With no unit criteria set, nothing more is copied and the duplicate is left without
            // a unit subfilter of its own.
            if (mUnitFilter != null)
              {
                // Calling getUnitFilter() on the result builds a fresh subfilter and registers it
                // as a search-by on the duplicate. The deep copy then keeps later edits to either
                // filter's unit criteria from reaching the other.
                result.getUnitFilter().setInnerData((DFilter)
                  DataObjectCopier.deepCopy(mUnitFilter.getInnerData()));
              }
            return result;
          } catch (Exception e) {
            // Any failure, from the superclass copy's cast through the deep copy, is wrapped and
            // rethrown as an MESException, so callers only have to deal with the declared
            // exception type.
            throw ErrorHandling.createMESException(this, e);
          }
      }

    protected void setInnerData(DFilter innerData)
      {
        super.setInnerData(innerData);
        // The lookup uses the same four short codes that getUnitFilter() uses to register its
        // subfilter, with 47 as the extra code, so it finds the unit subfilter stored in the
        // incoming data.
        FilterSearchConstraint fsc = getSearchBySubFilter(
          (short) 5, (short) 2, (short) 2,
          (short) 47);
        // When the incoming data has no unit subfilter, mUnitFilter is left as it is and no
        // subfilter is created.
        if (fsc != null)
          {
            // The subfilter's data is read before the constraint is removed, because fsc is the
            // only reference to it. Removing the raw constraint and copying its criteria into
            // getUnitFilter() keeps a single unit subfilter registered instead of two.
            DSubFilter d = (DSubFilter)fsc.getSubFilter().getInnerData();
            // Remove the search constraint that was added by
            // the getSearchBySubFilter() call that just executed.
            removeSearchBy(fsc);
            // Copy the subfilter's criteria to our unit filter instance.
            getUnitFilter().copyFrom(d);
          }
      }

    /*
     * See the header of Filter.reset().
     */
    public void reset()
      {
        super.reset();
        // Only the reference is dropped here; super.reset() is relied on to clear the registered
        // constraint. The next for... call then creates and registers a new subfilter.
        mUnitFilter = null;
      }

    /**
     * This returns our unit filter instance.
     * It is created and added to ourself as a search-by subfilter the
     * first time it is fetched.
     * @return our unit filter instance.
     */
    private UnitFilter getUnitFilter()
      {
        // The unit subfilter is created on first use only, so a history filter with no unit
        // criteria carries no unit search-by constraint.
        if (mUnitFilter == null)
          {
            mUnitFilter = new UnitFilter(getServer());
            // The subfilter shares this filter's object source, so both filters resolve objects
            // from the same source.
            mUnitFilter.setObjectSource(getObjectSource());
            // These codes must match the first three passed to getSearchBySubFilter() in
            // setInnerData(), or restored unit criteria would not be found and folded back into
            // this subfilter.
            addSearchBy((short) 5, (short) 2, (short) 2,
              mUnitFilter);
          }
        return mUnitFilter;
      }

    /**
     * Retrieves only units that have the specified part number.
     *
     * @param aValue the part number to search by.
     * 
     * @return this.
     */
    public UnitHistoryFilter forPartNumberEqualTo(
      String aValue)
      {
        // Every for... method below delegates in the same way: the criterion lands on the shared
        // unit subfilter, and the method returns this so calls can be chained.
        getUnitFilter().forPartNumberEqualTo(aValue);
        return this;
      }

    /**
     * Retrieves only units with part number that begins with the specified 
     * string.
     * Does not use the case option for this filter.
     *
     * @param aValue the string that the part number should begin with
     * 
     * @return this.
     */
    public UnitHistoryFilter forPartNumberStartingWith(String aValue)
      {
        getUnitFilter().forPartNumberStartingWith(aValue);
        return this;
      }

    /**
     * Retrieves only units that have the specified unit key.
     *
     * @param aValue the unit key to search by.
     * 
     * @return this.
     */
    public UnitHistoryFilter forUnitKeyEqualTo(
      long aValue)
      {
        getUnitFilter().forUnitKeyEqualTo(aValue);
        return this;
      }

    /**
     * Retrieves only units that have the specified UDA0 value.
     *
     * @param aValue the UDA0 value to search by.
     * 
     * @return this.
     */
    public UnitHistoryFilter forUda0EqualTo(
      String aValue)
      {
        getUnitFilter().forUda0EqualTo(aValue);
        return this;
      }

    /**
     * Retrieves only units that have the specified UDA1 value.
     *
     * @param aValue the UDA1 value to search by.
     * 
     * @return this.
     */
    public UnitHistoryFilter forUda1EqualTo(
      String aValue)
      {
        getUnitFilter().forUda1EqualTo(aValue);
        return this;
      }

    /**
     * Retrieves only units that have the specified UDA2 value.
     *
     * @param aValue the UDA2 value to search by.
     * 
     * @return this.
     */
    public UnitHistoryFilter forUda2EqualTo(
      String aValue)
      {
        getUnitFilter().forUda2EqualTo(aValue);
        return this;
      }

    /**
     * Retrieves only units that have the specified UDA3 value.
     *
     * @param aValue the UDA3 value to search by.
     * 
     * @return this.
     */
    public UnitHistoryFilter forUda3EqualTo(
      String aValue)
      {
        getUnitFilter().forUda3EqualTo(aValue);
        return this;
      }

    /**
     * Retrieves only units that have the specified UDA4 value.
     *
     * @param aValue the UDA4 value to search by.
     * 
     * @return this.
     */
    public UnitHistoryFilter forUda4EqualTo(
      String aValue)
      {
        getUnitFilter().forUda4EqualTo(aValue);
        return this;
      }

    /**
     * Retrieves only units that have the specified UDA5 value.
     *
     * @param aValue the UDA5 value to search by.
     * 
     * @return this.
     */
    public UnitHistoryFilter forUda5EqualTo(
      String aValue)
      {
        getUnitFilter().forUda5EqualTo(aValue);
        return this;
      }

    /**
     * Retrieves only units that have the specified UDA6 value.
     *
     * @param aValue the UDA6 value to search by.
     * 
     * @return this.
     */
    public UnitHistoryFilter forUda6EqualTo(
      String aValue)
      {
        getUnitFilter().forUda6EqualTo(aValue);
        return this;
      }

    /**
     * Retrieves only units that have the specified UDA7 value.
     *
     * @param aValue the UDA7 value to search by.
     * 
     * @return this.
     */
    public UnitHistoryFilter forUda7EqualTo(
      String aValue)
      {
        getUnitFilter().forUda7EqualTo(aValue);
        return this;
      }

    /**
     * Retrieves only units that have the specified UDA8 value.
     *
     * @param aValue the UDA8 value to search by.
     * 
     * @return this.
     */
    public UnitHistoryFilter forUda8EqualTo(
      String aValue)
      {
        getUnitFilter().forUda8EqualTo(aValue);
        return this;
      }

    /**
     * Retrieves units that have the specified UDA9 value.
     *
     * @param aValue the UDA9 value to search by.
     * 
     * @return this.
     */
    public UnitHistoryFilter forUda9EqualTo(
      String aValue)
      {
        getUnitFilter().forUda9EqualTo(aValue);
        return this;
      }

    /**
     * Retrieves only units with UDA0 that contains the specified string.
     * Does not use the case option for this filter.
     *
     * @param aValue the string that the UDA0 should contain
     * 
     * @return this.
     */
    public UnitHistoryFilter forUda0Containing(String aValue)
      {
        getUnitFilter().forUda0Containing(aValue);
        return this;
      }

    /**
     * Retrieves only units with UDA1 that contains the specified string.
     * Does not use the case option for this filter.
     *
     * @param aValue the string that the UDA1 should contain
     * 
     * @return this.
     */
    public UnitHistoryFilter forUda1Containing(String aValue)
      {
        getUnitFilter().forUda1Containing(aValue);
        return this;
      }

    /**
     * Retrieves only units with UDA2 that contains the specified string.
     * Does not use the case option for this filter.
     *
     * @param aValue the string that the UDA2 should contain
     * 
     * @return this.
     */
    public UnitHistoryFilter forUda2Containing(String aValue)
      {
        getUnitFilter().forUda2Containing(aValue);
        return this;
      }

    /**
     * Retrieves only units with UDA3 that contains the specified string.
     * Does not use the case option for this filter.
     *
     * @param aValue the string that the UDA3 should contain
     * 
     * @return this.
     */
    public UnitHistoryFilter forUda3Containing(String aValue)
      {
        getUnitFilter().forUda3Containing(aValue);
        return this;
      }

    /**
     * Retrieves only units with UDA4 that contains the specified string.
     * Does not use the case option for this filter.
     *
     * @param aValue the string that the UDA4 should contain
     * 
     * @return this.
     */
    public UnitHistoryFilter forUda4Containing(String aValue)
      {
        getUnitFilter().forUda4Containing(aValue);
        return this;
      }

    /**
     * Retrieves only units with UDA5 that contains the specified string.
     * Does not use the case option for this filter.
     *
     * @param aValue the string that the UDA5 should contain
     * 
     * @return this.
     */
    public UnitHistoryFilter forUda5Containing(String aValue)
      {
        getUnitFilter().forUda5Containing(aValue);
        return this;
      }

    /**
     * Retrieves only units with UDA6 that contains the specified string.
     * Does not use the case option for this filter.
     *
     * @param aValue the string that the UDA6 should contain
     * 
     * @return this.
     */
    public UnitHistoryFilter forUda6Containing(String aValue)
      {
        getUnitFilter().forUda6Containing(aValue);
        return this;
      }

    /**
     * Retrieves only units with UDA7 that contains the specified string.
     * Does not use the case option for this filter.
     *
     * @param aValue the string that the UDA7 should contain
     * 
     * @return this.
     */
    public UnitHistoryFilter forUda7Containing(String aValue)
      {
        getUnitFilter().forUda7Containing(aValue);
        return this;
      }

    /**
     * Retrieves only units with UDA8 that contains the specified string.
     * Does not use the case option for this filter.
     *
     * @param aValue the string that the UDA8 should contain
     * 
     * @return this.
     */
    public UnitHistoryFilter forUda8Containing(String aValue)
      {
        getUnitFilter().forUda8Containing(aValue);
        return this;
      }

    /**
     * Retrieves only units with UDA9 that contains the specified string.
     * Does not use the case option for this filter.
     *
     * @param aValue the string that the UDA9 should contain
     * 
     * @return this.
     */
    public UnitHistoryFilter forUda9Containing(String aValue)
      {
        getUnitFilter().forUda9Containing(aValue);
        return this;
      }

    /**
     * Retrieves only units with the specified UDT0 or later.
     * Ignores the time of day.
     * 
     * @param aValue the earliest UDT0 to retrieve.
     *
     * @return this.
     */
    public UnitHistoryFilter forUdt0GreaterThanOrEqualTo(
      Time aValue)
      {
        getUnitFilter().forUdt0GreaterThanOrEqualTo(aValue);
        return this;
      }
    
    /**
     * Retrieves only units with the specified UDT0's time of day or bigger.
     * Ignores the date of the UDT0, only considering time of day.
     * 
     * @param aValue the time to retrieve UDT0's time='s' or greater than.
     *
     * @return this.
     */
    public UnitHistoryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(
      Time aValue)
      {
        getUnitFilter().forUdt0TimeOfDayGreaterThanOrEqualTo(aValue);
        return this;
      }
    
    /**
     * Retrieves only units with the specified UDT0 or earlier.
     * Ignores the time of day.
     * 
     * @param aValue the latest UDT0 to retrieve.
     *
     * @return this.
     */
    public UnitHistoryFilter forUdt0LessThan(
      Time aValue)
      {
        getUnitFilter().forUdt0LessThan(aValue);
        return this;
      }
    
    /**
     * Retrieves only units with the specified UDT0's time of day or smaller.
     * Ignores the date of the UDT0, only considering time of day.
     * 
     * @param aValue the time to retrieve UDT0's time='s' or less than.
     *
     * @return this.
     */
    public UnitHistoryFilter forUdt0TimeOfDayLessThan(
      Time aValue)
      {
        getUnitFilter().forUdt0TimeOfDayLessThan(aValue);
        return this;
      }
    
    /**
     * Retrieves only units with the specified UDT1 or later.
     * Ignores the time of day.
     * 
     * @param aValue the earliest UDT1 to retrieve.
     *
     * @return this.
     */
    public UnitHistoryFilter forUdt1GreaterThanOrEqualTo(
      Time aValue)
      {
        getUnitFilter().forUdt1GreaterThanOrEqualTo(aValue);
        return this;
      }
  
    /**
     * Retrieves only units with the specified UDT1's time of day or bigger.
     * Ignores the date of the UDT1, only considering time of day.
     * 
     * @param aValue the time to retrieve UDT1's time='s' or greater than.
     *
     * @return this.
     */
    public UnitHistoryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(
      Time aValue)
      {
        getUnitFilter().forUdt1TimeOfDayGreaterThanOrEqualTo(aValue);
        return this;
      }
  
    /**
     * Retrieves only units with the specified UDT1 or earlier.
     * Ignores the time of day.
     * 
     * @param aValue the latest UDT1 to retrieve.
     *
     * @return this.
     */
    public UnitHistoryFilter forUdt1LessThan(
      Time aValue)
      {
        getUnitFilter().forUdt1LessThan(aValue);
        return this;
      }
  
    /**
     * Retrieves only units with the specified UDT1's time of day or smaller.
     * Ignores the date of the UDT1, only considering time of day.
     * 
     * @param aValue the time to retrieve UDT1's time='s' or less than.
     *
     * @return this.
     */
    public UnitHistoryFilter forUdt1TimeOfDayLessThan(
      Time aValue)
      {
        getUnitFilter().forUdt1TimeOfDayLessThan(aValue);
        return this;
      }
  
    /**
     * Retrieves only units with the specified UDT2 or later.
     * Ignores the time of day.
     * 
     * @param aValue the earliest UDT2 to retrieve.
     *
     * @return this.
     */
    public UnitHistoryFilter forUdt2GreaterThanOrEqualTo(
      Time aValue)
      {
        getUnitFilter().forUdt2GreaterThanOrEqualTo(aValue);
        return this;
      }
  
    /**
     * Retrieves only units with the specified UDT2's time of day or bigger.
     * Ignores the date of the UDT2, only considering time of day.
     * 
     * @param aValue the time to retrieve UDT2's time='s' or greater than.
     *
     * @return this.
     */
    public UnitHistoryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(
      Time aValue)
      {
        getUnitFilter().forUdt2TimeOfDayGreaterThanOrEqualTo(aValue);
        return this;
      }
  
    /**
     * Retrieves only units with the specified UDT2 or earlier.
     * Ignores the time of day.
     * 
     * @param aValue the latest UDT2 to retrieve.
     *
     * @return this.
     */
    public UnitHistoryFilter forUdt2LessThan(
      Time aValue)
      {
        getUnitFilter().forUdt2LessThan(aValue);
        return this;
      }
  
    /**
     * Retrieves only units with the specified UDT2's time of day or smaller.
     * Ignores the date of the UDT2, only considering time of day.
     * 
     * @param aValue the time to retrieve UDT2's time='s' or less than.
     *
     * @return this.
     */
    public UnitHistoryFilter forUdt2TimeOfDayLessThan(
      Time aValue)
      {
        getUnitFilter().forUdt2TimeOfDayLessThan(aValue);
        return this;
      }

    /**
     * Cannot implement orderByPartNumber.
     *
     * @param aAscendingFlag true = order by ascending values; false = descending.
     * 
     * @return this.
     */
    public UnitHistoryFilter orderByPartNumber(
      boolean aAscendingFlag)
      {
        // Ordering by a field of the unit subfilter is not supported here. The call always throws,
        // so the return below is never reached.
        cantDo("order by a subfilter criterion",
          "filter = TrackedObjectHistoryFilter, subfilter = UnitFilter");
        return this;
      }
    
    /**
     * Cannot implement orderByUda.
     *
     * @param aUdaNumber which UDA to order by.
     * @param aAscendingFlag true = order by ascending values; false = descending.
     * 
     * @return this.
     */
    public UnitHistoryFilter orderByUda(
      int aUdaNumber, boolean aAscendingFlag)
      {
        // This throws for any UDA number, so aUdaNumber is never checked.
        cantDo("order by a subfilter criterion",
          "filter = TrackedObjectHistoryFilter, subfilter = UnitFilter");
        return this;
      }
    
    /**
     * Cannot implement orderByUdt.
     *
     * @param aUdtNumber which UDT to order by.
     * @param aAscendingFlag true = order by ascending values; false = descending.
     * 
     * @return this.
     */
    public UnitHistoryFilter orderByUdt(
      int aUdtNumber, boolean aAscendingFlag)
      {
        // This throws for any UDT number, so aUdtNumber is never checked.
        cantDo("order by a subfilter criterion",
          "filter = TrackedObjectHistoryFilter, subfilter = UnitFilter");
        return this;
      }

    /**
     * Throw a RuntimeException specifying which method is not implementable
     * and why.
     *
     * @param cantWhat which method is necessitated by the caller.
     * @param reason a description of why it can't be implemented.
     */
    private static void cantDo(String cantWhat, String reason)
      {
        // The exception is unchecked, so callers of the orderBy... methods need no throws clause
        // but will fail at runtime.
        throw new RuntimeException("Cannot " + cantWhat + ":  " + reason);
      }
  }
