package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.client.LabelDataDefinitionFilter;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.manager.ClientCache;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DLabelDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLabelVariable;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * <p>Title: LabelDataDefinitionManager
 * 
 * <p>Description: The implementation of the LabelDataDefinitionManager interface. It
 * manages and caches all instances of the LabelDataDefinition class on the client.
 * 
 */
public class LabelDataDefinitionManager extends ObjectManager implements IAuditManager,
    IAccessControlManager {
  /**
   * Lets a subclass or caller supply its own cache instead of the site's label data definition
   * cache.
   */
  protected LabelDataDefinitionManager(ServerImpl server, ClientCache cache) {
    super(server, cache);
  }

  /**
   * Creates a new instance of LabelDataDefinitionManager
   */
  public LabelDataDefinitionManager(ServerImpl impl) {
    // Binds this manager to the site cache's label data definition cache, so every object it
    // creates or retrieves is shared through that cache.
    super(impl, impl.getSiteCache().getLabelDataDefinitionCache());
  }

  /**
   * This manager builds two kinds of objects from server data: label data definitions and label
   * variables. A null input yields null, so a lookup that finds nothing returns null rather than
   * failing. Any other data type is rejected with its class name as the message.
   */
  @Override
  protected Keyed createObject(Object data) {
    if (data instanceof DLabelDataDefinition) {
      return ManagerSupport.createLabelDataDefinition((DLabelDataDefinition) data, getServer());
    } else if (data instanceof DLabelVariable) {
      return ManagerSupport.createLabelVariable((DLabelVariable) data, getServer());
    } else if (data != null) {
      throw new IllegalArgumentException(data.getClass().getName());
    }
    return null;
  }

  /**
   * Copies the attributes and relationships from an updated instance of LabelDataDefinition to an
   * existing cached instance.
   */
  @Override
  protected void updateObject(Keyed oldObj, Keyed newObj) {
    // Only definition-to-definition updates are copied. A label variable, or a mix of types, is
    // silently ignored, leaving the cached object unchanged. The cached instance keeps its
    // identity and takes the new data, so existing references see the update.
    if (oldObj instanceof LabelDataDefinition && newObj instanceof LabelDataDefinition) {
      // Get the data objects from each LabelDataDefinition.
      DLabelDataDefinition dLabelDataDefinition =
          ManagerSupport.getData((LabelDataDefinition) newObj);
      // Set the data in the old object to the data in the new one.
      ManagerSupport.setData((LabelDataDefinition) oldObj, dLabelDataDefinition);
    }
  }

  /**
   * Connects to the server and retrieves a label data definition from the database based on the
   * key.
   * 
   * @param key the key of the label data definition
   * @return Keyed the label data definition
   * @throws MESException when an error occurs attempting to retrieve the label data definition from
   *         the data store.
   */
  @Override
  protected Keyed retrieveObjectFromDB(long key) throws MESException {
    // Any failure, including one from the checkout lookup, is logged with the key and rethrown as
    // an MESException.
    try {
      // A missing definition comes back as null. isCheckedOut and createObject both tolerate null,
      // so the method then returns null.
      DLabelDataDefinition data =
          getServer().getProxyFactory().getObjectRetrieval2Proxy()
              .getLabelDataDefinitionByKey(key, null);
      // retrieve checkout copy
      if (isCheckedOut(data)) {
        // When the current user holds the checkout, the user's working copy replaces the stored
        // version, so their unsaved edits are what the cache sees.
        data = _retrieveCheckoutObject(data);
      }

      return createObject(data);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
      throw toMESException(ex);
    }
  }

  /**
   * Connects to the server and retrieves a label data definition from the database based on the
   * name.
   * 
   * @param name the name of the label data definition
   * @return Keyed the label data definition
   * @throws MESException when an error occurs attempting to retrieve the label data definition from
   *         the data store.
   */
  @Override
  protected Keyed retrieveObjectFromDB(String name) throws MESException {
    // Same flow as the key lookup, but by name. A missing name yields null rather than an
    // exception.
    try {
      DLabelDataDefinition data =
          getServer().getProxyFactory().getObjectRetrieval2Proxy()
              .getLabelDataDefinitionByName(name, null);
      // retrieve checkout copy
      if (isCheckedOut(data)) {
        // Swaps in the current user's checkout copy, as in the key lookup.
        data = _retrieveCheckoutObject(data);
      }
      return createObject(data);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
      throw toMESException(ex);
    }
  }

  // retrieve checkout object with the given data object, if return null, use given object.
  private DLabelDataDefinition _retrieveCheckoutObject(DLabelDataDefinition data) throws Exception {
    // Returns the checkout copy when the server has one. Otherwise it falls back to the given
    // data, so callers never get null back for a non-null input.
    DLabelDataDefinition result =
        getServer().getProxyFactory().getObjectRetrieval2Proxy()
            .getCheckoutLabelDataDefinitionByKey(data.getKey(), null);
    return result != null ? result : data;
  }

  /**
   * Connects to the server and retrieves a list of label data definitions from the database based
   * on the key attributes provided in the keys list parameter.
   * 
   * @param keys a list of key objects.
   * @return List of {@link LabelDataDefinition} objects that match the keys.
   * @throws MESException when an error occurs attempting to retrieve label data definitions.
   */
  @Override
  protected Vector retrieveObjectsFromDB(List keys) throws MESException {
    // An empty or null key list returns an empty vector without a server call.
    if (keys == null || keys.isEmpty()) {
      return new Vector();
    }

    Filter filter = new LabelDataDefinitionFilter(getServer());
    // The search arguments are passed as is. The filter then goes through the filter overload,
    // which also applies the checkout swap.
    filter.addSearchBy((short) 2, (short) 2, keys);

    return retrieveObjectsFromDB(filter);
  }

  /**
   * Connects to the server and retrieves a list of {@link LabelDataDefinition} objects and label
   * variable objects from the database based on the filter provided.
   * 
   * @param filter the filter to use to find label data definitions or variables
   * @return a vector of objects
   * @throws MESException when an error occurs attempting to retrieve label data definitions or
   *         variables.
   */
  @Override
  @SuppressWarnings({"unchecked", "deprecation"})
  protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
    try {
      // A filter of object type 102 is routed to label variables, type 100 to definitions, and any
      // other type is rejected. A null filter falls through to the definition query.
      if (filter != null && filter.getObjectType() == 102) {
        return getLabelVariableInDB(filter);
      } else if (filter != null && filter.getObjectType() != 100) {
        throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
      }

      // The filter's data is passed to the server. Each result the current user has checked out is
      // then replaced in place by that user's working copy.
      DLabelDataDefinition[] data =
          getServer().getProxyFactory().getObjectRetrieval2Proxy()
              .getLabelDataDefinition(FilterSupport.getData(filter), null);
      // retrieve checkout copy
      for (int i = 0; i < data.length; i++) {
        if (isCheckedOut(data[i])) {
          data[i] = _retrieveCheckoutObject(data[i]);
        }
      }
      return createObjects(data);
    } catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
      // The filter is passed along so the resulting exception can carry the search context.
      throw toMESException(ex, filter);
    }
  }

  /**
   * Reconnects to the server and saves a label data definition to the database. The label data
   * definition may be a new one or an existing one with modifications.
   * 
   * @param obj the label data definition
   * @param trxTime time of the modification
   * @param comment comment about the modification
   * @param accessPrivilege the access privilege used for the transaction
   * @return long the id of the <code>LabelDataDefinition</code> that was saved to the database.
   * @throws MESException when an error occurs attempting to save the label data definition to the
   *         data store.
   */
  @Override
  protected long saveToDB(Keyed obj, Calendar trxTime, String comment,
      AccessPrivilege accessPrivilege) throws MESException {
    // The save goes through the storage proxy. The key set it returns carries the definition key
    // and, in its first item-key array, the keys of the label variables.
    long result = -1;
    try {
      // The object before being set must be a LabelDataDefinition
      DLabelDataDefinition data = ManagerSupport.getData((LabelDataDefinition) obj);
      DKeySet keySet =
          getServer().getProxyFactory().getObjectStorage2Proxy()
              .saveLabelDataDefinition(data, null, toTimestamp(trxTime), comment,
                  getCurrentTrxInfo(accessPrivilege));
      // Keys are applied only when the server reports a positive definition key. Otherwise the
      // existing key is returned unchanged.
      if (keySet != null && keySet.getObjectKey() > 0) {
        data.setKey(keySet.getObjectKey());
        if (keySet.getItemKeys() != null && keySet.getItemKeys().length > 0
            && keySet.getItemKeys()[0] != null) {
          // Variable keys are assigned by position: the i-th returned key goes to the i-th label
          // variable on the definition, and that variable's modification flag is set to 1.
          long[] keys = keySet.getItemKeys()[0].getLongArray();
          DLabelVariable[] labelVariables = data.getDLabelVariables();
          for (int i = 0; keys != null && i < keys.length; i++) {
            labelVariables[i].setKey(keys[i]);
            labelVariables[i].setModificationFlag((short) 1);
          }
        }
      }

      // Returns the data object's key, which is the server key when one was applied above.
      return data.getKey();
    } catch (Exception ex) {
      EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
      throw toMESException(ex, obj);
    }
  }

  /**
   * Reconnects to the server and removes a label data definition from the database.
   * 
   * @param obj the label data definition
   * @param trxTime time of the modification
   * @param comment comment about the modification
   * @param accessPrivilege the access privilege used for the transaction
   * @throws MESException when an error occurs attempting to remove the label data definition from
   *         the data store.
   */
  @Override
  protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment,
      AccessPrivilege accessPrivilege) throws MESException {
    // Removal is by key only. Failures are logged with that key and rethrown with the object
    // attached.
    try {
      getServer().getProxyFactory().getObjectStorage2Proxy()
          .removeLabelDataDefinition(obj.getKey(), toTimestamp(trxTime), comment,
              getCurrentTrxInfo(accessPrivilege));
    } catch (Exception ex) {
      EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
      throw toMESException(ex, obj);
    }
  }

  /**
   * Returns the number of audit revisions that exist in the database for a label data definition.
   */
  @Override
  public long getAuditRevisionCount(long objectKey) throws MESException {
    // Counts revisions under object type 100, the same type used for definition cross references.
    return getObjectRevisionCount(objectKey, (short) 100);
  }

  /**
   * Returns audit revisions for a label data definition.
   */
  @Override
  public List getAuditRevisions(long objectKey, int numRows) throws MESException {
    // The server returns revisions, with the short argument passed as 1 and numRows limiting the
    // count. They are wrapped into client objects.
    try {
      DLabelDataDefinition[] data =
          getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
              .getLabelDataDefinitionRevisions(objectKey, (short) 1,
                  numRows, null);
      List result = createObjects(data);
      // replace active revision with the cached object
      for (int i = 0; i < result.size(); i++) {
        // Only the first active revision is replaced with the cached object, so callers share the
        // live instance instead of getting a detached copy.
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
   * Changes the access level for a label data definition.
   */
  @Override
  public void changeAccessLevel(Keyed object, short value, AccessPrivilege accessPrivilege)
      throws MESException {
    // The access-level change uses a null timestamp and does not touch the cached object.
    try {
      getServer().getProxyFactory().getAccessControlProxy()
          .changeAccessLevelLabelDataDefinition(object.getKey(), toTimestamp((Calendar) null),
              value, getCurrentTrxInfo(accessPrivilege));
    } catch (Exception ex) {
      throw toMESException(ex);
    }
  }

  /**
   * Checks the given label data definition into the database.
   */
  @Override
  public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege)
      throws MESException {
    // The server performs the check-in. Its returned data is written into the given object only
    // when bRefresh is true. Otherwise the object keeps its current state.
    try {
      DLabelDataDefinition data =
          getServer().getProxyFactory().getAccessControlProxy()
              .checkinLabelDataDefinition(object.getKey(), toTimestamp((Calendar) null),
                  getCurrentTrxInfo(accessPrivilege));
      // if refresh, we use returned data object to refresh the
      // current object
      if (bRefresh) {
        ManagerSupport.setData((LabelDataDefinition) object, data);
      }
    } catch (Exception ex) {
      throw toMESException(ex);
    }
  }

  /**
   * Checks the given label data definition out of the database.
   */
  @Override
  public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege)
      throws MESException {
    // The server performs the checkout. Its returned data replaces the object's data only when
    // bRefresh is true.
    try {
      DLabelDataDefinition data =
          getServer().getProxyFactory().getAccessControlProxy()
              .checkoutLabelDataDefinition(object.getKey(), toTimestamp((Calendar) null),
                  getCurrentTrxInfo(accessPrivilege));
      // if refresh, we use returned data object to refresh the
      // current object
      if (bRefresh) {
        ManagerSupport.setData((LabelDataDefinition) object, data);
      }
    } catch (Exception ex) {
      throw toMESException(ex);
    }
  }

  /**
   * True only when access control is on, the data is non-null, and its checkout user key equals
   * the logged-in user. Retrievals use this to decide whether to load the checkout copy.
   */
  private boolean isCheckedOut(IAccessControlled data) {
    return getServer().isAccessControlEnabled() &&
        data != null &&
        data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser;
  }

  /**
   * Undos the check out of a label data definition.
   */
  @Override
  public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException {
    // Undoing the checkout always refreshes the object from the server's returned data, discarding
    // local changes.
    try {
      DLabelDataDefinition data =
          getServer().getProxyFactory().getAccessControlProxy()
              .undoCheckoutLabelDataDefinition(object.getKey(), toTimestamp((Calendar) null),
                  getCurrentTrxInfo(accessPrivilege));
      ManagerSupport.setData((LabelDataDefinition) object, data);
    } catch (Exception ex) {
      throw toMESException(ex);
    }
  }

  /**
   * Creates an unsaved label data definition in memory.
   */
  public LabelDataDefinition createLabelDataDefinition(String name) {
    // The definition is created without server data and named locally. It is not stored until it
    // is saved.
    LabelDataDefinition lblDataDef = ManagerSupport.createLabelDataDefinition(null, getServer());
    lblDataDef.setName(name);

    // assign the new key, so its key will be available before saving
    ManagerSupport.getData(lblDataDef).setKey(getNextNewKey());

    // The object is cached under a temporary key from getNextNewKey, so it can be found before it
    // is saved.
    addObjectToCache(lblDataDef);

    return lblDataDef;
  }

  /**
   * Gets a list of all the label variables currently in the database.
   */
  public Vector getAllVariablesInDB() throws MESException {
    // A null filter asks the server for every label variable.
    return getLabelVariableInDB((Filter) null);
  }

  private Vector getLabelVariableInDB(Filter filter) throws MESException {
    // Only type 102 filters are accepted. A null filter means all variables.
    if (filter != null && filter.getObjectType() != 102) {
      throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
    }

    try {
      DLabelVariable[] allVars =
          getServer().getProxyFactory().getObjectRetrieval2Proxy()
              .getLabelVariable(FilterSupport.getData(filter), null);

      return createObjects(allVars);
    } catch (Exception ex) {
      // Failures are logged with the filter's string form.
      EventLog.logException(ex, this, "getLabelVariableInDB(" + filter + ")");
      throw toMESException(ex);
    }
  }

  /**
   * Gets a label variable based on key.
   */
  public Object getLabelVariable(long key) throws MESException {
    // This bypasses the cache. Each call builds a new label variable object from the server data.
    try {
      DLabelVariable dLabelVariable =
          getServer().getProxyFactory().getObjectRetrieval2Proxy().getLabelVariableByKey(key, null);

      return ManagerSupport.createLabelVariable(dLabelVariable, getServer());
    } catch (Exception ex) {
      EventLog.logException(ex, this, "getLabelVariable( key == " + key + ")");
      throw toMESException(ex);
    }
  }

  /**
   * Returns all objects that reference the label data definition.
   */
  public XRefResults xref(Keyed target) throws MESException {
    // Cross references are looked up under type 100, the definition type used above.
    return getCrossReferences(target.getKey(), (short) 100);
  }
}
