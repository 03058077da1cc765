/*
 * Builds search criteria for log items on top of the inherited Filter. Each for... method passes
 * two short codes and one compare value to the inherited addSearchBy, then returns this, so calls
 * can be chained, as in new
 * LogItemFilter(server).forSrcTypeEqualTo(t).forLogEntrySeqGreaterThan(n). The constructor fixes
 * the filter's own short code. Serialization uses the default field handling, with getInnerData
 * called before any fields are written.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.ILogItemFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The LogItemFilter object.
 * 
 *
 */
public class LogItemFilter extends Filter implements ILogItemFilterAttributes, Serializable
{		
    public LogItemFilter(Server aServer)
    {
	    // Every LogItemFilter hands the same short, 205, to Filter together with the server it was
	    // built for.
	    super((short)205, aServer);
	}
    
    
    /**
     * Only default deserialization runs here. Unlike LogItem.readObject, nothing is registered
     * with a manager cache after reading.
     */
    private void readObject (ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
        // default deserialization
        aInputStream.defaultReadObject();
    }
    
    private void writeObject (ObjectOutputStream aOutputStream) throws IOException
    {
        // load the inner data prior to being serialized
        getInnerData();
        
        // default serialization
        aOutputStream.defaultWriteObject();
    }
    
	
	
	public LogItemFilter forLogLevelEqualTo(String compareValue)
	{
		// The codes follow a fixed pattern. Methods on the same attribute share the first short,
		// so both LogLevel methods use 2. Methods with the same suffix share the second short, so
		// every EqualTo method uses 1, every StartingWith uses 8 and every Containing uses 10.
		addSearchBy(
				(short)2,
				(short)1, compareValue);
		// Returning this instead of a new filter means each chained call adds to one shared
		// object.
		return this;
	}
	
	
	
	public LogItemFilter forLogLevelContaining(String compareValue)
	{
		addSearchBy(
				(short)2,
				(short)10, compareValue);
		return this;
	}
	
	
	
	public LogItemFilter forSrcIdEqualTo(String compareValue)
	{
		addSearchBy(
				(short)3,
				(short)1, compareValue);
		return this;
	}
	
	
	
	public LogItemFilter forSrcIdStartingWith(String compareValue)
	{
		addSearchBy(
				(short)3,
				(short)8, compareValue);
		return this;
	}
	
	
	
	public LogItemFilter forSrcIdContaining(String compareValue)
	{
		addSearchBy(
				(short)3,
				(short)10, compareValue);
		return this;
	}
	
	
	
	public LogItemFilter forSrcIpAddressEqualTo(String compareValue)
	{
		addSearchBy(
				(short)5,
				(short)1, compareValue);
		return this;
	}
	
	
	
	public LogItemFilter forSrcIpAddressStartingWith(String compareValue)
	{
		addSearchBy(
				(short)5,
				(short)8, compareValue);
		return this;
	}
	
	
	
	public LogItemFilter forSrcIpAddressContaining(String compareValue)
	{
		addSearchBy(
				(short)5,
				(short)10, compareValue);
		return this;
	}
	
	
	
	public LogItemFilter forSrcTypeEqualTo(String compareValue)
	{
		addSearchBy(
				(short)6,
				(short)1, compareValue);
		return this;
	}
	
	
	
	public LogItemFilter forSrcTypeStartingWith(String compareValue)
	{
		addSearchBy(
				(short)6,
				(short)8, compareValue);
		return this;
	}
	
	
	
	public LogItemFilter forSrcTypeContaining(String compareValue)
	{
		addSearchBy(
				(short)6,
				(short)10, compareValue);
		return this;
	}
	
	
	
	/**
	 * Unlike the String methods above, this passes an int compare value to addSearchBy.
	 */
	public LogItemFilter forSiteNumberEqualTo(int compareValue)
	{
		addSearchBy(
				(short)4,
				(short)1, compareValue);
		return this;
	}
	
	
	
	/**
	 * The LogEntrySeq methods all share first code 7 and differ only in the second code, here 1.
	 */
	public LogItemFilter forLogEntrySeqEqualTo(long compareValue)
	{
		addSearchBy(
				(short)7,
				(short)1, compareValue);
		return this;
	}
	
	
	
	public LogItemFilter forLogEntrySeqGreaterThan(long compareValue)
	{
		addSearchBy(
				(short)7,
				(short)4, compareValue);
		return this;
	}
	
	
	
	public LogItemFilter forLogEntrySeqGreaterThanOrEqualTo(long compareValue)
	{
		addSearchBy(
				(short)7,
				(short)6, compareValue);
		return this;
	}
	
	
	
	public LogItemFilter forLogEntrySeqLessThan(String compareValue)
	{
		addSearchBy(
				(short)7,
				(short)5, compareValue);
		return this;
	}
	
	
	
	public LogItemFilter forLogEntrySeqLessThanOrEqualTo(String compareValue)
	{
		addSearchBy(
				(short)7,
				(short)7, compareValue);
		return this;
	}
	
	
	
	public LogItemFilter forLogMessageEqualTo(String compareValue)
	{
		addSearchBy(
				(short)8,
				(short)1, compareValue);
		return this;
	}
	
	
	
	public LogItemFilter forLogMessageStartingWith(String compareValue)
	{
		addSearchBy(
				(short)8,
				(short)8, compareValue);
		return this;
	}
	
	
	
	public LogItemFilter forLogMessageContaining(String compareValue)
	{
		addSearchBy(
				(short)8,
				(short)10, compareValue);
		return this;
	}
	
}
