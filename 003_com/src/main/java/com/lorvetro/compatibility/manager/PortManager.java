/*
 * Connects Port client objects to the port retrieval, storage and revision proxies on top of the
 * generic ObjectManager cache. Single-object lookups by key or name are built as a PortFilter and
 * routed through the filter-based retrieval, which takes the first match. Saves accept only ports
 * that already exist and replace the object's data with what the store returns. The manager also
 * lists ports for an owning object and answers audit revision and cross-reference queries under
 * object type 214.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.IConnectable;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Port;
import com.lorvetro.compatibility.client.PortFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class PortManager extends ObjectManager implements IAuditManager {
    public PortManager(ServerImpl server) {
        super(server, server.getSiteCache().getPortCache());
    }

    public Class getType() {
        return Port.class;
    }

    /**
     * Null data gives null, DPort data is wrapped as a Port, and any other type throws
     * IllegalArgumentException naming its class.
     */
    protected Keyed createObject(Object data) {
        if (data instanceof DPort) {
            return ManagerSupport.createPort((DPort) data, getServer());
        } else {
            // if the reference was not null then we have a problem
            if (data != null) {
                throw new IllegalArgumentException(data.getClass().getName());
            }
            return null;
        }
    }

    /**
     * Copies the new Port's data into the cached Port so held references see it; non-Port
     * arguments are ignored.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        if (oldObj instanceof Port && newObj instanceof Port) {
            DPort data = ManagerSupport.getData((Port) newObj);
            ManagerSupport.setData((Port) oldObj, data);
        }
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            PortFilter filter = new PortFilter(getServer());
            filter.forKeyEqualTo(key);
            Vector<Port> ports = retrieveObjectsFromDB(filter);
            // Returns null when no port matches, otherwise the first result in the order the proxy
            // returned them.
            return ports.isEmpty() ? null : (Port) ports.get(0);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            PortFilter filter = new PortFilter(getServer());
            filter.forNameEqualTo(name);
            Vector<Port> ports = retrieveObjectsFromDB(filter);
            return ports.isEmpty() ? null : (Port) ports.get(0);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    /**
     * A null or empty key list returns an empty Vector without a proxy call; otherwise all keys go
     * into one filter criterion.
     */
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        if (keys == null || keys.isEmpty())
            return new Vector();
        Filter filter = new PortFilter(getServer());
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Only existing ports can be saved. A new one raises error 9204 with its name, and
            // that error passes through the catch below like any proxy failure.
            if (obj.isNew()) {
                throw ErrorHandling.createMESException("9204",
                        new String[] { obj.getName() }, obj.getServerImpl());
            }
            DPort dPort = ManagerSupport.getData((Port) obj);
            DPort savedPort =
                    getServer().getProxyFactory().getObjectStorage2Proxy().savePort(dPort, toTimestamp(trxTime), comment,
                            getCurrentTrxInfo(accessPrivilege));
            // The DPort returned by the store replaces the object's data, so the key returned next
            // is read after that replacement.
            ManagerSupport.setData((Port) obj, savedPort);
            return obj.getKey();
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorage2Proxy().removePort(obj.getKey(), toTimestamp(trxTime), comment,
                    getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A null filter is passed through. Other object types than 214 are refused, and that
            // refusal is caught below, logged and rethrown as MESException.
            if (filter == null || filter.getObjectType() == 214) {
                DPort[] data =
                        getServer().getProxyFactory().getObjectRetrieval2Proxy().getPorts(FilterSupport.getData(filter), null);
                return createObjects(data);
            }
            throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    public DPort[] getDPortsForOwner(IConnectable owner) throws MESException {
        try {
            // The owner must also be a Keyed; a failed cast is caught below and rethrown as
            // MESException.
            Keyed keyed = (Keyed) owner;
            // An unsaved owner returns null rather than an empty array, as does an owner with no
            // ports.
            if (keyed.isNew())
                return null;
            PortFilter filter = new PortFilter(keyed.getServer());
            filter.forOwnerKeyEqualTo(keyed.getKey());
            // Ports are matched on the owner's key together with the object type mapped from the
            // owner's class name, so owners of different types that share a key are kept apart.
            filter.forOwnerTypeEqualTo(DataTypeMapper.getObjectTypeByClassName(keyed.getClassType()));
            List ports = (List) getObjects(filter);
            if (ports.isEmpty())
                return null;
            else {
                DPort[] dDorts = new DPort[ports.size()];
                for (int i = 0; i < dDorts.length; i++) {
                    dDorts[i] = ManagerSupport.getData((Port) ports.get(i));
                }
                return dDorts;
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getDPortsForOwner()");
            throw toMESException(ex);
        }
    }

    // audit manager proxy logic
    public long getAuditRevisionCount(long objectKey) throws MESException {
        return getObjectRevisionCount(objectKey, (short) 214);
    }

    /**
     * Revisions are fetched with numRows passed to the proxy. The first active revision is
     * replaced by the current object from getObject, and the list is returned at once, so at most
     * one entry is swapped. Failures are rethrown as MESException without being logged to
     * EventLog.
     */
    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            DPort[] data =
                    getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getPortRevisions(objectKey,
                            (short) 1, numRows, null);
            List result = createObjects(data);
            for (int i = 0; i < result.size(); i++) {
                if (((Keyed) result.get(i)).isActive()) {
                    result.set(i, getObject(objectKey));
                    return result;
                }
            }
            return result;
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    // xref manager proxy logic
    public XRefResults xref(Keyed target) throws MESException {
        return getCrossReferences(target.getKey(), (short) 214);
    }
}
