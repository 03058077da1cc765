/*
 * Wraps persistent-object records from the server's retrieval and storage proxies as
 * DsPersistentObject instances, for the ObjectManager base class and the site's persistent-object
 * cache. Every read, whether by key, name, key list or filter, ends in createObject or
 * createObjects, so raw records only leave this class wrapped. Writes and deletes go through the
 * storage proxy. Each proxy failure is logged to EventLog and rethrown as MESException. An object
 * made by createDsPersistentObject gets a provisional key and is cached before any save, and
 * saveToDB later copies the stored key back into its data.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DsPersistentObject;
import com.lorvetro.compatibility.client.DsPersistentObjectFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DPersistentObject;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class PersistentObjectManager extends ObjectManager
{
   public PersistentObjectManager (ServerImpl server)
   {
      super (server, server.getSiteCache().getPersistentObjectCache());
   }

   /*** ObjectManager / ObjectCache ***/

   protected Keyed createObject (Object data)
   {
      // Null input returns null, so a lookup that finds nothing yields null instead of failing;
      // any other non-DPersistentObject type throws with its class name.
      if (data instanceof DPersistentObject)
      {
         return ManagerSupport.createDsPersistentObject ((DPersistentObject) data, getServer());
      }
      else if (data != null)
      {
         throw new IllegalArgumentException (data.getClass().getName());
      }
      else
      {
         return null;
      }
   }

   protected void updateObject (Keyed oldObj, Keyed newObj)
   {
      // Copies the fresh data into the existing instance so holders of the old reference see the
      // refreshed state; mismatched types are silently ignored.
      if (oldObj instanceof DsPersistentObject && newObj instanceof DsPersistentObject)
      {
         DsPersistentObject dsNewObj = (DsPersistentObject) newObj;
         DsPersistentObject dsOldObj = (DsPersistentObject) oldObj;

         DPersistentObject data = ManagerSupport.getData (dsNewObj);
         ManagerSupport.setData (dsOldObj, data);
      }
   }

   public DsPersistentObject createDsPersistentObject (String name)
   {
      // Starts from null data, then sets the name and a provisional key from getNextNewKey; the
      // object is cached but not stored until saveToDB runs.
      DsPersistentObject result = ManagerSupport.createDsPersistentObject (null, getServer());
      result.setName (name);
      ManagerSupport.getData (result).setKey (getNextNewKey());
      addObjectToCache (result);

      return result;
   }

   protected Keyed retrieveObjectFromDB (long key) throws MESException
   {
      try
      {
         DPersistentObject data = getServer().getProxyFactory().getObjectRetrievalProxy().getPersistentObjectByKey (key, null);
         return createObject (data);
      }
      catch (Exception ex)
      {
         EventLog.logException (ex, this, "retrieveObjectFromDB(" + key + ")");
         throw toMESException (ex);
      }
   }

   protected Keyed retrieveObjectFromDB (String name) throws MESException
   {
      try
      {
         DPersistentObject data = getServer().getProxyFactory().getObjectRetrievalProxy().getPersistentObjectByName (name, null);
         return createObject (data);
      }
      catch (Exception ex)
      {
         EventLog.logException (ex, this, "retrieveObjectFromDB(" + name + ")");
         throw toMESException (ex);
      }
   }

   protected Vector retrieveObjectsFromDB (List keys) throws MESException
   {
      // A null or empty key list returns an empty Vector without calling the proxy.
      if (keys != null && !keys.isEmpty())
      {
         Filter filter = new DsPersistentObjectFilter (getServer());
         filter.addSearchBy ((short) 2, (short) 2, keys);
         return retrieveObjectsFromDB (filter);
      }
      else
      {
         return new Vector();
      }
   }

   
   protected long saveToDB (Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
   {
      try
      {
         // The cast requires a DsPersistentObject; any other Keyed fails here and is converted by
         // the catch below.
         DPersistentObject data = ManagerSupport.getData ((DsPersistentObject) obj);         
         long key = getServer().getProxyFactory().getObjectStorageProxy().savePersistentObject (data, toTimestamp (trxTime), comment, getCurrentTrxInfo (accessPrivilege));
         // Storage may return a different key, for example replacing the provisional getNextNewKey
         // value, so the data is updated to match what is returned.
         if (data.getKey() != key) 
         {
            data.setKey (key);
         }
         return key;
      }
      catch (Exception ex)
      {
         EventLog.logException (ex, this, "saveToDB(" + obj.getName() + ")");
         throw toMESException (ex, obj);
      }
   }

   protected void deleteFromDB (Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
   {
      try
      {
         getServer().getProxyFactory().getObjectStorageProxy().removePersistentObject (obj.getKey(), toTimestamp (trxTime), comment, getCurrentTrxInfo (accessPrivilege));
      }
      catch (Exception ex)
      {
         EventLog.logException (ex, this, "deleteFromDB(" + obj.getKey() + ")");
         throw toMESException (ex, obj);
      }
   }

   protected Vector retrieveObjectsFromDB (Filter filter) throws MESException
   {
      try
      {
         // A null filter is accepted and forwarded; a filter of any type other than 22 throws, and
         // that exception is logged and converted by this method's own catch.
         if (filter == null || filter.getObjectType() == 22)
         {
            DPersistentObject[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getPersistentObjects (FilterSupport.getData (filter), null);
            return createObjects (data);
         }
         else
         {
            throw new IllegalArgumentException ("Invalid type: " + filter.getObjectType());
         }
      }
      catch (Exception ex)
      {
         EventLog.logException (ex, this, "retrieveObjectsFromDB(...)");
         throw toMESException (ex, filter);
      }
   }

   /*** PersistentObjectManager ***/

   public void removeLocalPersistentObjectByName (String className, String objectName, AccessPrivilege accessPrivilege) throws MESException
   {
      // Matches on both class name and object name; the removal below runs only when exactly one
      // record matches, so zero or several matches end silently.
      Filter filter = new DsPersistentObjectFilter (getServer());
      filter.addSearchBy ((short) 7, (short) 1, className);
      filter.addSearchBy ((short) 3, (short) 1, objectName);
      
      try
      {        
         DPersistentObject[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getPersistentObjects (FilterSupport.getData (filter), null);
         if (data != null && data.length == 1)
         {
            // Passes null time and comment, and this method makes no cache call for the removed
            // object.
            getServer().getProxyFactory().getObjectStorageProxy().removePersistentObject (data[0].getKey(), null, null, getCurrentTrxInfo (accessPrivilege));
         }
      }
      catch (Exception ex)
      {
         EventLog.logException (ex, this, "removeLocalPersistentObjectByName(" + className + "," + objectName + ")");
         throw toMESException (ex, filter);
      }
   }
}
