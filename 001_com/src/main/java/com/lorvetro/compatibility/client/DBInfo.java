/*
 * Presents a DDBInfo data object as a serializable client-side view: almost every getter hands its
 * call straight to the wrapped object, covering the active and historical databases, logging
 * levels, messaging, mail, failover and I/O server settings. Only three methods compute anything.
 * getHistoricalSiteId searches the historical site list, getExpectedDBSchemaVersion parses the
 * expected schema version string into major and minor numbers, and isValidSchema compares that
 * pair against the active schema version. Serialization uses the default field mechanism, so
 * writing succeeds only if the wrapped DDBInfo is serializable too.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DDBInfo;
import com.lorvetro.shopflow.common.dataobjects.DSiteInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DBInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private DDBInfo dDBInfo;

	/**
	 * Constructor for DBInfo
	 */
	public DBInfo(DDBInfo dDBInfo)
	{
		// The reference is stored as given with no null check, so a null argument makes every
		// delegating getter throw NullPointerException when first called.
		this.dDBInfo = dDBInfo;
	}

	/**
	 * Only default deserialization is needed, since the class has no transient fields to rebuild
	 * afterwards.
	 */
	private void readObject(ObjectInputStream aInputStream)
		throws ClassNotFoundException, IOException
	{
	    //always perform the default de-serialization first
	    aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		aOutputStream.defaultWriteObject();
	}

    public String getActiveDBDatabaseName()
    {
        return dDBInfo.getActiveDBDatabaseName();
    }

    public String getActiveDBDatabaseProductName()
    {
        return dDBInfo.getActiveDBDatabaseProductName();
    }

    public short getActiveDBDatabaseProductType()
    {
        return dDBInfo.getActiveDBDatabaseProductType();
    }

    public String getActiveDBDatabaseProductVersion()
    {
        return dDBInfo.getActiveDBDatabaseProductVersion();
    }

    public String getActiveDBDatabaseURL()
    {
        return dDBInfo.getActiveDBDatabaseURL();
    }

    public String getActiveDBDriverName()
    {
        return dDBInfo.getActiveDBDriverName();
    }

    public String getActiveDBDriverVersion()
    {
        return dDBInfo.getActiveDBDriverVersion();
    }

    public int getActiveDBSchemaMajorVersion()
    {
        return dDBInfo.getActiveDBSchemaMajorVersion();
    }

    public int getActiveDBSchemaMinorVersion()
    {
        return dDBInfo.getActiveDBSchemaMinorVersion();
    }

    public String getSiteId()
    {
        return dDBInfo.getActiveDBSiteId();
    }

    public int getSiteNumber()
    {
        return dDBInfo.getActiveDBSiteNumber();
    }

    public String getActiveDBUserName()
    {
        return dDBInfo.getActiveDBUserName();
    }

    public com.lorvetro.shopflow.common.dataobjects.DDBInfo getDDBInfo()
    {
        return dDBInfo;
    }

    public String getHistoricalDBDatabaseProductName()
    {
        return dDBInfo.getHistoricalDBDatabaseProductName();
    }

    public short getHistoricalDBDatabaseProductType()
    {
        return dDBInfo.getHistoricalDBDatabaseProductType();
    }

    public String getHistoricalDBDatabaseProductVersion()
    {
        return dDBInfo.getHistoricalDBDatabaseProductVersion();
    }

    public String getHistoricalDBDatabaseURL()
    {
        return dDBInfo.getHistoricalDBDatabaseURL();
    }

    public String getHistoricalDBDriverName()
    {
        return dDBInfo.getHistoricalDBDriverName();
    }

    public String getHistoricalDBDriverVersion()
    {
        return dDBInfo.getHistoricalDBDriverVersion();
    }

    public int getHistoricalDBSchemaMajorVersion()
    {
        return dDBInfo.getHistoricalDBSchemaMajorVersion();
    }

    public int getHistoricalDBSchemaMinorVersion()
    {
        return dDBInfo.getHistoricalDBSchemaMinorVersion();
    }

    public String getHistoricalDBUserName()
    {
        return dDBInfo.getHistoricalDBUserName();
    }

    /**
     * Scans the historical site array in order and returns the id of the first entry whose number
     * matches, so a duplicated site number resolves to its earliest entry.
     */
    protected String getHistoricalSiteId(int siteNumber)
    {
        DSiteInfo[] hsi = dDBInfo.getHistoricalSiteInfo();

        if (hsi != null)
        {
            for (int i = 0; i < hsi.length; i++)
            {
                if (hsi[i].getSiteNumber() == siteNumber)
                {
                    return hsi[i].getSiteId();
                }
            }
            // Reached when the array exists but no entry matches, including when it is empty.
            return null;
        }
        // Reached when the wrapped object has no historical site array at all.
        return null;
    }

    public short getHistoryLoggingLevel()
    {
        return dDBInfo.getHistoryLoggingLevel();
    }

    public int getMinPasswordLength()
    {
        return dDBInfo.getMinPwdLength();
    }

    public short getObjectRevisioningLevel()
    {
        return dDBInfo.getObjectRevisioningLevel();
    }

    public short getTransactionLoggingLevel()
    {
        return dDBInfo.getTransactionLoggingLevel();
    }

	/**
	 * Returns the clientTimeout.
	 * @return int
	 */
	public int getClientTimeout()
	{
		return dDBInfo.getClientTimeout();
	}
	
	/**
	 * Returns the expected schema version.
	 * @return int[]
	 */
	public int[] getExpectedDBSchemaVersion()
	{
		try
		{
			// The version string is split at its last dot. For example, "3.12" gives major 3 from
			// "3" and minor 12 from "12".
			String v = dDBInfo.getExpectedDBSchemaInfo().getVersion();
			// A string such as "1.2.3" fails here because "1.2" is not an integer. A string with
			// no dot fails because lastIndexOf returns -1 and substring(0, -1) throws.
			return new int[]{
				Integer.parseInt(v.substring(0, v.lastIndexOf('.'))),
				Integer.parseInt(v.substring(v.lastIndexOf('.')+1))
			};
		}
		catch (Exception e)
		{
			// Any failure, including a null schema info or version, yields {0, 0} instead of an
			// exception, so callers always receive a two-element array.
			return new int[2];
		}
	}

	/**
	 * for failover
	 * 
	 * @return int
	 */
	public int getSosFailoverClusterTimeout()
	{
		return dDBInfo.getSosFailoverClusterTimeout();
	}

	/**
	 * @return int
	 */
	public int getSosFailoverConnectionTimeout()
	{
		return dDBInfo.getSosFailoverConnectionTimeout();
	}

	/**
	 * @return int
	 */
	public int getSosFailoverPingPeriod()
	{
		return dDBInfo.getSosFailoverPingPeriod();
	}

	/**
	 * Returns whether or not the hosted schema is valid for this client.
	 * @return true if it is compatible
	 */
	public boolean isValidSchema()
	{
		// The expected version always has two elements, so indexing 0 and 1 below cannot go out of
		// bounds.
		int[] version = getExpectedDBSchemaVersion();
		// The schema is rejected only when the active version is lower than the expected one. For
		// example, with expected 3.12, active 3.10 fails because 12 > 10, while active 3.12 or 4.0
		// passes. An unparseable expected version becomes {0, 0}, which passes against any active
		// version whose major and minor are zero or more.
		if (
			(version[0] > getActiveDBSchemaMajorVersion())
			|| (
				(version[0] == getActiveDBSchemaMajorVersion())
				&& (version[1] > getActiveDBSchemaMinorVersion())
			)
		)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	public boolean isSecurityProviderIsMES()
	{
		return dDBInfo.isSecurityProviderIsMES();
	}
	
	public int getApplicationLogRetentionPeriod()
	{
		return dDBInfo.getApplicationLogRetentionPeriod();
	}

	public int getApplicationLogRetentionCount()
	{
		return dDBInfo.getApplicationLogRetentionCount();
	}

	public boolean isEnableConsolidatedLogging()
	{
		return dDBInfo.isEnableConsolidatedLogging();
	}
	
	public boolean isEnableDistributedEvent()
	{
		return dDBInfo.isEnableDistributedEvent();
	}
	
	public boolean isEnableKeyedObjectChangedEvent()
	{
		return dDBInfo.isEnableKeyedObjectChangedEvent();
	}
	
	public boolean isEnableServerStateChangeEvent()
	{
		return dDBInfo.isEnableServerStateChangeEvent();
	}

	public int getSublotQuantityConstraint()
	{
		return dDBInfo.getSublotQuantityConstraint();
	}
	
	public String getMessagingType()
	{
		return dDBInfo.getMessagingType();
	}
	
	public String getJmsServerUrl()
	{
		return dDBInfo.getJmsServerUrl();
	}
	
	public String getJmsPassword()
	{
		return dDBInfo.getJmsPassword();
	}
	
	public String getJmsUserName()
	{
		return dDBInfo.getJmsUserName();
	}

    public boolean isCaseSensitiveAuthentication()
    {
		return dDBInfo.isCaseSensitiveNonMESpAuthentication();
    }

	public int getInventoryBatchSublotNameSpecification()
	{
		return dDBInfo.getInventoryBatchSublotNameSpecification();
	}
	
	public String getMailProtocolType()
	{
		return dDBInfo.getMailProtocol();
	}
	
	public String getMailUserName()
	{
		return dDBInfo.getMailUserName();
	}
	
	public String getMailPassword()
	{
		return dDBInfo.getMailPassword();
	}
	
	public int getMailServerPort()
	{
		return dDBInfo.getMailServerPort();
	}

    public int getMaxRowsInFilter()
    {
        return dDBInfo.getMaxRowsInFilter();
    }
    
	public int getIOServerSyncPeriod()
	{
		return dDBInfo.getIOServerSyncPeriod();
	}
	
	public int getIOServerNumberOfBackupNodes()
	{
		return dDBInfo.getIOServerNumberOfBackupNodes();
	}
	
}
