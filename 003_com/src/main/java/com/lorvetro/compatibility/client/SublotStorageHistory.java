/*
 * Client wrapper for one sublot storage history record: which sublot entered and left an inventory
 * container, when, by whom and in which shift. The container is resolved from a type string.
 * "StorageUnit" goes to the storage unit manager, "Carrier" to the carrier manager, and any other
 * value gives null. getCarrier and getStorageUnit both go through getInventoryContainer after
 * checking the same string. Manager lookups that fail are logged and return null.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DSublotStorageHistory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

 public class SublotStorageHistory extends Keyed implements Serializable {

   private DSublotStorageHistory innerData = null;

    protected SublotStorageHistory(DSublotStorageHistory dSublotStorageHistory, Server server) {
        super(dSublotStorageHistory, server);
        this.innerData = dSublotStorageHistory;
        // initialize takes the data object explicitly, so the constructor and readObject pass it
        // the same way.
        initialize(this.innerData);

    }

    protected  SublotStorageHistory(Server server) {
        this(new DSublotStorageHistory(),server);
        // Marked new only after the empty data object is installed.
        markNew();
    }


     //serialization support
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
        // The data object is restored by default serialization, then passed to initialize again.
        initialize(this.innerData);

    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // getInnerData runs first so the parent can refresh its state before default serialization
        // writes the fields.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

     private void initialize(DSublotStorageHistory  innerData){

    }

    protected Object getInnerData() {
        super.getInnerData();
        return this.innerData;
    }

    protected void setInnerData(DSublotStorageHistory innerData) {
        super.setInnerData(innerData);
        this.innerData = innerData;
        if (this.innerData != null) {
            initialize(innerData);
        }
    }


    public Carrier getCarrier() {
        // The type check happens before the cast, so a storage-unit record returns null here
        // instead of failing.
        if ("Carrier".equals(this.innerData.getInventoryContainerType())) {
            return (Carrier) getInventoryContainer();
        } else {
            return null;
        }
    }

    public  String getClassType(){
        return "SublotStorageHistory";
    }



    public   Shift getEntryShift(){
        try {
            // The shift is looked up by the stored entry shift key; any exception is logged and
            // null returned.
            return (Shift)getServerImpl().getShiftManager().getObject(innerData.getEntryShiftKey());
        } catch (Exception e) {
             EventLog.logException(e, this, "getEntryShift()");
            return null;
        }
    }

   public  Time getEntryTime(){
     return toTime(innerData.getEntryTime());
   }

   public  String getEntryUserName(){
      return innerData.getEntryUserName();
   }

   public  Shift getExitShift(){
        try {
            // Same lookup as getEntryShift but with the exit shift key; the null return comes
            // after the catch block.
            return (Shift)getServerImpl().getShiftManager().getObject(innerData.getExitShiftKey());
        } catch (Exception e) {
              EventLog.logException(e, this, "getExitShift()");

        }

        return null;
    }

    public Time getExitTime(){
        return toTime(innerData.getExitTime());
    }

    public String getExitUserName(){
       return innerData.getExitUserName();
    }

    public  Categorical getInventoryContainer(){
       try {


            // String comparisons are on the constant, so a null container type falls through to
            // null without error.
            if ("StorageUnit".equals(this.innerData.getInventoryContainerType())) {
                return (Categorical) getServerImpl().getStorageUnitManager().getObject(innerData.getInventoryContainerKey());

            } else if ("Carrier".equals(this.innerData.getInventoryContainerType())) {
                return (Categorical) getServerImpl().getCarrierManager().getObject(innerData.getInventoryContainerKey());

            } else {
                return null;

            }
        } catch (MESException e) {
            EventLog.logException(e, this, "getStorageUnit()");

        }
        return null;
    }

     public String getInventoryContainerType(){
        return innerData.getInventoryContainerType();
    }

    public  String getName(){
       // A null or blank name falls back to the key, e.g. key 42 gives "SublotStorageHistory(42)".
       if (innerData.getName() == null || innerData.getName().trim().length() == 0) {
            return "SublotStorageHistory(" + innerData.getKey() + ")";
        } else {
            return innerData.getName();
        }
    }


    public  StorageUnit getStorageUnit(){
       if ("StorageUnit".equals(this.innerData.getInventoryContainerType())) {
            return (StorageUnit)getInventoryContainer();
        } else {
            return null;
        }
    }

   public  Sublot getSublot(){
    try {
        // Only MESException is caught; other exceptions from the lookup or the cast propagate.
        return (Sublot)getServerImpl().getSublotManager().getObject(innerData.getSublotKey());
    } catch (MESException e) {
         EventLog.logException(e, this, "getSublot()");

    }
    return null;
   }


}
