/*
 * Manages tag set definitions, each holding tag definitions and tag sets that in turn hold tags,
 * cached in the site's tag set definition cache. Single definitions are fetched by key or name;
 * lists are fetched through an LDTagSetDefinitionFilter whose object type must be 173. Saving
 * first refuses a definition whose tag definitions are missing or all flagged for deletion, and
 * adjusts the tag set flags. It then stores the definition through the storage proxy and writes
 * the returned object and child keys back onto the data objects by position. Revision queries
 * replace the active revision with the current object.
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

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class LDTagSetDefinitionManager extends ObjectManager implements IAuditManager
{
	public LDTagSetDefinitionManager(ServerImpl server)
	{
		super(server, server.getSiteCache().getLdTagSetDefinitionCache());
	}

	public LDTagSetDefinition createLDTagSetDefinition(String name)
	{
		// Starts from null data, then sets the name and a new key from getNextNewKey before
		// caching.
		LDTagSetDefinition tagSetDef = ManagerSupport.createLDTagSetDefinition(null, getServer());
		tagSetDef.setName(name);
		long key = getNextNewKey();
		ManagerSupport.getData(tagSetDef).setKey(key);
		addObjectToCache(tagSetDef);
		return tagSetDef;
	}
	
	protected Keyed createObject(Object data)
	{
		if (data instanceof DLDTagSetDefinition)
			return ManagerSupport.createLDTagSetDefinition((DLDTagSetDefinition)data, getServer());
		else if (data == null)
			return null;
		else
			throw new IllegalArgumentException(data.getClass().getName());
	}

	protected void updateObject(Keyed modifiedObject, Keyed onThisObject)
	{
		if (modifiedObject instanceof LDTagSetDefinition && onThisObject instanceof LDTagSetDefinition)
		{
			DLDTagSetDefinition data = ManagerSupport.getData((LDTagSetDefinition)onThisObject);
			ManagerSupport.setData((LDTagSetDefinition)modifiedObject, data);
		}
	}

	protected Keyed retrieveObjectFromDB(long key) throws MESException
	{
		try
		{
			DLDTagSetDefinition data =
				getServer().getProxyFactory().getObjectRetrieval2Proxy().getLDTagSetDefinitionByKey(key, null);
			// createObject turns a null result into null, so an unknown key yields null rather
			// than an exception.
			return createObject(data);
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "retrieveObjectFromDB(" +  key + ")");
			throw toMESException(e);
		}
	}

	protected Keyed retrieveObjectFromDB(String tsdName) throws MESException
	{
		try
		{
			DLDTagSetDefinition data =
				getServer().getProxyFactory().getObjectRetrieval2Proxy().getLDTagSetDefinitionByName(tsdName, null);
			return createObject(data);
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "retrieveObjectFromDB(" +  tsdName + ")");
			throw toMESException(e);
		}
	}

	protected Vector retrieveObjectsFromDB(List keys) throws MESException
	{
		// Null or empty key lists return an empty Vector without calling the server.
		if (keys == null || keys.isEmpty())
		{
			return new Vector();
		}
		else
		{
			Filter filter = new LDTagSetDefinitionFilter(getServer());
			// construct filter 
			filter.addSearchBy((short) 2, (short) 2, keys );
			return retrieveObjectsFromDB(filter);
		}
	}

	
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
	{
		try
		{
            // A null filter skips the type check. Any object type other than 173 is rejected, then
            // logged and converted by the catch.
            if(filter != null && filter.getObjectType() != 173 )
            {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
			DLDTagSetDefinition[] data =
				getServer().getProxyFactory().getObjectRetrieval2Proxy().getLDTagSetDefinitions(FilterSupport.getData(filter), null);
			return createObjects(data);
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
			throw toMESException(e, filter);
		}
	}

	protected void deleteFromDB(Keyed obj, Calendar trxDate, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			// Deletes by key only; the object's local data is not touched.
			getServer().getProxyFactory().getObjectStorage2Proxy().removeLDTagSetDefinition(obj.getKey(), toTimestamp(trxDate), comment, getCurrentTrxInfo(accessPrivilege));
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(e, obj);
		}
	}

	protected long saveToDB(Keyed obj, Calendar tsDate, String comment, AccessPrivilege accessPrivilege)
		throws MESException
	{
		try
		{
			DLDTagSetDefinition dObj = (DLDTagSetDefinition)ManagerSupport.getData(obj);
			boolean invalidTagSetDef = false;
			
			DLDTagDefinition[] tagDefs = dObj.getTagDefinitions();
			
			if (tagDefs == null || tagDefs.length == 0)
			{
					invalidTagSetDef = true;
			}
			else
			{
				
				int markForDeleteCount = 0;
				
				// flag 3 marks a tag definition for deletion
				for (int x = 0; x < tagDefs.length; x++)
				{
					if (tagDefs[x].getModificationFlag() == 3)
					{
						markForDeleteCount++;
					}
				}
				
				// For example, three definitions all flagged 3 give a count of 3, equal to the
				// length, so the definition is invalid. If one of the three carries another flag,
				// the save goes on.
				if (markForDeleteCount == tagDefs.length)
				{
					invalidTagSetDef = true;
				}
			}
			
			
			DLDTagSet[] ldTagSets = dObj.getTagSets();
			
		
			// The client exception names the definition in its message. It is caught below, logged
			// and converted like any other failure, so nothing reaches storage.
			if (invalidTagSetDef)
			{
				DError error = new DError();
				error.setFormattedMessage("At least one TagDefinition must be specified in " + dObj.getName());
				throw new MESClientException(error);
			}
			
			
			// A tag set flagged 1 that holds at least one tag not flagged 1 is switched to flag 2;
			// the break stops at the first such tag, since one is enough. For example, a set
			// flagged 1 with tags flagged 1 and 3 becomes 2, while a set whose tags are all
			// flagged 1 keeps 1.
			for (int setIndex = 0; ldTagSets != null && setIndex < ldTagSets.length; setIndex++)
			{
				DLDTag[] tags = ldTagSets[setIndex].getLdTags();
				for (int tagIndex = 0; tags != null && tagIndex < tags.length; tagIndex++)
				{
					if (ldTagSets[setIndex].getModificationFlag() == 1 && tags[tagIndex].getModificationFlag() != 1)
					{
						ldTagSets[setIndex].setModificationFlag((short) 2);
						break;
					}
				}
			}
			
			
			DKeySet keys  = getServer().getProxyFactory().getObjectStorage2Proxy().saveLDTagSetDefinition(dObj, toTimestamp(tsDate), comment, getCurrentTrxInfo(accessPrivilege));
			
			// Keys are written back only when the server returns a positive object key; otherwise
			// the data keeps, and the method returns, its previous key.
			if (keys != null && keys.getObjectKey() > 0)
			{
				dObj.setKey(keys.getObjectKey());
				
				// The item key arrays are positional: index 0 holds tag definition keys, index 1
				// holds tag set keys, and index 2 onward holds the tag keys of each tag set in
				// order.
				if (keys.getItemKeys() != null && keys.getItemKeys().length >=2)
				{
				
					if (keys.getItemKeys()[0] != null )
					{
						long[] tagDefKeys = keys.getItemKeys()[0].getLongArray();
						DLDTagDefinition[] tagDefObjs = dObj.getTagDefinitions();
						for (int x = 0; tagDefKeys != null && x < tagDefKeys.length; x++)
						{
							// Keys pair with tag definitions by array position, and each stored
							// definition is then set to flag 1.
							tagDefObjs[x].setKey(tagDefKeys[x]);
							tagDefObjs[x].setModificationFlag((short) 1);
						}
					}
					
					if (keys.getItemKeys()[1] != null) 
					{
						long[] tagSetKeys = keys.getItemKeys()[1].getLongArray();
						DLDTagSet[] tagSets = dObj.getTagSets();
						for (int x = 0; tagSetKeys !=null && x < tagSetKeys.length; x++) 
						{
							tagSets[x].setKey(tagSetKeys[x]);
							tagSets[x].setModificationFlag((short) 1);
						}
					}
					
					
					if (keys.getItemKeys().length > 2) 
					{
						// Item key array i belongs to tag set i - 2. For example, the array at
						// index 3 supplies the keys for the tags of the second tag set.
						for (int i = 2; i < keys.getItemKeys().length; i++) 
						{
							if (keys.getItemKeys()[i] != null) 
							{
								long[] tagKeys = keys.getItemKeys()[i].getLongArray();
								
								DLDTagSet tagSet = dObj.getTagSets()[i-2];
								
								DLDTag[] tags =  tagSet.getLdTags();
								for (int x = 0; tags != null && x < tags.length; x++) 
								{
									tags[x].setKey(tagKeys[x]);
									tags[x].setModificationFlag((short) 1);
								}
							}
						}
						
					}
				}
			}			
			// Returns the data object's key, which is the server's key whenever a positive one
			// came back.
			return dObj.getKey();
		}
		
		catch (Exception e)
		{
			EventLog.logException(e, this, "saveToDB(" + obj.getName() + ")");

			throw toMESException(e, obj);
		}
	}

	public XRefResults xref(Keyed target) throws MESException
	{
		// Cross references and revision counts use the same type code 173 as the filter check.
		return getCrossReferences(target.getKey(), (short) 173);
	}

	public long getAuditRevisionCount(long objectKey)
	throws MESException
	{
		return this.getObjectRevisionCount(
			objectKey,
			(short) 173);
	}

	public List getAuditRevisions(long objectKey, int numRows)
	throws MESException
	{
		try
		{
			DLDTagSetDefinition[] data = 
				getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getLDTagSetDefinitionRevisions(
					objectKey,
					(short) 1,
					numRows,
					null);
			
			List result = createObjects(data);
			
			// The first active revision is replaced by getObject(objectKey); the others stay as
			// wrappers built from revision data.
			for (int i = 0; i < result.size(); i++)
			{
				if (((Keyed)result.get(i)).isActive())
				{
					// the active revision is replaced with the current object
					result.set(i, getObject(objectKey));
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
