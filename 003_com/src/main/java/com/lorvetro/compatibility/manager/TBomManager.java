/*
 * Converts between the server's runtime and template bill-of-materials data objects and client
 * BOM, BOM item and consumed part objects, reading through the object retrieval proxies and
 * writing through the object storage proxy. Most query methods run the decimal scaling utility on
 * each returned item before wrapping it. consumePart, removeConsumedPart and correctConsumedPart
 * share one pattern: swap each item's consumed-parts vector for a pending list, send the items
 * through saveConsumptionSet, copy the returned data onto the items and parts, and reattach the
 * recorded vector, which the catch block also reattaches on failure. Most item queries build a
 * BomItemFilter and delegate to getFilteredBomItems, and the Hdb variants add an object source and
 * a site number. Consumed parts are resolved as dependents by scanning cached BOMs before querying
 * for the BOM that holds them.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.BomFilter;
import com.lorvetro.compatibility.client.BomItem;
import com.lorvetro.compatibility.client.BomItemFilter;
import com.lorvetro.compatibility.client.ConsumedPart;
import com.lorvetro.compatibility.client.ConsumedPartFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.RuntimeBomFilter;
import com.lorvetro.compatibility.client.RuntimeBomItemFilter;
import com.lorvetro.compatibility.client.Step;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DConsumedPart;
import com.lorvetro.shopflow.common.dataobjects.DConsumptionSet;
import com.lorvetro.shopflow.common.dataobjects.DConsumptionSetReturnData;
import com.lorvetro.shopflow.common.dataobjects.DFlowLot;
import com.lorvetro.shopflow.common.dataobjects.DLot;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeBom;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeBomItem;
import com.lorvetro.shopflow.common.dataobjects.DTemplateBom;
import com.lorvetro.shopflow.common.dataobjects.DUnit;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.Vector;

/**
 * Manages bill of materials objects.
 *
 */
public class TBomManager extends ObjectManager
{
  public TBomManager(ServerImpl server) {super(server, null);}

  /**
   * Wraps a server data object in its client object by dispatching on its runtime class:
   * DRuntimeBom and DTemplateBom become bills of materials and DRuntimeBomItem becomes a BOM item,
   * each built with this manager's server. Null input returns null, and retrieveObjectFromDB
   * relies on that to turn a null proxy answer into a null result.
   */
  protected Keyed createObject(Object data)
  {
    if (data instanceof DRuntimeBom) return ManagerSupport.createBom((DRuntimeBom)data, getServer());
    if (data instanceof DRuntimeBomItem) return ManagerSupport.createBomItem((DRuntimeBomItem)data, getServer());
    if (data instanceof DTemplateBom) return ManagerSupport.createBom((DTemplateBom)data, getServer());
    // Any other non-null type is rejected with its class name as the message, so passing, say, a
    // DConsumedPart here fails at once instead of returning null.
    if (data != null) throw new IllegalArgumentException(data.getClass().getName());
    return null;
  }
  
  /**
   * Refreshes an existing object in place by handing it the new object's data object, so
   * references already held to oldObj see the new state. Only a pair of bills of materials is
   * handled; BOM item pairs and mixed pairs are left unchanged without error, and the data taken
   * from newObj is cast to DRuntimeBom.
   */
  protected void updateObject(Keyed oldObj, Keyed newObj)
  {
    if (oldObj instanceof BillOfMaterials && newObj instanceof BillOfMaterials)
    {
      DRuntimeBom dRuntimeBom = (DRuntimeBom) ManagerSupport.getData((BillOfMaterials)newObj);
      ManagerSupport.setData((BillOfMaterials)oldObj, dRuntimeBom);
    }
  }
  
  /**
   * Fetches one runtime BOM by key, scales the decimal values of each of its top-level items, and
   * wraps it. Any exception, including a checked one from the proxy, is logged with the key and
   * rethrown as MESException.
   */
  protected Keyed retrieveObjectFromDB(long key) throws MESException
  {
    try
    {
      com.lorvetro.shopflow.common.dataobjects.DRuntimeBom data;
      data = getServer().getProxyFactory().
             getObjectRetrievalProxy()
             .getRuntimeBomByKey(key, null);

		 // A null answer skips the scaling step, and createObject(null) then yields a null result.
		 if (data != null)
      {
      	DRuntimeBomItem items[] = data.getBomItems();
      	// The null check sits in the loop condition, so a BOM whose item array is null is wrapped
      	// without any scaling.
      	for (int i = 0; (items != null) && (i < items.length); i++)
      		DataObjectUtility.scaleRuntimeBomItemAndAllItemsDecimalValues(items[i]);
      }
      	
      return createObject(data);
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
      throw toMESException(ex);
    }
  }
  /**
   * Lookup by name is not supported; the RuntimeException thrown here is unchecked, so callers see
   * it directly rather than as MESException.
   */
  protected Keyed retrieveObjectFromDB(String name) throws MESException
  {
    throw new RuntimeException("NotImplemented");
  }
  /**
   * Null or empty key lists return an empty Vector with no server call; otherwise all keys go into
   * one filter criterion and a single query through the filter overload below.
   */
  protected Vector retrieveObjectsFromDB(java.util.List keys) throws MESException
  {
    if ((keys == null) || (keys.isEmpty())) return new Vector();
    Filter filter = new BomFilter(getServer());
    filter.addSearchBy((short) 2, (short) 2, keys);
    return retrieveObjectsFromDB(filter);
  }
  
  /**
   * Saves the BOM's data object with the transaction time as a timestamp, the comment and
   * transaction info built from the access privilege, and returns the key the storage proxy
   * reports. The object must be a BillOfMaterials backed by a DRuntimeBom; a cast failure lands in
   * the catch like any proxy error and is converted with the object.
   */
  protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
  {
    try
    {
      DRuntimeBom dRutimeBom = (DRuntimeBom) ManagerSupport.getData((BillOfMaterials)obj);
      long key = getServer().getProxyFactory().
             getObjectStorageProxy()
             .saveRuntimeBom(dRutimeBom, 
                             toTimestamp(trxTime),
                             comment,
                             getCurrentTrxInfo(accessPrivilege));
      // Writes the reported key back onto the data object when they differ, so the client object
      // carries the key the server gave it; for example data holding key 0 that is saved and
      // answered with 5012 ends up holding 5012.
      if (dRutimeBom.getKey() != key)
      	dRutimeBom.setKey(key);
      
      return key;
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "saveToDB(" + obj.toString() + ")");
      throw toMESException(ex, obj);
    }
  }
  
  protected void deleteFromDB(Keyed obj,
                              Calendar trxTime,
                              String comment, AccessPrivilege accessPrivilege)
                       throws MESException
  {
    throw new RuntimeException("NotImplemented");
  }
  
  /**
   * Casts a duplicate of the filter to RuntimeBomFilter, so the caller's filter object is not the
   * one converted, and a filter of another runtime class fails with ClassCastException inside the
   * try and is rethrown as MESException.
   */
  protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
  {
    try
    {
      RuntimeBomFilter myFilter = (RuntimeBomFilter) filter.duplicate();
      DRuntimeBom data[] = getServer().getProxyFactory().
                           getObjectRetrievalProxy()
                           .getRuntimeBoms(FilterSupport.getData(myFilter), null);
      
      
		// Scaling runs for every item of every returned BOM before createObjects wraps them, so
		// the wrapped items expose the scaled values; a null result array skips the loop.
		for (int i = 0; (data != null) && (i < data.length); i++)
      {
      	DRuntimeBomItem items[] = data[i].getBomItems();
      	for (int j = 0; (items != null) && (j < items.length); j++)
      		DataObjectUtility.scaleRuntimeBomItemAndAllItemsDecimalValues(items[j]);
      }
		
      return createObjects(data);
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
      throw toMESException(ex, filter);
    }
  }
  
  /**
   * Counts matching runtime BOMs on the server with the same duplicate-and-cast handling as the
   * filter retrieval, without building any client objects.
   */
  public long getCount(Filter filter) throws MESException
  {
    try
    {
      RuntimeBomFilter myFilter = (RuntimeBomFilter) filter.duplicate();
      long count = getServer().getProxyFactory().
                   getObjectRetrievalProxy()
                   .getRuntimeBomCount(FilterSupport.getData(myFilter), null);
      return count;
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "getCount(...)");
      throw toMESException(ex, filter);
    }
  }
  
 /**
  * Records new part consumption for a set of BOM items in one server call. Each item's current
  * consumed-parts vector is kept in a map and the item is handed its to-be-consumed parts for the
  * save; afterwards the kept vector is extended with those parts and reattached after the returned
  * data is copied onto the item and onto each sent part. The three override flags go unchanged to
  * saveConsumptionSet.
  */
 public void consumePart(Keyed trackedObject, Time time, User user, Vector bomItems, String comment,
                          boolean overrideEffectivityEnforcement,
                          boolean overrideMaxReplacementPercentEnforcement,
                          boolean overrideReplacementType,AccessPrivilege accessPrivilege)
                     throws MESException
  {
    //needed if exception need to be rollbacked
    HashMap hmConsumedParts = new HashMap();
    
    try
    {
      BomItem bomItem = null;
      Vector consumedParts = null;
      //needed for final Set operation
      Vector tobeConsumedParts = null;
      // Keyed by the BomItem object itself, like hmConsumedParts, so the loop after the save can
      // find each item's pending list again.
      HashMap hmToBeConsumedParts = new HashMap();
      //clear Consumer Parts vector and temporary save Consumed parts and
      //set TostBeConsumed parts into consumersParts for the saveConsumptionSet method
      //call 
      for(int i=0;i<bomItems.size();i++)
      {
        bomItem = (BomItem) bomItems.get(i);
        consumedParts = bomItem.getConsumedParts();
        // The map holds the very vector object the getter returned; the loop after the save
        // appends to that object and reattaches it.
        hmConsumedParts.put(bomItem, consumedParts);
        
        tobeConsumedParts = bomItem.getToBeConsumedParts();
        hmToBeConsumedParts.put(bomItem, tobeConsumedParts);
        ManagerSupport.setConsumedParts(bomItem, tobeConsumedParts);
      }
      
      // The save also refreshes trackedObject from the returned unit or lot data; only the
      // returned BOM items are used in this method.
      DConsumptionSetReturnData returnData = saveConsumptionSet(trackedObject, bomItems, time, comment, 
                                                                overrideEffectivityEnforcement,
                                                                overrideMaxReplacementPercentEnforcement,
                                                                overrideReplacementType,accessPrivilege);
      // Returned items are matched back to client items below by key or name, so their order in
      // this array is not relied on.
      DRuntimeBomItem[] arrDRuntimeBomItem = returnData.getBomItems();
      
      //set the newly consumed parts into BomItem Objects 
      //and get back consumed vector values
      long lKey = 0;
      DConsumedPart[] newlyConsumedParts = null;
      // Iterates the map's key set, so each distinct item is processed once, in HashMap order
      // rather than in bomItems order.
      java.util.Set keySet = hmConsumedParts.keySet();
      Iterator iterKeySet = keySet.iterator();
      while(iterKeySet.hasNext()) 
      {
        bomItem = (BomItem) iterKeySet.next();
        consumedParts = (Vector)hmConsumedParts.get(bomItem);
        tobeConsumedParts = (Vector) hmToBeConsumedParts.get(bomItem);
        
        //tobe consumed part values are set in the Consumed vector
        for(int i=0;i<tobeConsumedParts.size();i++)
          consumedParts.add(tobeConsumedParts.get(i));
        
        // A returned item is applied when its key equals the client item's key or when its
        // non-null name equals the client item's name; every matching entry is applied, not just
        // the first, each one overwriting the item's data.
        for(int i=0;i<arrDRuntimeBomItem.length;i++)
        {
          lKey = arrDRuntimeBomItem[i].getKey();
          String lName = arrDRuntimeBomItem[i].getName();
          if( (lKey == bomItem.getKey())|| ((lName != null) && (lName.equals(bomItem.getName())) ))
          {
            //set all newly consumed parts to the ConsumedPart Object
            newlyConsumedParts = arrDRuntimeBomItem[i].getConsumedParts();
            // Pairing works on a copy of the pending list, so removing a paired part leaves
            // tobeConsumedParts and the extended consumedParts intact. Example: two sent parts
            // both numbered P-100 revision A, and the server returns two P-100 revision A parts;
            // the first returned part goes to the first sent part, which leaves the copy, and the
            // second goes to the second.
            Vector unmatchedParts = new Vector(tobeConsumedParts);
            // Returned parts with no remaining sent part of the same number and revision, such as
            // parts consumed earlier, change nothing on the client side.
            for(int j=0;j<newlyConsumedParts.length;j++) 
            {
              //Before setting Data(DBOs) back to BO's verify whether its a newly
              //consumed part or previously consumed ones
              for(int k=0;k<unmatchedParts.size();k++)
              {
                ConsumedPart cp = (ConsumedPart) unmatchedParts.get(k);
                // Parts are paired by part number and revision, not key. Only the parts sent in
                // this call are paired, and each of them gets the data of at most one returned
                // part.
                if((newlyConsumedParts[j].getPartNumber().equals(cp.getPartNumber())) 
                  && (newlyConsumedParts[j].getPartRevision().equals(cp.getPartRevision())))
                {
                  ManagerSupport.setData(cp,newlyConsumedParts[j]);
                  unmatchedParts.remove(k);
                  break;
                }
              }
            }
            
            // setConsumedParts comes after setData, so whatever list the data copy leaves on the
            // item, it ends holding the recorded vector extended by the parts sent in this call.
            ManagerSupport.setData(bomItem,arrDRuntimeBomItem[i]);
            ManagerSupport.setConsumedParts(bomItem,consumedParts);
          }
        }
      }
    }
    catch(Exception ex)
    {
      // Reattaches each item's recorded vector before rethrowing. For items the matching loop had
      // already reached, that vector already holds the appended parts, since the append changed
      // the recorded vector itself.
      for(int i=0;i<bomItems.size();i++)
      {
        BomItem bomItem = (BomItem) bomItems.get(i);
        Vector consumedParts = (Vector)hmConsumedParts.get(bomItem);
        ManagerSupport.setConsumedParts(bomItem, consumedParts);
      }
      
      EventLog.logException(ex, this, "consumePart(...)");
      throw toMESException(ex);
    }
  }
  
  /**
   * Removes consumed parts in one server call with all three override flags off. Each item is sent
   * with its to-be-removed parts as its consumed list; afterwards parts the server still reports
   * are updated and kept, and the to-be-removed parts it no longer reports are dropped from the
   * recorded vector, which is then reattached.
   */
  public void removeConsumedPart(Keyed trackedObject, Time time, User user, Vector bomItems, String comment, AccessPrivilege accessPrivilege)
                                                                                                    throws MESException
  {
    //needed if exception need to be rollbacked
    HashMap hmConsumedParts = new HashMap();
    
    try
    {
      BomItem bomItem = null;
      Vector consumedParts = null;
      Vector tobeRemovedConsumedParts = null;
      HashMap hmTobeRemovedConsumedParts = new HashMap();
      //clear Consumer Parts vector and temporary save Consumed parts and
      //set ToBeRemovedConsumedParts into consumersParts for the saveConsumptionSet method
      //call 
      for(int i=0;i<bomItems.size();i++)
      {
        bomItem = (BomItem) bomItems.get(i);
        consumedParts = bomItem.getConsumedParts();
        hmConsumedParts.put(bomItem, consumedParts);
        
        tobeRemovedConsumedParts = bomItem.getToBeRemovedConsumedParts();
        // The map keeps the to-be-removed vector so the matching loop can shrink it and removeAll
        // can then drop what is left of it.
        hmTobeRemovedConsumedParts.put(bomItem, tobeRemovedConsumedParts);
        ManagerSupport.setConsumedParts(bomItem, tobeRemovedConsumedParts);
      }
      
      DConsumptionSetReturnData returnData = saveConsumptionSet(trackedObject, bomItems, time, comment, false, false, false,accessPrivilege);
      DRuntimeBomItem[] arrDRuntimeBomItem = returnData.getBomItems();
      
      //set the consumed parts into BomItem Objects 
      //and get back Consumed part vector values
      long lKey = 0;
      DConsumedPart[] consumedPartsAfterRemove = null;
      java.util.Set keySet = hmConsumedParts.keySet();
      Iterator iterKeySet = keySet.iterator();
      while(iterKeySet.hasNext()) 
      {
        bomItem = (BomItem) iterKeySet.next();
        consumedParts = (Vector)hmConsumedParts.get(bomItem);
        tobeRemovedConsumedParts = (Vector) hmTobeRemovedConsumedParts.get(bomItem);
        
        for(int i=0;i<arrDRuntimeBomItem.length;i++)
        {
          lKey = arrDRuntimeBomItem[i].getKey();
          
          // Items are matched by key only here, unlike consumePart, which also accepts an equal
          // name.
          if( (lKey == bomItem.getKey()))
          {
            ManagerSupport.setData(bomItem,arrDRuntimeBomItem[i]);
            consumedPartsAfterRemove = arrDRuntimeBomItem[i].getConsumedParts();
            
            //assuming when all consumed parts are removed , consumedPartsAfterRemove
            //will be null
            if(consumedPartsAfterRemove != null)
            {
              //update consumed part object and remove the removed parts from
              //the consumedParts vector
              for(int j=0;j<consumedPartsAfterRemove.length;j++) 
              {
                //Before setting Data(DBOs) back to BO's verify whether its a newly
                //consumed part or previously consumed ones
                for(int k=0;k<consumedParts.size();k++)
                {
                  // Example: recorded keys 11, 12 and 13, to-be-removed 12 and 13, server reports
                  // 11 and 13. Parts 11 and 13 get the returned data, 13 leaves the to-be-removed
                  // list, and removeAll then drops only 12, leaving 11 and 13.
                  if( consumedPartsAfterRemove[j].getKey() == ((ConsumedPart) consumedParts.get(k)).getKey() )
                  {
                    ManagerSupport.setData((ConsumedPart)consumedParts.get(k),consumedPartsAfterRemove[j]);
                    // Shrinks the stored to-be-removed vector in place, so a part the server still
                    // reports survives the removeAll below; Vector.remove drops the first element
                    // equal to the part.
                    tobeRemovedConsumedParts.remove(consumedParts.get(k));
                  } 
                }
              }
            }
                
            //remove all removed parts 
            consumedParts.removeAll(tobeRemovedConsumedParts);
            // When the server reports no consumed parts for the item, every to-be-removed part has
            // been dropped by this point; the item gets its recorded vector back after setData.
            ManagerSupport.setConsumedParts(bomItem,consumedParts);
          }
        }
      }
    }
    catch (Exception ex)
    {
      
      for(int i=0;i<bomItems.size();i++)
      {
        BomItem bomItem = (BomItem) bomItems.get(i);
        Vector consumedParts = (Vector)hmConsumedParts.get(bomItem);
        ManagerSupport.setConsumedParts(bomItem, consumedParts);
      }
      
      EventLog.logException(ex, this, "removeConsumedPart(...)");
      throw toMESException(ex);
    }
  }
  
  /**
   * Corrects consumed parts in one server call, sending each item's to-be-corrected parts as its
   * consumed list, with only the max-replacement-percent override taken from the caller.
   * Afterwards returned parts update the recorded parts with equal keys, and the recorded vector
   * is reattached with its membership unchanged.
   */
  public void correctConsumedPart(Keyed trackedObject, Time time, User user, Vector bomItems, String comment,
                                                                                              boolean overrideMaxReplacementPercentEnforcement,
                                                                                              AccessPrivilege accessPrivilege)
                                                                                               throws MESException
  {
    //needed if exception need to be rollbacked
    HashMap hmConsumedParts = new HashMap();
    
    try
    {
      BomItem bomItem = null;
      Vector consumedParts = null;
      Vector toBeCorrectedConsumedParts = null;
      //clear Consumer Parts vector and temporary save Consumed parts and
      //set ToBeCorrected Consumed parts into consumersParts for the saveConsumptionSet method
      //call 
      for(int i=0;i<bomItems.size();i++)
      {
        bomItem = (BomItem) bomItems.get(i);
        consumedParts = bomItem.getConsumedParts();
        hmConsumedParts.put(bomItem, consumedParts);
        
        // No map is kept for the to-be-corrected lists, because afterwards only recorded parts,
        // matched by key, receive returned data.
        toBeCorrectedConsumedParts = bomItem.getToBeCorrectedConsumedParts();
        ManagerSupport.setConsumedParts(bomItem,toBeCorrectedConsumedParts);
      }
      
      DConsumptionSetReturnData returnData = saveConsumptionSet(trackedObject, bomItems, time, comment, 
                                                                false,
                                                                overrideMaxReplacementPercentEnforcement,
                                                                false,accessPrivilege);
      DRuntimeBomItem[] arrDRuntimeBomItem = returnData.getBomItems();
      
      //set the consumed parts into BomItem Objects 
      //and get back Consumed part vector values
      long lKey = 0;
      DConsumedPart[] consumedPartsAfterCorrection = null;
      java.util.Set keySet = hmConsumedParts.keySet();
      Iterator iterKeySet = keySet.iterator();
      while(iterKeySet.hasNext()) 
      {
        bomItem = (BomItem) iterKeySet.next();
        consumedParts = (Vector)hmConsumedParts.get(bomItem);
        
        for(int i=0;i<arrDRuntimeBomItem.length;i++)
        {
          lKey = arrDRuntimeBomItem[i].getKey();
                    
          if( (lKey == bomItem.getKey()))
          {
            ManagerSupport.setData(bomItem,arrDRuntimeBomItem[i]);
            consumedPartsAfterCorrection = arrDRuntimeBomItem[i].getConsumedParts();
            
            for(int j=0;j<consumedPartsAfterCorrection.length;j++) 
            {
              //Before setting Data(DBOs) back to BO's verify whether its a newly
              //consumed part or previously consumed ones
              for(int k=0;k<consumedParts.size();k++)
              {
                // Every recorded part whose key equals a returned part's key receives that data;
                // returned parts with no equal key, and recorded parts the server did not return,
                // are left as they were.
                if( consumedPartsAfterCorrection[j].getKey() == ((ConsumedPart) consumedParts.get(k)).getKey() )
                    ManagerSupport.setData((ConsumedPart)consumedParts.get(k),consumedPartsAfterCorrection[j]);
              }
            }
            
            // Reattached after setData so the item keeps its full recorded list; corrected parts
            // that were not already in it are not appended.
            ManagerSupport.setConsumedParts(bomItem,consumedParts);
          }
        }
      }
    }
    catch (Exception ex)
    {
      for(int i=0;i<bomItems.size();i++)
      {
        BomItem bomItem = (BomItem) bomItems.get(i);
        Vector consumedParts = (Vector)hmConsumedParts.get(bomItem);
        ManagerSupport.setConsumedParts(bomItem, consumedParts);
      }
        
      EventLog.logException(ex, this, "correctConsumedPart(...)");
      throw toMESException(ex);
    }
  }
      
  /**
   * Returns the BOM for a key through the inherited getObject, or null after logging when any
   * exception is thrown, so callers get null both for a failure and for whatever null getObject
   * itself returns.
   */
  public BillOfMaterials getBillOfMaterials(long tbomKey) {
  
	      try
	      {
	      	return (BillOfMaterials)getObject(tbomKey);
	      }
	      catch (Exception e)
	      {
		      EventLog.logException(e, this, "getBillOfMaterials(" + tbomKey + ")");
		      
		      return null;
	      	
	      }
  }
  
  /**
   * Lists a tracked object's runtime items; only a key of exactly -1 returns an empty Vector
   * without a server call, and other negative keys are sent on. A caller's filter is modified
   * directly rather than duplicated, so it keeps the runtime setting and the added criteria after
   * the call.
   */
  public Vector getBomItems(long tobjKey, BomItemFilter filter) throws MESException
  {
    if (tobjKey == -1L) return new Vector();
    try
    {
      if (filter == null)
        filter = new BomItemFilter(getServer());
      
      filter.setRuntime();
      filter.addSearchBy((short) 16, (short) 1, tobjKey);
      filter.addSearchBy((short) 15, (short) 3, "Deleted");
      DRuntimeBomItem[] data = getServer().getProxyFactory().
                               getObjectRetrievalProxy()
                               .getRuntimeBomItems(FilterSupport.getData(filter), null);
		
		// Scales each returned item before wrapping, as the other item queries do.
		for (int i = 0; (data != null) && (i < data.length); i++)
      	DataObjectUtility.scaleRuntimeBomItemAndAllItemsDecimalValues(data[i]);
		
      return createObjects(data);
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "getBomItems(" + tobjKey + ")");
      throw toMESException(ex, filter);
    }
  }
  
  /**
   * Loads the items that carry consumption plans for a tracked object at a step through the second
   * retrieval proxy and returns a typed BomItem array. Non-positive keys or a null step return
   * null rather than an empty array, so callers must check for null.
   */
  public BomItem[] getBomItemsWithConsumptionPlans(long tobjKey, Step step) throws MESException
  {
    if( (tobjKey<=0)||(step==null)||(step.getKey()<=0) ) return null;
    
    try
    {
      DRuntimeBomItem[] data = getServer().getProxyFactory().
                               getObjectRetrieval2Proxy()
                               .getBomItemsWithConsumptionPlans(tobjKey,step.getKey(), null);
		
		for (int i = 0; (data != null) && (i < data.length); i++)
       	DataObjectUtility.scaleRuntimeBomItemAndAllItemsDecimalValues(data[i]);
      
      return (BomItem[]) createObjectsArray(data,BomItem.class);
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "getBomItemsWithConsumptionPlans(...)");
      throw toMESException(ex);
    }
  }
  
  /**
   * Same query taking the step key directly; a non-positive tracked object key or step key returns
   * null.
   */
  public BomItem[] getBomItemsWithConsumptionPlans(long tobjKey, long stepkey) throws MESException 
  {
	    if( (tobjKey<=0) || (stepkey<=0) )return null;
	    
	    try
	    {
	      DRuntimeBomItem[] data = getServer().getProxyFactory().
	                               getObjectRetrieval2Proxy()
	                               .getBomItemsWithConsumptionPlans(tobjKey,stepkey,null);

			for (int i = 0; (data != null) && (i < data.length); i++)
	        	DataObjectUtility.scaleRuntimeBomItemAndAllItemsDecimalValues(data[i]);
		    
	      return  (BomItem[]) createObjectsArray(data,BomItem.class);
	    }
	    catch (Exception ex)
	    {
	      EventLog.logException(ex, this, "getBomItemsWithConsumptionPlans(...)");
	      throw toMESException(ex);
	    }

  }
  
  /**
   * Loads the items carrying production plans for a tracked object at a step, with the same null
   * returns for a non-positive key or a missing step as the consumption-plan query.
   */
  public BomItem[] getBomItemsWithProductionPlans(long tobjKey, Step step) throws MESException
  {
    if( (tobjKey<=0) || (step==null) || (step.getKey() <= 0) ) return null;
    
    try
    {
      DRuntimeBomItem[] data = getServer().getProxyFactory().
                               getObjectRetrieval2Proxy()
                               .getBomItemsWithProductionPlans(tobjKey,step.getKey(),null);

	    for (int i = 0; (data != null) && (i < data.length); i++)
        	DataObjectUtility.scaleRuntimeBomItemAndAllItemsDecimalValues(data[i]);

      return (BomItem[]) createObjectsArray(data,BomItem.class);
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "getBomItemsWithProductionPlans(...)");
      throw toMESException(ex);
    }
  }
  
  /**
   * Step-key form of the production-plan query; non-positive keys return null.
   */
  public BomItem[] getBomItemsWithProductionPlans(long tobjKey, long stepKey) throws MESException
  {
	    if( (tobjKey<=0) || (stepKey <= 0) ) return null;
	    
	    try
	    {
	      DRuntimeBomItem[] data = getServer().getProxyFactory().
	                               getObjectRetrieval2Proxy()
	                               .getBomItemsWithProductionPlans(tobjKey,stepKey,null);
			
		  for (int i = 0; (data != null) && (i < data.length); i++)
		    		DataObjectUtility.scaleRuntimeBomItemAndAllItemsDecimalValues(data[i]);
			    
	      return (BomItem[]) createObjectsArray(data,BomItem.class);
	    }
	    catch (Exception ex)
	    {
	      EventLog.logException(ex, this, "getBomItemsWithProductionPlans(...)");
	      throw toMESException(ex);
	    }
  }
  /**
   * Lists distinct runtime items of the tracked object whose consumed part status is Consumed. A
   * failure is logged once inside getFilteredBomItems and again here, then converted with this
   * filter.
   */
  public Vector getConsumedBomItems(long tobjKey) throws MESException
  {
    if (tobjKey == -1L) return new Vector();
    BomItemFilter filter = new BomItemFilter(getServer());
    filter.setRuntime();
    filter.setDistinctOnly(true);
    filter.forTobjKeyEqualTo(tobjKey);
    filter.forConsumedPartStatusEqualTo("Consumed");
    try
    {
      return getFilteredBomItems(filter);
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "getConsumedBomItems(" + tobjKey + ")");
      throw toMESException(ex, filter);
    }
  }
  
  /**
   * Runs any BomItemFilter as a runtime item query on a duplicate, so setRuntime is applied to the
   * copy and the caller's filter object is not given it; each returned item is scaled and then
   * wrapped.
   */
  public Vector getFilteredBomItems(BomItemFilter biFilter) throws MESException
  {
    try
    {
      BomItemFilter myFilter = (BomItemFilter) biFilter.duplicate();
      myFilter.setRuntime();
      DRuntimeBomItem[] data = getServer().getProxyFactory().
                               getObjectRetrievalProxy()
                               .getRuntimeBomItems(FilterSupport.getData(myFilter), null);
		
		for (int i = 0; (data != null) && (i < data.length); i++)
       		DataObjectUtility.scaleRuntimeBomItemAndAllItemsDecimalValues(data[i]);
		
      return createObjects(data);
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "getFilteredBomItems(...)");
      throw toMESException(ex, biFilter);
    }
  }
  
  /**
   * Lists the tracked object's items that also match a second search criterion with the value 1,
   * delegating to getFilteredBomItems; a key of -1 returns an empty Vector.
   */
  public Vector getRecordedBomItems(long tobjKey) throws MESException
  {
    if (tobjKey == -1L) return new Vector();
    BomItemFilter filter = new BomItemFilter(getServer());
    filter.setRuntime();
    filter.addSearchBy((short) 16, (short) 1, tobjKey);
    filter.addSearchBy((short) 14, (short) 1, 1);
    try
    {
      return getFilteredBomItems(filter);
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "getRecordedBomItems(" + tobjKey + ")");
      throw toMESException(ex, filter);
    }
  }
  
  /**
   * Creates or fetches the template BOM for a buildtime BOM key and tracked object quantity
   * through the storage proxy and reports the outcome in a Response instead of throwing. The
   * result is the wrapped template, or null if the proxy returned null, and any exception replaces
   * the whole Response with toResponse(ex).
   */
  public Response getTemplateBomByBomKey(long buildtimeBomKey,BigDecimal trackedObjectQuantity,AccessPrivilege accessPrivilege)
  {
    Response response = new Response();
    try
    {
      DTemplateBom templateBom = getServer().getProxyFactory().
                                 getObjectStorageProxy()
                                 .createOrGetTemplateBomByBomKey(buildtimeBomKey,trackedObjectQuantity,getCurrentTrxInfo(accessPrivilege));
      response.setResult(createObject(templateBom));
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "getTemplateBomByBomKey(" + buildtimeBomKey + ")");
      response = toResponse(ex);
    }
    return response;
  }
  /**
   * Passes a null access privilege to the full overload.
   */
  public Response getTemplateBomByBomName(String bomName, String bomRevision,BigDecimal trackedObjectQuantity)
  {
      return getTemplateBomByBomName(bomName,bomRevision,trackedObjectQuantity,null);
  }
  /**
   * Same create-or-get flow keyed by BOM name and revision; errors come back in the Response after
   * being logged with both values.
   */
  public Response getTemplateBomByBomName(String bomName, String bomRevision,BigDecimal trackedObjectQuantity,AccessPrivilege accessPrivilege)
  {
    Response response = new Response();
    try
    {
      DTemplateBom templateBom = getServer().getProxyFactory().
                                     getObjectStorageProxy()
                                     .createOrGetTemplateBomByBomName(bomName,bomRevision,trackedObjectQuantity,getCurrentTrxInfo(accessPrivilege));
      response.setResult(createObject(templateBom));
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "getTemplateBomByBomName(" + bomName + "," + bomRevision + ")");
      response = toResponse(ex);
    }
    return response;
  }
  /**
   * Passes a null access privilege to the full overload.
   */
  public Response getTemplateBomByPartNumber(String partNumber, String partRevision,BigDecimal trackedObjectQuantity)
  {
    return getTemplateBomByPartNumber(partNumber,partRevision,trackedObjectQuantity,null);
  }
  /**
   * Same create-or-get flow keyed by part number and revision.
   */
  public Response getTemplateBomByPartNumber(String partNumber, String partRevision,BigDecimal trackedObjectQuantity,AccessPrivilege accessPrivilege)
  {
    Response response = new Response();
    try
    {
      DTemplateBom templateBom = getServer().getProxyFactory().
                                 getObjectStorageProxy()
                                 .createOrGetTemplateBomByPartNumber(partNumber,partRevision,trackedObjectQuantity,getCurrentTrxInfo(accessPrivilege));
      response.setResult(createObject(templateBom));
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "getTemplateBomByPartNumber(" + partNumber + "," + partRevision + ")");
      response = toResponse(ex);
    }
    return response;
  }
  /**
   * Lists the tracked object's items selected by an attribute comparison between two fields
   * instead of a status string; a key of -1 returns an empty Vector.
   */
  public Vector getUnconsumedBomItems(long tobjKey) throws MESException
  {
    if (tobjKey == -1L) return new Vector();
    BomItemFilter filter = new BomItemFilter(getServer());
    filter.setRuntime();
    filter.addSearchBy((short) 16, (short) 1, tobjKey);
    filter.addAttributeComparison((short) 9, (short) 4, (short) 13);
    try
    {
      return getFilteredBomItems(filter);
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "getUnconsumedBomItems(" + tobjKey + ")");
      throw toMESException(ex, filter);
    }
  }
  
  /**
   * Combines the same criterion with value 1 used by getRecordedBomItems with the Unconsumed
   * consumed-part status for the tracked object.
   */
  public Vector getUnconsumedRecordedBomItems(long tobjKey) throws MESException
  {
    if (tobjKey == -1L) return new Vector();
    BomItemFilter filter = new BomItemFilter(getServer());
    filter.setRuntime();
    filter.addSearchBy((short) 14, (short) 1, 1);
    filter.forTobjKeyEqualTo(tobjKey);
    filter.forConsumedPartStatusEqualTo("Unconsumed");
    try
    {
      return getFilteredBomItems(filter);
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "getUnconsumedRecordedBomItems(" + tobjKey + ")");
      throw toMESException(ex, filter);
    }
  }
 
  /**
   * Looks up one runtime BOM by key and site number; a non-positive key returns null before any
   * filter is built. When several BOMs match, only the first in the returned list is used, and an
   * empty list gives null.
   */
  public BillOfMaterials getHdbBillOfMaterials(long tbomKey, int siteNumber) throws MESException
  {
      if (tbomKey <= 0)
        return null;
      
      BomFilter filter = new BomFilter(getServer());
      filter.setRuntime();
      filter.setObjectSource((short) 3);
      filter.addSearchBy((short) 2, (short) 1, tbomKey);
      filter.addSearchBy((short) 4, (short) 1, siteNumber);

      try
      {
        
        List tboms = getObjects(filter);
        return !tboms.isEmpty() ? (BillOfMaterials)tboms.get(0) : null;
      }
      catch (Exception ex)
      {
        EventLog.logException(ex,this,"getHdbBillOfMaterials(" + tbomKey + "," + siteNumber + ")");
        throw toMESException(ex, filter);
      }
  
  }
  
  /**
   * Site-specific form of getBomItems with the same -1 shortcut and Deleted criterion, built on a
   * fresh filter and delegated to getFilteredBomItems.
   */
  public Vector getHdbBomItems(long tobjKey, int siteNumber) throws MESException
  {
    if (tobjKey == -1L)
        return new Vector();
    
    BomItemFilter filter = new BomItemFilter(getServer());
    filter.setRuntime();
    filter.setObjectSource((short) 3);
    filter.addSearchBy((short) 16, (short) 1, tobjKey);
    filter.addSearchBy((short) 4, (short) 1, siteNumber);
    filter.addSearchBy((short) 15, (short) 3, "Deleted");
    
    try 
    {
        return getFilteredBomItems(filter);
    }
    catch (Exception ex)
    {
        EventLog.logException(ex,this,"getHdbBomItems(" + tobjKey + "," + siteNumber + ")");
        throw toMESException(ex, filter);
    }

  }
  
  /**
   * Site-specific query that extends a caller's filter: the criteria are added to a duplicate, so
   * the caller's object is not given them, and a null filter starts from a new one. The proxy is
   * called directly here rather than through getFilteredBomItems.
   */
  public Vector getHdbBomItems(BomItemFilter filter, long tobjKey, int siteNumber) throws MESException
  {
      if (tobjKey == -1L)
        return new Vector();
      try
      {
        if (filter == null)
          filter = new BomItemFilter(getServer());
        BomItemFilter myFilter = (BomItemFilter) filter.duplicate();
        myFilter.setRuntime();
        myFilter.setRuntime();
        myFilter.setObjectSource((short) 3);
        myFilter.addSearchBy((short) 16, (short) 1,tobjKey); 
        myFilter.addSearchBy((short) 4, (short) 1, siteNumber);
        myFilter.addSearchBy((short) 15, (short) 3, "Deleted");
        DRuntimeBomItem[] data = getServer().getProxyFactory().
                                 getObjectRetrievalProxy()
                                 .getRuntimeBomItems(FilterSupport.getData(myFilter), null);
        return createObjects(data);
        
      }
      catch (Exception ex)
      {
        EventLog.logException(ex,this,"getBomItems(" + tobjKey + ")");
        throw toMESException(ex, filter);
      }
  }

  /**
   * Site-specific form of getConsumedBomItems, without the distinct-only setting.
   */
  public Vector getHdbConsumedBomItems(long tobjKey, int siteNumber) throws MESException
  {
      if (tobjKey == -1L)
        return new Vector();
      BomItemFilter filter = new BomItemFilter(getServer());
      filter.setRuntime();
      filter.setObjectSource((short) 3);
      filter.forTobjKeyEqualTo(tobjKey);
      filter.forConsumedPartStatusEqualTo("Consumed");
      filter.addSearchBy((short) 4, (short) 1, siteNumber);
      try
      {
        return getFilteredBomItems(filter);
      }
      catch (Exception ex)
      {
        EventLog.logException(ex,this,"getHdbConsumedBomItems(" + tobjKey + "," + siteNumber + ")");
        throw toMESException(ex, filter);
      }
  }
  
  /**
   * Site-specific form of getRecordedBomItems.
   */
  public Vector getHdbRecordedBomItems(long tobjKey, int siteNumber) throws MESException
  {
      if (tobjKey == -1L)
        return new Vector();
      BomItemFilter filter = new BomItemFilter(getServer());
      filter.setRuntime(); 
      filter.setObjectSource((short) 3);
      filter.addSearchBy((short) 16, (short) 1, tobjKey);
      filter.addSearchBy((short) 14, (short) 1, 1);
      filter.addSearchBy((short) 4, (short) 1, siteNumber);
    
      try
      {
        return getFilteredBomItems(filter);
      }
      catch (Exception ex)
      {
        EventLog.logException(ex,this,"getHdbRecordedBomItems(" + tobjKey + "," + siteNumber + ")");
        throw toMESException(ex, filter);
      }
  }
  
  /**
   * Site-specific form of the Unconsumed status query for the tracked object.
   */
  public Vector getHdbUnconsumedBomItems(long tobjKey, int siteNumber) throws MESException
  {
      if (tobjKey == -1L)
        return new Vector();
      BomItemFilter filter = new BomItemFilter(getServer());
      filter.setRuntime(); 
      filter.setObjectSource((short) 3);
      filter.addSearchBy((short) 4, (short) 1, siteNumber);
      filter.forTobjKeyEqualTo(tobjKey);
      filter.forConsumedPartStatusEqualTo("Unconsumed");
      try
      {
        return getFilteredBomItems(filter);
      }
      catch (Exception ex)
      {
        EventLog.logException(ex,this,"getHdbUnconsumedBomItems(" + tobjKey + "," + siteNumber + ")");
        throw toMESException(ex, filter);
      }
  }

  /**
   * Site-specific form of getUnconsumedRecordedBomItems.
   */
  public Vector getHdbUnconsumedRecordedBomItems(long tobjKey, int siteNumber) throws MESException
  {
      if (tobjKey == -1L)
        return new Vector();
      BomItemFilter filter = new BomItemFilter(getServer());

      filter.setRuntime(); 
      filter.setObjectSource((short) 3);
      filter.addSearchBy((short) 4, (short) 1, siteNumber);
      filter.addSearchBy((short) 14, (short) 1, 1);
      filter.forTobjKeyEqualTo(tobjKey);
      filter.forConsumedPartStatusEqualTo("Unconsumed");
      try
      {
        return getFilteredBomItems(filter);
      }
      catch (Exception ex)
      {
        EventLog.logException(ex,this,"getHdbUnconsumedRecordedBomItems(" + tobjKey + "," + siteNumber + ")");
        throw toMESException(ex, filter);
      }
  }
  
  /**
   * Sends one consumption set holding the data objects of all given items, marked compatible and
   * carrying the three override flags, to the storage proxy, and refreshes trackedObject from the
   * unit or lot data that comes back. Each element of bomItems must be a BomItem backed by a
   * DRuntimeBomItem; the returned data is handed back so callers can copy the updated items onto
   * their client objects.
   */
  public DConsumptionSetReturnData saveConsumptionSet(Keyed trackedObject,
                                                      Vector bomItems,
                                                      Time trxTime, String comment,
                                                      boolean overrideEffectivityEnforcement,
                                                      boolean overrideMaxReplacementPercentEnforcement,
                                                      boolean overrideReplacementType,AccessPrivilege accessPrivilege) throws MESException
  {
    try
    {
      // The array keeps the Vector's order; an empty Vector sends an empty item array.
      DRuntimeBomItem[] arrDRuntimeBomItem = new DRuntimeBomItem[bomItems.size()];
      
      for(int i=0;i<bomItems.size();i++)
      {
        arrDRuntimeBomItem[i] = (DRuntimeBomItem)ManagerSupport.getData((BomItem)bomItems.get(i));
      }
      
      DConsumptionSet dConsumptionSet = new DConsumptionSet();
      dConsumptionSet.setCompatible(true);
      dConsumptionSet.setOverrideEffectivityEnforcement(overrideEffectivityEnforcement);
      dConsumptionSet.setOverrideMaxReplacementPercentEnforcement(overrideMaxReplacementPercentEnforcement);
      dConsumptionSet.setOverrideReplacementType(overrideReplacementType);
      dConsumptionSet.setBomItems(arrDRuntimeBomItem);
      
      DConsumptionSetReturnData returnData = getServer().getProxyFactory().
                                             getObjectStorageProxy()
                                            .saveConsumptionSet(dConsumptionSet, 
                                                                toTimestamp(trxTime),
                                                                comment,
                                                                (short) 2,
                                                                getCurrentTrxInfo(accessPrivilege));
      // At most one branch applies: unit data for a Unit, else lot data for a Lot, else flow lot
      // data for a Lot; a tracked object of another type, or one with no matching returned data,
      // is left unchanged.
      if ((returnData.getDUnit() != null) && (trackedObject instanceof Unit))
      {
        DUnit dunit = returnData.getDUnit();
        ManagerSupport.setData((Unit)trackedObject, dunit);
      }
      else if ((returnData.getDLot() != null) && (trackedObject instanceof Lot))
      {
        DLot dlot = returnData.getDLot();
        ManagerSupport.setData((Lot)trackedObject, dlot);
      }
      else if ((returnData.getDFlowLot() != null) && (trackedObject instanceof Lot))
      {
      	DFlowLot dflowLot = returnData.getDFlowLot();
        ManagerSupport.setData((Lot)trackedObject, dflowLot);
      }
      
      return returnData;
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "saveConsumptionSet(...)");
      throw toMESException(ex);
    }
  }

  /**
   * Declares the single dependent object type this manager resolves, the same value 7 that
   * getDependentObject_ and createFilter handle.
   */
  protected short[] getDependentTypes()
  {
    short[] dependentsTypes = new short[1];
    dependentsTypes[0] = 7;
    return dependentsTypes;
  }
  /**
   * Resolves a dependent object by key, first by scanning each cached BOM and returning the first
   * hit, then by querying for the BOM that contains it. The query result is used only when exactly
   * one BOM comes back; zero BOMs, several BOMs or a null list give null.
   */
  protected Keyed getDependentObject(long key, short objectType) throws MESException
  {
    ListIterator e;
    // get bom object from cache 
    java.util.List bomsCached = getCachedObjects();
    // Cached BOMs are searched first, so a part already held in memory is returned as that same
    // object without a server call.
    e = bomsCached.listIterator();
    while (e.hasNext())
    {
      BillOfMaterials bom = (BillOfMaterials)e.next();
      Keyed dependent = getDependentObject_(bom, key, objectType);
      if (dependent != null)
        return dependent;
    }
    // retrieve bom that contains dependent object with supplied key 
    RuntimeBomFilter bf = createFilter(key, objectType);
    try
    {
      List v = getObjects(bf);
      if ((v == null) || (v.size() != 1))
        return null;
      BillOfMaterials bom = (BillOfMaterials)v.get(0);
      return getDependentObject_(bom, key, objectType);
    }
    catch (Exception ex)
    {
      EventLog.logException(ex, this, "getDependentObject_(" + key + ")");
      throw toMESException(ex, bf);
    }
  }
  
  /**
   * Searches every consumed part of every item in the given BOM for the key and returns the first
   * match; only type 7 is searched, and any other type, or no match, gives null.
   */
  private Keyed getDependentObject_(BillOfMaterials bom, long dependentObjKey, short objectType)
  {
    // determine if component type within the given bom
    switch (objectType)
    {
      case 7:
        Vector bomItems = bom.getBomItems();
        ListIterator e1 = bomItems.listIterator();
        while (e1.hasNext())
        {
          // get consumed part list from each bom item
          Vector consumedParts = ((BomItem)e1.next()).getConsumedParts();
          ListIterator e2 = consumedParts.listIterator();
          while (e2.hasNext())
          {
            ConsumedPart cpart = (ConsumedPart)e2.next();
            long tempKey = cpart.getKey();
            if (tempKey == dependentObjKey)
              return cpart;
          }
        }
        break;
      default:
        break;
    }
    return null;
  }
  
  /**
   * Builds a nested filter for type 7: a consumed part filter on the key, placed inside a runtime
   * BOM item filter, placed inside a runtime BOM filter, so the query returns the BOM owning that
   * part. Other types give a null filter.
   */
  private RuntimeBomFilter createFilter(long dependentObjKey, short objectType)
  {
    RuntimeBomFilter bf = null;
    switch (objectType)
    {
      case 7:
        // create filter to get tbom and contents via consumed part key
        ConsumedPartFilter cpf = new ConsumedPartFilter(getServer());
        cpf.addSearchBy((short) 2, (short) 1, dependentObjKey);
        RuntimeBomItemFilter bif = new RuntimeBomItemFilter(getServer());
        bif.addSearchBy((short) 2, (short) 2, (short) 9, cpf);
        bf = new RuntimeBomFilter(getServer());
        bf.addSearchBy((short) 2, (short) 2, (short) 12, bif);
        break;
      default:
      	break;
    }
    return bf;
  }
}
