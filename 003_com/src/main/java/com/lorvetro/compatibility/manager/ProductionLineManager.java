package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.client.ProductionLineFilter;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAbstractResource;
import com.lorvetro.shopflow.common.dataobjects.DProductionLine;
import com.lorvetro.shopflow.common.dataobjects.DResourceObjectHistory;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Responsible for creating and managing the ProductionLine wrapper objects.
 *
 */
public class ProductionLineManager extends ResourceManager {

    /**
     * Constructor
     * @param server Server
     */
    public ProductionLineManager(ServerImpl server) {
        // The manager is bound to the site's production-line cache.
        super(server, server.getSiteCache().getProductionLineCache());
    }

    /**
     * Create a ProductionLine from a DO of Resource.
     * @param data Object
     * @return ProductionLine
     */
    @Override
    protected Keyed createObject(Object data) {
        // Both current lines and history records are wrapped here. History records come from
        // revision retrieval; null returns null and any other type raises
        // IllegalArgumentException.
        if (data instanceof DProductionLine) {
            return ManagerSupport.createProductionLine((DProductionLine) data, getServer());
        } else if (data instanceof DResourceObjectHistory) {
            return ManagerSupport.createProductionLineHistory((DResourceObjectHistory) data, getServer());
        } else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }

    /**
     * Update an wrapper object (ProductionLine) with the contents from the DO
     * @param oldObj object containing previous data
     * @param newObj object containing new data
     */
    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        if (oldObj instanceof ProductionLine &&
            newObj instanceof ProductionLine) {
            DProductionLine data = ManagerSupport.getData((ProductionLine) newObj);
            ManagerSupport.setData((ProductionLine) oldObj, data);
        }
    }

    /**
     * Refresh an object from DB
     * @param key The object key
     * @return Keyed
     * @throws MESException If object creation fails
     */
    @Override
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DProductionLine data = getServer().getProxyFactory().getObjectRetrievalProxy().getProductionLineByKey(
                                                                                                              key,
                                                                                                              null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    /**
     * Retrieve an object from DB.
     * @param name Name of object
     * @return Keyed
     * @throws MESException if fails to retrieve object
     */
    @Override
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DProductionLine data = getServer().getProxyFactory().getObjectRetrievalProxy().getProductionLineByName(
                                                                                                                name, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    /**
     * Retrieve ProductionLines via key using a filter for data select.
     * @param keys List of keys
     * @return Vector of objects
     * @throws MESException if fails to retrieve keys
     */
    @Override
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        if (keys != null && !keys.isEmpty()) {
            Filter filter = new ProductionLineFilter(getServer());
            // Selects by the list of keys. A null or empty list returns an empty Vector without
            // calling the database.
            filter.addSearchBy((short) 2,
                               (short) 2,
                               keys);
            return retrieveObjectsFromDB(filter);
        } else {
            return new Vector();
        }
    }

    /**
     * Save a production line in the database.
     * @param obj object to be saved
     * @param trxTime date and time of the transaction
     * @param comment transaction comment for history
     * @param accessPrivilege AccessPrivilege
     * @return key associated to the saved object
     * @throws MESException If fails to save object
     */
    @Override
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DProductionLine dProductionLine = ManagerSupport.getData((ProductionLine) obj);
            long key = getServer().getProxyFactory().getObjectStorageProxy().saveProductionLine(
                                                                                               dProductionLine,
                                                                                               toTimestamp(trxTime),
                                                                                               comment,
                                                                                               getCurrentTrxInfo(accessPrivilege));
            // The storage call returns the key it saved under, which differs from the local key
            // when a new object is saved for the first time. The data object takes the server key.
            if (dProductionLine.getKey() != key) {
                dProductionLine.setKey(key);
            }
            // Only when the data object reports no pending modification is the wrapper marked
            // unchanged and reloaded from the server. Otherwise it keeps its local state.
            if (dProductionLine.getModificationFlag() == 0) {
                ManagerSupport.markUnchanged(obj);
                ((ProductionLine) obj).refresh();
            }
            return key;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * Delete an object from database.
     * @param obj Object to be deleted
     * @param trxTime Date and time of processing
     * @param comment transaction comment for history
     * @param accessPrivilege AccessPrivilege
     * @throws MESException If fails to remove object
     */
    @Override
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorageProxy().removeProductionLine(
                                                                                       obj.getKey(),
                                                                                       toTimestamp(trxTime),
                                                                                       comment,
                                                                                       getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * Retrieve production lines from the database by criteria.
     * @param filter containing search criteria
     * @return Vector of retrieved objects
     * @throws MESException if fails
     */
    @Override
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A null filter is accepted; only filters of production-line type 23 are allowed. Any
            // other type throws IllegalArgumentException, which the catch turns into an
            // MESException.
            if (filter == null || filter.getObjectType() == 23) {
                DProductionLine[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getProductionLines(
                                                                                                                    FilterSupport.getData(filter),
                                                                                                                    null);
                return createObjects(data);
            } else {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Change Production Line's condition
     * @param trxTime Date and time of processing
     * @param user Person responsible for changing the condition
     * @param productionLine ProductionLine to be changed
     * @param resourceConditionName new condition
     * @param completeReason reason for completing a previous condition
     * @param startReason reason for starting the new condition
     * @param comment transaction comment for history entry
     * @param validateRouteEnforcement defines if enforcements shall be checked during condition change or not
     * @throws MESException when the production line condition cannot be changed, the cause is available in the MESException
     */
    public void changeResourceCondition(Time trxTime, User user, ProductionLine productionLine, String resourceConditionName,
        String completeReason, String startReason, String comment, boolean validateRouteEnforcement) throws MESException {
        // Delegates with a null access privilege.
        changeResourceCondition(trxTime, user, productionLine, resourceConditionName, completeReason, startReason, comment, validateRouteEnforcement, null);
    }

    /**
     * Change Production Line's condition
     * @param trxTime Date and time of processing
     * @param user Person responsible for changing the condition
     * @param productionLine ProductionLine to be changed
     * @param resourceConditionName new condition
     * @param completeReason reason for completing a previous condition
     * @param startReason reason for starting the new condition
     * @param comment transaction comment for history entry
     * @param validateRouteEnforcement defines if enforcements shall be checked during condition change or not
     * @param accessPrivilege AccessPrivilege
     * @throws MESException when the production line condition cannot be changed, the cause is available in the MESException
     */
    public void changeResourceCondition(Time trxTime, User user, ProductionLine productionLine, String resourceConditionName,
        String completeReason, String startReason, String comment,
        boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
        try {
            DProductionLine data = getServer().getProxyFactory().getProductionLineHandlingProxy().changeResourceCondition(
                                                                                                                          productionLine.getKey(),
                                                                                                                          resourceConditionName,
                                                                                                                          completeReason,
                                                                                                                          startReason,
                                                                                                                          !
                                                                                                                          validateRouteEnforcement,
                                                                                                                          toTimestamp(
                                                                                                                                      trxTime),
                                                                                                                          comment,
                                                                                                                          (short) 1,
                                                                                                                          getCurrentTrxInfo(
                                                                                                                                            accessPrivilege));
            // The wrapper is updated from the server's returned data only after a successful call.
            // On failure it is left untouched.
            ManagerSupport.setData(productionLine, data);

        } catch (Exception x) {
            EventLog.logException(x, this, "changeResourceCondition(...)");
            throw toMESException(x, productionLine);
        }
    }

    /**
     * Change Production Line's priority
     * @param trxTime Date and time of processing
     * @param user Person responsible for changing the condition
     * @param productionLine ProductionLine to be changed
     * @param priority priority value to be set
     * @param comment transaction comment for history entry
     * @throws MESException when the production line priority cannot be changed, the cause is available in the MESException
     */
    public void changePriority(Time trxTime, User user, ProductionLine productionLine, int priority, String comment) throws
        MESException {
        // Delegates with a null access privilege.
        changePriority(trxTime, user, productionLine, priority, comment, null);
    }

    /**
     * Change Production Line's priority
     * @param trxTime Date and time of processing
     * @param user Person responsible for changing the condition
     * @param productionLine ProductionLine to be changed
     * @param priority priority value to be set
     * @param comment transaction comment for history entry
     * @param accessPrivilege AccessPrivilege
     * @throws MESException when the production line priority cannot be changed, the cause is available in the MESException
     */
    public void changePriority(Time trxTime, User user, ProductionLine productionLine, int priority, String comment, AccessPrivilege accessPrivilege) throws
        MESException {
        try {
            DProductionLine data = getServer().getProxyFactory().getProductionLineHandlingProxy().changePriority(
                                                                                                                     productionLine.getKey(),
                                                                                                                     priority,
                                                                                                                     toTimestamp(
                                                                                                                                 trxTime),
                                                                                                                     comment,
                                                                                                                     (short) 1,
                                                                                                                     getCurrentTrxInfo(
                                                                                                                                       accessPrivilege));
            ManagerSupport.setData(productionLine, data);

        } catch (Exception x) {
            EventLog.logException(x, this, "changePriority(...)");
            throw toMESException(x, productionLine);
        }
    }

    /**
     * Create a new ProductionLine object and add it to the cache.
     * @param name Name of new object
     * @return ProductionLine
     */
    public ProductionLine createProductionLine(String name) {
        // Starts from an empty wrapper. A temporary key from getNextNewKey stands in until
        // saveToDB swaps it for the server key.
        ProductionLine result = ManagerSupport.createProductionLine(null, getServer());
        result.setName(name);
        ManagerSupport.getData(result).setKey(getNextNewKey());
        // The new object sits in the cache before it is saved, so lookups by that temporary key
        // find it.
        addObjectToCache(result);
        return result;
    }

    /**
     * pause the production line
     * @param trxTime Date and time of processing
     * @param user Person responsible for changing the condition
     * @param productionLine ProductionLine to be changed
     * @param reason reason for production line pause
     * @param comment transaction comment for history entry
     * @throws MESException if production line paused fails
     */
    public void pause(Time trxTime, User user, ProductionLine productionLine, String reason, String comment) throws
        MESException {
        // Delegates with a null access privilege.
        pause(trxTime, user, productionLine, reason, comment, null);
    }

    /**
     * pause the production line
     * @param trxTime Date and time of processing
     * @param user Person responsible for changing the condition
     * @param productionLine ProductionLine to be changed
     * @param reason reason for production line pause
     * @param comment transaction comment for history entry
     * @param accessPrivilege AccessPrivilege
     * @throws MESException if production line paused fails
     */
    public void pause(Time trxTime, User user, ProductionLine productionLine, String reason, String comment, AccessPrivilege accessPrivilege) throws
        MESException {
        try {
            DProductionLine data = getServer().getProxyFactory().getProductionLineHandlingProxy().pause(
                                                                                                            productionLine.
                                                                                                            getKey(),
                                                                                                            reason,
                                                                                                            toTimestamp(
                                                                                                                        trxTime),
                                                                                                            comment,
                                                                                                            (short) 1,
                                                                                                            getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(productionLine, data);

        } catch (Exception x) {
            EventLog.logException(x, this, "pause(...)");
            throw toMESException(x, productionLine);
        }
    }

    /**
     * restart the production line
     * @param trxTime Date and time of processing
     * @param user Person responsible for changing the condition
     * @param productionLine ProductionLine to be changed
     * @param comment transaction comment for history entry
     * @throws MESException if production line restart fails
     */
    public void restart(Time trxTime, User user, ProductionLine productionLine, String comment) throws
        MESException {
        // Delegates with a null access privilege.
        restart(trxTime, user, productionLine, comment, null);
    }

    /**
     * restart the production line
     * @param trxTime Date and time of processing
     * @param user Person responsible for changing the condition
     * @param productionLine ProductionLine to be changed
     * @param comment transaction comment for history entry
     * @param accessPrivilege AccessPrivilege
     * @throws MESException if production line restart fails
     */
    public void restart(Time trxTime, User user, ProductionLine productionLine, String comment, AccessPrivilege accessPrivilege) throws
        MESException {
        try {
            DProductionLine data = getServer().getProxyFactory().getProductionLineHandlingProxy().restart(
                                                                                                              productionLine.
                                                                                                              getKey(),
                                                                                                              toTimestamp(
                                                                                                                          trxTime),
                                                                                                              comment,
                                                                                                              (short) 1,
                                                                                                              getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(productionLine, data);


        } catch (Exception x) {
            EventLog.logException(x, this, "restart(...)");
            throw toMESException(x, productionLine);
        }
    }


    /**
     * Retrieve production line type
     * @return Object type
     */
    @Override
    public Class getType() {
        return ProductionLine.class;
    }

    /**
     * Returns the total number of audit revisions existing for the input object
     * @param objectKey key of the input object
     * @return number of audit revisions
     * @exception MESException if fails to retrieve revision count
     */
    @Override
    public long getAuditRevisionCount(long objectKey) throws MESException {
        // Revisions are counted under object type 23, the same production-line type the filter
        // check uses.
        return getObjectRevisionCount(objectKey, (short) 23);
    }

    /**
     * Returns latest audit revisions of the specified object
     * @param objectKey key of the object
     * @param numRows number of rows to be returned
     * @return List of AuditRevisions for the specified object
     * @exception MESException if fails to retrieve revisions
     */
    @Override
    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            DProductionLine[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getProductionLineRevisions(
                                                                                                                               objectKey,
                                                                                                                               (short) 1,
                                                                                                                               numRows,
                                                                                                                               null);
            // Revision rows come back as history wrappers through createObject. At most one active
            // entry is replaced.
            List result = createObjects(data);
            for (int i = 0; i < result.size(); i++) {
                if (((Keyed) result.get(i)).isActive()) {
                    // Replace the active history element with the currently active object
                    result.set(i, getObject(objectKey));
                    break;
                }
            }
            return result;
        } catch (Exception ex) {
            // Unlike the other methods, failures here are not logged before conversion.
            throw toMESException(ex);
        }
    }

    /**
     * Provides information about where this mes object is used
     * @param target Object to find usage of
     * @exception MESException
     * @return XRefResults
     */
    public XRefResults xref(Keyed target) throws MESException {
        // Cross-references are looked up with production-line type 23.
        return getCrossReferences(target.getKey(), (short) 23);
    }

  /**
   * Remove Sublot or ProductionSublot from ProductionLine
   * <p>Constraints:
   * Verify all Sublot objects are updated and exist
   * @param trxTime time of transaction
   * @param user user performing change
   * @param pLine ProductionLine
   * @param sublots Sublots to remove
   * @param comment comment of the transaction.
   * @param accessPrivilege AccessPrivilege of the transaction.
   * @exception MESException
   */
    public void removeSublots(Time trxTime,
                              User user,
                              ProductionLine pLine,
                              Sublot[] sublots,
                              String comment,
                              AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Validation runs before any server call, so a null, empty, unsaved or null-element
            // sublot array fails without changing anything.
            validateAddOrRemoveSublots(sublots);
            DAbstractResource dAbstractResource = getServer().getProxyFactory().getCarrierHandlingProxy().removeSublotsFromProductionLine(
                                                                                                                      pLine.getKey(),
                                                                                                                      Converter.getKeys(sublots),                                                                                                  toTimestamp(
                                                                                                                      trxTime),
                                                                                                                      comment,
                                                                                                                      (short) 2,
                                                                                                                      getCurrentTrxInfo(
                                                                                                                      accessPrivilege));
            // The line is updated first, then each sublot is refreshed so its own view of its
            // container matches the server.
            ManagerSupport.setData(pLine, dAbstractResource);
            for(Sublot sublot : sublots) {
              sublot.refresh();
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "removeSublot(" + pLine.getName() + ")");
            throw toMESException(ex, pLine);
        }
    }

  /**
   * Remove all containedSublots from production line
   * @param trxTime the time of transaction
   * @param user user performing change
   * @param pLine the production line
   * @param comment comment of the transaction.
   * @param accessPrivilege AccessPrivilege of the transaction.
   * @exception MESException
   */
    public void removeAllSublotsFromProductionLine(Time trxTime,
                                                   User user,
                                                   ProductionLine pLine,
                                                   String comment,
                                                   AccessPrivilege accessPrivilege) throws MESException {
        try {
            // The contained sublots are read before the removal, while the line still holds them,
            // so the removed sublots are the ones refreshed below.
            Vector<Sublot> sublots = pLine.getContainedSublots();
            DAbstractResource dAbstractResource = getServer().getProxyFactory().getCarrierHandlingProxy().
                removeAllSublotsFromProductionLine(
                                   pLine.getKey(),
                                   toTimestamp(
                                   trxTime),
                                   comment,
                                   (short) 2,
                                   getCurrentTrxInfo(
                                   accessPrivilege));
            ManagerSupport.setData(pLine, dAbstractResource);
            if (sublots.size() > 0) {
              for (Sublot sublot : sublots) {
                sublot.refresh();
              }
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "removeSublot(" + pLine.getName() + ")");
            throw toMESException(ex, pLine);
        }
    }

  /**
   * Add Sublot or ProductionSublot to ProductionLine
   * <p>Constraints:
   * Verify all Sublot objects are updated and exist
   *
   * @param trxTime  Time of transaction
   * @param user  User performing change
   * @param pLine  ProductionLine
   * @param sublots  Sublots to add
   * @param comment  comment of the transaction.
   * @param accessPrivilege  AccessPrivilege of the transaction.
   * @throws MESException
   */
  public void addSublots(Time trxTime,
                         User user,
                         ProductionLine pLine,
                         Sublot[] sublots,
                         String comment,
                         AccessPrivilege accessPrivilege) throws MESException {
    try {
      validateAddOrRemoveSublots(sublots);
      DProductionLine dProductionLine = getServer().getProxyFactory().getCarrierHandlingProxy().
          addSublotsToProductionLine(
                                   pLine.getKey(),
                                   Converter.getKeys(sublots),
                                   toTimestamp(trxTime),
                                   comment,
                                   (short) 2,
                                   getCurrentTrxInfo(accessPrivilege));
      ManagerSupport.setData(pLine, dProductionLine);
      for(Sublot sublot : sublots) {
        sublot.refresh();
      }
    }
    catch (Exception ex) {
      EventLog.logException(ex, this, "addSublot(" + pLine.getName() + ")");
      throw toMESException(ex, pLine);
    }
  }

  /**
   * Validate whether the input Sublot is valid or not
   *
   * @param sublots  List of Sublot to examine
   * @throws MESException
   */
  private void validateAddOrRemoveSublots(Sublot[] sublots) throws MESException {
    // A null or empty array and any null element raise error 0127. A sublot not yet saved raises
    // 0415 with its name.
    if (sublots == null || sublots.length == 0) {
        String[] args = {"Sublot"};
        throw ErrorHandling.createMESException("0127", args, getServer());
    }

    for (Sublot sublot : sublots) {
      if (sublot == null) {
        String[] args = {"Sublot"};
        throw ErrorHandling.createMESException("0127", args, getServer());
      }
      if (sublot.isNew()) {
        String[] args = {"Sublot(name=" + sublot.getName() + ")"};
        throw ErrorHandling.createMESException("0415", args, getServer());
      }
    }
  }

  /**
   * Refresh ProductionLine
   *
   * @param returnDProductionLine  ProductionLine to refresh
   * @return  ProductionLine refreshed
   * @throws Exception
   */
  protected ProductionLine refreshProductionLine(DProductionLine returnDProductionLine) throws Exception {
    if (returnDProductionLine == null) {
      return null;
    }

    // The cache is searched by comparing keys as strings, so the long key is converted with
    // String.valueOf.
    ProductionLine cachedProductionLine = (ProductionLine) DataObjectUtility.
                                         findObject(getCachedObjects(), "getKey",
                                                    String.valueOf(returnDProductionLine.getKey()));
    // A line not yet cached is wrapped and added. One already cached has its data replaced so
    // existing references see the update.
    if (cachedProductionLine == null) {
      cachedProductionLine = (ProductionLine) createKeyedObject(returnDProductionLine);
      addObjectToCache(cachedProductionLine);
    }
    else {
      ManagerSupport.setData(cachedProductionLine, returnDProductionLine);
    }
    // Whichever branch ran, the result mirrors server state, so it is marked unchanged.
    ManagerSupport.markUnchanged(cachedProductionLine);

    return cachedProductionLine;
  }

}
