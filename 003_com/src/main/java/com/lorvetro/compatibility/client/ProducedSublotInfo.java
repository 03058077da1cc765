/*
 * Client-side wrapper around a DProducedSublotInfo data record that exposes its comment and
 * transaction time and turns its stored keys into client objects (batch, control recipe, process
 * order item, user, sublots) through the managers reached by getServerImpl(). Each key lookup
 * catches MESException, logs it with EventLog and returns null (or the sublots resolved so far)
 * instead of throwing. Resolved sublots are cached in a Vector that only setInnerData and
 * clearSublotsCache empty. The server-only constructor builds a fresh data record and marks the
 * object new; the other constructor wraps an existing record.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DProducedSublotInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Implementation class for ProducedSublotInfo
 */
public class ProducedSublotInfo extends AbstractClient implements Serializable {
  /**
   * Typed reference to the record given to the superclass at construction, so getters can call
   * DProducedSublotInfo methods without casting; setInnerData replaces only this field.
   */
  private DProducedSublotInfo innerData = null;
  /**
   * Filled lazily by getSublots; an empty Vector means "not loaded", so a record with no sublot
   * keys is looked up again on every call.
   */
  private Vector cachedSublots = new Vector();

  protected ProducedSublotInfo(
    Server aServer) {
    this(new DProducedSublotInfo(), aServer);
    markNew();
  }

  protected ProducedSublotInfo(
    DProducedSublotInfo dProducedSublotInfo,
    Server aServer) {
    super(dProducedSublotInfo, aServer);
    this.innerData = dProducedSublotInfo;
    // object type code of a produced sublot info
    this.innerData.setObjectType((short) 197);
  }
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
    aInputStream.defaultReadObject();
  }

  private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
    getInnerData();
    aOutputStream.defaultWriteObject();
  }

  protected Object getInnerData() {
    return this.innerData;
  }
  protected void setInnerData(DProducedSublotInfo proddata) {
    this.innerData = proddata;
    // The cached Sublots were resolved from the old record's keys, so they are dropped and
    // reloaded from the new record on the next getSublots call.
    cachedSublots.clear();//clear list
  }
  public void clearSublotsCache() {
    cachedSublots.clear();//clear list
  }
  public Vector getSublots() {
    try {
      // Keys [10, 11] give two Sublots on the first call, and later calls return the same Vector
      // without server calls. If the second lookup throws, the Vector keeps only the first Sublot
      // and stays non-empty, so later calls do not retry. Callers get the cache itself, not a
      // copy.
      if (cachedSublots!=null && cachedSublots.isEmpty()) {
        long[] sublotkeys = innerData.getSublotKeys();
        for (int row = 0; row < sublotkeys.length; row++) {
          // A null result from the manager is cast and added as a null element.
          Sublot sm = (Sublot) this.getServerImpl().getSublotManager().getObject(sublotkeys[row]);
          cachedSublots.add(sm);
        }

      }
    } catch (MESException mex) {
      EventLog.logException(mex, this, "getSublots()");
    }

    return cachedSublots;
  }



  public com.lorvetro.compatibility.client.Batch getBatch() {
    Batch returnObj = null;
    try {
      Object o = this.getServerImpl().getBatchManager().getObject(this.innerData.getBatchKey());
      // A missing batch and a failed lookup both give null, so callers cannot tell them apart.
      if (null != o){

        returnObj = (Batch) o;

      }
    } catch (MESException ex) {
      EventLog.logException(ex, this, "getBatch()");
    }
    return returnObj;
  }



  public com.lorvetro.compatibility.client.ControlRecipe getControlRecipe() {

    com.lorvetro.compatibility.client.ControlRecipe returnObj = null;
    try {
      Object o = this.getServerImpl().getControlRecipeManager().getObject(this.innerData.getControlRecipeKey());
      if (null != o){
        returnObj = (ControlRecipe) o;
      }
    } catch (MESException ex) {
      EventLog.logException(ex, this, "getControlRecipe()");
    }
    return returnObj;
  }



  public com.lorvetro.compatibility.client.ProcessOrderItem getProcessOrderItem() {

    com.lorvetro.compatibility.client.ProcessOrderItem returnObj = null;
    try {
      // Order items come from the process order manager's getOrderItem, not from a generic
      // getObject.
      Object o = this.getServerImpl().getProcessOrderManager().getOrderItem(this.innerData.getProcessOrderItemKey());
      if (null != o){
        returnObj = (ProcessOrderItem) o;
      }
    } catch (MESException ex) {
      EventLog.logException(ex, this, "getProcessOrderItem()");
    }
    return returnObj;
  }



  public com.lorvetro.compatibility.client.User getUser() {
    User returnObj = null;
    try {
      Object o = this.getServerImpl().getUserManager().getObject(this.innerData.getUserKey());
      if (null != o){
        returnObj = (User) o;
      }
    } catch (MESException ex) {
      EventLog.logException(ex, this, "getUser()");
    }
    return returnObj;
  }



  public com.lorvetro.compatibility.ui.Time getTrxTime() {
    // The raw transaction time from the record is converted into the UI Time type.
    return toTime(this.innerData.getTrxTime());
  }

  public String getComment() {
    return this.innerData.getComment();
  }

  /**
   * Always null; isAudit and isHistorical below likewise return fixed values.
   */
  public String getName() {
    return null;
  }
  public boolean isAudit() {
      return false;
  }
  public boolean isHistorical() {
      return false;
  }

  public String getClassType() {
      return "ProducedSublotInfo";
  }

}
