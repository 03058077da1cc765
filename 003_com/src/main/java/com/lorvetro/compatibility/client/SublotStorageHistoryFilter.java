/*
 * Builds a query over sublot storage history records by chaining criteria onto a Filter created
 * with object code 226. Each for… method adds a search-by entry (attribute code, operator code,
 * value) and returns this so calls can be chained. Carrier and storage-unit criteria add both a
 * container-key and a container-type entry, so a key only matches containers of that kind. The
 * order-by methods add sort entries on the entry and exit time attribute codes.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.ISublotStorageHistoryFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SublotStorageHistoryFilter extends Filter implements ISublotStorageHistoryFilterAttributes, Serializable {


    public SublotStorageHistoryFilter(Server server){
      super ((short) 226,server);
    }

     public SublotStorageHistoryFilter forSublotEqualTo(Sublot value) {

        // A null sublot adds no criterion, leaving the filter unchanged.
        if (value != null) {
            this.addSearchBy((short) 5, (short) 1, value.getKey());
        }

        return this;
    }

      private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {

        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // getInnerData is called before the default write so the base filter's state is up to date
        // in the stream.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }



    public SublotStorageHistoryFilter forSublotKeyEqualTo(long value) {

        // Same attribute and operator codes as forSublotEqualTo, but takes the key directly with
        // no null check.
        this.addSearchBy((short) 5, (short) 1, value);

        return this;
    }

    public SublotStorageHistoryFilter forSublotsIn(SublotFilter value) {

        // Passes a whole SublotFilter as the value, nesting that query inside this one.
        this.addSearchBy((short) 5, (short) 2, (short) 2, value);

        return this;
    }


    public SublotStorageHistoryFilter forCarrierEqualTo(Carrier value) {

        if (value != null) {
            // Both criteria are needed: container keys alone could match a storage unit that
            // shares the carrier's key.
            this.forInventoryContainerKeyEqualTo(value.getKey());
            this.forInventoryContainerTypeEqualTo("Carrier");
        }
        return this;
    }

    public SublotStorageHistoryFilter forCarriersIn(CarrierFilter value) {
        // Nests the carrier filter on the container-key attribute code and adds the "Carrier" type
        // criterion.
        this.addSearchBy((short) 6,(short) 2,(short) 2,value);
        this.forInventoryContainerTypeEqualTo("Carrier");

        return this;
    }

    public SublotStorageHistoryFilter forStorageUnitEqualTo(StorageUnit value) {

        if (value != null) {
            this.forInventoryContainerKeyEqualTo(value.getKey());
            this.forInventoryContainerTypeEqualTo("StorageUnit");
        }
        return this;
    }

   public SublotStorageHistoryFilter forStorageUnitsIn(StorageUnitFilter value) {
       // Same nesting as forCarriersIn, but restricted to the "StorageUnit" type.
       this.addSearchBy((short) 6,(short) 2,(short) 2,value);
       this.forInventoryContainerTypeEqualTo("StorageUnit");
       return this;
    }

   public SublotStorageHistoryFilter forInventoryContainerKeyEqualTo(long value) {
       this.addSearchBy((short) 6,(short) 1,value);

       return this;
   }

   public SublotStorageHistoryFilter forInventoryContainerTypeEqualTo(String value){
       this.addSearchBy((short) 7,(short) 1,value);
       return this;
   }


   public SublotStorageHistoryFilter forEntryShiftKeyEqualTo(long value) {
       this.addSearchBy((short) 8,(short) 1,value);

       return this;
   }


   public SublotStorageHistoryFilter forEntryTimeGreaterThanOrEqualTo(Time time) {
       // This method and forEntryTimeLessThan use the same attribute code with different operator
       // codes, so both together bound entry time on both sides.
       this.addSearchBy((short) 9,(short) 6, time);
       return this;
   }

   public SublotStorageHistoryFilter forEntryTimeLessThan(Time time){
       this.addSearchBy((short) 9, (short) 5, time);
       return this;
    }

   public SublotStorageHistoryFilter forEntryUserNameEqualTo(String value) {
       this.addSearchBy((short) 10, (short) 1, value);

       return this;
   }


   public SublotStorageHistoryFilter forExitShiftKeyEqualTo(long value) {
       this.addSearchBy((short) 11,(short) 1,value);

       return this;
   }


   public SublotStorageHistoryFilter forExitTimeGreaterThanOrEqualTo(Time time) {
       // Exit-time counterpart of the entry-time bounds, using attribute code 12.
       this.addSearchBy((short) 12,(short) 6,time);

       return this;
   }

   public SublotStorageHistoryFilter forExitTimeLessThan(Time time){
       this.addSearchBy((short) 12, (short) 5, time);
       return this;
    }

   public SublotStorageHistoryFilter forExitUserNameEqualTo(String value) {
       this.addSearchBy((short) 13, (short) 1, value);

       return this;
   }

   public SublotStorageHistoryFilter forSublotStorageHistoryKeyEqualTo(long value) {
       this.addSearchBy((short) 2, (short) 1, value);

       return this;
   }


   public SublotStorageHistoryFilter orderByEntryTime(boolean ascending) {
        // The condition compares two constants and is always false, so the sort attribute is
        // always 9, the entry-time attribute code. ascending true adds sort code 1, false adds 2.
        this.addOrderBy((short) 12 == 0 ? (short) 0 : (short) 9, (ascending) ? (short) 1 : (short) 2);
        return this;
    }

    public SublotStorageHistoryFilter orderByExitTime(boolean ascending) {
        // Sorts on code 12, the same attribute code the exit-time criteria use.
        this.addOrderBy((short) 12, (ascending) ? (short) 1 : (short) 2);
        return this;
    }


}
