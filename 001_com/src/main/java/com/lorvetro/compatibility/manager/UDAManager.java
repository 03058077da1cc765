/*
 * Manages user-defined attribute definitions through the retrieval and storage proxies, using a
 * definition's key as its type code. Key lookups narrow the key to a short and request that one
 * type. The filter query ignores its filter and fetches every type listed in ALL_TYPES. Lookup by
 * name and deletion throw unconditionally. Beyond cached definitions, it builds empty attribute
 * instances shaped by a type's definition, reports whether a definition has stored data, and lists
 * audit revisions.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.UDADefinition;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinition;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstance;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstanceItem;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class UDAManager extends ObjectManager implements IAuditManager {
  /**
   * Computed once when the class loads; its length is also the value getCount reports.
   */
  private static final short[] ALL_TYPES = DataObjectUtility.getValidNamedUDADefinitionTypes();

  public UDAManager(ServerImpl server) {
    super(server, server.getSiteCache().getUDADefinitionCache());
  }

  
  /**
   * As in TemplateRecipeManager, null yields null and foreign types throw with their class name.
   */
  protected Keyed createObject(Object data) {
    if (data instanceof DUDADefinition)
      return (ManagerSupport.createUDADefinition((DUDADefinition)data, 
      this.getServer()));
    else if (data != null) {
      throw new IllegalArgumentException(data.getClass().getName());
    }
    
    return null;
  }


  protected void updateObject(Keyed oldObj, Keyed newObj) {
    if (oldObj instanceof UDADefinition 
      && newObj instanceof UDADefinition) {
      DUDADefinition data = (DUDADefinition)ManagerSupport.getData(
        (UDADefinition)newObj);
      ManagerSupport.setData((UDADefinition)oldObj, data);
    }
  }

  /**
   * The key is cast to short and sent as a single type code. Only a reply with exactly one
   * definition yields an object; zero or several results give null.
   */
  protected Keyed retrieveObjectFromDB(long key) throws MESException {
    Keyed result = null;

    try {
      DUDADefinition[] data = 
        getServer().getProxyFactory().getObjectRetrievalProxy()
        .getUDADefinitions(new short[]{(short)key}, null);
      result = (data != null && data.length == 1) ? this.createObject(data[0]) : null ;
    } catch (Exception e) {
      EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
      throw this.toMESException(e);
    }
      
    return result;
  }


  protected Keyed retrieveObjectFromDB(String name) throws MESException {
    throw new RuntimeException("NotImplemented");
  }


  /**
   * A non-empty list is delegated to the filter overload with a null filter, which fetches all
   * ALL_TYPES definitions. A null or empty list yields an empty Vector.
   */
  protected Vector retrieveObjectsFromDB(List keys) throws MESException {
    try {
      if (keys != null && !keys.isEmpty()) {
        return this.retrieveObjectsFromDB((Filter)null);
      }
    } catch (Exception e) {
      EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
      throw this.toMESException(e);
    }
    
    return new Vector();
  }


  protected long saveToDB(Keyed obj, Calendar trxTime, String comment 
    , AccessPrivilege accessPrivilege)
    throws MESException {

    try {
      
      DUDADefinition data = (DUDADefinition)ManagerSupport.getData
      ((UDADefinition)obj);
      
      // Nothing is taken back from the server; the object's existing key is what gets returned.
      getServer().getProxyFactory().getObjectStorageProxy
      ().saveUDADefinition(data, this.toTimestamp(trxTime), 
        comment, this.getCurrentTrxInfo(accessPrivilege));
      
      // the template recipe UDA definition depends on this one
      if (obj.getKey() == 107L) {
        com.lorvetro.compatibility.client.UDADefinition tmplRecipeUDA = 
          (com.lorvetro.compatibility.client.UDADefinition)this.getObject(221L);
        // The dependent definition is refreshed only if getObject finds it.
        if (tmplRecipeUDA != null) {
          tmplRecipeUDA.refresh();
        }
      }
      
      return obj.getKey();
    } catch (Exception e) {
      EventLog.logException(e, this, "saveToDB(" + obj.getName() + ")");
      throw this.toMESException(e, obj);
    }
  }
      

  protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
  throws MESException {
    throw new RuntimeException("NotImplemented");
  }

  protected Vector retrieveObjectsFromDB(Filter filter) 
    throws MESException {
    try {
      DUDADefinition[] data = (DUDADefinition[])getServer().getProxyFactory().getObjectRetrievalProxy
      ().getUDADefinitions
      (UDAManager.ALL_TYPES, null);
      Vector retVector = this.createObjects(data);
      return retVector;
    } catch (Exception e) {
      EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
      throw this.toMESException(e);
    }
  }

	/**
	 * A blank name (null or whitespace only) raises error 9104. Otherwise the untrimmed length is
	 * compared with 28, so a 30-character name raises 0432 with the name and "28" as arguments.
	 */
	protected void validateObjectNameLength(Keyed obj) throws MESException {
		String objName = getObjectName(obj);
		if (objName == null || (objName != null && objName.trim().length() == 0) )
      throw ErrorHandling.createMESException(obj, 
        "9104", null);
      
		int maxSize = 28;
    
		if (objName.length() > maxSize ) {
			throw ErrorHandling.createMESException(obj, 
				"0432", new String[]{objName, 
        new StringBuilder().append(maxSize).toString()});
    }
	}  

  /**
   * Ignores the filter; the count is the number of entries in ALL_TYPES.
   */
  public long getCount(Filter filter) throws MESException {
    return UDAManager.ALL_TYPES.length ;
  }

  /**
   * Builds an empty attribute instance for one object type, with one item per definition item
   * copying its name and type. Any failure, including an empty definitions array or a null items
   * array, is logged and null is returned.
   */
  public DUDAInstance getUserDefinedAttributes(short objectType) {
      DUDAInstance instance = null;
      try { 
        DUDADefinition[] definitions = getServer().getProxyFactory().getObjectRetrievalProxy()
          .getUDADefinitions(new short[]{objectType}, null);
        DUDADefinitionItem[] definitionItems = definitions[0].getItems();
        
        DUDAInstanceItem[] instanceItems = new DUDAInstanceItem[definitionItems.length ];
        for (int i=0; i<definitionItems.length; i++) {
          instanceItems[i] = new DUDAInstanceItem();
          instanceItems[i].setName(definitionItems[i].getName());
          instanceItems[i].setType(definitionItems[i].getType());
          // object references also carry the referenced object type
          if (definitionItems[i].getType() == 8 )
            instanceItems[i].setObjectType(definitionItems[i].getObjectType());
        }
        
        instance = new DUDAInstance();
        instance.setDataItems(instanceItems);
        return instance;
       
      } catch (Exception ex) {
        EventLog.logException(ex, this, 
          "getUserDefinedAttributes(" + objectType + ")");
      }      
      return instance;
    }

  public long getAuditRevisionCount(long objectKey) 
    throws MESException {
    return this.getObjectRevisionCount(objectKey, (short)46);
  }


  /**
   * Same replacement as in TemplateRecipeManager: the first active revision is swapped for the
   * object getObject returns.
   */
  public List getAuditRevisions(long objectKey, int numRows) 
    throws MESException {
    try {
	    DUDADefinition[] data = this.getServer().getProxyFactory
        ().getObjectRevisionRetrievalProxy().getUDADefinitionRevisions(objectKey,
          (short)1, numRows, null);
      
	    List result = this.createObjects(data);
	    
      for (int i=0; i<result.size(); i++) {
	      if (((Keyed)result.get(i)).isActive()) {
	        //put the active object into the list
	        result.set(i, this.getObject(objectKey));
	        break;
	      }
	    }
	    return result;
    } catch (Exception ex) {
      throw this.toMESException(ex);
    }
  }

  /**
   * Asks about one type code narrowed from the key and reads the first flag; a null reply counts
   * as no data.
   */
  public boolean hasData(Keyed object) throws MESException {
    try {
      boolean[] result =  this.getServer().getProxyFactory()
        .getObjectRetrievalProxy().hasUDAData
        (new short[]{(short)object.getKey()}, null);
        
      return (result != null) ? result[0] : false;
    } catch (Exception ex) {
      throw this.toMESException(ex);
    }
  }
}
