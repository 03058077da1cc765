/*
 * Manages templates for a server. It creates new templates in the cache, loads DLDTemplate data by
 * key, by name or through a filter of object type 172, and saves or removes templates through the
 * storage proxy. Saves pass the data straight to storage with no checks and return the key that
 * storage gives back. Cross references and audit revision counts use type code 172.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.LDTemplate;
import com.lorvetro.compatibility.client.LDTemplateFilter;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DLDTemplate;

import java.util.List;
import java.util.Vector;

public class LDTemplateManager extends ObjectManager
    implements IAuditManager
{
    public LDTemplateManager(ServerImpl server)
    {
	super(server, server.getSiteCache().getLdTemplateCache());
    }

    /**
     * Builds an unsaved template from empty data, names it, assigns the next key from
     * getNextNewKey and caches it before returning; nothing reaches the database until it is
     * saved.
     */
    public LDTemplate createLDTemplate(String _sName)
    {
	LDTemplate ldTemplate =
	    ManagerSupport.createLDTemplate((DLDTemplate)null, getServer());

	ldTemplate.setName(_sName);

	long nextNewKey = getNextNewKey();

	ManagerSupport.getData(ldTemplate).setKey(nextNewKey);

	addObjectToCache(ldTemplate);

	return ldTemplate;
    }

    /**
     * Null data yields null, and data of any other class fails with IllegalArgumentException
     * naming that class.
     */
    protected Keyed createObject(Object _data)
    {
	if (_data instanceof DLDTemplate){
	    return ManagerSupport.createLDTemplate( (DLDTemplate) _data, getServer());
	}else if (_data == null){
	    return null;
	}else{
	    throw new java.lang.IllegalArgumentException(_data.getClass().getName());
	}
    }

    /**
     * Copies the new template's data into the old instance so existing references see the update;
     * mismatched types are ignored.
     */
    protected void updateObject(Keyed _oldObj, Keyed _newObj)
    {
	if (_oldObj instanceof LDTemplate && _newObj instanceof LDTemplate) {

	    DLDTemplate data = ManagerSupport.getData((LDTemplate) _newObj);
	    ManagerSupport.setData((LDTemplate)_oldObj, data);
	}
    }

    protected Keyed retrieveObjectFromDB(long _key)
	throws MESException
    {
	try{
	    DLDTemplate data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getLDTemplateByKey(_key,null);
	    return createObject(data);
	}catch (Exception ex){
	    // Failures are logged with the key and rethrown as MESException; the name overload below
	    // does the same with the name.
	    EventLog.logException(ex,this,"retrieveObjectFromDB(" + _key + ")");
	    throw toMESException(ex);
	}
    }

    protected Keyed retrieveObjectFromDB(String _sName)
	throws MESException
    {

	try{
	    DLDTemplate data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getLDTemplateByName(_sName,null);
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

	    // The filter matches any key in the list and is handed to the filter overload.
	    Filter filter = new LDTemplateFilter(getServer());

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

	    // A null filter skips the type check; any type other than 172 throws, is caught below, and
	    // is converted with the filter attached.
	    if (_filter != null){
		if (_filter.getObjectType() != 172){
		    throw new IllegalArgumentException("Invalid type: " + _filter.getObjectType());
		}
	    }

	    DLDTemplate[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getLDTemplates(FilterSupport.getData(_filter),null);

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
	    getServer().getProxyFactory().getObjectStorage2Proxy().removeLDTemplate(_object.getKey(),toTimestamp(_trxTime),_sTrxComment, getCurrentTrxInfo(_accessPrivilege));
	}catch (Exception ex){
	    EventLog.logException(ex,this,"deleteFromDB(" + _object.getKey() + ")");
	    throw toMESException(ex,_object);
	}
    }

    protected long saveToDB(Keyed _object,java.util.Calendar _trxTime,String _sTransactionComment, AccessPrivilege _accessPrivilege)
	throws MESException
    {
	// The initial -1 is never returned, since the method either returns the storage result or
	// leaves through the catch.
	long savedToDBKey = -1;
	try{
	    DLDTemplate data = (DLDTemplate) ManagerSupport.getData(_object);
	    // Unlike the tag set definition save, no child keys or modification flags are written
	    // back; the key from storage is returned as is.
	    savedToDBKey = getServer().getProxyFactory().getObjectStorage2Proxy().saveLDTemplate(data,toTimestamp(_trxTime),_sTransactionComment, getCurrentTrxInfo(_accessPrivilege));
	    return savedToDBKey;
	}catch (Exception ex){
	    EventLog.logException(ex,this,"saveToDB(" + _object.getName() + ")");
	    throw toMESException(ex,_object);
	}
    }

    public XRefResults xref(Keyed _obj)
	throws MESException
    {
	return getCrossReferences(_obj.getKey(),(short)172);
    }

    public long getAuditRevisionCount(long _lKey)
	throws MESException
    {
	return getObjectRevisionCount(_lKey,(short)172);
    }


    public List getAuditRevisions(long _lKey, int _numRows)
	throws MESException
    {
	try
        {
            // Fetches up to _numRows revisions with the second argument fixed at 1, and converts
            // failures to MESException without logging them.
            DLDTemplate[] data =
		getServer().getProxyFactory().getObjectRevisionRetrievalProxy().
		getLDTemplateRevisions(_lKey,(short)1,_numRows,null);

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
