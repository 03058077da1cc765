/*
 * Manages state proxy association history objects without a cache and without any storage work. A
 * null cache goes to ObjectManager, every retrieval gives null or an empty Vector, createObject
 * returns null for any input, saving reports key 0 and deleting does nothing. Only updateObject
 * acts: it gives an existing history object the data of a new one.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.StateProxyAssociationHistory;
import com.lorvetro.shopflow.common.dataobjects.DStateProxyAssociationHistory;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class StateProxyAssociationHistoryManager extends ObjectManager {

    public StateProxyAssociationHistoryManager (ServerImpl server) {
        // The null second argument leaves the superclass with no cache for these objects.
        super(server, null);
    }

//
// Overridden methods of ObjectManager
//

    @Override
    protected Keyed createObject(Object data) {
        // Returns null even for DStateProxyAssociationHistory data, so no data is wrapped here.
        return null;
    }
    
    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
    	// The data is copied only when both objects are StateProxyAssociationHistory instances;
    	// any other pair is ignored.
    	if (oldObj instanceof StateProxyAssociationHistory &&
    	 newObj instanceof StateProxyAssociationHistory) {
            DStateProxyAssociationHistory dObject =
            (DStateProxyAssociationHistory) ManagerSupport.getData((StateProxyAssociationHistory) newObj);
            ManagerSupport.setData((StateProxyAssociationHistory) oldObj, dObject);
        }
    }
    
//
// Overridden methods of ObjectManager ... operations to retrieve/update the db
//

    @Override
    protected Keyed retrieveObjectFromDB (long key) throws MESException {
       return null;
    }

    @Override
    protected Keyed retrieveObjectFromDB (String name) throws MESException {
       return null;
     }
    
    @Override
    protected Vector retrieveObjectsFromDB (List keys) throws MESException {
	    // Any key list, including null, gives a new empty Vector.
	    return new Vector();
    }

    @Override
    protected Vector retrieveObjectsFromDB (Filter filter) throws MESException {
        // Any filter, including null, gives a new empty Vector, with no type check.
        return new Vector();
    }

    @Override
    protected long saveToDB (Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
     
      // Returns 0 without any proxy call, whatever object is passed.
      return 0;
      
    }

    @Override
    protected void deleteFromDB (Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
      
    }
  
}
