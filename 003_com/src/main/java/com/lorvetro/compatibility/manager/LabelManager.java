/*
 * Manages labels as cached client objects backed by DLabel records. Retrieval by key, key list or
 * filter goes through the object retrieval proxy, and the key-list path builds a LabelFilter and
 * calls the filter overload. Lookup by name splits the name into design name, design revision and
 * GUID, then runs a filter on those three fields. createLabel builds a label locally with a key
 * from getNextNewKey and caches it; saveToDB sends it through the label handling proxy and
 * replaces its data with what the server returns. Deletion always fails.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Label;
import com.lorvetro.compatibility.client.LabelFilter;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.manager.ClientCache;
import com.lorvetro.shopflow.common.dataobjects.DLabel;
import com.lorvetro.shopflow.common.utility.GUID;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class
LabelManager
    extends ObjectManager
{
    
    protected
    LabelManager(
        ServerImpl server,
        ClientCache cache)
    {
        super(server, cache);
    }
    
    protected
    LabelManager(ServerImpl server)
    {
        // Uses the site cache's label cache, while the other constructor takes the cache from the
        // caller.
        super(server, server.getSiteCache().getLabelCache());
    }
    
    @Override
    protected Keyed
    createObject(Object data)
    {
        // The wrapped label is returned without being added to the cache. Null gives null, and any
        // other type throws IllegalArgumentException naming its class.
        if (data instanceof DLabel)
        {
            DLabel label = (DLabel)data;
            return ManagerSupport.createLabel(label, getServer());
        }
        else if (data != null)
        {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }
    
    /**
     * Update from created object.
     */
    @Override
    protected void
    updateObject(Keyed oldObj, Keyed newObj)
    {
        // Copies the new label's data into the existing instance, so code holding oldObj sees the
        // fresh values. A type mismatch is only logged and never thrown.
        if ((oldObj instanceof Label) && (newObj instanceof Label))
        {
            DLabel dlabel = (DLabel)ManagerSupport.getData((Label)newObj);
            ManagerSupport.setData((Label)oldObj, dlabel);
        }
        else
        {
            Exception e = new IllegalArgumentException(oldObj.getClass().getName() +
                " or " + newObj.getClass().getName() +
                " is not instance of Label.");
            EventLog.logException(e, this,
                    "updateObject((Keyed " + oldObj + ", Keyed" + newObj + ")");
        }
    }
    
    @Override
    protected Keyed
    retrieveObjectFromDB(long key)
        throws MESException
    {
        try
        {
            DLabel data = getServer()
                .getProxyFactory()
                .getObjectRetrieval2Proxy()
                .getLabelByKey(key, null);
            
            // A null result from the proxy comes back as null through createObject.
            return createObject(data);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }
    
    /**
     * Returns the CX-Label based on the provided name.
     * @throws MESException
     */
    @Override
    protected Keyed
    retrieveObjectFromDB(String name)
        throws MESException
    {
        try
        {
            // getLabelByName already logs and converts its own failures, so a failure here is
            // logged a second time with this method's context.
            return getLabelByName(name);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this,
                    "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }
    
    @Override
    protected Vector
    retrieveObjectsFromDB(List keys)
        throws MESException
    {
        // A null or empty key list returns an empty Vector without a server call.
        if (keys == null || keys.isEmpty())
        {
            return new Vector();
        }
        
        Filter filter = new LabelFilter(getServer());
        // All keys go into one search criterion, so a single server request serves the whole list.
        filter.addSearchBy((short)2, (short)2, keys);
        return retrieveObjectsFromDB(filter);
    }
    
    @Override
    protected Vector
    retrieveObjectsFromDB(Filter filter)
        throws MESException
    {
        try
        {
            // Only filters whose object type is 103 are accepted. The exception is converted below
            // with the filter attached, and a null filter skips the check.
            if (filter != null &&
                filter.getObjectType() != 103)
            {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
            
            DLabel[] data = getServer()
                .getProxyFactory()
                .getObjectRetrieval2Proxy()
                .getLabels(FilterSupport.getData(filter), null);
            
            return  createObjects(data);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }
    
    public Label
    createLabel(String labelDesignName, String labelDesignRevision, byte[] labelData)
    {
        // The label is built from null data and then filled in through its DLabel with a new key,
        // design name, revision and raw label data.
        Label label = ManagerSupport.createLabel(null, getServer());
        DLabel dlabel = (DLabel)ManagerSupport.getData(label);
        
        dlabel.setKey(getNextNewKey());
        dlabel.setLabelDesignName(labelDesignName);
        dlabel.setLabelDesignRevision(labelDesignRevision);
        dlabel.setLabelData(labelData);
        
        try
        {
            // If GUID generation fails, the failure is logged and the label is still cached and
            // returned without a GUID.
            dlabel.setGuid(new GUID().toString());
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "createLabel(...) generate GUID for new Label");
        }

        dlabel.getName();
        
        // The label is only cached here and reaches the server only when saveToDB is called.
        addObjectToCache(label);
        
        return label;          
    }

    @Override
    public long
    saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        try
        {
            // obj must be a Label. Any other type fails the cast, which is caught, logged and
            // rethrown as MESException.
            DLabel dLabel = (DLabel)ManagerSupport.getData((Label)obj);
            
            dLabel = getServer()
                .getProxyFactory()
                .getLabelHandlingProxy()
                .save(dLabel, toTimestamp(trxTime), comment, (short)2, getCurrentTrxInfo(accessPrivilege));
            
            // The returned DLabel replaces the label's data, so whatever the server changed
            // becomes visible on the client object, including the key returned below.
            ManagerSupport.setData((Label)obj, dLabel);
            
            return dLabel.getKey();
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "saveToDB(" + obj.toString() + ")");
            throw toMESException(ex, obj);
        }
    }
    
    /**
     * Returns the labels attached to the given keyed object.
     * 
     * @param keyedObject object whose type and key identify the labels
     * @return Vector of Label objects
     * @throws MESException 
     */
    public Vector
    getLabelsByObject(Keyed keyedObject)
        throws MESException
    {
        // Labels must match both the object's type string and its key, and exec runs the filter.
        long key = keyedObject.getKey();
        String type = keyedObject.getTypeString();
        LabelFilter f = new LabelFilter(getServer());
        f.forObjectTypeEqualTo(type);
        f.forObjectKeyEqualTo(key);        
        return f.exec();
    }

    public Label
    getLabelByName(String name)
        throws MESException
    {
        try
        {
            // A null or empty name returns null without any lookup.
            if (name == null || name.length() == 0)
            {
                return null;
            }

            char[] chars = name.toCharArray();
            int[] pos = new int[2];
            int j = 0;
            // Records the positions of the first two '~'. A third one overflows pos, and the
            // resulting ArrayIndexOutOfBoundsException becomes the 'more than two' error. Example:
            // 'Box~B~7f3' gives pos {3, 5}.
            for (int i=0; i < chars.length; i++)
            {
                try
                {
                    if (chars[i] == '~')
                    {
                        pos[j++] = i;
                    }
                }
                catch (ArrayIndexOutOfBoundsException e)
                {
                    throw new Exception("Name contains more than two '~' symbols which is not allowed.");
                }
            }
            
            // With zero or one '~' the name cannot be split, so it fails before any lookup.
            if (j < 2)
            {
                throw new Exception("Name contains less than two '~' symbols which is not allowed.");
            }

            // Continuing the example, this gives design name 'Box', revision 'B' and GUID '7f3'.
            // Two adjacent '~' give an empty revision, and a trailing '~' gives an empty GUID.
            String labelDesignName = name.substring(0, pos[0]);
            String labelDesignrev = name.substring(pos[0] + 1, pos[1]);
            String guid = name.substring(pos[1] + 1);
            
            LabelFilter filter = new LabelFilter(getServer());
            filter.forLabelDesignNameEqualTo(labelDesignName);
            filter.forLabelDesignRevisionEqualTo(labelDesignrev);
            filter.forGuidEqualTo(guid);
            List objs = getObjects(filter);
            // Only the first match is returned, and an empty result gives null instead of an
            // exception.
            return objs.size() == 0 ? null : (Label)objs.get(0);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this,
                    "getLabelByName(" + name + ")");
            throw toMESException(ex);
        }
    }
    
    @Override
    protected void
    deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        // Always fails: the exception is logged and rethrown as a MESException tied to obj, so the
        // server is never contacted.
        Exception ex = new Exception("Label objects are generated by the server and could not be deleted manually.");
        EventLog.logException(ex, this, "deleteFromDB(" + obj.getName() + ")");
        throw toMESException(ex, obj);    
    }
}
