/*
 * Connects StateProxy client objects to the remote retrieval and storage proxies, and keeps track
 * of which objects belong to each state proxy. Lookups fetch DStateProxy data that createObject
 * wraps. Saves send the wrapped data out and install whatever data the store returns. Member
 * operations build DStateProxyMember records from ISupportStateProxy objects and pass them to the
 * flexible state model proxy, one at a time or in batches. Reading members back goes the other
 * way: each stored key and type is resolved through the manager that owns that type. Storage
 * failures are converted to MESException, most of them after being logged.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRowBase;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.ClassUtility;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.ISupportStateProxy;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.StateProxy;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DStateProxy;
import com.lorvetro.shopflow.common.dataobjects.DStateProxyMember;
import com.lorvetro.shopflow.common.utility.GUID;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * The protected overrides below supply the StateProxy-specific building, refreshing, loading,
 * saving and deleting that ObjectManager relies on.
 */
public class StateProxyManager extends ObjectManager
{
    public StateProxyManager(ServerImpl server)
    {
        // Passes null as the second argument, where StationManager passes the site's station
        // cache.
        super(server, null);
    }

    /**
     * Wraps a DStateProxy in a StateProxy bound to this server. Null data yields null, so a lookup
     * that returns no data returns null. Any other type throws IllegalArgumentException naming its
     * class.
     */
    protected Keyed createObject(Object data)
    {
        if (data instanceof DStateProxy)
        {
            return ManagerSupport.createStateProxy((DStateProxy) data, getServer());
        }
        else if (data == null)
        {
            return null;
        }
        else
        {
            throw new IllegalArgumentException(data.getClass().getName());
        }
    }

    protected void updateObject(Keyed oldObj, Keyed newObj)
    {
        // Acts only when both are StateProxy objects; otherwise the old object is left untouched.
        // The old object is given the new one's data object, so code that holds the old wrapper
        // sees the refreshed values.
        if (oldObj instanceof StateProxy && newObj instanceof StateProxy)
        {
            DStateProxy dObject = ManagerSupport.getData((StateProxy) newObj);
            ManagerSupport.setData((StateProxy) oldObj, dObject);
        }
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException
    {
        try
        {
            DStateProxy data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getStateProxyByKey(key, null);
            // If the retrieval proxy returns null, createObject turns it into a null result
            // instead of an exception.
            return createObject(data);
        }
        catch (Exception ex)
        {
            // The key goes into the log text, and the exception leaves as whatever toMESException
            // builds from it.
            EventLog.logException(ex, this,   "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException
    {
        try
        {
            DStateProxy data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getStateProxyByName(name, null);
            // Same path as the key lookup: null data gives a null result, and failures are logged
            // with the name and then converted.
            return createObject(data);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this,   "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    protected Vector retrieveObjectsFromDB(List keys) throws MESException
    {
        return new Vector();
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
    {
        try
        {
            // 231 is the StateProxy object type
            if (filter == null || filter.getObjectType() == 231)
            {
                // A null filter passes the type check and reaches FilterSupport.getData as null.
                // The returned array is wrapped by createObjects into a Vector.
                DStateProxy[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getStateProxies(FilterSupport.getData(filter), null);
                return createObjects(data);
            }
            else
            {
                // Thrown inside the try, so it is caught below, logged and passed to
                // toMESException with the filter. A filter of object type 38, for example, never
                // reaches the store.
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this,   "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    protected long saveToDB(final Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        try
        {
            // A non-StateProxy object fails this cast, and the catch converts the
            // ClassCastException like any other failure.
            StateProxy stateProxy = (StateProxy)obj;
            EventLog.Write("StateProxyManager::saveToDB " + stateProxy.getName() +
                "/" + stateProxy.isChanged() + " desc " + stateProxy.getDescription() + " cat " + stateProxy.getCategory());

           // beforeSaveDObj keeps a reference to the data that was sent. After setData, obj holds
           // the returned afterSaveDObj, and the modification flag test below must read the sent
           // data.
           DStateProxy beforeSaveDObj = ManagerSupport.getData((StateProxy) obj);
           DStateProxy afterSaveDObj = getServer().getProxyFactory().getObjectStorage2Proxy().
                    saveStateProxy(beforeSaveDObj, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
            // Installs the store's returned data, so the caller next sees the values the store
            // reported.
            ManagerSupport.setData((StateProxy) obj, afterSaveDObj);

            // A flag of 0 on the sent data clears the object's changed state. With any other flag,
            // the object keeps whatever changed state it had.
            if (beforeSaveDObj.getModificationFlag() == 0)
            {
                ManagerSupport.markUnchanged(obj);
            }
            // The returned key comes from the store's record, not from the data held before the
            // save.
            return afterSaveDObj.getKey();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            EventLog.logException(ex, this,   "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        try
        {
            // Unlike StationManager.deleteFromDB, this checks the type. A non-StateProxy throws
            // inside the try and is passed to toMESException with the object.
            if (obj instanceof StateProxy)
            {
                getServer().getProxyFactory().getObjectStorage2Proxy().
                    removeStateProxy(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
            }
            else
            {
                throw new IllegalArgumentException(obj.getClass().getName());
            }
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this,   "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }

    /**
     * Associates one object with the proxy in a single call, and returns the member record that
     * call gives back, not the record built here.
     */
    public DStateProxyMember addSupportStateProxyMember(StateProxy stateProxy, ISupportStateProxy iSupportStateProxy, Time trxTime,
                                                        String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        DStateProxyMember dStateProxyMember = null;

        try
        {
            EventLog.Write("StateProxyManager::addSupportStateProxyMember " + stateProxy.getName() +
                "/" + stateProxy.isChanged() + " desc " + stateProxy.getDescription() + " cat " + stateProxy.getCategory());

            // The new record links the proxy key to the member's object key and type, and starts
            // with modification flag 0.
            DStateProxyMember dStateProxyMemberNew = new DStateProxyMember();
            dStateProxyMemberNew.setStateProxyKey(stateProxy.getKey());
            dStateProxyMemberNew.setObjectKey(iSupportStateProxy.getObjectKey());
            dStateProxyMemberNew.setObjectType(iSupportStateProxy.getObjectType());
            dStateProxyMemberNew.setModificationFlag((short) 0);
            // AT rows also carry their AT definition key. getActiveStateProxyMembersOfStateProxy
            // needs that key later to find the AT manager that can load the row.
            if ( iSupportStateProxy instanceof ATRowBase )
            {
                dStateProxyMemberNew.setAtDefinitionKey(((ATRowBase)iSupportStateProxy).getATDefinition().getKey());
            }
            // Unlike the batch version, this call passes on the transaction timestamp and the trx
            // info built from accessPrivilege.
            dStateProxyMember = getServer().getProxyFactory().getFlexibleStateModelProxy().
                associateStateProxyMember(dStateProxyMemberNew, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception ex)
        {
            // The log names the member's object key, while the conversion carries the state proxy.
            EventLog.logException(ex, this,   "addSupportStateProxyMember(" + iSupportStateProxy.getObjectKey() + ")");
            throw toMESException(ex, stateProxy);
        }

        return dStateProxyMember;
    }

    /**
     * Builds one member record per object, in vector order, and associates them all in one call
     * under the proxy key. An empty vector sends an empty array.
     */
    public DStateProxyMember[] addSupportStateProxyMembers(StateProxy stateProxy, Vector<ISupportStateProxy> iSupportStateProxyObjects,
                                           Time trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        // This runs before the try, so a null vector fails here with NullPointerException instead
        // of MESException.
        EventLog.Write("StateProxyManager::addSupportStateProxyMembers " + iSupportStateProxyObjects.size());

        DStateProxyMember[] addedMembers = null;

        try
        {
            DStateProxyMember[] newMembers = new DStateProxyMember[iSupportStateProxyObjects.size()];
            for (int aa = 0 ; aa < iSupportStateProxyObjects.size() ; aa++ )
            {
                ISupportStateProxy iSupportObj = iSupportStateProxyObjects.get(aa);

                DStateProxyMember dStateProxyMemberNew = new DStateProxyMember();
                dStateProxyMemberNew.setStateProxyKey(stateProxy.getKey());
                dStateProxyMemberNew.setObjectKey(iSupportObj.getObjectKey());
                dStateProxyMemberNew.setObjectType(iSupportObj.getObjectType());
                dStateProxyMemberNew.setModificationFlag((short) 0);
                if ( iSupportObj instanceof ATRowBase )
                {
                    dStateProxyMemberNew.setAtDefinitionKey(((ATRowBase)iSupportObj).getATDefinition().getKey());
                }
                newMembers[aa] = dStateProxyMemberNew;
            }
            // Null is sent where the single-member version sends the timestamp and the trx info,
            // so trxTime and accessPrivilege do not reach the store.
            addedMembers = getServer().getProxyFactory().getFlexibleStateModelProxy().
            associateStateProxyMembers(stateProxy.getKey(), newMembers, null, comment, null);

            // Logs the count the store returned, which can be checked against the requested count
            // logged above.
            EventLog.Write("StateProxyManager::addSupportStateProxyMembers " + addedMembers.length);
            return addedMembers;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            EventLog.logException(ex, this,   "addSupportStateProxyMembers(" + stateProxy.getKey() + ")");
            throw toMESException(ex, stateProxy);
        }
    }


    /**
     * Ends the current association of one object, identified by its key and type, and returns the
     * key of the member record the store reports as changed.
     */
    public long removeSupportStateProxyMember(StateProxy stateProxy, ISupportStateProxy iSupportStateProxy, Time trxTime,
                                          String comment, AccessPrivilege accessPrivilege)
    throws MESException
    {
        // ClassUtility.toClass maps the numeric object type to a class only for the log text. It
        // runs outside the try, so anything it throws is not converted.
        EventLog.Write("StateProxyManager::removeSupportStateProxyMember " + ClassUtility.toClass(iSupportStateProxy.getObjectType()).getName() +
            "/" + iSupportStateProxy.getObjectKey());
        long retKey = 0;
        try
        {
            DStateProxyMember dStateProxyMember = getServer().getProxyFactory().getFlexibleStateModelProxy().
            disAssociateStateProxyMember(stateProxy.getKey(), iSupportStateProxy.getObjectKey(),iSupportStateProxy.getObjectType(),
                null, comment, null);
            // A null result means the object had no current association. That case is reported as
            // an MESException naming the object's class and key.
            if (dStateProxyMember == null)
            {
                throw toMESException(new Exception (ClassUtility.toClass(iSupportStateProxy.getObjectType()).getName() +
                "/" +iSupportStateProxy.getObjectKey() + " is not currently associated to any StateProxy" ));
            }
            retKey = dStateProxyMember.getKey();
            EventLog.Write("StateProxyManager::removeSupportStateProxyMember modified record " + retKey);

            return retKey;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            EventLog.logException(ex, this,   "removeSupportStateProxyMember(" + iSupportStateProxy.getObjectKey() + ")");
            throw toMESException(ex);
        }

    }

    /**
     * Batch counterpart of removeSupportStateProxyMember. Each record sent carries only the proxy
     * key, object key and object type, and the call returns the records the store removed.
     */
    public DStateProxyMember[] removeSupportStateProxyMembers(StateProxy stateProxy, Vector<ISupportStateProxy> iSupportStateProxyObjects,
                                           Time trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        EventLog.Write("StateProxyManager::removeSupportStateProxyMembers " + iSupportStateProxyObjects.size());

        DStateProxyMember[] removedMembers = null;

        try
        {

            // One record per object in vector order; no modification flag or AT definition key is
            // set on these.
            DStateProxyMember[] beRemovedMembers = new DStateProxyMember[iSupportStateProxyObjects.size()];
            for (int aa = 0 ; aa < iSupportStateProxyObjects.size() ; aa++ )
            {
                ISupportStateProxy iSupportObj = iSupportStateProxyObjects.get(aa);

                beRemovedMembers[aa] = new DStateProxyMember();
                beRemovedMembers[aa].setStateProxyKey(stateProxy.getKey());
                beRemovedMembers[aa].setObjectKey(iSupportObj.getObjectKey());
                beRemovedMembers[aa].setObjectType(iSupportObj.getObjectType());
            }

            removedMembers = getServer().getProxyFactory().getFlexibleStateModelProxy().
                            disassociateStateProxyMembers(stateProxy.getKey(), beRemovedMembers, null, comment, null);

            EventLog.Write("StateProxyManager::removeSupportStateProxyMembers " + removedMembers.length);
            return removedMembers;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            EventLog.logException(ex, this,   "removeSupportStateProxyMembers(" + stateProxy.getKey() + ")");
            throw toMESException(ex, stateProxy);
        }

    }

    /**
     * Drops every member of the proxy in one call, without listing them, and returns the removed
     * records. Like the other batch calls, it sends null for the timestamp and trx info.
     */
    public DStateProxyMember[] removeAllMembersOfStateProxy(StateProxy stateProxy,
                                                            Time trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        EventLog.Write("StateProxyManager::removeAllSupportStateProxyMembers " + stateProxy.getKey());

        DStateProxyMember[] removedMembers = null;

        try
        {
            removedMembers = getServer().getProxyFactory().getFlexibleStateModelProxy().
                            disassociateAllStateProxyMembers(stateProxy.getKey(), null, comment, null);
            EventLog.Write("StateProxyManager::removeAllSupportStateProxyMembers " + removedMembers.length);
            return removedMembers;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            EventLog.logException(ex, this,   "removeAllSupportStateProxyMembers(" + stateProxy.getKey() + ")");
            throw toMESException(ex, stateProxy);
        }

    }

    /**
     * Finds the proxy that currently holds the given object, or returns null when the store
     * reports no active membership for that key and type.
     */
    public StateProxy getOwnerOfStateProxyMember(long supportStateObjectKey, short supportStateObjectType)
    throws MESException
    {
        StateProxy owner = null;

        try
        {
            EventLog.Write("StateProxyManager::getOwnerOfStateProxyMember " + ClassUtility.toClass(supportStateObjectType).getName() +
                "/" + supportStateObjectKey);

            DStateProxyMember dStateProxyMember = getServer().getProxyFactory().getObjectRetrieval2Proxy().
            getActiveStateProxyMember(supportStateObjectKey, supportStateObjectType, null);

            if (dStateProxyMember != null)
            {
                long stateProxyKey = dStateProxyMember.getStateProxyKey();
                // Loads the owner through this manager's own getObject, so the caller gets a
                // StateProxy object rather than raw member data.
                owner = (StateProxy)getObject(stateProxyKey);
            }

            return owner;
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this,   "getOwnerOfStateProxyMember(" + supportStateObjectKey + ")");
            throw toMESException(ex);
        }
    }

    /**
     * Turns the store's active member records into live objects. Records whose object comes back
     * null, or does not implement ISupportStateProxy, are skipped, so the list can be shorter than
     * the record array.
     */
    public ArrayList<ISupportStateProxy> getActiveStateProxyMembersOfStateProxy(long stateProxyKey)
    throws MESException
    {
        ArrayList<ISupportStateProxy> activeMembers = new ArrayList<ISupportStateProxy>();
        try
        {
           DStateProxyMember[] dStateProxyMembers = getServer().getProxyFactory().getObjectRetrieval2Proxy().
                            getActiveStateProxyMembersOfStateProxy(stateProxyKey, null);
           for ( int dd = 0 ; dd < dStateProxyMembers.length ; dd++ )
           {
               short objectType = dStateProxyMembers[dd].getObjectType();
               long objectKey = dStateProxyMembers[dd].getObjectKey();
               Keyed member = null;
               // AT rows are resolved through the manager of their AT definition
               if ( objectType == 64)
               {
                   // This key is only present on records whose member was an ATRowBase when the
                   // add methods built them.
                   long atDefinitionKey = dStateProxyMembers[dd].getAtDefinitionKey();
                   ATDefinition atDef = (ATDefinition)getServer().getATDefinitionManager().getObject(atDefinitionKey);
                   member = getServer().getATManager(atDef).getATRow(objectKey, false);
               }
               else
               {
                   // Other types are looked up by key through the manager the server returns for
                   // their object type.
                   member = getServer().getObjectManager(objectType).getObject(objectKey);
               }

               if (member != null && member instanceof ISupportStateProxy)
               {
                   activeMembers.add((ISupportStateProxy) member);
               }

           }
           return activeMembers;
        }
        catch (Exception any)
        {
            // Failures here are printed and converted, but not written to EventLog.
            any.printStackTrace();
            throw toMESException(any);
        }
    }

    /**
     * Builds a proxy in memory with no data from the store, gives it the next new key and caches
     * it; nothing is saved here.
     */
    public StateProxy createStateProxy(String name, String comment, Time time)
    {
        StateProxy result = ManagerSupport.createStateProxy(null, getServer());
        if(name == null)
        {
            try
            {
                // A null name is replaced by a GUID string. If creating the GUID throws, the
                // current time in milliseconds, as text, is used instead.
                result.setName (new GUID().toString());
            }
            catch(Exception e)
            {
                result.setName(""+new Date().getTime());
            }
        }
        else
        {
            result.setName(name);
        }
        // The key is set before addObjectToCache, so the object already carries its key when it is
        // cached.
        ManagerSupport.getData(result).setKey(getNextNewKey());
        addObjectToCache(result);
        return result;
    }
}
