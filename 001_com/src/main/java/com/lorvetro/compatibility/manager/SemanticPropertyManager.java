/*
 * Keeps semantic properties in the site's semantic property cache, which the superclass receives.
 * New properties get a key from getNextNewKey and are added to the cache without any proxy call.
 * Loads go through the object retrieval proxy and createObject, while saves and deletes go through
 * the storage proxy. Lookup by name scans only the cached objects, and cross-reference and
 * revision queries use object type 129.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.client.SemanticPropertyFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DSemanticProperty;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class SemanticPropertyManager extends ObjectManager implements IAuditManager {
	public SemanticPropertyManager(ServerImpl server) {
		super(server, server.getSiteCache().getSemanticPropertyCache());
  }

  /**
   * Only a cached object is built here; nothing is sent to the server until a save.
   */
  public SemanticProperty createSemanticProperty(String name) {
    // create a semantic property
    SemanticProperty semProperty = ManagerSupport.createSemanticProperty(null, getServer());
    semProperty.setName(name);
    semProperty.setDataType((short) 0);

    // assign a key to the object, since we'll put it in the cache
    long nextNewKey = getNextNewKey();
    // The key is set before addObjectToCache, so the property already has its key when it enters
    // the cache.
    ManagerSupport.getData(semProperty).setKey(nextNewKey);

    // add to cache
    addObjectToCache(semProperty);
    return semProperty;
  }

  /**
   * Creates a SemanticProperty from a DSemanticProperty.
   * @return the semantic property, or null if the provided data was null.
   * @throws IllegalArgumentException if the type of the provided data is invalid for conversion
   */
  protected Keyed createObject(Object data) {
		// Null data gives null, and any type other than DSemanticProperty throws
		// IllegalArgumentException.
		if(data instanceof DSemanticProperty) {
		  return (Keyed)ManagerSupport.createSemanticProperty((DSemanticProperty)data, getServer());
		} else if(data == null) {
		  return null;
		} else { //otherwise, the type is invalid
		  throw new IllegalArgumentException(data.getClass().getName());
		}
  }

    
  protected void updateObject(Keyed oldObj, Keyed newObj) {
    // Copies newObj's data onto oldObj in place. If either argument is not a SemanticProperty,
    // nothing happens.
    if (oldObj instanceof SemanticProperty && newObj instanceof SemanticProperty) {
      DSemanticProperty dSemanticProperty = ManagerSupport.getData((SemanticProperty)newObj);
      ManagerSupport.setData((SemanticProperty)oldObj, dSemanticProperty);
    }
  }

  protected Keyed retrieveObjectFromDB(long key) throws MESException {
    try {
      DSemanticProperty data =
        getServer().getProxyFactory().getObjectRetrieval2Proxy().
        getSemanticPropertyByKey(key, null);
      Keyed ret = createObject(data);
      return ret;
    } catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectFromDB("+key+")");
      throw toMESException(ex);
    }
  }

  protected Keyed retrieveObjectFromDB(String name) throws MESException {
    try {
      DSemanticProperty data =
        getServer().getProxyFactory().getObjectRetrieval2Proxy().
        getSemanticPropertyByName(name, null);
      Keyed ret = createObject(data);
      return ret;
    } catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectFromDB("+name+")");
      throw toMESException(ex);
    }
  }

  protected Vector retrieveObjectsFromDB(List keys) throws MESException {
    // An empty or null key list returns an empty Vector without any server call.
    if (keys == null || keys.isEmpty()) return new Vector();

    Filter filter = new SemanticPropertyFilter(getServer());
    filter.addSearchBy((short) 2, (short) 2,
                       keys);
    return retrieveObjectsFromDB(filter);
  }

  protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
    try {
      // A null filter or one of type 129 is accepted; any other type throws, and the catch
      // converts that into an MESException.
      if (filter == null || filter.getObjectType() == 129) {
        DSemanticProperty[] data =
          getServer().getProxyFactory().getObjectRetrieval2Proxy().
          getSemanticProperties(FilterSupport.getData(filter), null);

        return createObjects(data);
      } else {
        throw new IllegalArgumentException("Invalid type: "+filter.getObjectType());
      }
    } catch (Exception ex) {
      EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
      throw toMESException(ex, filter);
    }
  }

  protected void deleteFromDB(Keyed obj, java.util.Calendar trxTime, java.lang.String comment, AccessPrivilege accessPrivilege) throws MESException {
    try {
      getServer().getProxyFactory().getObjectStorage2Proxy().
          removeSemanticProperty(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
    } catch (Exception ex) {
      EventLog.logException(ex, this, "deleteFromDB("+obj.getKey()+")");
      throw toMESException(ex, obj);
    }
  }

  /**
   * Returns the key the storage proxy assigns. Unlike the runtime activity set manager, it does
   * not write that key into the data or mark the object unchanged.
   */
  protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
    long savedToDBKey = -1;
    try {
      DSemanticProperty data = (DSemanticProperty) ManagerSupport.getData(obj);

      savedToDBKey = getServer().getProxyFactory().getObjectStorage2Proxy().
        saveSemanticProperty(data, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
    } catch (Exception ex) {
      EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
      throw toMESException(ex, obj);
    }
    return savedToDBKey;
  }

  /**
   * Returns the cross references for the specified semantic property.
   * @throws MESException
   */
  public XRefResults xref(Keyed target) throws MESException
  {
    return getCrossReferences(target.getKey(), (short) 129);
  }

  /**
   * Returns the key of the cached property whose name matches, ignoring case.
   * @param semProp property string
   * @return key, or 0 if no cached property matches
   */
  public long getPropertyKeyByName(String semProp)
  {
    // A result of 0 means that no cached property has this name.
    long matchKey = 0;
    
    Vector cachedObjects = (Vector)getCachedObjects();
    
    // Names are compared ignoring case, and the first match in cache order wins; "Color" finds a
    // cached "COLOR" even if a later "color" exists.
    for(int mm=0; mm<cachedObjects.size(); mm++)
    {
    	SemanticProperty thisSemProp = (SemanticProperty)cachedObjects.get(mm);
      if( thisSemProp.getName().equalsIgnoreCase(semProp) )
      {
        matchKey = thisSemProp.getKey();
        break;
      }
    }
    
    return( matchKey );
  }

	public long getAuditRevisionCount(long objectKey) throws MESException {
		return getObjectRevisionCount(objectKey, (short) 129 ) ;
	}
	
	public List getAuditRevisions(long objectKey, int numberOfRows) throws MESException {
    try {
	      // Revisions are fetched through the revision proxy with the object key and the requested
	      // row count.
	      DSemanticProperty[] data =
	      	(DSemanticProperty[]) getServer().getProxyFactory().getObjectRevisionRetrievalProxy().
				getSemanticPropertyRevisions(objectKey, (short) 1, numberOfRows, null);

	      List result = createObjects(data);
	      for(int i = 0; i < result.size(); ++i)  { 
	        // The first active revision is replaced by the current object from getObject, so the
	        // live instance appears in the list; any later active entries stay as fetched.
	        if (((Keyed)result.get(i)).isActive())  {
	          result.set(i, getObject(objectKey));
	          break;
	        }
	      }
	      return result;
    } catch (Exception ex) {
      // Unlike the other methods here, this failure is converted without being logged.
      throw toMESException(ex);
    }
	}
}
