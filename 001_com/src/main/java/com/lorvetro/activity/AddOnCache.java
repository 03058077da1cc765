/*
 * Keeps a serializable list of AddOnCacheInfo entries plus a database URL, and looks entries up by
 * guid or class name with linear scans. The first matching entry wins, and a lookup that finds
 * nothing returns an empty string or zero. shouldWrite and shouldDelete use the list to decide
 * whether an add-on needs writing and whether a jar file name is still backed by an entry.
 */
package com.lorvetro.activity;

import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.core.utility.Utility;

import java.io.Serializable;
import java.util.Vector;

public class AddOnCache implements Serializable
{
	private Vector info = new Vector();
	
	private String dbUrl;
	
	public String getDbUrl()
	{
		return dbUrl;
	}
	
	public void setDbUrl(String argDbUrl)
	{
		dbUrl = argDbUrl;
	}


	public AddOnCache()
	{
		
	}
	
	public AddOnCacheInfo[] getCacheInfo()
	{
		return (AddOnCacheInfo[])Utility.toArray(AddOnCacheInfo.class, info);
	}
	
	public void setCacheInfo(AddOnCacheInfo[] argInfo)
	{
		info = Utility.toVector(argInfo);
	}
	
	public void reset()
	{
		info.clear();
	}
	
	/**
	 * No duplicate check is made, so an entry added later under an existing guid is hidden from
	 * the lookups.
	 */
	public void addInfo(AddOnCacheInfo cacheInfo)
	{
		info.add(cacheInfo);
	}
	
	/**
	 * Removes at most the first entry that matches either the guid or the class name, then appends
	 * the new entry at the end.
	 */
	public void updateInfo(AddOnCacheInfo inCacheInfo)
	{
		AddOnCacheInfo cacheInfo = null;
		
		for(int i=0;i<info.size();i++)
		{
			cacheInfo = (AddOnCacheInfo)info.get(i);
		
			if(cacheInfo.getGuid().equals(inCacheInfo.getGuid()))
			{
				info.remove(i);
				break;
			}
			
			if(cacheInfo.getAddOnClassName().equals(inCacheInfo.getAddOnClassName()))
			{
				info.remove(i);
				break;
			} 
		}
		
		info.add(inCacheInfo);
	}
	
	public void deleteInfo(String guid)
	{
		AddOnCacheInfo cacheInfo = null;
		
		for(int i=0;i<info.size();i++)
		{
			cacheInfo = (AddOnCacheInfo)info.get(i);
		
			if(cacheInfo.getGuid().equals(guid))
			{
				info.remove(i);
				break;
			}
		}
	}
	
	public String getAddOnNamebyGUID(String guid)
	{
		AddOnCacheInfo cacheInfo = null;
		
		for(int i=0;i<info.size();i++)
		{
			cacheInfo = (AddOnCacheInfo)info.get(i);
		
			if(cacheInfo.getGuid().equals(guid))
			{
				return cacheInfo.getAddOnName();
			}
		}
		
		return "";
	}
	
	public String getAddOnClassNamebyGUID(String guid)
	{
		AddOnCacheInfo cacheInfo = null;
		
		for(int i=0;i<info.size();i++)
		{
			cacheInfo = (AddOnCacheInfo)info.get(i);
		
			if(cacheInfo.getGuid().equals(guid))
			{
				return cacheInfo.getAddOnClassName();
			}
		}
		
		return "";
	}
	
	public int getAddOnTypebyGUID(String guid)
	{
		AddOnCacheInfo cacheInfo = null;
		
		for(int i=0;i<info.size();i++)
		{
			cacheInfo = (AddOnCacheInfo)info.get(i);
		
			if(cacheInfo.getGuid().equals(guid))
			{
				return cacheInfo.getActivityType();
			}
		}
		
		return 0;
	}
	
	/**
	 * True when no entry has the add-on's guid or when the add-on's last modified time is newer
	 * than the cached time; an equal time returns false.
	 */
	public boolean shouldWrite(AddOn addOn)
	{
		boolean result = true;
		
		AddOnCacheInfo cacheInfo = null;
		
		for(int i=0;i<info.size();i++)
		{
			cacheInfo = (AddOnCacheInfo)info.get(i);
		
			if(cacheInfo.getGuid().equals(addOn.getGuid()))
			{
				if(addOn.getLastModifiedTime().toLong() > cacheInfo.getLongTime())
				{
					result = true;
				}
				else
				{
					result = false;
				}
				
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * A file is kept only when it equals the add-on name of some entry plus ".jar", so an entry
	 * named Scale keeps Scale.jar, and any file with no match returns true.
	 */
	public boolean shouldDelete(String fileName)
	{
		boolean result = true;
		
		AddOnCacheInfo cacheInfo = null;
		
		for(int i=0;i<info.size();i++)
		{
			cacheInfo = (AddOnCacheInfo)info.get(i);
		
			if(new StringBuilder(String.valueOf(cacheInfo.getAddOnName())).append(".jar").toString().equals(fileName))
			{
				result = false;
				break;
			}
		}
		
		return result;
	}
	
	public long getAddOnKeyByClassName(String className)
	{
		AddOnCacheInfo cacheInfo = null;
		
		for(int i=0;i<info.size();i++)
		{
			cacheInfo = (AddOnCacheInfo)info.get(i);
		
			if(cacheInfo.getAddOnClassName().equals(className))
			{
				return cacheInfo.getAddOnKey();
			}
		}
		
		return 0l;
	}
}
