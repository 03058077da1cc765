/*
 * Manages tag set definitions for a server. It creates new definitions in the cache and loads
 * existing ones by key, by name or through a filter of object type 173. It also saves and removes
 * them through the server's storage proxy. Before saving, it checks the tag definitions and
 * adjusts the tag set flags; after saving, it writes the returned keys back into the data. Cross
 * references and audit revision counts use the same type code 173.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.LDTagSetDefinition;
import com.lorvetro.compatibility.client.LDTagSetDefinitionFilter;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DError;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DLDTag;
import com.lorvetro.shopflow.common.dataobjects.DLDTagDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSet;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSetDefinition;
import com.lorvetro.shopflow.common.exceptions.MESClientException;

import java.util.List;
import java.util.Vector;

public class LDTagSetDefinitionManager extends ObjectManager
    implements IAuditManager
{
    public LDTagSetDefinitionManager(ServerImpl server)
    {
	super(server, server.getSiteCache().getLdTagSetDefinitionCache());
    }

    /**
     * Builds an unsaved definition from empty data, names it, gives it the next key from
     * getNextNewKey and adds it to the cache so that later lookups by that key find it; nothing is
     * written to the database here.
     */
    public LDTagSetDefinition createLDTagSetDefinition(String _sName)
    {
	LDTagSetDefinition ldTagSetDefinition =
	    ManagerSupport.createLDTagSetDefinition((DLDTagSetDefinition)null, getServer());

	ldTagSetDefinition.setName(_sName);

	long nextNewKey = getNextNewKey();

	ManagerSupport.getData(ldTagSetDefinition).setKey(nextNewKey);

	addObjectToCache(ldTagSetDefinition);

	return ldTagSetDefinition;
    }

    /**
     * Null data yields null rather than a wrapper, and data of any other class fails with
     * IllegalArgumentException naming that class.
     */
    protected Keyed createObject(Object _data)
    {
	if (_data instanceof DLDTagSetDefinition){
	    return ManagerSupport.createLDTagSetDefinition( (DLDTagSetDefinition) _data, getServer());
	}else if (_data == null){
	    return null;
	}else{
	    throw new java.lang.IllegalArgumentException(_data.getClass().getName());
	}
    }

    /**
     * Copies the new object's data into the old instance so that references to the old instance
     * see the latest state; if either argument is not a tag set definition, nothing happens.
     */
    protected void updateObject(Keyed _oldObj, Keyed _newObj)
    {
	if (_oldObj instanceof LDTagSetDefinition && _newObj instanceof LDTagSetDefinition) {

	    DLDTagSetDefinition data = ManagerSupport.getData((LDTagSetDefinition) _newObj);
	    ManagerSupport.setData((LDTagSetDefinition)_oldObj, data);
	}
    }

    protected Keyed retrieveObjectFromDB(long _key)
	throws MESException
    {
	try{
	    DLDTagSetDefinition data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getLDTagSetDefinitionByKey(_key,null);
	    return createObject(data);
	}catch (Exception ex){
	    // Any failure in the lookup or wrapping is logged with the key and rethrown as
	    // MESException.
	    EventLog.logException(ex,this,"retrieveObjectFromDB(" + _key + ")");
	    throw toMESException(ex);
	}
    }

    protected Keyed retrieveObjectFromDB(String _sName)
	throws MESException
    {

	try{
	    DLDTagSetDefinition data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getLDTagSetDefinitionByName(_sName,null);
	    return createObject(data);
	}catch (Exception ex){
	    EventLog.logException(ex,this,"retrieveObjectFromDB(" + _sName + ")");
	    throw toMESException(ex);
	}
    }

    protected Vector retrieveObjectsFromDB(List _keys)
	throws MESException
    {
	// A null or empty key list returns an empty Vector without calling the proxy.
	if (_keys == null || _keys.isEmpty()){
	    return new Vector();
	}else{

	    // Builds a filter whose search matches any key in the list, then delegates to the filter
	    // overload below.
	    Filter filter = new LDTagSetDefinitionFilter(getServer());

	    // search by key, key is in the list
	    filter.addSearchBy((short)2,
			       (short)2,
			       _keys);
	    return retrieveObjectsFromDB(filter);
	}
    }

    protected Vector retrieveObjectsFromDB(Filter _filter)
	throws MESException
    {
	try{

	    // A null filter skips the type check; a filter of any type other than 173 throws here, is
	    // caught below, and is rethrown through toMESException together with the filter.
	    if (_filter != null){
		if (_filter.getObjectType() != 173){
		    throw new IllegalArgumentException("Invalid type: " + _filter.getObjectType());
		}
	    }

	    DLDTagSetDefinition[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getLDTagSetDefinitions(FilterSupport.getData(_filter),null);

	    return createObjects(data);
	}catch (Exception ex){
	    EventLog.logException(ex,this,"retrieveObjectsFromDB(...)");
	    throw toMESException(ex,_filter);

	} 
    }

    protected void deleteFromDB(Keyed _object, java.util.Calendar _trxTime, String _sTrxComment, AccessPrivilege _accessPrivilege)
	throws MESException
    {
	try{
	    // Removes the object by key, passing the transaction time, comment and current transaction
	    // info for the access privilege.
	    getServer().getProxyFactory().getObjectStorage2Proxy().removeLDTagSetDefinition(_object.getKey(),toTimestamp(_trxTime),_sTrxComment,getCurrentTrxInfo(_accessPrivilege));
	}catch (Exception ex){
	    EventLog.logException(ex,this,"deleteFromDB(" + _object.getKey() + ")");
	    throw toMESException(ex,_object);
	}
    }

    protected long saveToDB(Keyed _object,java.util.Calendar _trxTime,String _sTransactionComment, AccessPrivilege _accessPrivilege)
	throws MESException
    {
	try{
	    DLDTagSetDefinition data = (DLDTagSetDefinition) ManagerSupport.getData(_object);
	    // 1 ensure that at least one tag definition is not being deleted
	    boolean haveTagDef = true;
	    DLDTagDefinition[] tagDefinitions = data.getTagDefinitions();
	    if (tagDefinitions == null || tagDefinitions.length == 0){
		haveTagDef = false;
	    }else{
		int deleteTagDefCount = 0;
		for (int i=0; i<tagDefinitions.length; i++){
		    if (tagDefinitions[i].getModificationFlag() == 3){
			deleteTagDefCount++;
		    }
		}
		if (deleteTagDefCount == tagDefinitions.length){
		    haveTagDef = false;
		}
	    }
	    DLDTagSet[] tagSets = data.getTagSets();
	    if (!haveTagDef){
		// The error names the definition and is thrown before any storage call, so nothing is
		// saved.
		DError derror = new DError();
		derror.setFormattedMessage("At least one TagDefinition must " +
						    "be specified in " + data.getName());
		throw new MESClientException(derror);
	    }else{
		// 2 an unchanged tag set that holds a changed tag is
		// marked as updated
		for (int i=0; tagSets != null && i<tagSets.length; i++){
		    // Only tag sets with flag 1 are examined; the first tag whose flag differs from 1 sets
		    // the set's flag to 2 and ends that set's loop, e.g. a set flagged 1 holding tags
		    // flagged 1 and 2 becomes 2.
		    DLDTag[] tags = tagSets[i].getLdTags();
		    for (int j=0; tags != null && j<tags.length; j++){
			if (tagSets[i].getModificationFlag() 
			    == 1){
			    if (tags[j].getModificationFlag() 
				!= 1){
				tagSets[i].setModificationFlag((short)2);
				break;
			    }
			}
		    }
		}
	    }
	    // The stored key is copied into the data only when the returned DKeySet holds an object
	    // key above 0, and item keys are applied only when at least two key lists come back.
	    DKeySet keySet = getServer().getProxyFactory().getObjectStorage2Proxy().saveLDTagSetDefinition(data,toTimestamp(_trxTime),_sTransactionComment, getCurrentTrxInfo(_accessPrivilege));
	    if (keySet != null && keySet.getObjectKey() > 0){
		data.setKey(keySet.getObjectKey());
		if (keySet.getItemKeys() != null &&
		    keySet.getItemKeys().length >= 2){
		    // List 0 holds tag definition keys matched by position; each definition gets its key
		    // and flag 1.
		    if (keySet.getItemKeys()[0] != null){  // tagdefinition
			long[] keys = keySet.getItemKeys()[0].getLongArray();
			DLDTagDefinition[] dTagDefinitions = data.getTagDefinitions();
			for (int i=0; keys != null && i<keys.length; i++){
			    dTagDefinitions[i].setKey(keys[i]);
			    dTagDefinitions[i].setModificationFlag((short)1);
			}
		    }
		    if (keySet.getItemKeys()[1] != null){  // tagset
			// List 1 does the same for the tag sets, in array order.
			long[] keys = keySet.getItemKeys()[1].getLongArray();
			DLDTagSet[] dTagSets = data.getTagSets();
			for (int i=0; keys != null && i<keys.length; i++){
			    dTagSets[i].setKey(keys[i]);
			    dTagSets[i].setModificationFlag((short)1);
			}
		    }
		    // Lists from index 2 onward hold tag keys for tag set j - 2; e.g. list 3 fills the
		    // tags of the second tag set.
		    if (keySet.getItemKeys().length > 2){
			for (int j=2; j<keySet.getItemKeys().length; j++){
			    if (keySet.getItemKeys()[j] != null){ // tag
				long[] keys = keySet.getItemKeys()[j].getLongArray();
				DLDTagSet dTagSet = data.getTagSets()[j - 2];
				DLDTag[] dTags = dTagSet.getLdTags();
				for (int k=0; dTags != null && k<dTags.length; k++){
				    dTags[k].setKey(keys[k]);
				    dTags[k].setModificationFlag((short)1);
				}
			    }	
			}
		    }
		}
	    }

	    // Returns the stored key when the DKeySet was valid, otherwise the key the data already
	    // held.
	    return data.getKey();
	}catch (Exception ex){
	    EventLog.logException(ex,this,"saveToDB(" + _object.getName() + ")");
	    throw toMESException(ex,_object);
	}
    }

    public XRefResults xref(Keyed _obj)
	throws MESException
    {
	return getCrossReferences(_obj.getKey(),(short)173);
    }

    public long getAuditRevisionCount(long _lKey)
	throws MESException
    {
	return getObjectRevisionCount(_lKey,(short)173);
    }


    public List getAuditRevisions(long _lKey, int _numRows)
	throws MESException
    {
	try
        {
            // Fetches up to _numRows revisions with the second argument fixed at 1; unlike the
            // other methods here, failures are converted to MESException without being logged
            // first.
            DLDTagSetDefinition[] data =
		getServer().getProxyFactory().getObjectRevisionRetrievalProxy().
		getLDTagSetDefinitionRevisions(_lKey,(short)1,_numRows,null);

	    List result = createObjects(data);  

	    // the first active revision is replaced by the current instance
            for (int i = 0; i < result.size(); i++) {
                if (((Keyed)result.get(i)).isActive()) {
                    result.set(i, getObject(_lKey));  // Replace it with up to date instance
                    break;
                }
            }

	    return result;
        }
        catch (Exception e)
        {
	    throw toMESException(e);
        }

    }
}
