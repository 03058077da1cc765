/*
 * Filters Box history by attaching one box subfilter to the inherited history filter. Each
 * scripting method goes through getBoxFilter, which creates a BoxFilter on first use, gives it
 * this filter's object source and registers it with addSearchBy, then sets one criterion and
 * returns this so calls chain. setInnerData folds an incoming subfilter constraint into that
 * field, duplicate hands the copy the deepCopy output of the subfilter's inner data, and reset
 * drops it.
 */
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

public class BoxHistoryFilter extends TrackedObjectHistoryFilter
   {
   /**
    * Null until a box criterion or an inbound subfilter constraint needs it; once set, it is the
    * very object registered through addSearchBy, so criteria applied to it later act on that
    * registered constraint.
    */
   private BoxFilter mBoxFilter = null;
   


   
   /* Construction and Initialization */
   
   public BoxHistoryFilter(Server server)
      {
      super(Box.class, server);
      }

   
   
   /* Overrides */

   @Override
   protected TrackableManager getTrackableManager()
      {
      // Box records are looked up through the server's box manager, matching the Box class handed
      // to the superclass constructor.
      return getServer().getBoxManager();
      }   

   
   
   /* Serialization */

   private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
      {
      aInputStream.defaultReadObject();
      }

   
   
   private void writeObject(ObjectOutputStream aOutputStream) throws IOException
      {
      // The result of getInnerData is discarded, so the call is made only for what it does to this
      // object before the fields are written.
      getInnerData();
      aOutputStream.defaultWriteObject();
      }

   
   
   @Override
   public Filter duplicate() throws MESException
      {
      BoxHistoryFilter result = (BoxHistoryFilter)super.duplicate();
      try
         {
         // When no box criterion was ever set, the copy is left as super.duplicate made it;
         // otherwise result.getBoxFilter() returns or creates the copy's own subfilter, and that
         // subfilter receives the deepCopy output of this one's inner data.
         if (mBoxFilter != null)
            result.getBoxFilter().setInnerData((DFilter)DataObjectCopier.deepCopy(mBoxFilter.getInnerData()));
         return result;
         }
      catch (Exception e)
         {
         // Any failure in the copy, including one from deepCopy, reaches the caller as an
         // MESException built by ErrorHandling.
         throw ErrorHandling.createMESException(this, e);
         }
      }
   
   
   
   @Override
   protected void setInnerData(DFilter innerData)
      {
      super.setInnerData(innerData);
      
      // Special case:  translate the subfilter search constraint into the mBoxFilter ivar.
      FilterSearchConstraint fsc = getSearchBySubFilter((short) 5, (short) 2, (short) 2, (short) 4);
      // The lookup uses the same first three codes that getBoxFilter passes to addSearchBy; a null
      // result means the loaded data held no such subfilter, and nothing is changed.
      if (fsc != null)
         {
         DSubFilter d = (DSubFilter)fsc.getSubFilter().getInnerData();
         // Removing first matters: if mBoxFilter is still null, getBoxFilter below registers a new
         // subfilter under the same codes, and the old constraint would otherwise remain beside
         // it.
         removeSearchBy(fsc);
         getBoxFilter().copyFrom(d);
         }
      }
      
   
   
   @Override
   public void reset()
      {
      super.reset();
      // Clearing the field makes the next scripting call build and register a fresh subfilter
      // rather than reuse the old one.
      mBoxFilter = null;
      }

   
   
   private BoxFilter getBoxFilter()
      {
      // Lazy creation, for example: forBoxKeyEqualTo(42) on a fresh filter creates and registers
      // the subfilter, then sets key 42; a following forBoxTypeGroup() finds the field set and
      // adds to that same subfilter.
      if (mBoxFilter == null)
         {
         mBoxFilter = new BoxFilter(getServer());
         mBoxFilter.setObjectSource(getObjectSource());
         addSearchBy((short) 5, (short) 2, (short) 2, mBoxFilter);
         }
      return mBoxFilter;
      }

   
   
   /* Scripting Methods */

   public BoxHistoryFilter forBoxKeyEqualTo(long key)
      {
      getBoxFilter().forBoxKeyEqualTo(key);
      return this;
      }

   
   
   public BoxHistoryFilter forBoxTypeGroup()
      {
      // Passes type value 1, and forBoxTypeNotGroup passes the same value as not-equal; the
      // reusable pair below uses 2 in the same way.
      getBoxFilter().forBoxTypeEqualTo(1);
      return this;
      }

   
   
   public BoxHistoryFilter forBoxTypeNotGroup()
      {
      getBoxFilter().forBoxTypeNotEqualTo(1);
      return this;
      }

   
   
   public BoxHistoryFilter forBoxTypeNotReusable()
      {
      getBoxFilter().forBoxTypeNotEqualTo(2);
      return this;
      }

   
   
   public BoxHistoryFilter forBoxTypeReusable()
      {
      getBoxFilter().forBoxTypeEqualTo(2);
      return this;
      }

   
   
   /**
    * Each of these one-line forwarders passes its argument to the same-named box subfilter method,
    * creating the subfilter on first use, and returns this.
    */
   public BoxHistoryFilter forUda0EqualTo(String  value) { getBoxFilter().forUda0EqualTo(value); return this; }
   public BoxHistoryFilter forUda1EqualTo(String  value) { getBoxFilter().forUda1EqualTo(value); return this; }
   public BoxHistoryFilter forUda2EqualTo(String  value) { getBoxFilter().forUda2EqualTo(value); return this; }
   public BoxHistoryFilter forUda3EqualTo(String  value) { getBoxFilter().forUda3EqualTo(value); return this; }
   public BoxHistoryFilter forUda4EqualTo(String  value) { getBoxFilter().forUda4EqualTo(value); return this; }

   
   
   public BoxHistoryFilter forUda0Containing(String value) { getBoxFilter().forUda0Containing(value); return this; }
   public BoxHistoryFilter forUda1Containing(String value) { getBoxFilter().forUda1Containing(value); return this; }
   public BoxHistoryFilter forUda2Containing(String value) { getBoxFilter().forUda2Containing(value); return this; }
   public BoxHistoryFilter forUda3Containing(String value) { getBoxFilter().forUda3Containing(value); return this; }
   public BoxHistoryFilter forUda4Containing(String value) { getBoxFilter().forUda4Containing(value); return this; }

   
   
   public BoxHistoryFilter forUdt0GreaterThanOrEqualTo(Time time) { getBoxFilter().forUdt0GreaterThanOrEqualTo(time); return this; }
   public BoxHistoryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time time) { getBoxFilter().forUdt0TimeOfDayGreaterThanOrEqualTo(time); return this; }
   public BoxHistoryFilter forUdt0LessThan(Time time) { getBoxFilter().forUdt0LessThan(time); return this; }
   public BoxHistoryFilter forUdt0TimeOfDayLessThan(Time time) { getBoxFilter().forUdt0TimeOfDayLessThan(time); return this; }

   
   
   public BoxHistoryFilter forUdt1GreaterThanOrEqualTo(Time time) { getBoxFilter().forUdt1GreaterThanOrEqualTo(time); return this; }
   public BoxHistoryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time time) { getBoxFilter().forUdt1TimeOfDayGreaterThanOrEqualTo(time); return this; }
   public BoxHistoryFilter forUdt1LessThan(Time time) { getBoxFilter().forUdt1LessThan(time); return this; }
   public BoxHistoryFilter forUdt1TimeOfDayLessThan(Time time) { getBoxFilter().forUdt1TimeOfDayLessThan(time); return this; }

   
   
   public BoxHistoryFilter forUdt2GreaterThanOrEqualTo(Time time) { getBoxFilter().forUdt2GreaterThanOrEqualTo(time); return this; }
   public BoxHistoryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time time) { getBoxFilter().forUdt2TimeOfDayGreaterThanOrEqualTo(time); return this; }
   public BoxHistoryFilter forUdt2LessThan(Time time) { getBoxFilter().forUdt2LessThan(time); return this; }
   public BoxHistoryFilter forUdt2TimeOfDayLessThan(Time time) { getBoxFilter().forUdt2TimeOfDayLessThan(time); return this; }

   
   
   public BoxHistoryFilter orderByUda(int index, boolean ascending)
      {
      // Always throws through cantDo, whatever index and ascending are, so the return below is
      // never reached; orderByUdt behaves the same.
      cantDo("order by a subfilter criterion", "filter = TrackedQueueHistoryFilter, subfilter = UnitFilter");
      return this;
      }

   
   
   public BoxHistoryFilter orderByUdt(int index, boolean ascending)
      {
      cantDo("order by a subfilter criterion", "filter = TrackedQueueHistoryFilter, subfilter = UnitFilter");
      return this;
      }
   
   
   
   /* CantDo */
   
   private void cantDo(String cantWhat, String reason)
      {
      // Example: cantDo("x", "y") throws a RuntimeException whose message is "Cannot x:  y".
      throw new RuntimeException("Cannot " + cantWhat + ":  " + reason);
      }
   }
