/*
 * Manages template recipes for the client layer. It reads them through the server's retrieval
 * proxy, stores and deletes them through the storage proxy, and wraps each returned
 * DTemplateRecipe in a client TemplateRecipe via ManagerSupport. Key, name and filter lookups all
 * share one step: when access control is on and the logged-in user holds the checkout, the
 * checked-out copy replaces the stored record before createObject wraps it. Saving copies
 * server-assigned keys back into the data object's child arrays so that links between MFC entries
 * stay consistent. Revision, access-level and cross-reference calls forward to dedicated proxies
 * and surface failures as MESException.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.TemplateRecipe;
import com.lorvetro.compatibility.client.TemplateRecipeFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DTemplateMFC;
import com.lorvetro.shopflow.common.dataobjects.DTemplateRecipe;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class TemplateRecipeManager extends ObjectManager implements IAuditManager, IAccessControlManager {

  public TemplateRecipeManager(ServerImpl server) {
    super(server, server.getSiteCache().getTemplateRecipeCache());
  }

  /**
   * Null data yields null, and any type other than DTemplateRecipe is rejected with its class name
   * as the message.
   */
  protected Keyed createObject(Object data) {
    if (data instanceof DTemplateRecipe)
      return (ManagerSupport.createTemplateRecipe((DTemplateRecipe)data, 
      this.getServer()));
    else if (data != null) {
      throw new IllegalArgumentException(data.getClass().getName());
    }
    
    return null;
  }
  
  /**
   * Builds a recipe from null data, gives it the name and a key from getNextNewKey, and adds it to
   * the cache so it can be found before saveToDB runs.
   */
  public TemplateRecipe createTemplateRecipe(String name) {
    TemplateRecipe result = ManagerSupport.createTemplateRecipe(null, this.getServer());
    result.setName(name);
    ((DTemplateRecipe)ManagerSupport.getData(result)).setKey(this.getNextNewKey());
    this.addObjectToCache(result);
    return result;
  }

  /**
   * True only when access control is enabled, data is non-null and its checkout user key equals
   * the logged-in user, so records checked out by others are returned as stored.
   */
  private boolean isCheckedOut(IAccessControlled data) {
    if (getServer().isAccessControlEnabled() && data != null) {
      if (data.getAccessControlInfo().getCheckoutUserKey() 
        == getServer().loggedInUser)
        return true;
    }
    
    return false;
  }
  
  /**
   * A null answer from the server keeps the record already fetched instead of losing it.
   */
  private DTemplateRecipe _retrieveCheckoutObject(DTemplateRecipe data) throws Exception {
    DTemplateRecipe result = this.getServer().getProxyFactory().getObjectRetrieval2Proxy
      ().getCheckoutTemplateRecipeByKey(data.getKey(), null);
    
    return (result != null) ? result : data;
  }
  
  protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege
    accessPrivilege) throws MESException {
    try {
      getServer().getProxyFactory().getObjectStorage2Proxy().removeTemplateRecipe
        (obj.getKey(), this.toTimestamp(trxTime), comment, 
        this.getCurrentTrxInfo(accessPrivilege));
    } catch (Exception e) {
      // The failure is logged with the key and rethrown as an MESException tied to the object.
      EventLog.logException(e, this, "deleteFromDB(" + obj.getKey() + ")");
      throw this.toMESException(e, obj);
    }
  }
    
  protected Keyed retrieveObjectFromDB(long key) throws MESException {
    Keyed result = null;

    try {
      DTemplateRecipe data = (DTemplateRecipe)this.getServer().getProxyFactory
        ().getObjectRetrieval2Proxy().getTemplateRecipeByKey(key, null);
      // Swaps in the checkout version so the caller sees it rather than the stored one.
      if (this.isCheckedOut(data)) {
        data = this._retrieveCheckoutObject(data);
      }
      // A null record from the server becomes a null result through createObject.
      result = this.createObject(data);
    } catch (Exception e) {
      EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
      throw this.toMESException(e);
    }

    return result;
  }
  
  protected Keyed retrieveObjectFromDB(String name) throws MESException {
    Keyed result = null;

    try {
      // This is thrown inside the try, so callers receive a logged MESException rather than a raw
      // IllegalArgumentException.
      if (name == null || name.length() == 0) {
        throw new IllegalArgumentException("TemplateRecipe name cannot be null or empty.");
      }
      
      DTemplateRecipe data = (DTemplateRecipe)this.getServer().getProxyFactory
        ().getObjectRetrieval2Proxy().getTemplateRecipeByName(name, null);
      if (this.isCheckedOut(data)) {
        data = this._retrieveCheckoutObject(data);
      }
      result = this.createObject(data);
    } catch (Exception e) {
      EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
      throw this.toMESException(e);
    }

    return result;
  }
    
  protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {

    Vector result;
    try {
      // A null filter passes through unchanged. A filter whose object type is not 221 is rejected,
      // and the catch below turns that rejection into an MESException.
      if (filter != null && filter.getObjectType() != 
        221) {
        throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
      }

      DTemplateRecipe[] data = (DTemplateRecipe[])getServer().getProxyFactory().getObjectRetrieval2Proxy
        ().getTemplateRecipes(FilterSupport.getData(filter), null);

      // Checked-out entries are replaced in place in the array before all of them are wrapped
      // together.
      for (int i=0; i<data.length; i++) {
        if (this.isCheckedOut(data[i])) {
          data[i] = this._retrieveCheckoutObject(data[i]);
        }
      }
      
      result = this.createObjects(data);
    } catch (Exception e) {
      EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
      throw this.toMESException(e, filter);
    }

    return result;
  }
  
  protected Vector retrieveObjectsFromDB(List keys) throws MESException {
    // A null or empty key list returns an empty Vector without a server call.
    if (keys != null && !keys.isEmpty()) {
      Filter filter = new TemplateRecipeFilter(this.getServer());
      
      // search by key, matching any of the given keys
      filter.addSearchBy((short)2, (short)2, keys);
      
      return this.retrieveObjectsFromDB(filter);
    }
    else {
      return new Vector();
    }
  }

  /**
   * For each position where the new key differs, maps the item's old key to the item and then
   * writes the new key into it. Example: items keyed -1 and -2 with keys {501, 502} give the map
   * {-1→item0, -2→item1}, and the items end up keyed 501 and 502. If two items share an old key,
   * the later one wins. Null arrays or arrays of unequal length change nothing and return an empty
   * map.
   */
  private Hashtable setKeys(DKeyed[] items, long[] keys) {
    Hashtable map = new Hashtable();
    
    if (items != null && keys != null 
      && items.length == keys.length) {
      for (int i=0; i<keys.length; i++) {
        if (items[i].getKey() != keys[i]) {
          map.put(new Long(items[i].getKey()), items[i]);
          items[i].setKey(keys[i]);
        }
      }
    }
    
    return map;
  }
  
  protected long saveToDB(Keyed obj, Calendar trxTime, 
    String comment, AccessPrivilege accessPrivilege)
    throws MESException {

    // A null object also fails this check, so the RuntimeException is thrown before the try and is
    // not converted to an MESException.
    if (!(obj instanceof TemplateRecipe)) {
      throw new RuntimeException("Invalid type in saveToDB");
    }

    try {
      // The key is read before saving because setKey below replaces it. A key of zero or less
      // triggers a refresh after storage.
      boolean needRefresh = false;
      if (obj != null && obj.getKey() <= 0) {
        needRefresh = true;
      }
      
      DTemplateRecipe data = (DTemplateRecipe)ManagerSupport.getData(
        (TemplateRecipe)obj);
      
      DKeySet keySet = this.getServer().getProxyFactory().getObjectStorage2Proxy
        ().saveTemplateRecipe(data, this.toTimestamp(trxTime), comment, 
        this.getCurrentTrxInfo(accessPrivilege));
      
      // Keys are reconciled only when the server returns a positive object key. Item key array 0
      // belongs to template MFCs and array 1 to step capacities.
      if (keySet != null && keySet.getObjectKey() > 0) { 
        data.setKey(keySet.getObjectKey());
        //template MFCs
        Hashtable map = this.setKeys(data.getTemplateMfc(), 
          (keySet.getItemKeys()[0] != null) ? keySet.getItemKeys()[0]
            .getLongArray() : null);
        // Successor keys still hold the keys the items had before the save. Each one is looked up
        // in the old-key map and replaced with that item's new key, which keeps the links pointing
        // at existing entries. Example: a successor key of -2 maps to the item now keyed 502, so
        // 502 is written.
        for (int i=0; i<data.getTemplateMfc().length ; i++) {
          DTemplateMFC target = data.getTemplateMfc()[i];
          
          DTemplateMFC successor = (DTemplateMFC)map.get
            (new Long(target.getSuccessorKey()));
          
          if (successor != null) {
            target.setSuccessorKey(successor.getKey());
          }
        }
        
        //capacity steps
        this.setKeys(data.getStepCapacities(), 
          (keySet.getItemKeys()[1] != null) ? keySet.getItemKeys()[1]
          .getLongArray() : null);
      }
      
      if (needRefresh) {
        this.refresh(obj);
      }
      
      // Returns the key after reconciliation, which is the server's key whenever a positive one
      // came back.
      return data.getKey();
    } catch (Exception e) {
      EventLog.logException(e, this, "saveToDB(" + obj.getName() + ")");
      throw this.toMESException(e, obj);
    }
  }
    
  /**
   * Installs the new object's data into the existing instance so that holders of oldObj see the
   * fresh state. Pairs that are not both TemplateRecipe are ignored.
   */
  protected void updateObject(Keyed oldObj, Keyed newObj) {

    if (oldObj instanceof TemplateRecipe 
      && newObj instanceof TemplateRecipe) {
	    DTemplateRecipe data = (DTemplateRecipe)ManagerSupport.getData(
        (TemplateRecipe)newObj);
	    ManagerSupport.setData((TemplateRecipe)oldObj, data);
    }
  }
  
  public Class getType() {
    return TemplateRecipe.class;
  }

  public long getAuditRevisionCount(long objectKey) 
    throws MESException {
    return this.getObjectRevisionCount(objectKey, (short)221);
  }
  
  /**
   * Revisions come back as new client objects. Only the first one marked active is swapped for the
   * object getObject returns for that key, so that list entry is the live instance.
   */
  public List getAuditRevisions(long objectKey, int numRows) 
    throws MESException {
    try {
      
      DTemplateRecipe[] data = this.getServer().getProxyFactory
        ().getObjectRevisionRetrievalProxy().getTemplateRecipeRevisions(objectKey,
          (short)1, numRows, null);
	    List result = this.createObjects(data);
	    
	    for (int i=0; i<result.size(); i++) {
	      if (((Keyed)result.get(i)).isActive()) {
	        //put the active object into the list
	        result.set(i, this.getObject(objectKey));
	        break;
	      }
	    }
	    
	    return result;
    } catch (Exception ex) {
      throw this.toMESException(ex);
    }
  }


  /**
   * Failures here become MESException without being logged, unlike the storage and retrieval
   * methods.
   */
  public void changeAccessLevel(Keyed object, short value, 
    AccessPrivilege accessPrivilege) throws MESException {
    
	  try {
	    this.getServer().getProxyFactory().getAccessControlProxy
	    	().changeAccessLevelTemplateRecipe(object.getKey(),
	    	  this.toTimestamp((Calendar)null), 
	    	  value,
	    	  this.getCurrentTrxInfo(accessPrivilege));
	  } catch (Exception ex) {
	    throw this.toMESException(ex);
	  }
  }


  public void checkIn(Keyed object, boolean bRefresh, 
    AccessPrivilege accessPrivilege) throws MESException {
	  try {
	    DTemplateRecipe data = (DTemplateRecipe)
	    	this.getServer().getProxyFactory().getAccessControlProxy
	    	().checkinTemplateRecipe(object.getKey(), 
	    	  this.toTimestamp((Calendar)null),
	    	  this.getCurrentTrxInfo(accessPrivilege));
      
	    // The returned check-in data replaces the object's data only when bRefresh is set;
	    // otherwise the caller keeps its current copy.
	    if (bRefresh) {
	      ManagerSupport.setData((TemplateRecipe)object, data);
	    }
	  } catch (Exception ex) {
	    throw this.toMESException(ex);
	  }
	}

  public void checkOut(Keyed object, boolean bRefresh, 
    AccessPrivilege accessPrivilege) throws MESException {
	  try {
	    DTemplateRecipe data = (DTemplateRecipe)this.getServer().getProxyFactory().getAccessControlProxy
	    	().checkoutTemplateRecipe(object.getKey(), 
	    	  this.toTimestamp((Calendar)null),
	    	  this.getCurrentTrxInfo(accessPrivilege));
      
	    // As in checkIn, the checkout copy is installed only when bRefresh is set.
	    if (bRefresh) {
	      ManagerSupport.setData((TemplateRecipe)object, data);
	    }
	  } catch (Exception ex) {
	    throw this.toMESException(ex);
	  }
  }


  public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) 
    throws MESException {
    
	  try {
	    DTemplateRecipe data = (DTemplateRecipe)this.getServer().getProxyFactory ().getAccessControlProxy
	    	().undoCheckoutTemplateRecipe(object.getKey(),  
	    	this.toTimestamp((Calendar)null), this.getCurrentTrxInfo(accessPrivilege));
      
	    // Unlike checkIn and checkOut, the server's data always replaces the object's data here.
	    ManagerSupport.setData((TemplateRecipe)object, data);
	  } catch (Exception ex) {
	    throw this.toMESException(ex);
	  }
  }

  /**
   * Cross references use the same type code 221 as the filter check and the revision count.
   */
  public XRefResults xref(Keyed target) throws MESException {
    return getCrossReferences(target.getKey(), (short)221);
  }
}
