package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Connection;
import com.lorvetro.compatibility.client.ConnectionFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.IConnectable;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Manager for Connection objects, cached in the site's connection cache; object type 206 is the
 * type every filter, revision count and cross-reference lookup here is checked against.
 */
public class ConnectionManager extends ObjectManager implements IAuditManager {

  /**
   * Creates the manager backed by the site's connection cache.
   *
   * @param serverParam ServerImpl
   */
  public ConnectionManager(ServerImpl serverParam) {
    super(serverParam, serverParam.getSiteCache().getConnectionCache()
         );
  }

  /**
   * @param obj Object
   * @return Keyed
   */
  protected Keyed createObject(Object obj) {
    // Only DConnection data objects can be wrapped; null passes through as null, and any other
    // type fails with its class name as the message.
    if (obj instanceof DConnection) {
      try {
        return ManagerSupport.
            createConnection( (DConnection) obj, getServer());
      }
      catch (MESException dse) {
        // The creation call can throw a checked MESException, which this signature cannot declare,
        // so it is rethrown unchecked.
        throw new RuntimeException(dse);
      }
    }
    else if (obj != null) {
      throw new IllegalArgumentException(obj.getClass().getName());
    }
    else {
      return null;
    }
  }

  /**
   *
   * @param objInCache Keyed
   * @param objInput Keyed
   */
  protected void updateObject(Keyed objInCache, Keyed objInput) {
    // Copies the input's data object into the cached instance so callers holding the cached
    // reference see the new state; mismatched types are ignored silently.
    if ( (objInCache instanceof Connection) &&
        (objInput instanceof Connection)) {
      DConnection dcon = ManagerSupport.getData( (Connection) objInput);
      ManagerSupport.setData( (Connection) objInCache, dcon);
    }
  }

  /**
   * @param key Long
   * @throws MESException
   * @return Keyed
   */
  protected Keyed retrieveObjectFromDB(long key) throws MESException {
    try {
      ConnectionFilter filter = new ConnectionFilter(getServer());
      filter.forKeyEqualTo(key);

      // A key filter matches at most one stored connection, so the first element is the result and
      // an empty result means no such key.
      Vector<Connection> objs = retrieveObjectsFromDB(filter);
      if (objs.isEmpty()) {
        return null;
      }
      else {
        return objs.get(0);
      }
    }
    catch (Exception ex) {
      EventLog.logException(ex,
                            this,
                            "retrieveObjectFromDB(" +
                            key + ")");
      throw toMESException(ex);
    }
  }

  /**
   * @param name String
   * @throws MESException
   * @return Keyed
   */
  protected Keyed retrieveObjectFromDB(String name) throws MESException {
    try {
      ConnectionFilter filter = new ConnectionFilter(getServer());
      filter.forNameEqualTo(name);

      // When several connections share the name, only the first one returned is used.
      Vector<Connection> objs = retrieveObjectsFromDB(filter);
      if (objs.isEmpty()) {
        return null;
      }
      else {
        return objs.get(0);
      }
    }
    catch (Exception ex) {
      EventLog.logException(ex,
                            this,
                            "retrieveObjectFromDB(" +
                            name + ")");
      throw toMESException(ex);
    }
  }

  protected Vector retrieveObjectsFromDB(List keys) throws MESException {
    // Skips the server call entirely for a null or empty key list and returns an empty, mutable
    // Vector.
    if (keys == null || keys.isEmpty()) {
      return new Vector();
    }
    else {
      // build the filter
      Filter filter = new ConnectionFilter(getServer());

      // Matches the stored keys against every entry of the list in a single query.
      filter.addSearchBy((short) 2,
                         (short) 2, keys);
      return retrieveObjectsFromDB(filter);
    }
  }

  /**
   * @param obj Keyed
   * @param trxTime Calendar
   * @param comment String
   * @throws MESException
   * @return long
   */

  protected long saveToDB(Keyed obj,
                          Calendar trxTime, String comment,
                          AccessPrivilege accessPrivilege) throws
      MESException {

    try {
      // Saving here only updates existing connections; a connection not yet stored is rejected
      // with error 9205 and never reaches storage.
      if (obj.isNew()) {
        throw ErrorHandling.createMESException("9205",
            new String[] {
            obj.getName()},
            obj.getServerImpl());
      }
      DConnection dconnection = ManagerSupport.getData( (Connection) obj);
      DConnection result = getServer().getProxyFactory().
                           getObjectStorage2Proxy().
                           saveConnection(dconnection, toTimestamp(trxTime),
                                          comment, getCurrentTrxInfo(accessPrivilege));

      // The stored result replaces the object's data, so values assigned during the save are
      // visible on the caller's instance.
      ManagerSupport.setData( (Connection) obj, result);
      return obj.getKey();
    }
    catch (Exception ex) {
      EventLog.logException(ex,
                            this,
                            "saveToDB(" +
                            obj.getName() + ")");
      throw toMESException(ex, obj);
    }
  }

  /**
   * @param obj Keyed
   * @param trxTime Calendar
   * @param comment String
   * @throws MESException
   */
  protected void deleteFromDB(Keyed obj,
                              Calendar trxTime, String comment,
                              AccessPrivilege accessPrivilege) throws
      MESException {
    try {
      getServer().getProxyFactory().
          getObjectStorage2Proxy().
          removeConnection(obj.getKey(), toTimestamp(trxTime), comment,
                           getCurrentTrxInfo(accessPrivilege));
    }
    catch (Exception ex) {
      EventLog.logException(ex,
                            this,
                            "deleteFromDB(" +
                            obj.getKey() + ")");
      throw toMESException(ex, obj);
    }
  }

  /**
   * @param filter Filter
   * @throws MESException
   * @return Vector
   */
  protected Vector retrieveObjectsFromDB(Filter filter) throws
      MESException {
    try {
      if (filter != null) {
        // A null filter is passed through unchecked; a non-null filter must be for type 206,
        // otherwise it fails before any server call.
        if (filter.getObjectType() != 206) {
          throw new IllegalArgumentException("Invalid type: " +
                                             filter.getObjectType());
        }
      }
      DConnection[] dconnections = getServer().getProxyFactory().
                                   getObjectRetrieval2Proxy().
                                   getConnections(FilterSupport.getData(filter), null);
      return createObjects(dconnections);

    }
    catch (Exception ex) {
      EventLog.logException(ex,
                            this,
                            "retrieveObjectsFromDB(...)");
      throw toMESException(ex, filter);
    }
  }

  /**
   * Returns the data objects of all stored connections of the specified owner,
   * or null if the owner is new or has no connections.
   *
   * @param owner IConnectable
   * @throws MESException
   * @return DConnection[]
   */

  public DConnection[] getDConnectionsForOwner(IConnectable owner) throws
      MESException {
    try {
      Keyed ownerKeyed = (Keyed) owner;
      // A new owner has no key to search by, so null is returned instead of an empty array;
      // callers must handle null for both this case and an owner with no connections.
      if (ownerKeyed.isNew()) {
        // an unsaved owner has no stored connections
        return null;
      }
      ConnectionFilter conFilter = new ConnectionFilter(ownerKeyed.getServer());
      conFilter.forOwnerKeyEqualTo(ownerKeyed.getKey());
      // Owner keys are only unique within a type, so the owner's type is matched as well as its
      // key.
      conFilter.forOwnerTypeEqualTo(DataTypeMapper.
                                    getObjectTypeByClassName(ownerKeyed.getClassType()));
      // Goes through the manager's getObjects rather than straight to storage, so cached
      // connections are returned.
      List conns = getObjects(conFilter);
      if (conns.isEmpty()) {
        return null;
      }

      DConnection[] dcs = new DConnection[conns.size()];
      for (int i = 0; i < dcs.length; i++) {
        dcs[i] = ManagerSupport.getData( (Connection) conns.get(i));
      }
      return dcs;

    }
    catch (Exception ex) {
      EventLog.logException(ex,
                            this,
                            "getDConnectionsForOwner()");
      throw toMESException(ex);
    }
  }

  /**
   * @return Class
   */
  public Class getType() {
    return Connection.class;
  }

  public long getAuditRevisionCount(long key) throws MESException {
    // Counts revisions stored under the connection object type 206.
    return getObjectRevisionCount(key, (short) 206);
  }

  public List getAuditRevisions(long key, int rowCount) throws MESException {
    try {
      DConnection[] result = getServer().getProxyFactory().
          getObjectRevisionRetrievalProxy().
          getConnectionRevisions(key,
                                 (short) 1, rowCount,
                                 null);
      List sublotRevisions = createObjects(result);

      // Replace the first active revision with the current object.
      for (int i = 0; i < sublotRevisions.size(); ++i) {
        if ( ( (Keyed) sublotRevisions.get(i)).isActive()) {
          sublotRevisions.set(i, getObject(key));
          break;
        }
      }
      return sublotRevisions;
    }
    catch (Exception e) {
      // Rethrown without logging, unlike the other storage calls in this class.
      throw toMESException(e); // NOTHING TO LOG
    }
  }

  /**
   * Retrieves the cross-reference information for the target object.
   * @param obj Keyed
   * @throws MESException
   * @return XRefResults
   */
  public XRefResults xref(Keyed obj) throws MESException {
    return getCrossReferences(obj.getKey(), (short) 206);
  }

  /**
   * This method performs the transaction to remove sublots off of a connection object. It then refreshes
   * each of the given sublots.
   * @param trxTime Time
   * @param user User
   * @param connection Connection
   * @param sublots Sublot[] - An array of sublots to remove from the connection
   * @param comment String - the associated comment
   * @throws MESException
   */
  public void removeSublots(Time trxTime, User user,
                           Connection connection, Sublot[] sublots, String comment, AccessPrivilege accessPrivilege) throws
      MESException {
    try {
      // Checks the whole array before the server call, so an invalid entry stops the transaction
      // before anything changes.
      validateAddOrRemoveSublots(sublots);

      DConnection returnDConnection = getServer().getProxyFactory().
          getCarrierHandlingProxy().removeSublotsFromConnection(connection.getKey(), Converter.getKeys(sublots),
          toTimestamp(trxTime), comment, (short) 2,
          getCurrentTrxInfo(accessPrivilege));

      // The connection takes the server's returned state, and each sublot is then refreshed
      // because its own state was also changed by the transaction.
      ManagerSupport.setData(connection, returnDConnection);

      for (Sublot child: sublots) {
          child.refresh();
      }

    }
    catch (Exception ex) {
      EventLog.logException(ex,
                            this,
                            "removeSublot(" +
                            connection.getName() + ")");
      throw toMESException(ex, connection);
    }
  }

  /**
   * This method performs the transaction to add sublots onto a connection object. It then refreshes
   * each of the given sublots.
   * @param trxTime Time
   * @param user User
   * @param connection Connection
   * @param sublots Sublot[] - An array of sublots to add to the connection
   * @param comment String - the associated comment
   * @throws MESException
   */
  public void addSublots(Time trxTime, User user,
                         Connection connection, Sublot[] sublots, String comment, AccessPrivilege accessPrivilege) throws
      MESException {
    try {
      // Same validation as removal: the array must be non-null, non-empty, and contain only
      // stored, non-null sublots.
      validateAddOrRemoveSublots(sublots);

      DConnection returnDConnection = getServer().getProxyFactory().
                                      getCarrierHandlingProxy().addSublotsToConnection(connection.getKey(), Converter.getKeys(sublots),
          toTimestamp(trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

      // The connection is updated first and the sublots after; if a refresh fails, the connection
      // already holds the new state when the exception is raised.
      ManagerSupport.setData(connection, returnDConnection);

      for (Sublot child: sublots) {
          child.refresh();
      }

    }
    catch (Exception ex) {
      EventLog.logException(ex,
                            this,
                            "addSublot(" +
                            connection.getName() + ")");
      throw toMESException(ex, connection);
    }
  }

  /**
   * This method performs the transaction to remove all sublots from a connection object. It then
   * refreshes the sublots the connection reports as contained.
   * @param trxTime Time
   * @param user User
   * @param connection Connection
   * @param comment String - the associated comment
   * @throws MESException
   */
  public void removeAllSublotsFromConnection(Time trxTime, User user,
                                             Connection connection, String comment,
                                             AccessPrivilege accessPrivilege) throws
      MESException {
    try {
      // The sublots to refresh are read from the connection before the removal, while it still
      // holds them.
      Vector<Sublot> children = connection.getContainedSublots();
      DConnection returnDConnection = getServer().getProxyFactory().
          getCarrierHandlingProxy().removeAllSublotsFromConnection(connection.getKey(), toTimestamp(
          trxTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));

      ManagerSupport.setData(connection, returnDConnection);

      if (children.size() > 0) {
          for (Sublot child: children) {
              child.refresh();
          }
      }


    }
    catch (Exception ex) {
      EventLog.logException(ex,
                            this,
                            "removeSublot(" +
                            connection.getName() + ")");
      throw toMESException(ex, connection);
    }
  }

  //--------------------------------------------------------------------------
  // private
  //--------------------------------------------------------------------------

  /**
   * This method handles the validation logic for the parameter sublots in methods addSublots and removeSublots.
   * If this method does not throw an exception, then the Sublot array is valid.
   * @param sublots Sublot[]
   * @throws MESException
   */
   private void validateAddOrRemoveSublots(Sublot[] sublots) throws MESException {
    // Error 0127 is raised both for a null or empty array and for a null entry; error 0415 names
    // the first unsaved sublot found.
    if (sublots == null || sublots.length == 0) {
      String[] msgArgs = new String[] {
          "Sublot"};
      throw ErrorHandling.createMESException("0127", msgArgs, getServer());
    }
    for (Sublot child: sublots) {
      if (child == null) {
        String[] msgArgs = new String[] {
            "Sublot"};
        throw ErrorHandling.createMESException("0127", msgArgs, getServer());
      }
      if (child.isNew()) {
        String[] msgArgs = new String[] {
            "Sublot(name=" + child.getName() + ")"};
        throw ErrorHandling.createMESException("0415", msgArgs, getServer());
      }
    }
  }

  /**
   * Returns the cached instance for the returned key, updated in place, or caches a new one;
   * either way it is marked unchanged because it matches storage.
   */
  protected Connection refreshConnection(DConnection returnDConnection) throws Exception {
    if (returnDConnection == null) {
      return null;
    }

    Connection connection =
        (Connection) DataObjectUtility.findObject(getCachedObjects(), "getKey", String.valueOf(returnDConnection.getKey()));
    if (connection == null) {
      connection = (Connection) createKeyedObject(returnDConnection);
      addObjectToCache(connection);
    }
    else {
      ManagerSupport.setData(connection, returnDConnection);
    }
    ManagerSupport.markUnchanged(connection);

    return connection;

  }

}
