package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectQueueHistory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Queue history entry for a tracked unit. The Unit is resolved again from the tracked-object key
 * on every access.
 */
public class UnitQueueHistory extends QueueHistory
  implements IBoundObject, Serializable
{
  /**
   * This field is not transient, so any fetched Unit is serialized along with the history entry.
   */
  private Unit mUnit = null;
  
  protected UnitQueueHistory(DTrackedObjectQueueHistory dTrackedObjectQueueHistory, Server server)
  {
    super(dTrackedObjectQueueHistory, server);
  }
  
  //----------------------------------------------------------------------------------------------------------
  /**
   * The readObject method is responsible for reading from the stream and restoring the class.
   * It may call defaultReadObject to invoke the default mechanism for restoring the object's
   * non-static and non-transient fields.  The defaultReadObject method uses information in the
   * stream to assign the fields of the object saved in the stream with the correspondingly
   * named fields in the current object. This handles the case when the class has evolved to 
   * add new fields. The method doesn't need to concern itself with the state belonging to its
   * superclass.
   * <p>
   * 
   * @param     aInputStream     The stream from which to read. 
   * @exception java.io.IOException               Includes any I/O exceptions that may occur.
   * @exception java.lang.ClassNotFoundException  Includes classes for the objects being restored.
   */
  //----------------------------------------------------------------------------------------------------------
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException  
  {
    aInputStream.defaultReadObject();
  }
  
  //-------------------------------------------------------------------------------------
  /**
   * The writeObject method is responsible for writing the state of the object for its particular
   * class so that the corresponding readObject method can restore it.  The defaultWriteObject 
   * method may be invoked to save the non-static and non-transient fields of the class.  This is 
   * handled automatically be Java's built-in serialization.
   * <p>
   * 
   * @param     aOutputStream     The stream to which to write. 
   * @exception java.io.IOException - Any exception thrown by the underlying OutputStream.
   */
  //-------------------------------------------------------------------------------------
  private void writeObject(ObjectOutputStream aOutputStream) throws IOException 
  {
    getInnerData();
    aOutputStream.defaultWriteObject();
  }
  
  /**
   * Returns null when the unit cannot be resolved.
   */
  public String getName()
  {
    Unit u = getUnit();
    return u != null ? u.getName() : null;
  }
  
  public String getSerialNumber()
  {
    Unit u = getUnit();
    return u != null ? u.getSerialNumber() : null;
  }
  

    /**
    * Get our instance of unit
    * 
    * @return	a unit instance 
    */
    public Unit getUnit()
    {
    // Each call refetches, so the result reflects the latest lookup and may change between calls.
    fetchUnit();
      return mUnit;
    }

  //---------------------------------------------------------------
  /**
   * Use this method to change the serial number of this unit.
   * 
   * @param	serialNumber	new serial number for this unit
   */
  //---------------------------------------------------------------
  public void setSerialNumber(String serialNumber)
  {
    fetchUnit();
    // If the fetch failed or the key is <= 0, mUnit may be null here, which throws
    // NullPointerException.
    mUnit.changeSerialNumber(serialNumber);
  }
  
  private void fetchUnit()
  {
    try
    {
      // A key <= 0 skips the lookup and leaves any previous mUnit unchanged.
      if (this.getTrackedObjectKey() > 0)
      {
        // historical records are looked up in the history database
        if (isHistorical())
        {
          mUnit = 
            getServerImpl().getUnitManager().getHdbUnit(this.getTrackedObjectKey(), this.getSiteNumber(), null);
        }
        else
          mUnit = (Unit) getServerImpl().getUnitManager().getObject(this.getTrackedObjectKey());
      }
    }
    catch (Exception e)
    {
      EventLog.logException(e, this, "fetchUnit(" + this.getTrackedObjectKey() + ")");
      // On failure, mUnit is cleared so that a stale unit is not returned.
      mUnit = null;
    }
  }
}
