/*
 * Manages Port objects for the ObjectManager base class, using the site port cache and the second
 * set of storage and retrieval proxies. Single lookups by key or name are built as PortFilter
 * queries through retrieveObjectsFromDB(Filter), which returns the first match or null. saveToDB
 * only updates existing ports and copies the saved record back into the live object. The class
 * also collects an owner's port data, reads audit revisions for IAuditManager, and resolves
 * cross-references, using type code 214 for revisions and cross-references as the filter check
 * does.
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

public class PortManager extends ObjectManager implements IAuditManager
{
   public PortManager(ServerImpl server)
   {
      super(server, server.getSiteCache().getPortCache());
   }

   /*** ObjectManager / ObjectCache ***/

   protected Keyed createObject(Object data)
   {
      if (data instanceof DPort)
      {
         // Null data returns null; any other non-DPort type throws with its class name.
         return ManagerSupport.createPort((DPort) data, getServer());
      }
      else if (data != null)
      {
         throw new IllegalArgumentException(data.getClass().getName());
      }
      else
      {
         return null;
      }
   }

   protected void updateObject(Keyed oldObj, Keyed newObj)
   {
      // Copies new data into the existing instance so references to the old object stay current;
      // other type pairs are ignored.
      if (oldObj instanceof Port && newObj instanceof Port)
      {
         Port
           dsNewObj = (Port) newObj,
           dsOldObj = (Port) oldObj;

         DPort data = ManagerSupport.getData(dsNewObj);
         ManagerSupport.setData(dsOldObj, data);
      }
   }

   protected Keyed retrieveObjectFromDB(long key) throws MESException
   {
      try
      {
         // The key lookup runs as a filter query, so an empty result gives null and extra matches
         // beyond the first are ignored.
         com.lorvetro.compatibility.client.PortFilter filter = new com.lorvetro.compatibility.client.PortFilter(getServer());
         filter.forKeyEqualTo(key);
         Vector ports = retrieveObjectsFromDB(filter); 
         
         return ports.isEmpty() ? null : (Port)ports.get(0);
      }
      catch (Exception ex)
      {
         EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
         throw toMESException(ex);
      }
   }


   protected Keyed retrieveObjectFromDB(String name)
      throws MESException
   {
      try
      {
         com.lorvetro.compatibility.client.PortFilter filter = new com.lorvetro.compatibility.client.PortFilter(getServer());
         filter.forNameEqualTo(name);
         Vector ports = retrieveObjectsFromDB(filter); 
         
         return ports.isEmpty() ? null : (Port)ports.get(0);
      }
      catch (Exception ex)
      {
         EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
         throw toMESException(ex);
      }
   }

   protected Vector retrieveObjectsFromDB(List keys) throws MESException
   {
      // A null or empty key list returns an empty Vector without a query.
      if (keys != null && !keys.isEmpty())
      {
         Filter filter = new com.lorvetro.compatibility.client.PortFilter(getServer());
         filter.addSearchBy((short) 2, (short) 2, keys);
         return retrieveObjectsFromDB(filter);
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
         // New ports cannot be inserted here: the 9204 error is thrown with the port name, then
         // caught below, logged and passed through toMESException.
         if (obj.isNew())
         {
            throw ErrorHandling.createMESException("9204", new String[]{obj.getName()}, obj.getServerImpl());
         }
         
         DPort dPort = ManagerSupport.getData((Port)obj);
         
         // Save
         DPort savedPort = getServer().getProxyFactory().getObjectStorage2Proxy().savePort(dPort, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
         
         // Update current object with data from saved object
         ManagerSupport.setData((Port) obj, savedPort);
         // The key comes from obj after setData has replaced its data with the saved record, so it
         // reflects what storage returned.
         return obj.getKey();
      }
      catch (Exception ex)
      {
         EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
         throw toMESException(ex, obj);
      }
   }

   protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
      throws MESException
   {
      try
      {
         getServer().getProxyFactory().getObjectStorage2Proxy().removePort(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
      }
      catch (Exception ex)
      {
         EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
         throw toMESException(ex, obj);
      }
   }
  

   protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
   {
      try
      {
         // A null filter is forwarded; any type other than 214 throws, and that is logged and
         // converted by this method's catch.
         if (filter == null || filter.getObjectType() == 214)
         {
            DPort[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getPorts(FilterSupport.getData(filter), null);
            return createObjects(data);
         }
         else
         {
            throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
         }
      }
      catch (Exception ex)
      {
         EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
         throw toMESException(ex, filter);
      }
   }

   
   public DPort[] getDPortsForOwner(IConnectable owner) throws MESException
   {
      try
      {
         // The owner must also be Keyed; otherwise the ClassCastException is converted to
         // MESException below.
         Keyed obj = (Keyed) owner;         
         // Callers must handle null: it is returned both for an unsaved owner, without a query,
         // and when no ports match, never an empty array.
         if (obj.isNew())
         {
            return null; 
         }
   
         PortFilter pFilter = new PortFilter(obj.getServer());
         pFilter.forOwnerKeyEqualTo(obj.getKey());
         // The owner type code is derived from the owner's class type through DataTypeMapper.
         pFilter.forOwnerTypeEqualTo(DataTypeMapper.getObjectTypeByClassName(obj.getClassType()));

         // Goes through the base class getObjects rather than calling retrieveObjectsFromDB
         // directly.
         List ports = getObjects(pFilter);
         if (ports.isEmpty())
         {
            return null; 
         }
         
         // The array keeps list order, holding each port's underlying DPort data.
         DPort dDorts[] = new DPort[ports.size()];
         for (int i=0; i < dDorts.length; i++)
         {
            dDorts[i] = ManagerSupport.getData((Port)ports.get(i));
         }
         return dDorts;
      }
      catch (Exception ex)
      {
         EventLog.logException(ex, this, "getDPortsForOwner()");
         throw toMESException(ex);
      }
   }
   
   /*** IAuditManager ***/
   
   public Class getType()
   {
      return Port.class;
   }
   
   public long getAuditRevisionCount(long objectKey) throws MESException
   {
       return getObjectRevisionCount(objectKey, (short) 214);
   }

   public List getAuditRevisions(long objectKey, int numRows) throws MESException
   {
      try
      {
         // Fetches up to numRows revisions of one port, passing 1 as the second argument and null
         // as the last.
         DPort[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getPortRevisions(objectKey, (short) 1, numRows, null);
         List result = createObjects(data);
         // Only the first active revision is replaced by the current object from getObject, then
         // it returns at once; for revisions [inactive, active, active], index 1 is replaced and
         // index 2 stays a revision.
         for (int i = 0; i < result.size(); i++)
         {
            if (((Keyed) result.get(i)).isActive())
            {
               result.set(i, getObject(objectKey));
               return result;
            }
         }
         return result;
      }
      catch (Exception ex)
      {
         throw toMESException(ex);
      }
   }
   
   
   /*** Cross-Reference ***/
   public XRefResults xref(Keyed target) throws MESException
   {
      // Cross-references are looked up by the target's key with type code 214.
      return getCrossReferences(target.getKey(), (short) 214);
   }
}
