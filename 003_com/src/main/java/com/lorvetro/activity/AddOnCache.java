/*
 * Keeps a serializable, in-memory list of AddOnCacheInfo entries plus a dbUrl string, and answers
 * lookups on that list by guid, class name or jar file name. Every lookup scans the list in
 * insertion order and acts on the first match only. updateInfo and deleteInfo remove at most one
 * entry per call. shouldWrite and shouldDelete compare an AddOn or a file name against the cached
 * entries.
 */
package com.lorvetro.activity;

import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.core.utility.Utility;

import java.io.Serializable;
import java.util.Vector;

public class AddOnCache implements Serializable
{
    /**
     * Elements are cast to AddOnCacheInfo on every read, and their guid and class name are
     * dereferenced, so each entry needs both set.
     */
    private Vector info = new Vector();
    private String dbUrl;

    public AddOnCache()
    {
    }

    public String getDbUrl()
    {
        return dbUrl;
    }

    public void setDbUrl(String dbUrl)
    {
        this.dbUrl = dbUrl;
    }

    public AddOnCacheInfo[] getCacheInfo()
    {
        return Utility.toArray(AddOnCacheInfo.class, info);
    }

    public void setCacheInfo(AddOnCacheInfo[] cacheInfo)
    {
        info = Utility.toVector(cacheInfo);
    }

    public void reset()
    {
        info.clear();
    }
    // add information;
    public void addInfo(AddOnCacheInfo cacheInfo)
    {
        // No duplicate check is made, so a guid can appear twice; lookups then see only the
        // earlier entry.
        info.add(cacheInfo);
    }

    public void updateInfo(AddOnCacheInfo inCacheInfo)
    {
        AddOnCacheInfo cacheInfo = null;
        // delete old information
        for(int i = 0; i < info.size(); i++)
        {
            cacheInfo = (AddOnCacheInfo) info.get(i);
            // The first entry matching by guid or by class name is removed. Example: with [A(g1,
            // X), B(g2, Y)], updating with (g2, X) removes A, keeps B, and leaves g2 listed twice.
            if(cacheInfo.getGuid().equals(inCacheInfo.getGuid()))
            {
                info.remove(i);
                // Stopping right after the removal also avoids skipping the element that shifts
                // into index i.
                break;
            }
            if(cacheInfo.getAddOnClassName().equals(inCacheInfo.getAddOnClassName()))
            {
                info.remove(i);
                break;
            }
        }
        // add information;
        info.add(inCacheInfo);
    }

    /**
     * Removes only the first entry with that guid. A guid with no match leaves the list unchanged.
     */
    public void deleteInfo(String guid)
    {
        AddOnCacheInfo cacheInfo = null;
        // delete old information
        for(int i = 0; i < info.size(); i++)
        {
            cacheInfo = (AddOnCacheInfo) info.get(i);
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
        for(int i = 0; i < info.size(); i++)
        {
            cacheInfo = (AddOnCacheInfo) info.get(i);
            if(cacheInfo.getGuid().equals(guid))
            {
                return cacheInfo.getAddOnName();
            }
        }
        // An unknown guid yields an empty string, not null.
        return "";
    }

    public String getAddOnClassNamebyGUID(String guid)
    {
        AddOnCacheInfo cacheInfo = null;
        for(int i = 0; i < info.size(); i++)
        {
            cacheInfo = (AddOnCacheInfo) info.get(i);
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
        for(int i = 0; i < info.size(); i++)
        {
            cacheInfo = (AddOnCacheInfo) info.get(i);
            if(cacheInfo.getGuid().equals(guid))
            {
                return cacheInfo.getActivityType();
            }
        }
        // An unknown guid yields 0.
        return 0;
    }

    /**
     * Whether the AddOn should be rewritten: true unless it is cached
     * and not modified since.
     */
    public boolean shouldWrite(AddOn addOn)
    {
        boolean result = true;
        AddOnCacheInfo cacheInfo = null;
        for(int i = 0; i < info.size(); i++)
        {
            cacheInfo = (AddOnCacheInfo) info.get(i);
            if(cacheInfo.getGuid().equals(addOn.getGuid()))
            {
                // The comparison is strict. With a cached time of 1000, a last-modified time of
                // 1000 gives false and 1001 gives true. An uncached guid keeps the initial true.
                if(addOn.getLastModifiedTime().toLong() > cacheInfo.getLongTime())
                    result = true;
                else
                    result = false;
                break;
            }
        }
        return result;
    }

    public boolean shouldDelete(String fileName)
    {
        boolean result = true;
        AddOnCacheInfo cacheInfo = null;
        for(int i = 0; i < info.size(); i++)
        {
            cacheInfo = (AddOnCacheInfo) info.get(i);
            // The match is exact and case-sensitive. For addOnName "Foo", "Foo.jar" is kept and
            // "foo.jar" is reported deletable.
            if((cacheInfo.getAddOnName() + ".jar").equals(fileName))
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
        for(int i = 0; i < info.size(); i++)
        {
            cacheInfo = (AddOnCacheInfo) info.get(i);
            if(cacheInfo.getAddOnClassName().equals(className))
            {
                return cacheInfo.getAddOnKey();
            }
        }
        // An unknown class name yields 0L.
        return 0L;
    }

}
