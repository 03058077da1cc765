package com.lorvetro.livedata;

import java.util.EventObject;
import java.util.HashMap;

/** 
  * This type contains information gathered during an asynchronous write.
  * <p>
  * <b>Package:</b> com.lorvetro.livedata
  * <dl>
  * <dt><b>Requirements:</b></dt>
  *   <dd>Win32 native operating system</dd>
  *   <dd>COM/DCOM installed</dd>
  * </dl>
  */
public class FTLDGroupWriteEvent extends EventObject
{
  FTLDTransaction tx;
  /**
   * Starts true and only ever flips to false in addData, so it reads true until an item reports a
   * non-null error.
   */
  boolean noErrors = true;
  HashMap data;

  /** 
    * Creates an instance of the FTLDGroupWriteEvent type.  
    */
  public FTLDGroupWriteEvent(FTLDGroup source, FTLDTransaction tx)
  {
    super(source);
    this.tx = tx;
    data = new HashMap();
  }

  /** 
    * Adds write data resulting from a write operation.  
    * <p>
    * For internal use only.
    */
  public void addData(FTLDItem item, FTException err)
  {
    // A null error is stored as a value, so the item still counts as attempted and getItems lists
    // it.
    data.put(item, err);
    // Once any item fails, later successful items never reset this flag.
    if (err != null)
      noErrors = false;
  }

  /** 
    * Returns a HashMap containing data resulting from a write operation.  This
    * includes an FTLDItem as the key and the FTException occuring for the item 
    * as the value.
    *@return A HashMap of all exceptions for the write operation.
    */
  public HashMap getData()
  {
    // The live map is returned, so callers that change it also change what getItems and
    // getData(item) see.
    return data;
  }

  /** 
    * Returns the FTException resulting from an item's write operation.  A value of
    * <b>null</b> indicates that no error occured on this item.
    *@return The FTException structure for this item's write operation.
    */
  public FTException getData(FTLDItem item)
  {
    // Null means either a successful write or an item that was never part of this event; use
    // getItems to tell them apart.
    return (FTException)data.get(item);
  }

  /** 
    * Returns a list of items for which write data is included in this event. 
    * This corresponds to the items for which a write operation was attempted.
    *@return An array of items from the write operation.
    */
  public FTLDItem[] getItems()
  {
    // Sizing the array exactly lets toArray fill it in place instead of allocating a second one.
    FTLDItem[] result = new FTLDItem[data.keySet().size()];
    return (FTLDItem[])((data.keySet().toArray(result)));
  }

  /** 
    * Returns the transaction for which this event applies.  
    *@return The FTLDTransaction for this event.
    */
  public FTLDTransaction getTransaction() { return tx; }

  /** 
    * Identifies whether the associated write operation resulted in any error.  
    *@return True if no errors occurred from the write, false otherwise.
    */
  public boolean getNoErrors() { return noErrors; }
}
