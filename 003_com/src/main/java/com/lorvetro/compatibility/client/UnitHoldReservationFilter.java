package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DSubFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter for hold reservations of units.
 */

public class UnitHoldReservationFilter extends UnitFilter
  implements Serializable
  {
    /**
     * The field has package access and is created lazily by getHoldReservationFilter(). A null
     * value means no hold reservation criteria are set.
     */
    Filter holdReservationFilter = null;

    /**
     * Constructor to set the server.
     * @param aServer the server we're running on.
     */
    public UnitHoldReservationFilter(Server aServer)
      {
        super(aServer);
      }
    /**
     * Method which is called to restore the state of this object from a
     * stream.
     * @param aInputStream the stream to deserialize.
     * @throws ClassNotFoundException if the class for the stream's object can't be found.
     * @throws IOException if there is a problem deserializing the object.
     */
    private void readObject(ObjectInputStream aInputStream)
      throws ClassNotFoundException, IOException
      {
        aInputStream.defaultReadObject();
      }

    /**
     * Method which is called to save the state of this object to a stream.
     * @param aOutputStream the stream to write to.
     * @throws IOException if there is a problem writing the serial version of the object.
     */
    private void writeObject(ObjectOutputStream aOutputStream)
      throws IOException
      {
        // getInnerData() is called for its side effect before the default write, so the current
        // criteria, including the lazily built hold reservation subfilter, are part of the
        // serialized state.
        getInnerData();
        aOutputStream.defaultWriteObject();
      }

    /**
     * Sets the inner data and moves any hold reservation subfilter criteria
     * it holds into our hold reservation filter instance.
     * @param innerData the structure which holds the details of this object.
     */
    protected void setInnerData(DFilter innerData)
      {
        super.setInnerData(innerData);
        // The first three codes here match those that getHoldReservationFilter() passes to
        // addSearchBy(), and 59 matches the type code the subfilter is built with, so a stored
        // hold reservation subfilter is found again.
        FilterSearchConstraint fsc = getSearchBySubFilter(
          (short) 2, (short) 2, (short) 5,
          (short) 59);
        // When the incoming data has no hold reservation subfilter, the existing field is left
        // untouched.
        if (fsc != null)
          {
            DSubFilter d = (DSubFilter)fsc.getSubFilter().getInnerData();
            // Remove the search constraint that was added by
            // the getSearchBySubFilter() call that just executed.
            removeSearchBy(fsc);
            // Copy the subfilter's criteria to our hold reservation
            // filter instance.
            getHoldReservationFilter().copyFrom(d);
          }
      }

    /*
     * See the header of Filter.reset().
     */
    public void reset()
      {
        super.reset();
        // Only the reference is dropped here; the next hold reservation criterion creates and
        // registers a new subfilter.
        holdReservationFilter = null;
      }

    /**
     * This returns our hold reservation filter instance.
     * It is created and added to ourself as a search-by subfilter when this
     * method executes for the first time.
     * @return our hold reservation filter instance.
     */
    private Filter getHoldReservationFilter()
      {
        if (holdReservationFilter == null)
          {
            // Create the subfilter since it doesn't already exist.
            holdReservationFilter = new Filter((short) 59,
              getServer());
            // Share our object source with the new subfilter.
            holdReservationFilter.setObjectSource(getObjectSource());
            // Intrinsically add it to ourself.
            addSearchBy((short) 2, (short) 2, (short) 5,
              holdReservationFilter);
          }                 
        // Return the hold reservation subfilter we previously created
        // or a newly-created one whose instantiation was desired.
        return holdReservationFilter;
      }

    /**
     * Retrieves only hold reservations associated with the specified
     * hold reservation queue unique key.
     *
     * @param aValue the hold reservation's queue's unique key from which 
     *               units' hold reservations should be retrieved.
     * 
     * @return this.
     */
    public UnitHoldReservationFilter forHoldReservationQueueKeyEqualTo(
      long aValue)
      {
        // All hold reservation criteria go on the shared subfilter rather than on this unit
        // filter.
        getHoldReservationFilter().addSearchBy(
          (short) 2, (short) 1, aValue);
        return this;
      }

    /**
     * Retrieves only hold reservations not associated with the specified
     * hold reservation queue unique key.
     *
     * @param aValue the hold reservation's queue's unique key from which 
     *               units' hold reservations should not be retrieved.
     * 
     * @return this.
     */
    public UnitHoldReservationFilter forHoldReservationQueueKeyNotEqualTo(
      long aValue)
      {
        getHoldReservationFilter().addSearchBy(
          (short) 2, (short) 3, aValue);
        return this;
      }

    /**
     * Retrieves only hold reservations that have on its queue the 
     * specified hold reservation queue name.
     *
     * @param aValue the hold reservation's queue name associated
     *               with the units'hold reservations that we want.
     * 
     * @return this.
     */
    public UnitHoldReservationFilter forHoldReservationQueueNameEqualTo(
      String aValue)
      {
        // Create a queue filter that will be appended to
        // hold reservation filter adding the queue name
        // search by
        RouteQueueFilter queueFilter = new RouteQueueFilter(getServer());
        // The queue name is matched through a nested RouteQueueFilter. Each call creates and adds
        // a new queue subfilter, so repeated calls add repeated constraints.
        queueFilter.addSearchBy(
          (short) 3, (short) 1, aValue);
        // Append to the hold reservation filter that was already
        // appended to us
        getHoldReservationFilter().addSearchBy(
          (short) 2, (short) 2, (short) 2, 
          queueFilter);
        return this;
      }

    /**
     * Retrieves only hold reservations that have the specified string 
     * anywhere in their reservation reason.
     * Does not use the case option for this filter.
     *
     * @param aValue the string that the hold reservation reason should contain
     * 
     * @return this.
     */
    public UnitHoldReservationFilter forHoldReservationReasonContaining(
      String aValue)
      {
        getHoldReservationFilter().addSearchBy(
          (short) 3, (short) 10, aValue);
        return this;
      }

    /**
     * Retrieves only hold reservations that have the specified hold reservation
     * reason.
     *
     * @param aValue the hold reservation reason to search by.
     * 
     * @return this.
     */
    public UnitHoldReservationFilter forHoldReservationReasonEqualTo(
      String aValue)
      {
        getHoldReservationFilter().addSearchBy(
          (short) 3, (short) 1, aValue);
        return this;
      }

    /**
     * Retrieves only hold reservations that don't have the specified hold 
     * reservation reason.
     *
     * @param aValue the hold reservation reason to not search by.
     * 
     * @return this.
     */
    public UnitHoldReservationFilter forHoldReservationReasonNotEqualTo(
      String aValue)
      {
        getHoldReservationFilter().addSearchBy(
          (short) 3, (short) 3, aValue);
        return this;
      }

    /**
     * Retrieves only hold reservations with hold reservation reason that 
     * begins with the specified string.
     * Does not use the case option for this filter.
     *
     * @param aValue the string that the hold reservation reason should begin with
     * 
     * @return this.
     */
    public UnitHoldReservationFilter forHoldReservationReasonStartingWith(
      String aValue)
      {
        getHoldReservationFilter().addSearchBy(
          (short) 3, (short) 8, aValue);
        return this;
      }

    /**
     * Retrieves only hold reservations that were created on or after the 
     * given time.
     *
     * @param aValue fetch units with this hold reservation that were created on 
     *               or after this time.
     *
     * @return this.
     */
    public UnitHoldReservationFilter forHoldReservationCreationTimeGreaterThanOrEqualTo(
      Time aValue)
      {
        getHoldReservationFilter().addSearchBy(
          (short) 4, (short) 6, aValue);
        return this;
      }

    /**
     * Retrieves only hold reservations that were created before the 
     * given time.
     *
     * @param aValue fetch units with this hold reservation that were created 
     *               before this time.
     *
     * @return this.
     */
    public UnitHoldReservationFilter forHoldReservationCreationTimeLessThan(
      Time aValue)
      {
        getHoldReservationFilter().addSearchBy(
          (short) 4, (short) 5, aValue);
        return this;
      }
  
    /**
     * Fetches the units with hold reservations ordered by creation time.
     *
     * @param aAscendingFlag true = order by ascending values; false = descending.
     * 
     * @return this.
     */
    public UnitHoldReservationFilter orderByHoldReservationCreationTime(
      boolean aAscendingFlag)
      {
        // true maps to order code 1 and false to code 2, in the same way as in
        // orderByHoldReservationReason().
        getHoldReservationFilter().addOrderBy(
          (short) 4, aAscendingFlag ? (short) 1 : (short) 2);
        return this;
      }

    /**
     * Fetches the units with hold reservations ordered by reason.
     *
     * @param aAscendingFlag true = order by ascending values; false = descending.
     * 
     * @return this.
     */
    public UnitHoldReservationFilter orderByHoldReservationReason(
      boolean aAscendingFlag)
      {
        getHoldReservationFilter().addOrderBy(
          (short) 3, aAscendingFlag ? (short) 1 : (short) 2);
        return this;
      }
  }
