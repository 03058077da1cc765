package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ResourceManager;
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
 * History filter whose production-line criteria are all kept in one lazily created
 * ProductionLineFilter nested as a subfilter.
 */
public class ProductionLineHistoryFilter extends ResourceHistoryFilter implements Serializable {
   ////////////////////////////////////////////////////////////////////////////////
   // Instance Variables
   ////////////////////////////////////////////////////////////////////////////////
   private ProductionLineFilter mProductionLineFilter = null;
   
   
   ////////////////////////////////////////////////////////////////////////////////
   // Constructors
   ////////////////////////////////////////////////////////////////////////////////
   public ProductionLineHistoryFilter(com.lorvetro.compatibility.client.Server server) {
      super(ProductionLine.class,
      server);
   }
   
   
   
   ////////////////////////////////////////////////////////////////////////////////
   // Object Serialization Methods
   ////////////////////////////////////////////////////////////////////////////////
   private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
      aInputStream.defaultReadObject();
   }
   
   private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
      // Just in case we have changes pending.
      getInnerData();
      aOutputStream.defaultWriteObject();
   }
   
   
   
   ////////////////////////////////////////////////////////////////////////////////
   // Protected Definitions
   ////////////////////////////////////////////////////////////////////////////////
   @Override
   protected ResourceManager getResourceManager() {
      return getServer().getProductionLineManager();
   }
   
   
   /**
    * Gets an independent copy of the Filter
    */
   @Override
   public com.lorvetro.compatibility.client.Filter duplicate() throws MESException {
      // super.duplicate() shares the subfilter reference, so its inner data is deep-copied here to
      // make the copy independent.
      ProductionLineHistoryFilter result = (ProductionLineHistoryFilter) super.duplicate();
      try {
         if (mProductionLineFilter != null) {
            // getProductionLineFilter() on the copy creates and attaches a fresh subfilter if
            // needed before the copied data is set.
            result.getProductionLineFilter().setInnerData((DFilter) DataObjectCopier.deepCopy(mProductionLineFilter.getInnerData()));
         }
         return result;
      } catch (Exception e) {
         throw ErrorHandling.createMESException(this, e);
      }
   }   
   
   
   
   /**
    * Provides the DFilter object of the Filter implementation to the framework.
    * @param innerData DFilter object required for operation of the implementing filter.
    */
   @Override
   protected void setInnerData(DFilter innerData) {
      // When inner data is replaced, an existing production-line subfilter found at attribute 5
      // with object type 23 is removed and its contents moved into the lazily kept field, so there
      // is only ever one such subfilter.
      super.setInnerData(innerData);
      com.lorvetro.compatibility.client.FilterSearchConstraint fsc =
        getSearchBySubFilter((short) 5,
                             (short) 2,
                             (short) 2,
                             (short) 23);
      if (fsc != null) {
         DSubFilter d =
           (DSubFilter) fsc.getSubFilter().getInnerData();
         removeSearchBy(fsc);
         getProductionLineFilter().copyFrom(d);
      }
   }
   
   
   /**
    * Resets the Filter to the default state and drops the ProductionLine subfilter.
    */
   @Override
   public void reset() {
      super.reset();
      // Dropping the reference makes the next production-line criterion create and attach a new
      // subfilter.
      mProductionLineFilter = null;
   }
   
   
   
   
   /**
    * Creates the subfilter on first use and registers it once, on attribute 5; later calls reuse
    * it so all UDA/UDT criteria go into one nested filter.
    */
   protected ProductionLineFilter getProductionLineFilter() {
      if (mProductionLineFilter == null) {
           mProductionLineFilter = new ProductionLineFilter(getServer());
           mProductionLineFilter.setObjectSource(getObjectSource());
          addSearchBy((short) 5,
                      (short) 2,
                      (short) 2,
                      mProductionLineFilter);
      }
      return mProductionLineFilter;
   }
   
   
   /**
    * Search for those objects where the ProductionLine key EQUAL TO the specified value.
    * @param value long the ProductionLine key to match on.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter forProductionLineKeyEqualTo(long value){
      // Matches on the key directly in the history filter, without creating the subfilter.
      addSearchBy((short) 5, (short) 1, value);
      return this;
   }
   
   
   /**
    * Search for those objects with a user data attribute with a UDA Index [0] that EQUALS a given value.
    * @param value String representing user data value to match on.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter forUda0EqualTo(java.lang.String value) {
      forUda((short) 1, value, 0);
      return this;
   }
   
   
   /**
    * Search for those objects with a user data attribute with a UDA Index [1] that EQUALS a given value.
    * @param value String representing user data value to match on.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter forUda1EqualTo(java.lang.String value) {
      forUda((short) 1, value, 1);
      return this;
   }
   
   
   /**
    * Search for those objects with a user data attribute with a UDA Index [2] that EQUALS a given value.
    * @param value String representing user data value to match on.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter forUda2EqualTo(java.lang.String value) {
      forUda((short) 1, value, 2);
      return this;
   }
   
   
   /**
    * Search for those objects with a user data attribute with a UDA Index [3] that EQUALS a given value.
    * @param value String representing user data value to match on.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter forUda3EqualTo(java.lang.String value) {
      forUda((short) 1, value, 3);
      return this;
   }
   
   
   /**
    * Search for those objects with a user data attribute with a UDA Index [4] that EQUALS a given value.
    * @param value String representing user data value to match on.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter forUda4EqualTo(java.lang.String value) {
      forUda((short) 1, value, 4);
      return this;
   }
   
   
   /**
    * Search for those objects with a user data attribute with a UDA Index [0] that CONTAINS a given value.
    * @param value String representing user data value to match on.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter forUda0Containing(java.lang.String value) {
      forUda((short) 10, value, 0);
      return this;
   }
   
   
   /**
    * Search for those objects with a user data attribute with a UDA Index [1] that CONTAINS a given value.
    * @param value String representing user data value to match on.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter forUda1Containing(java.lang.String value) {
      forUda((short) 10, value, 1);
      return this;
   }
   
   
   /**
    * Search for those objects with a user data attribute with a UDA Index [2] that CONTAINS a given value.
    * @param value String representing user data value to match on.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter forUda2Containing(java.lang.String value) {
      forUda((short) 10, value, 2);
      return this;
   }
   
   
   /**
    * Search for those objects with a user data attribute with a UDA Index [3] that CONTAINS a given value.
    * @param value String representing user data value to match on.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter forUda3Containing(java.lang.String value) {
      forUda((short) 10, value, 3);
      return this;
   }
   
   
   /**
    * Search for those objects with a user data attribute with a UDA Index [4] that CONTAINS a given value.
    * @param value String representing user data value to match on.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter forUda4Containing(java.lang.String value) {
      forUda((short) 10, value, 4);
      return this;
   }
   
   
   /**
    * Search for those objects with a user data attribute with a UDT Index [0] that GREATER THAN OR EQUAL TO a given value.
    * @param time com.lorvetro.compatibility.ui.Time representing user data value to match on.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter forUdt0GreaterThanOrEqualTo(Time time) {
      forUdt((short) 6, time, 0);
      return this;
   }
   
   
   /**
    * Search for those objects with a user data attribute with a UDT Index [0] that GREATER THAN OR EQUAL TO a given value.
    * @param time com.lorvetro.compatibility.ui.Time representing user data value to match on.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time time) {
      forUdt((short) 15, time, 0);
      return this;
   }
   
   
   /**
    * Search for those objects with a user data attribute with a UDT Index [0] that LESS THAN a given value.
    * @param time com.lorvetro.compatibility.ui.Time representing user data value to match on.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter forUdt0LessThan(Time time) {
      forUdt((short) 5, time, 0);
      return this;
   }
   
   
   /**
    * Search for those objects with a user data attribute with a UDT Index [0] that LESS THAN a given value.
    * @param time com.lorvetro.compatibility.ui.Time representing user data value to match on.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter forUdt0TimeOfDayLessThan(Time time) {
      forUdt((short) 14, time, 0);
      return this;
   }
   
   
   /**
    * Search for those objects with a user data attribute with a UDT Index [1] that GREATER THAN OR EQUAL TO a given value.
    * @param time com.lorvetro.compatibility.ui.Time representing user data value to match on.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter forUdt1GreaterThanOrEqualTo(Time time) {
      forUdt((short) 6, time, 1);
      return this;
   }
   
   
   /**
    * Search for those objects with a user data attribute with a UDT Index [1] that GREATER THAN OR EQUAL TO a given value.
    * @param time com.lorvetro.compatibility.ui.Time representing user data value to match on.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time time) {
      forUdt((short) 15, time, 1);
      return this;
   }
   
   
   /**
    * Search for those objects with a user data attribute with a UDT Index [1] that LESS THAN a given value.
    * @param time com.lorvetro.compatibility.ui.Time representing user data value to match on.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter forUdt1LessThan(Time time) {
      forUdt((short) 5, time, 1);
      return this;
   }
   
   
   /**
    * Search for those objects with a user data attribute with a UDT Index [1] that LESS THAN a given value.
    * @param time com.lorvetro.compatibility.ui.Time representing user data value to match on.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter forUdt1TimeOfDayLessThan(Time time) {
      forUdt((short) 14, time, 1);
      return this;
   }
   
   
   /**
    * Search for those objects with a user data attribute with a UDT Index [2] that GREATER THAN OR EQUAL TO a given value.
    * @param time com.lorvetro.compatibility.ui.Time representing user data value to match on.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter forUdt2GreaterThanOrEqualTo(Time time) {
      forUdt((short) 6, time, 2);
      return this;
   }
   
   
   /**
    * Search for those objects with a user data attribute with a UDT Index [2] that GREATER THAN OR EQUAL TO a given value.
    * @param time com.lorvetro.compatibility.ui.Time representing user data value to match on.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time time) {
      forUdt((short) 15, time, 2);
      return this;
   }
   
   
   /**
    * Search for those objects with a user data attribute with a UDT Index [2] that LESS THAN a given value.
    * @param time com.lorvetro.compatibility.ui.Time representing user data value to match on.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter forUdt2LessThan(Time time) {
      forUdt((short) 5, time, 2);
      return this;
   }
   
   
   /**
    * Search for those objects with a user data attribute with a UDT Index [2] that LESS THAN a given value.
    * @param time com.lorvetro.compatibility.ui.Time representing user data value to match on.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter forUdt2TimeOfDayLessThan(Time time) {
      forUdt((short) 14, time, 2);
      return this;
   }
   
   
   /**
    * Ordering by the indexed UDA is not supported by this filter; always throws a RuntimeException.
    * @param index int representing the index of the user data attribute to order by.
    * @param ascending boolean indicating true to return objects in ascending order, false otherwise.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter orderByUda(int index, boolean ascending) {
      // this filter uses a subfilter to do this, and these can't be used in orderBy.
      cantDo("order by a subfilter criterion",
         "filter = ResourceHistoryFilter, subfilter = ProductionLineFilter");
      // Unreachable: cantDo always throws.
      return this;
   }
   
   
   /**
    * Ordering by the indexed UDT is not supported by this filter; always throws a RuntimeException.
    * @param index int representing the index of the user time data attribute to order by.
    * @param ascending boolean indicating true to return objects in ascending order, false otherwise.
    * @return ProductionLineHistoryFilter
    */
   public ProductionLineHistoryFilter orderByUdt(int index, boolean ascending) {
      // this filter uses a subfilter to do this, and these can't be used in orderBy.
      cantDo("order by a subfilter criterion",
         "filter = ResourceHistoryFilter, subfilter = ProductionLineFilter");
      return this;
   }
   
   
   
   /**
    * UDA criteria are delegated to the nested ProductionLineFilter, which is why ordering by them
    * is refused above.
    */
   private void forUda(short operation, java.lang.String value, int udaIndex) {
      getProductionLineFilter().forUda(operation, value, udaIndex);
   }
   
   
   private void forUdt(short operation, Time time, int udtIndex) {
      getProductionLineFilter().forUdt(operation, time, udtIndex);
   }
   
   
   /**
    * Always throws; the return type void is only so callers can keep their own return statement.
    */
   private static void cantDo(String cantWhat, String reason) {
      throw new RuntimeException("Cannot " + cantWhat + ":  " + reason);
   }
}
