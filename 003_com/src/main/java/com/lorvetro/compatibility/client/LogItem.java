package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DLogItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The LogItem object.
 * 
 *
 */
public class LogItem extends Keyed implements IBoundObject, Serializable
{
    private DLogItem dlogItem;
    
    
    /**
     * Builds a log item around an empty DLogItem and marks it new, so a later save treats it as a
     * record not yet stored. markNew runs only after the delegating constructor has set up the
     * keyed state.
     */
    protected LogItem (Server server)
    {
        this (new DLogItem(), server);
        markNew();
    }
    
    
    
    /**
     * Wraps existing data. The same DLogItem goes to the superclass and is kept here, so the
     * getters below read whatever the superclass loads into it.
     */
    public LogItem (DLogItem dlogItem, Server server)
    {
        super (dlogItem, server);
        this.dlogItem = dlogItem;
    }
    
    
    
    /**
     * Each deserialized copy is registered in the log item cache of the default server, not of the
     * server it was written from. Reading the same item twice therefore hands the cache two
     * distinct instances with one key.
     */
    private void readObject (ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
        // default deserialization
        aInputStream.defaultReadObject();
        
        // add the newly deserialized logItem to the cache
        ServerImpl.getDefaultServer()
        .getLogItemManager().addObjectToCache(this);
    }
    
    /**
     * Inner data must be loaded before defaultWriteObject runs. Otherwise the stream holds only
     * what happened to be loaded at that moment.
     */
    private void writeObject (ObjectOutputStream aOutputStream) throws IOException
    {     
        // load the inner data prior to being serialized
        getInnerData();
        
        // default serialization
        aOutputStream.defaultWriteObject();
    }
    
    /**
     * Fixed type tag for this class. Anything keyed on class type depends on this exact string.
     */
    @Override
    public String getClassType()
    {
        return "LogItem";
    }

	
	/**
	 * The
	 * getLogEntryKey
	 * method returns the value of the logEntryKey
	 * attribute ( a long).
	 */
	public long getLogEntryKey()
	{
		// The log entry key is the DLogItem key itself. equals uses the same value.
		return dlogItem.getKey();
	}
	
	
	
	/**
	 * The
	 * getSiteNum
	 * method returns the value of the siteNum
	 * attribute ( a int).
	 */
	public int getSiteNum()
	{
		return dlogItem.getSiteNum();
	}
	
	
	
	/**
	 * The
	 * getLogLevel
	 * method returns the value of the logLevel
	 * attribute ( a String).
	 */
	public String getLogLevel()
	{
		return dlogItem.getLogLevel();
	}
	
	
	
	/**
	 * The
	 * getSrcId
	 * method returns the value of the srcId
	 * attribute ( a String).
	 */
	public String getSrcId()
	{
		return dlogItem.getSrcId();
	}
	
	
	
	/**
	 * The
	 * getSrcIpAddress
	 * method returns the value of the srcIpAddress
	 * attribute ( a String).
	 */
	public String getSrcIpAddress()
	{
		return dlogItem.getSrcIpAddress();
	}
	
	
	
	/**
	 * The
	 * getSrcType
	 * method returns the value of the srcType
	 * attribute ( a String).
	 */
	public String getSrcType()
	{
		return dlogItem.getSrcType();
	}
	
	
	
	/**
	 * The
	 * getSrcTime
	 * method returns the value of the srcTime
	 * attribute ( a Time).
	 */
	public Time getSrcTime()
	{
		// Converts the stored source time into the UI Time type on every call.
		return toTime(dlogItem.getSrcTime());
	}
	
	
	
	/**
	 * The
	 * getServerTime
	 * method returns the value of the serverTime
	 * attribute ( a Time).
	 */
	public Time getServerTime()
	{
		return toTime(dlogItem.getServerTime());
	}
	
	
	
	/**
	 * The
	 * getLogEntrySeq
	 * method returns the value of the logEntrySeq
	 * attribute ( a long).
	 */
	public long getLogEntrySeq()
	{
		return dlogItem.getLogEntrySeq();
	}
	
	
	
	/**
	 * The
	 * getLogMessage
	 * method returns the value of the logMessage
	 * attribute ( a String).
	 */
	public String getLogMessage()
	{
		return dlogItem.getLogMessage();
	}
	
	
	
	/**
	 * The
	 * getXfrUpdatePid
	 * method returns the value of the xfrUpdatePid
	 * attribute ( a int).
	 */
	public int getXfrUpdatePid()
	{
		return dlogItem.getXfrUpdatePid();
	}
	
	
	
    /**
     * Reloads state through the log item manager of the owning server.
     */
    protected void refresh_() throws MESException
    {
        getServerImpl().getLogItemManager().refresh(this);
    }

    
    /**
     * Persistence goes through the log item manager. The time, description and privilege are
     * passed on unchanged.
     */
    protected void save_(Time aTime, String aDescription, AccessPrivilege anAccessPrivilege)
	    throws MESException
	{
    	getServerImpl().getLogItemManager().save(this, aTime, aDescription, anAccessPrivilege);
	}
    
    
    /**
     * Items with a key of zero or less (for example not yet saved) are equal only to themselves.
     * Items with a positive key are equal to any LogItem with the same key. Two unsaved items
     * never compare equal, even if their contents match.
     */
    @Override
    public boolean equals(Object aKeyed)
    {
        boolean equal = false;
        
        if ( aKeyed instanceof LogItem )
        {
            if ( dlogItem.getKey() <= 0)
            {
                equal = (this == (LogItem)aKeyed );
            }
            else
            {
                equal = (dlogItem.getKey() == ((LogItem)aKeyed).getKey());
            }
        }
        
        return equal;
    }

}
