package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Batch;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.SublotFilter;
import com.lorvetro.compatibility.client.SublotQuantityHistory;
import com.lorvetro.compatibility.client.SublotRelation;
import com.lorvetro.compatibility.client.SublotRelationFilter;
import com.lorvetro.compatibility.client.SublotRevision;
import com.lorvetro.compatibility.client.TransferSublotInfo;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DBatchReturnData;
import com.lorvetro.shopflow.common.dataobjects.DSublot;
import com.lorvetro.shopflow.common.dataobjects.DSublotQuantityHistory;
import com.lorvetro.shopflow.common.dataobjects.DSublotRelation;
import com.lorvetro.shopflow.common.dataobjects.DTransferSublotInfo;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * SublotManager for <code>Sublot</code> instances.
 * 
 *  @see Sublot
 *  @see com.lorvetro.shopflow.common.dataobjects.DSublot
 */
public class SublotManager extends ObjectManager{

  /**
   * Constructs a new instance of this class and assigns the given
   * <code>server</code> to it.
   * 
   * @param server the server to be assigned
   */
  public SublotManager(ServerImpl server) {
    super(server, server.getSiteCache().getSublotCache());
  }

  
  
  // ------------- Methods implementing ObjectManager abstract methods  --------------

  
  protected Keyed createObject(Object data) {
    if (data instanceof DSublot){
      return ManagerSupport.createSublot((DSublot)data, getServer());
    }
    else if (data == null)
      return null;
    else
      throw new IllegalArgumentException(data.getClass().getName());
  }

  
  /**
   * Creates sublots from the given array of DSublot objects
   * and adds them to the cache.
   */
  protected List createSublots(DSublot[] datas) {
    return addObjectsToCache(createObjects(datas));
  }
  
 /**
	* Retrieves the sublots with the given keys from the database.
	*
	* @param	keys List of Long keys 
	*
	* @return	Vector of all objects found
	*
	* @throws	MESException In case data will not be retrived
	*/
  protected Vector retrieveObjectsFromDB(List keys) throws MESException {
    // A null or empty key list returns an empty Vector without a server call.
    if (keys==null || keys.isEmpty()) return new Vector();
    Filter filter = new SublotFilter(getServer());
    // Searches by the key list; the two short codes select the field and comparison that the
    // filter understands.
    filter.addSearchBy((short) 2, (short) 2, keys);
    return retrieveObjectsFromDB(filter);
  }
  
  protected void updateObject(Keyed oldObj, Keyed newObj) {
    if (oldObj instanceof Sublot && newObj instanceof Sublot) {
      DSublot dSublot = ManagerSupport.getData((Sublot) newObj);
      ManagerSupport.setData((Sublot) oldObj, dSublot);
    }
  }

  protected Keyed retrieveObjectFromDB(long key) throws MESException {
    try {
      DSublot data = getServer().getProxyFactory().getObjectRetrieval2Proxy()
                .getSublotByKey(key, null);
   
      // createObject returns null when the server returns null, so a missing key yields null
      // instead of an exception.
      return createObject(data);
    } 
    catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectFromDB("+key+")");
      throw toMESException(ex);
    }
  }

  /**
   * Always returns null, because sublot names are unique only within a batch; use getSublotByName
   * with the batch name instead.
   */
  protected Keyed retrieveObjectFromDB(String name) throws MESException {
  	// There is no use as different objects with the same names
  	// can exist
    return null;
  }

  public long saveToDB(Keyed obj, Calendar trxTime, String comment,
                       AccessPrivilege accessPrivilege) throws MESException {
    try {
      Sublot          sublot  = (Sublot)obj;                
      DSublot dSublot = ManagerSupport.getData((Sublot) obj);
      DSublot result =
        getServer().getProxyFactory().getSublotHandlingProxy().
        saveSublot( dSublot,toTimestamp(trxTime), comment,
            (short) 2,
        getCurrentTrxInfo(accessPrivilege));
      // The server result overwrites the client object's data, and the returned key is read from
      // the result.
      ManagerSupport.setData(sublot, result);
      return result.getKey();
    } catch(Exception ex) {
      EventLog.logException(ex, this, "saveToDB("+obj.getName()+")");
      throw toMESException(ex, obj);
    }
  }

  protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment,
                           AccessPrivilege accessPrivilege) throws MESException {
    // Not applicable for sublot objects
  }
  
  protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
    try {
      // A null filter is allowed through; any non-null filter must have object type 106.
      if (filter != null && filter.getObjectType() != 106) {
        throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
      }

      DSublot[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy()
          .getSublots(FilterSupport.getData(filter), null);
      return createObjects(data);
    } 
    catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
      throw toMESException(ex, filter);
    }
  }
  
  protected void validateObjectNameLength(Keyed obj) throws MESException {
    String name = getObjectName(obj);
    // The second null test can never be true after the first, so this reduces to: name is non-null
    // and not blank. Null or whitespace-only names fall to the else branch.
    if (name != null && (name == null || name.trim().length() != 0)) {
      int maxSize = 128;
      // The length check uses the untrimmed name, so surrounding spaces count toward the 128
      // limit; for example, a 126-character name with two trailing spaces passes, with three it
      // fails.
      if (name.length() > maxSize) {
        throw ErrorHandling.createMESException(obj,
                                               "0432",
                                               new String[] {
                                               name, "" + maxSize});
      }
    } else {
      // Reached for a null name and for a name that is empty or all whitespace.
      throw ErrorHandling.createMESException(obj, "9104", null);
    }
  }
  
  // ------------- Methods to implement ObjectFactory  --------------

  /**
   * Creates a new <code>Sublot</code> instance with the given name
   * and adds it to the cache.
   * @return  the new <code>Sublot</code> instance 
   */
  public Sublot createSublot(String name) {
    Sublot sublot = ManagerSupport.createSublot(null, getServer());
    sublot.setName(name);
    DSublot dSublot = ManagerSupport.getData(sublot);
    // The new key comes from getNextNewKey and is set before caching, so the sublot can be found
    // in the cache under that key.
    dSublot.setKey(getNextNewKey());
    addObjectToCache(sublot);
    return sublot;
  }

  /**
   * Gets class of the objects this class is working with.
   * @return  class <code>Sublot</code>
   */
  public Class getType() {
    return Sublot.class;
  }
  
  /**
   * Returns true only when the sublot was actually in the cache and has now been removed; a sublot
   * that was never loaded yields false.
   */
  public boolean unloadObject(Sublot sublot) {
    if(null != getAndRemoveObjectFromCache(sublot))
      return true;
    else
      return false;
  }
  
  
  // ------------- Methods that are specific for sublot class  (or the client manager) --------------

  public Vector getMadeOfSublotRelations(long madeOfSublotKey) {
    // Relation lookups return an empty Vector on failure after logging, never throwing, so an
    // empty result does not prove that no relations exist.
    Vector returnData = new Vector();
    try {
      DSublotRelation[] data = getServer().getProxyFactory().getSublotHandlingProxy().getMadeOfSublotRelations(madeOfSublotKey, null);
      for (int i=0; data != null && i < data.length; i++) {
        returnData.add(new SublotRelation(data[i], getServer()));
      }
    } catch (Exception ex) {
      EventLog.logException(ex, this, "getMadeOfSublotRelations("+madeOfSublotKey+")");
    }
    return returnData;
  }
  
  public Vector getHistoricalMadeOfSublotRelations(long madeOfSublotKey) {
    Vector returnData = new Vector();
    try {
      DSublotRelation[] data = getServer().getProxyFactory().getSublotHandlingProxy().getHistoricalMadeOfSublotRelations(madeOfSublotKey, null);
      for (int i=0; data != null && i < data.length; i++) {
        returnData.add(new SublotRelation(data[i], getServer()));
      }
    } catch (Exception ex) {
      EventLog.logException(ex, this, "getMadeOfSublotRelations("+madeOfSublotKey+")");
    }
    return returnData;
  }
  
  public Vector<SublotRelation> getSublotRelationsByFilter(SublotRelationFilter filter) {
    Vector<SublotRelation> returnData = new Vector<SublotRelation>();
    try {
      if (filter != null && filter.getObjectType() != 228)
        throw new IllegalArgumentException("Invalid type: "+filter.getObjectType());
      
      DSublotRelation[] data = getServer().getProxyFactory().getSublotHandlingProxy().getSublotRelations(FilterSupport.getData(filter), null);
      for (int i=0; data != null && i < data.length; i++) {
        returnData.add(new SublotRelation(data[i], getServer()));
      }
    } catch (Exception ex) {
      EventLog.logException(ex, this, "getSublotRelationsByFilter()");
    }
    return returnData;
  }

  public Vector getContributedToSublotRelations(long containedInSublotKey) {
    Vector returnData = new Vector();
    try {
      DSublotRelation[] data = getServer().getProxyFactory().getSublotHandlingProxy().getContributedToSublotRelations(containedInSublotKey, null);
      for (int i=0; data != null && i < data.length; i++) {
        returnData.add(new SublotRelation(data[i], getServer()));
      }
    } catch (Exception ex) {
      EventLog.logException(ex, this, "getContributedToSublotRelations("+containedInSublotKey+")");
    }
    return returnData;
  }
  
  public Vector getHistoricalContributedToSublotRelations(long containedInSublotKey) {
    Vector returnData = new Vector();
    try {
      DSublotRelation[] data = getServer().getProxyFactory().getSublotHandlingProxy().getHistoricalContributedToSublotRelations(containedInSublotKey, null);
      for (int i=0; data != null && i < data.length; i++) {
        returnData.add(new SublotRelation(data[i], getServer()));
      }
    } catch (Exception ex) {
      EventLog.logException(ex, this, "getContributedToSublotRelations("+containedInSublotKey+")");
    }
    return returnData;
  }
  
  /**
   * The from and to arguments are not passed on, so this returns the same relations as
   * getHistoricalContributedToSublotRelations for the same key.
   */
  public Vector getHistoricalContributedToSublotRelationsInTimeFrame(long containedInSublotKey, Time from, Time to) {
    Vector returnData = new Vector();
    try {
      DSublotRelation[] data = getServer().getProxyFactory().getSublotHandlingProxy().getHistoricalContributedToSublotRelations(containedInSublotKey, null);
      for (int i=0; data != null && i < data.length; i++) {
        returnData.add(new SublotRelation(data[i], getServer()));
      }
    } catch (Exception ex) {
      EventLog.logException(ex, this, "getContributedToSublotRelations("+containedInSublotKey+")");
    }
    return returnData;
  }

  /**
   * Gets Sublot for given names of the sublot and its parent.
   * The cache is searched first.
   * @param batchName  name of the specified parent batch
   * @param sublotName name of the sublot as assigned to its parent batch
   */
  public Sublot getSublotByName(String batchName, String sublotName)
      throws MESException {

    // at first try to get sublot from cache
    List sublotList = getCachedObjects();

    // Cached sublots are matched by both names because a sublot name alone is not unique across
    // batches. getParent() is dereferenced without a check, so every cached sublot must have a
    // parent here.
    for (Iterator it = sublotList.iterator(); it.hasNext(); ) {
      Sublot cachedSublot = (Sublot)it.next();
      if (equals(sublotName, cachedSublot.getName())
          && equals(batchName, cachedSublot.getParent().getName())) {
        return cachedSublot;
      }
    }

    /*
     * Sublot was not present in the cache. Retrieve it from the server and
     * add it to the cache.
     */
    Sublot sublot = null;
    try {
      DSublot data = getServer().getProxyFactory().getObjectRetrieval2Proxy().
          getSublotByName(batchName, sublotName, null);
      // If the server finds nothing and returns null, createObject yields null and that null is
      // what this method returns.
      sublot = (Sublot)createObject(data);
      addObjectToCache(sublot);
    } catch(Exception ex) {
      EventLog.logException(ex, this, "getSublotByName("+batchName+","+sublotName+")");
      throw toMESException(ex);
    }
    return sublot;
  }

  public void changeSublotName(Time trxTime, Sublot sublot, String newSublotName,
      String comment, AccessPrivilege accessPrivilege) throws MESException {
    try {
      DSublot dSublot =
        getServer().getProxyFactory().getSublotHandlingProxy().changeSublotName(
        sublot.getKey(),
        newSublotName,
        toTimestamp(trxTime),
        comment,
        (short) 2,
        getCurrentTrxInfo(accessPrivilege));
      //Update client sublot data
      ManagerSupport.setData(sublot, dSublot);
    } catch(Exception ex) {
      EventLog.logException(ex, this, "changeSublotName("+sublot.getKey()+")");
      throw toMESException(ex, sublot);
    }
  }
  
  public void changeQuantity(Time trxTime, Sublot sublot, MeasuredValue newQuantity, 
      String comment, AccessPrivilege accessPrivilege) throws MESException {
    try {
      DSublot dSublot =
        getServer().getProxyFactory().getSublotHandlingProxy().changeQuantity(
        sublot.getKey(),
        toMeasuredValue(newQuantity),
        toTimestamp(trxTime),
        comment,
        (short) 2,
        getCurrentTrxInfo(accessPrivilege));
      //Update client sublot data
      ManagerSupport.setData(sublot, dSublot);
      
      // update the parent batch too
			getServer().getBatchManager().refreshIfLoaded(dSublot.getBatchKey());

    } catch(Exception ex) {
      EventLog.logException(ex, this, "changeQuantity("+sublot.getKey()+")");
      throw toMESException(ex, sublot);
    }
  }

  public void changeLogicallyEmptyQuantity(Time trxTime, Sublot sublot, MeasuredValue newLogicallyEmptyQuantity,
      String comment, AccessPrivilege accessPrivilege) throws MESException {
    try {
    	DSublot dSublot = getServer().getProxyFactory().getSublotHandlingProxy().changeLogicallyEmptyQuantity(
    			sublot.getKey(),
    			toMeasuredValue(newLogicallyEmptyQuantity), 
    			toTimestamp(trxTime),
    			comment,
    			(short) 2,
    			getCurrentTrxInfo(accessPrivilege));
    	//Update client sublot data
    	ManagerSupport.setData(sublot, dSublot);
    } catch(Exception ex) {
      EventLog.logException(ex, this, "changeLogicallyEmptyQuantity("+sublot.getKey()+")");
      throw toMESException(ex, sublot);
    }
  }
  
  public void changeLogicallyEmptyFlag(Time trxTime, Sublot sublot, 
      boolean logicallyEmptyFlag, String comment, 
      AccessPrivilege accessPrivilege) throws MESException {
    try {
      DSublot dSublot =
        getServer().getProxyFactory().getSublotHandlingProxy().changeLogicallyEmptyFlag(
        sublot.getKey(),
        logicallyEmptyFlag,
        toTimestamp(trxTime),
        comment,
        (short) 2,
        getCurrentTrxInfo(accessPrivilege));
      //Update client sublot data
      ManagerSupport.setData(sublot, dSublot);

    } catch(Exception ex) {
      EventLog.logException(ex, this, "changeLogicallyEmptyFlag("+sublot.getKey()+")");
      throw toMESException(ex, sublot);
    }
  }
  
  



/**
 * Transfers quantity from the specified source sublots into the target sublot.
 * 
 * @param trxTime The time when this transaction is executed.
 * @param sublot The target sublot.
 * @param transferSublotInfoItems Collection of TransferSublotInfo objects describing which
 * 		transaction to do to a source sublot, which quantity it shall have and in which 
 * 		batch the target sublot will go if a new sublot will be written from this transaction.
 * @param targetSublotAdditionalQuantity The quantity that will be added to the target sublot.
 * @param comment Transaction comment.
 * @param accessPrivilege Information about who is doing the transfer.
 * 
 * @return A response with a List of Sublots actually transferred.
 * 
 */
  public Response transferSublots(Time trxTime, Sublot sublot, Vector transferSublotInfoItems,
      MeasuredValue targetSublotAdditionalQuantity, String comment, 
      AccessPrivilege accessPrivilege) {
  	Response r = new Response();
    DBatchReturnData returnData;
    try {
    	// Store TransferSublotInfo items in a DTransferSublotInfo array
      DTransferSublotInfo[] infoItems = new DTransferSublotInfo[transferSublotInfoItems.size()];
    	int index = 0;
    	for (Iterator it = transferSublotInfoItems.iterator(); it.hasNext();) {
    		TransferSublotInfo tsi = (TransferSublotInfo)it.next();
    		infoItems[index++] = tsi.getInnerData();
    	}
    	
      returnData = getServer().getProxyFactory().getSublotHandlingProxy()
    		.transferSublots(infoItems, sublot.getKey(), toMeasuredValue(targetSublotAdditionalQuantity), 
    				toTimestamp(trxTime), comment, (short) 2,
    				getCurrentTrxInfo(accessPrivilege));
      
      // Update sublot data for the target sublot
      ManagerSupport.setData(sublot, returnData.getDSublots()[0]); 
      
      // Only an already loaded batch is touched; an unloaded batch is left to be read fresh when
      // next requested.
      Batch targetBatch = getServer().getBatchManager().getBatchIfLoaded(returnData.getDBatch().getKey());
  		// Update targetBatch and clear its sublot cache if it is loaded
  		if (targetBatch != null) {
  		  ManagerSupport.setData(targetBatch, returnData.getDBatch());
  		  // The batch's sublot cache is cleared because the transfer may have created new sublots
  		  // under it that the cached list would not show.
  		  targetBatch.clearSublotCache();
      }
      // Update the source sublots and their parents
      DSublot[] sourceSublots = returnData.getDSourceSublots();
      // Each source sublot updates its cached copy, if any, and its parent batch is refreshed even
      // when the sublot itself was not cached, so batch totals follow the transfer.
      for (int i = 0; i < sourceSublots.length; i++) {
        Sublot cachedSublot = getServer().getSublotManager().getSublotIfLoaded(sourceSublots[i].getKey());
        
        // Update the sublot object, if it is already cached.
        if (cachedSublot != null) {
          ManagerSupport.setData(cachedSublot, sourceSublots[i]);
        } 
      
				getServer().getBatchManager()
					.refreshIfLoaded(sourceSublots[i].getBatchKey());
			}
      
      // The result list goes through the cache, so a caller sees shared cached instances, not
      // detached copies.
      r.setResult(createSublots(returnData.getDSublots()));
	    return r;
    } catch(Exception ex) {
      EventLog.logException(ex, this, "transferSublots("+sublot.getKey()+")");
      r = toResponse(ex, sublot);
    }  
    return r;
  }
  
  /**
   * Refreshes a sublot from the database if sublot is loaded in memory.
   * 
   * @param sublotKey key of the sublot to be refreshed
   */  
  public void refreshIfLoaded(long sublotKey) {
    try {
      Object object = getSublotIfLoaded(sublotKey);
      if (object != null) {
        // Any exception raised by the refresh is swallowed, so callers cannot tell whether the
        // refresh succeeded.
        refresh((Sublot)object);
      }
    }
    catch (Exception e) { /* refresh failures are ignored */ }
  }  
  
  /**
   * Get a sublot if it is loaded into memory.
   * @param sublotKey Unique key of the sublot.
   * @return The sublot if it was loaded, null otherwise.
   */
  public Sublot getSublotIfLoaded(long sublotKey) {
		List cacheObjects;
		// Keys of zero or below are never matched, so new objects whose keys have not yet been
		// positive-assigned are not found by this lookup.
		if (sublotKey > 0) {
			cacheObjects = getCachedObjects();
			
			Iterator<?> i = cacheObjects.iterator();
			while (i.hasNext()) {
				Sublot sublot = (Sublot) i.next();
				if (sublot.getKey() == sublotKey) {
					return sublot;
				}
			}
		}
		return null;
  }
  
  /**
   * Changes the InitialQuantity for this Sublot.
   *  
   * @param trxTime The time this change is performed.
   * @param sublot The sublot to change initial quantity for
   * @param newInitialQuantity The new initial quantity.
   * @param comment Transaction comment.
   * @param accessPrivilege Information about who is doing the change
   *  
   * @throws MESException If anything goes wrong or if parameters are invalid.
   */
  public void changeInitialQuantity(Time trxTime, Sublot sublot, 
  		MeasuredValue newInitialQuantity,
  		String comment, AccessPrivilege accessPrivilege) 
  		throws MESException {
    try {
      DSublot dSublot = getServer().getProxyFactory().getSublotHandlingProxy().changeInitialQuantity(
      		sublot.getKey(),
      		toMeasuredValue(newInitialQuantity), 
          toTimestamp(trxTime),
          comment,
          (short) 2,
          getCurrentTrxInfo(accessPrivilege));
      
      //Update client sublot data
      ManagerSupport.setData(sublot, dSublot);

    } catch(Exception ex) {
      EventLog.logException(ex, this, "changeInitialQuantity("+sublot.getKey()+")");
      throw toMESException(ex, sublot);
    }
  }
  
  /**
   * Gets the <tt>SublotRevisions</tt> of the Sublot with <tt>subKey.</tt>
   * <p>
   * @param	subKey Sublot key.
   * @param	filter A SublotFilter describing search criteria.
   * @param	from Time to start gathering <tt>Revisions,</tt> can be null
   * @param	to Time to gather <tt>Revisions</tt> till, can be null
   *
   * @return A Vector containing objects of type <tt>SublotRevision</tt>
   *
   * @throws	MESException
   */
  public Vector getSublotRevisions(long subKey, 
       				   Filter filter, 
       				   Time from, 
       				   Time to) 
  				    throws MESException 
  {
    Vector sublotRevisions;
    try {
      if (filter != null && filter.getObjectType() != 106)
        throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
    
      DSublot sublots[] = getServer().getProxyFactory()
    		.getSublotHandlingProxy().getSublotRevisions(subKey, 
    				                          FilterSupport.getData(filter),
    				                          null);

      // The Vector is sized to the result count; a null array from the server gives an empty
      // Vector rather than null.
      sublotRevisions = new Vector(sublots != null ? sublots.length : 0);
      if (sublots != null) { 
        SublotRevision sublotRevision;
        for (int i = 0; i < sublots.length; i++) {
	  sublotRevision = ManagerSupport.createSublotRevision(sublots[i], 
	                    				       getServer(),
	                    				       from,
	                    				       to);
          sublotRevisions.add(sublotRevision);
        }
      }
    } 
    catch (Exception ex) {
      EventLog.logException(ex, this, "getSublotRevisions(...)");
      throw toMESException(ex, filter);
    }
    return sublotRevisions;
  }

  /**
   * Gets the sublot with the given key.
   * @param key for the sublot to get
   */ 
  public Sublot getSublot(long key) throws MESException {
  	return (Sublot)getObject(key);
  }
  
  
  /**
   * Gets <code>SublotQuantityHistory</code>s for <code>Filter</code> criteria.
   * @param filter  The Filterable criteria used to get SublotQuantityHistories
   */
  public Vector getSublotQuantityHistoryObjects(Filter filter) throws MESException {
    Vector sublotQuantityHistories;
    try {
      // Only filters whose object type is 229 are accepted; a null filter is passed through
      // unchanged.
      if (filter != null && 
          filter.getObjectType() != 229) {
        throw new IllegalArgumentException(
            "Invalid type for getSublotQuantityHistoryObjects: " + filter.getObjectType());
      }
      
      DSublotQuantityHistory data[] =
      	getServer().getProxyFactory().getSublotHandlingProxy().
          getSublotQuantityHistoryObjects(FilterSupport.getData(filter), null);
  
      SublotQuantityHistory sublotQuantityHistory;
      sublotQuantityHistories = new Vector(data != null ? data.length : 0);
      if (data != null) {
        for (int i = 0; i < data.length; i++) {
          sublotQuantityHistory = ManagerSupport.createSublotQuantityHistory(data[i],
                                                    getServer());
          sublotQuantityHistories.add(sublotQuantityHistory);
        }
      }
    } catch (Exception ex) {
      // The log label names retrieveObjectsFromDB even though the failure happened in this method.
      EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
      throw toMESException(ex, filter);
    }
    return sublotQuantityHistories;
  }

  /**
   * Gets the sublots that contributed to the batch of the given sublot.
   * 
   * @param sublotKey key of the sublot
   * @return the contributing sublots; empty if retrieval fails
   */
  public Vector<Sublot> getBatchContributors(long sublotKey) {
    Vector<Sublot> returnData = new Vector<Sublot>();
    try {
      DSublot[] data = getServer().getProxyFactory().getSublotHandlingProxy().getBatchContributors(sublotKey, null);
      for (int i=0; data != null && i < data.length; i++) {
        // These sublots are created directly and not added to the cache, so they are separate from
        // any cached instance with the same key.
        returnData.add(ManagerSupport.createSublot(data[i], getServer()));
      }
    } catch (Exception ex) {
      EventLog.logException(ex, this, "getBatchContributors("+sublotKey+")");
    }
    return returnData;
  }
  
  public Vector<Sublot> getInventoryBatchContributors(long inventorySublotKey){
    Vector<Sublot> returnData = new Vector<Sublot>();
    try {
      DSublot[] data = getServer().getProxyFactory().getSublotHandlingProxy().getInventoryBatchContributors(inventorySublotKey, null);
      for (int i=0; data != null && i < data.length; i++) {
        returnData.add(ManagerSupport.createSublot(data[i], getServer()));
      }
    } catch (Exception ex) {
      EventLog.logException(ex, this, "getBatchContributors("+inventorySublotKey+")");
    }
    return returnData;
  }
}
