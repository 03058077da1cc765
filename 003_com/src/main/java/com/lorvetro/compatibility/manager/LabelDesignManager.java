package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.client.LabelDesignFilter;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DError;
import com.lorvetro.shopflow.common.dataobjects.DLabelDesign;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;
import com.lorvetro.shopflow.common.exceptions.MESClientException;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * <p>Title: LabelDesignManager
 * 
 * <p>Description: The implementation of the LabelDesignManager interface. It manages and caches all
 * instances of the LabelDesign class on the client.
 * 
 */
public class LabelDesignManager extends ObjectManager implements IAuditManager,
    IAccessControlManager {
  /**
   * Binds this manager to the site cache's label design cache.
   */
  protected LabelDesignManager(ServerImpl server) {
    super(server, server.getSiteCache().getLabelDesignCache());
  }

  /**
   * Creates a new label design.
   */
  public LabelDesign createLabelDesign(String name, String revision) {
    // The design is created in memory with a name and revision. It is cached under a temporary key
    // so it can be found before it is saved.
    LabelDesign labelDesign = ManagerSupport.createLabelDesign(null, getServer());
    labelDesign.setLabelDesignName(name);
    labelDesign.setLabelDesignRevision(revision);

    // assign the new key, so its key will be available before saving
    ManagerSupport.getData(labelDesign).setKey(getNextNewKey());

    addObjectToCache(labelDesign);

    return labelDesign;
  }

  @Override
  protected Keyed createObject(Object data) {
    // Only DLabelDesign data is accepted. Null yields null, and any other type throws with its
    // class name.
    if (data instanceof DLabelDesign) {
      return ManagerSupport.createLabelDesign((DLabelDesign) data, getServer());
    } else if (data != null) {
      throw new IllegalArgumentException(data.getClass().getName());
    }
    return null;
  }

  /**
   * True only when access control is on and the logged-in user holds the checkout. A null data
   * object gives false.
   */
  private boolean isCheckedOut(IAccessControlled data) {
    return getServer().isAccessControlEnabled() &&
        data != null &&
        data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser;
  }

  /**
   * Falls back to the given data when the server has no checkout copy, so the result is never null
   * for a non-null input.
   */
  private DLabelDesign _retrieveCheckoutObject(DLabelDesign data) throws Exception {
    DLabelDesign result =
        getServer().getProxyFactory().getObjectRetrieval2Proxy()
            .getCheckoutLabelDesignByKey(data.getKey(), null);
    return result != null ? result : data;
  }

  /**
   * Copies the attributes and relationships from an updated instance of LabelDesign to an existing
   * cached instance.
   */
  @Override
  protected void updateObject(Keyed oldObj, Keyed newObj) {
    // Copies only between two label designs. Any other combination leaves the cached object as it
    // was.
    if (oldObj instanceof LabelDesign && newObj instanceof LabelDesign) {
      // Get the data objects from each LabelDesign.
      DLabelDesign data = ManagerSupport.getData((LabelDesign) newObj);
      // Set the data in the old object to the data in the new one.
      ManagerSupport.setData((LabelDesign) oldObj, data);
    }
  }

  /**
   * Connects to the server and retrieves a label design from the database based on the key.
   * 
   * @param key the key of the label design
   * @return Keyed the label design
   * @throws MESException when an error occurs attempting to retrieve the label design from the data
   *         store.
   */
  @Override
  protected Keyed retrieveObjectFromDB(long key) throws MESException {
    try {
      DLabelDesign data =
          getServer().getProxyFactory().getObjectRetrieval2Proxy().getLabelDesignByKey(key, null);
      // Substitutes the current user's checkout copy when that user holds it.
      if (isCheckedOut(data)) {
        data = _retrieveCheckoutObject(data);
      }
      return createObject(data);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
      throw toMESException(ex);
    }
  }

  @Override
  protected Keyed retrieveObjectFromDB(String name) throws MESException {
    try {
      // The name is split into design name and revision, and the lookup goes through
      // getLabelDesign, which checks the cache first.
      String[] nameParts = ManagerSupport.splitName(name);
      return getLabelDesign(nameParts[0], nameParts[1]);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
      throw toMESException(ex);
    }
  }

  /**
   * Retrieve objects from DB from a list of key objects.
   * 
   * @param keys a list of key objects.
   * @return the list of domain objects that match the keys.
   */
  @Override
  protected Vector retrieveObjectsFromDB(List keys) throws MESException {
    // Null or empty keys return an empty vector without a server call.
    if (keys == null || keys.isEmpty()) {
      return new Vector();
    }

    Filter filter = new LabelDesignFilter(getServer());
    filter.addSearchBy((short) 2, (short) 2, keys);

    return retrieveObjectsFromDB(filter);
  }

  /**
   * Connects to the server and retrieves a list of label designs from the database based on the
   * filter provided.
   * 
   * @param filter the filter to use to find label designs
   * @return a vector of Keyed objects
   * @throws MESException when an error occurs attempting to retrieve label designs.
   */
  @SuppressWarnings("unchecked")
  @Override
  protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
    try {
      // Only filters of type 101 are accepted. A null filter passes straight to the server query.
      if (filter != null && filter.getObjectType() != 101) {
        throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
      }

      DLabelDesign[] data =
          getServer().getProxyFactory().getObjectRetrieval2Proxy()
              .getLabelDesigns(FilterSupport.getData(filter), null);
      // retrieve checkout copy
      for (int i = 0; i < data.length; i++) {
        if (isCheckedOut(data[i])) {
          data[i] = _retrieveCheckoutObject(data[i]);
        }
      }
      return createObjects(data);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectFromDB(...)");
      throw toMESException(ex, filter);
    }
  }

  /**
   * Reconnects to the server and saves a label design to the database. The label design may be a new
   * label design or an existing label design with modifications.
   * 
   * @param obj Keyed, the label design
   * @param trxTime Calendar, time of the modification
   * @param comment String about the modification
   * @param accessPrivilege the access privilege used for the transaction
   * @return long the id of the <code>LabelDesign</code> that was saved to the database.
   * @throws MESException when an error occurs attempting to save the label design to the data store.
   */
  @Override
  protected long saveToDB(Keyed obj, Calendar trxTime, String comment,
      AccessPrivilege accessPrivilege) throws MESException {
    long result = -1;
    try {
      // The object before being set must be a LabelDesign
      DLabelDesign data = ManagerSupport.getData((LabelDesign) obj);
      // The server returns the saved design's key. For a new design this may differ from the
      // temporary key assigned at creation.
      result =
          getServer().getProxyFactory().getObjectStorage2Proxy()
              .saveLabelDesign(data, toTimestamp(trxTime), comment,
                  getCurrentTrxInfo(accessPrivilege));

      // Synchronize the returned key if it is different from the original key.
      if (data.getKey() != result) {
        // Adopts the server key so later lookups match the stored record.
        data.setKey(result);
      }

      // mark unchanged
      if (data.getModificationFlag() == 0) {
        ManagerSupport.markUnchanged(obj);
        ((LabelDesign) obj).refresh();
      }

      return result;
    } catch (Exception ex) {
      EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
      throw toMESException(ex, obj);
    }
  }

  /**
   * Reconnects to the server and removes a label design from the database. A locked label design
   * is not deleted.
   * 
   * @param obj the label design
   * @param trxTime time of the modification
   * @param comment comment about the modification
   * @param accessPrivilege the access privilege used for the transaction
   * @throws MESException when an error occurs attempting to remove the label design from the data
   *         store.
   */
  @Override
  protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment,
      AccessPrivilege accessPrivilege) throws MESException {
    // A locked design is refused on the client before any server call, with a formatted error
    // naming the design.
    if (obj instanceof LabelDesign) {
      LabelDesign lblDesObj = (LabelDesign) obj;
      if (lblDesObj.isLocked()) {
        String errorMessage =
            "LabelDesign " + lblDesObj.getName() + " could not be deleted, " +
                "because it is locked.";
        DError error = new DError();
        error.setFormattedMessage(errorMessage);

        throw toMESException(new MESClientException(error), obj);
      }
    }
    try {
      // Removal is by key. Failures are logged and rethrown with the object attached.
      getServer().getProxyFactory().getObjectStorage2Proxy()
          .removeLabelDesign(obj.getKey(), toTimestamp(trxTime), comment,
              getCurrentTrxInfo(accessPrivilege));
    } catch (Exception ex) {
      EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
      throw toMESException(ex, obj);
    }
  }

  @Override
  protected String getObjectName(Keyed obj) {
    // The design name is the name used for this manager's objects, without the revision.
    return ((LabelDesign) obj).getLabelDesignName();
  }

  /**
   * Returns the basic type of objects handled by this manager.
   * 
   * @return the basic Class of the interface.
   */
  @Override
  public Class getType() {
    return LabelDesign.class;
  }

  /**
   * Returns the number of audit revisions that exist in the database for a label design.
   */
  @Override
  public long getAuditRevisionCount(long objectKey) throws MESException {
    // Revision counts use object type 101, the type used for design filters and cross references.
    return getObjectRevisionCount(objectKey, (short) 101);
  }

  /**
   * Returns audit revisions for a label design.
   */
  @Override
  public List getAuditRevisions(long objectKey, int numRows) throws MESException {
    try {
      // Revisions are wrapped as client objects. The first active one is then swapped for the
      // cached live instance.
      DLabelDesign[] data =
          getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
              .getLabelDesignRevisions(objectKey, (short) 1, numRows,
                  null);
      List result = createObjects(data);
      // replace active revision with the cached object
      for (int i = 0; i < result.size(); i++) {
        if (((Keyed) result.get(i)).isActive()) {
          result.set(i, getObject(objectKey));
          break;
        }
      }
      return result;
    } catch (Exception ex) {
      throw toMESException(ex);
    }
  }

  /**
   * Connects to the server and obtains the specified LabelDesign from the database using the key
   * attribute provided.
   * 
   * @param labelDesignKey the key of the label design to obtain.
   * @return The specified LabelDesign object.
   * @throws MESException when an error occurs attempting to obtain the LabelDesign object.
   */
  public LabelDesign getLabelDesign(long labelDesignKey) throws MESException {
    // Goes through the cache-aware getObject, which loads from the server on a miss.
    return (LabelDesign) getObject(labelDesignKey);
  }

  /**
   * Connects to the server and obtains the specified label design from the database using the name
   * provided.
   * 
   * @param labelDesignName the name of the label design to obtain.
   * @param labelDesignRevision the revision of the label design to obtain.
   * @return The specified label design object.
   * @throws MESException when an error occurs attempting to obtain the label design object.
   */
  public LabelDesign getLabelDesign(String labelDesignName, String labelDesignRevision)
      throws MESException {
    // First try the cache.
    ListIterator cachedObjects = getCachedObjects().listIterator();
    LabelDesign labelDesign;
    // A linear scan of the cache matches both name and revision through the equals helper, so an
    // unsaved design created in this session is found too.
    while (cachedObjects.hasNext()) {
      labelDesign = (LabelDesign) cachedObjects.next();
      if (equals(labelDesignName, labelDesign.getLabelDesignName()) &&
          equals(labelDesignRevision, labelDesign.getLabelDesignRevision())) {
        return labelDesign;
      }
    }

    // setup and perform a filter based search.
    LabelDesignFilter filter = new LabelDesignFilter(getServer());
    // Only the first match is needed. The search goes through getObjects, so a hit from the server
    // also passes through the cache.
    filter.setMaxRows(1);
    filter.forLabelDesignNameEqualTo(labelDesignName);
    filter.forLabelDesignRevisionEqualTo(labelDesignRevision);

    try {
      List labelDesigns = getObjects(filter);
      if (labelDesigns != null && labelDesigns.size() > 0) {
        return (LabelDesign) labelDesigns.get(0);
      }
    } catch (Exception ex) {
      EventLog.logException(ex, this, "getLabelDesign(" + labelDesignName + "," +
          labelDesignRevision + ")");
      throw toMESException(ex, filter);
    }

    // Returns null when neither the cache nor the server has a match.
    return null;
  }

  /**
   * Changes the access level for a label design.
   */
  @Override
  public void changeAccessLevel(Keyed object, short value, AccessPrivilege accessPrivilege)
      throws MESException {
    // The access-level change uses a null timestamp and leaves the cached object untouched.
    try {
      getServer().getProxyFactory().getAccessControlProxy()
          .changeAccessLevelLabelDesign(object.getKey(), toTimestamp((Calendar) null), value,
              getCurrentTrxInfo(accessPrivilege));
    } catch (Exception ex) {
      throw toMESException(ex);
    }
  }

  /**
   * Checks the given label design into the database.
   */
  @Override
  public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege)
      throws MESException {
    // The object's data is replaced with the server's result only when bRefresh is true.
    try {
      DLabelDesign data =
          getServer().getProxyFactory().getAccessControlProxy()
              .checkinLabelDesign(object.getKey(), toTimestamp((Calendar) null),
                  getCurrentTrxInfo(accessPrivilege));
      // if refresh, we use returned data object to refresh the
      // current object
      if (bRefresh) {
        ManagerSupport.setData((LabelDesign) object, data);
      }
    } catch (Exception ex) {
      throw toMESException(ex);
    }
  }

  /**
   * Checks the given label design out of the database.
   */
  @Override
  public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege)
      throws MESException {
    // The object's data is replaced with the returned checkout data only when bRefresh is true.
    try {
      DLabelDesign data =
          getServer().getProxyFactory().getAccessControlProxy()
              .checkoutLabelDesign(object.getKey(), toTimestamp((Calendar) null),
                  getCurrentTrxInfo(accessPrivilege));
      // if refresh, we use returned data object to refresh the
      // current object
      if (bRefresh) {
        ManagerSupport.setData((LabelDesign) object, data);
      }
    } catch (Exception ex) {
      throw toMESException(ex);
    }
  }

  /**
   * Undos the check out of a label design.
   */
  @Override
  public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException {
    try {
      // Undoing the checkout always overwrites the object with the server's data.
      DLabelDesign data =
          getServer().getProxyFactory().getAccessControlProxy()
              .undoCheckoutLabelDesign(object.getKey(), toTimestamp((Calendar) null),
                  getCurrentTrxInfo(accessPrivilege));
      ManagerSupport.setData((LabelDesign) object, data);
    } catch (Exception ex) {
      throw toMESException(ex);
    }
  }

  /**
   * Returns all objects that reference the label design.
   */
  public XRefResults xref(Keyed target) throws MESException {
    // Cross references are looked up under type 101.
    return getCrossReferences(target.getKey(), (short) 101);
  }
}
